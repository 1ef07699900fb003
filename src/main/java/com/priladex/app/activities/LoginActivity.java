/*
 * Signs a user in with email and password or through Facebook, then saves the returned profile and
 * opens the next screen. Email sign-in checks both fields and posts them through Retrofit.
 * Facebook sign-in runs the SDK login, fetches the profile with a Graph request, then posts that
 * profile to the server. Both paths write the profile into the "IKTPref" preferences with is_login
 * set to true, then call navigateAfterLogin, which uses the notification extras read in onCreate
 * to choose the next screen. Facebook results reach the registered callback only because
 * onActivityResult forwards them to callbackManager.
 */
package com.priladex.app.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.crashlytics.android.Crashlytics;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputLayout;
import com.priladex.app.MainActivity;
import com.priladex.app.MyFirebaseMessagingService;
import com.priladex.app.R;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.callback.StringCallback;
import com.priladex.app.subcategory.ForgotPasswordDialog;
import com.priladex.app.model.UserInfo;
import com.priladex.app.utils.AppUtils;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.UiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Listens for button clicks, for focus loss on the two input fields, and for messages delivered
 * through StringCallback.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener, StringCallback {

    SharedPreferences.Editor prefsEditor;
    VendorApiInterface apiService = ApiClientFactory.createApi();
    /**
     * Created in onCreate. Facebook login results reach the FacebookCallback only through this
     * manager, which onActivityResult feeds.
     */
    CallbackManager callbackManager;
    /**
     * Filled by the Graph request callback before signInWithFacebook is called. deviceId is set on
     * the background thread in sendReferrerInfo.
     */
    private String facebookId, firstName, lastName, facebookEmail, facebookPictureUrl, deviceId;
    private CoordinatorLayout coordinatorLayout;
    private TextView signUpView;
    private EditText emailField, passwordField;
    private TextInputLayout emailLayout, passwordLayout;
    private Button loginButton, facebookLoginButton;
    private TextView forgotPasswordView;
    private LoginButton facebookButton;
    /**
     * prefs holds the signed-in profile under "IKTPref", the store RecentViewedVideosActivity
     * reads user_id from. referrerPrefs is opened only after a Facebook sign-in succeeds.
     */
    private SharedPreferences prefs, referrerPrefs;
    /**
     * notiId through fromNoti hold the launching notification's extras. onCreate copies them in,
     * and they are handed on to SignupActivity or to the screen opened after login.
     */
    private String notiId;
    private int catIdValue;
    private Bundle extras;
    private String videoId, videoLinkUrl, videoLink, qualityFlag,videoType;
    private boolean fromNoti;
    /**
     * Starts as "" so navigateAfterLogin can compare it even when the activity was started without
     * extras. In that case it takes the plain MainActivity branch.
     */
    private String  notificationType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        callbackManager = CallbackManager.Factory.create();
        initViews();
        // With no extras, every notification field keeps its default: catIdValue is 0, the strings
        // are null and fromNoti is false.
        extras = getIntent().getExtras();
        if (extras != null) {
            notificationType = extras.getString(MyFirebaseMessagingService.KEY_NAVIGATION, "");
            catIdValue = extras.getInt("catId");
            notiId = extras.getString("notiId");
            videoId =extras.getString("videoId");
            videoLinkUrl = extras.getString("videoLinkURL");
            videoLink = extras.getString("videoLink");
            qualityFlag = extras.getString("qualityFlag");
            videoType = extras.getString("videoType");
            fromNoti = extras.getBoolean("noti");
        }


    }

    /**
     * Binds the views, wires the listeners, opens the profile preferences and builds the two
     * styled texts. The LoginButton is looked up here but only used from facebookLogin.
     */
    private void initViews() {

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinateLayout);
        signUpView = (TextView) findViewById(R.id.signUp);
        emailField = (EditText) findViewById(R.id.userEmail);
        passwordField = (EditText) findViewById(R.id.userPassword);
        loginButton = (Button) findViewById(R.id.btnLogin);
        forgotPasswordView = (TextView) findViewById(R.id.forgotPassword);
        emailLayout = (TextInputLayout) findViewById(R.id.inputLayoutEmail);
        passwordLayout = (TextInputLayout) findViewById(R.id.inputLayoutPassword);

        signUpView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgotPasswordView.setOnClickListener(this);
        facebookButton = (LoginButton) findViewById(R.id.login_button);
        facebookLoginButton = (Button) findViewById(R.id.btnFLogin);
        facebookLoginButton.setOnClickListener(this);
        emailField.setOnFocusChangeListener(this);
        passwordField.setOnFocusChangeListener(this);

        prefs = getApplicationContext().getSharedPreferences("IKTPref", MODE_PRIVATE);

        //Spannable for signup
        SpannableString ss1 = new SpannableString(this.getString(R.string.account));
        // Tapping the link opens SignupActivity and forwards the notification extras, so sign-up
        // can reach the same destination. noti is always sent as true here, not the fromNoti value
        // that was received.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Bundle bundle = new Bundle();
                bundle.putString("notiId", notiId);
                bundle.putInt("catId", catIdValue);
                bundle.putString(MyFirebaseMessagingService.KEY_NAVIGATION, notificationType);
                bundle.putString("videoId", videoId);
                bundle.putString("videoLinkURL", videoLinkUrl);
                bundle.putString("videoLink", videoLink);
                bundle.putString("qualityFlag", qualityFlag);
                bundle.putString("videoType", videoType);
                bundle.putBoolean("noti",  true);
                Intent iSignUp = new Intent(LoginActivity.this, SignupActivity.class);
                iSignUp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                iSignUp.putExtras(bundle);
                startActivity(iSignUp);
            }

            // Underlines the link and paints it with colorBlack instead of the default link
            // colour.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);

                ds.setColor(getResources().getColor(R.color.colorBlack));
            }
        };
        // Both spans cover characters 23 up to but not including 31 of the account string. The
        // resource text must be at least 31 characters long, or setSpan throws.
        ss1.setSpan(new ForegroundColorSpan(Color.BLACK), 23, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss1.setSpan(clickableSpan, 23, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        signUpView.setText(ss1);
        // Without LinkMovementMethod the ClickableSpan would be drawn but would never receive
        // taps.
        signUpView.setMovementMethod(LinkMovementMethod.getInstance());

        //Spannable for facebook button
        SpannableString ss2 = new SpannableString(this.getString(R.string.loginFacebook));
        // Shrinks characters 0 to 10 of the Facebook label to 60 percent of the button's text
        // size. The last argument, 0, sets no span flags.
        ss2.setSpan(new RelativeSizeSpan(.6f), 0, 11, 0); // set size
        facebookLoginButton.setText(ss2);
    }

    /**
     * Treats the toolbar Up arrow like the back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Hides the keyboard before any action. signUp has no case below because its ClickableSpan
        // opens sign-up.
        AppUtils.hideKeyboard(this, coordinatorLayout);

        switch (id) {
            case R.id.btnLogin:
                attemptLogin();
                break;

            case R.id.btnFLogin:
                facebookLogin();
                break;

            case R.id.forgotPassword:
                showForgotPasswordDialog();
                break;
        }
    }

    //method for opening dialog for getting email for reset pass

    private void showForgotPasswordDialog() {
        FragmentManager fm = getSupportFragmentManager();
        // The title string goes to the dialog's factory. The tag names this dialog in the fragment
        // manager.
        ForgotPasswordDialog forgotPasswordDialog = ForgotPasswordDialog.newInstance("Forgot Password");
        forgotPasswordDialog.show(fm, "fragment_edit_name");
    }

    //Method for validating and sign in

    private void attemptLogin() {
        if (!validateEmail() && !validatePassword()) {
            return;
        } else if (validateEmail() && validatePassword()) {
            UiUtils.showProgressDialog(LoginActivity.this);
            String email = emailField.getText().toString();
            String password = passwordField.getText().toString();
            // The token argument is always empty on this path.
            signIn(email, password, "");
        }

    }

    /**
     * Retrofit calls onResponse for any HTTP reply and onFailure for transport errors. A non-2xx
     * reply is passed to onFailure by hand with a null Throwable, so both cases show the same
     * message.
     */
    private void signIn(String email, String password, String token) {
        Call<Response<UserInfo>> call = apiService.signInDetail("YOUR_API_KEY", email, password, token);

        call.enqueue(new Callback<Response<UserInfo>>() {
            @Override
            public void onResponse(Call<Response<UserInfo>> call, retrofit2.Response<Response<UserInfo>> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        // Any exception while reading the profile, saving it or navigating is
                        // recorded only as a Crashlytics log line, and the user stays on this
                        // screen.
                        try {
                            UiUtils.dismissProgressDialog();
                            UserInfo user = response.body().getObject();
                            // Each key is overwritten with the server's value for this user.
                            // commit writes synchronously, so the next screen reads the new
                            // values.
                            prefsEditor = prefs.edit();
                            prefsEditor.putString("user_id", user.getUserId());
                            prefsEditor.putString("f_name", user.getFirstName());
                            prefsEditor.putString("l_name", user.getLastName());
                            prefsEditor.putString("email", user.getEmail());
                            prefsEditor.putString("f_id", user.getFbId());
                            prefsEditor.putString("reminderStatus", user.getReminderStatus());
                            prefsEditor.putString("user_unique_key", user.getUserUniqueKey());
                            prefsEditor.putString("user_image", user.getUserImage());
                            prefsEditor.putString("phone", user.getPhone());
                            prefsEditor.putString("description", user.getBioDesc());
                            prefsEditor.putString("cover_image", user.getCoverImage());
                            prefsEditor.putString("follower", user.getFollowers());
                            prefsEditor.putString("following", user.getFollowing());
                            prefsEditor.putString("videos", user.getVideos());
                            prefsEditor.putString("installation_count", user.getInstallCount());
                            prefsEditor.putString("is_premium", user.getPremium());
                            prefsEditor.putString("premium_msg", user.getPremiumMessage());
                            prefsEditor.putString("package_name", user.getPackageName());
                            prefsEditor.putBoolean("is_login", true);
                            prefsEditor.commit();

                            // Navigation starts only after the preferences are committed.
                            navigateAfterLogin();
                            AppUtils.logFirebaseEvent(LoginActivity.this, "app_login", "app_login");
                        } catch (Exception e) {
                            Crashlytics.log("login time");
                        }
                    } else {
                        UiUtils.dismissProgressDialog();
                        // A server-side rejection shows the server's own message.
                        UiUtils.showSnackbar(coordinatorLayout, response.body().getMessage());
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<Response<UserInfo>> call, Throwable t) {
                UiUtils.dismissProgressDialog();
                // HTTP errors and network failures both show the errorOTP string. t is null when
                // called from onResponse and is never read.
                String message = getResources().getString(R.string.errorOTP);
                UiUtils.showSnackbar(coordinatorLayout, message);
            }

        });
    }

    //Method for Facebook Login

    private void facebookLogin() {
        // Asks for the email permission before the click starts the login. The custom button
        // drives the SDK's LoginButton by performing a click on it.
        facebookButton.setReadPermissions("email");
        facebookButton.performClick();
        // The callback is registered after the click. The result arrives later, through
        // onActivityResult and callbackManager, by which time the callback is in place.
        facebookButton.registerCallback(callbackManager, new FacebookCallback() {
            @Override
            public void onSuccess(Object loginResult) {
                // The untyped FacebookCallback hands over an Object, which is cast here to
                // LoginResult.
                onLoginSuccess((LoginResult) loginResult);
            }

            public void onLoginSuccess(LoginResult loginResult) {
                // The progress dialog is shown only once login succeeds, so a cancel or an SDK
                // error leaves no dialog to dismiss.
                UiUtils.showProgressDialog(LoginActivity.this);
                handleFacebookLoginResult(loginResult);
            }

            // Cancelling leaves the screen as it was.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                UiUtils.showSnackbar(coordinatorLayout, getString(R.string.fberror));
            }
        });

    }

    /**
     * Fetches the user's details after a Facebook login.
     */
    protected void handleFacebookLoginResult(LoginResult loginResult) {
        // The callback runs once the Graph reply arrives. Each handled path either continues to
        // signInWithFacebook or dismisses the dialog and logs out of Facebook, so a later attempt
        // starts a new session.
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {

                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            // Copies object, so a null object throws NullPointerException here and
                            // goes to the last catch, which shows no message.
                            JSONObject jsonObject = new JSONObject(object.toString());
                            // email is read with optString, so a missing email gives "" instead of
                            // an exception. The names, id and picture use get and throw
                            // JSONException when absent.
                            facebookEmail = response.getJSONObject().optString("email");
                            firstName = jsonObject.get("first_name").toString();
                            lastName = jsonObject.get("last_name").toString();
                            facebookId = jsonObject.get("id").toString();

                            JSONObject picture = jsonObject.getJSONObject("picture");
                            JSONObject data = picture.getJSONObject("data");
                            facebookPictureUrl = data.get("url").toString();
                            // Without an email the account is not sent to the server, so the
                            // Facebook session is dropped and an error is shown.
                            if (!TextUtils.isEmpty(facebookEmail)) {
                                //CALL API TO REGISTER USER AND SIGN IN
                                signInWithFacebook(facebookPictureUrl, firstName, lastName, facebookEmail, facebookId);
                            } else {
                                UiUtils.dismissProgressDialog();
                                LoginManager.getInstance().logOut();
                                UiUtils.showSnackbar(coordinatorLayout, getString(R.string.fberror));
                            }

                        } catch (JSONException e) {
                            UiUtils.dismissProgressDialog();
                            LoginManager.getInstance().logOut();
                            UiUtils.showSnackbar(coordinatorLayout, getString(R.string.fberror));
                            e.printStackTrace();
                        } catch (NullPointerException e){
                            UiUtils.dismissProgressDialog();
                            LoginManager.getInstance().logOut();
                            Crashlytics.log("Login Activity facebook login--- " + e);
                        }
                    }
                }
        );

        Bundle facebookParameters = new Bundle();
        // Requests exactly the fields read in the callback. The picture is sized 120 by 120, so
        // data.url points to that image.
        facebookParameters.putString("fields", "id,first_name,last_name,email,picture.width(120).height(120)");
        request.setParameters(facebookParameters);
        request.executeAsync();
    }

    /**
     * Registers or signs in the Facebook user on the server. The reply carries a list, and only
     * its first entry is used.
     */
    private void signInWithFacebook(String facebookPictureUrl, String firstName, String lastName, String facebookEmail, String facebookId) {
        Call<Response<List<UserInfo>>> call = apiService.fSignInDetail("YOUR_API_KEY", firstName, lastName, facebookEmail, facebookPictureUrl, facebookId, "");

        call.enqueue(new Callback<Response<List<UserInfo>>>() {
            @Override
            public void onResponse(Call<Response<List<UserInfo>>> call, retrofit2.Response<Response<List<UserInfo>>> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        // The dialog is dismissed before the list is checked, so an empty list
                        // ends with no dialog, no message and only a Facebook logout.
                        UiUtils.dismissProgressDialog();
                        List<UserInfo> userList = response.body().getObject();
                        if (userList.size() > 0) {
                            UserInfo user = userList.get(0);
                            // Writes the same keys as the email path except description and
                            // cover_image, which keep any values stored earlier.
                            prefsEditor = prefs.edit();

                            prefsEditor.putString("user_id", user.getUserId());
                            prefsEditor.putString("f_name", user.getFirstName());
                            prefsEditor.putString("l_name", user.getLastName());
                            prefsEditor.putString("email", user.getEmail());
                            prefsEditor.putString("phone", user.getPhone());
                            prefsEditor.putString("f_id", user.getFbId());
                            prefsEditor.putString("reminderStatus", user.getReminderStatus());
                            prefsEditor.putString("user_unique_key", user.getUserUniqueKey());
                            prefsEditor.putString("user_image", user.getUserImage());
                            prefsEditor.putString("follower", user.getFollowers());
                            prefsEditor.putString("following", user.getFollowing());
                            prefsEditor.putString("videos", user.getVideos());
                            prefsEditor.putString("installation_count", user.getInstallCount());
                            prefsEditor.putString("is_premium", user.getPremium());
                            prefsEditor.putString("premium_msg", user.getPremiumMessage());
                            prefsEditor.putString("package_name", user.getPackageName());
                            prefsEditor.putBoolean("is_login", true);
                            prefsEditor.commit();
                            // Started before navigation. The background thread runs independently
                            // of the screen change.
                            sendReferrerInfo();
                            navigateAfterLogin();
                            //LOG FIREBASE EVENT
                            AppUtils.logFirebaseEvent(LoginActivity.this, "fb_login", "fb_login");
                        } else {
                            LoginManager.getInstance().logOut();
                        }
                    } else {
                        UiUtils.dismissProgressDialog();
                        UiUtils.showSnackbar(coordinatorLayout, response.body().getMessage());
                        // Logging out of Facebook on each failure stops the SDK session from
                        // outlasting a rejected server sign-in.
                        LoginManager.getInstance().logOut();
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<Response<List<UserInfo>>> call, Throwable t) {
                UiUtils.dismissProgressDialog();
                String message = getResources().getString(R.string.errorOTP);
                UiUtils.showSnackbar(coordinatorLayout, message);
                LoginManager.getInstance().logOut();
            }
        });

    }

    // Reports the install referrer for a Facebook sign-in on a background thread
    private void sendReferrerInfo() {
        // The referrer value is read on the thread and is "" if none was ever saved. appId is the
        // fixed value "2".
        referrerPrefs = getApplicationContext().getSharedPreferences("referrer", MODE_PRIVATE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The lookups and the report run off the main thread, and deviceId is written into
                // the field from this thread.
                deviceId = AppUtils.getAdvertisingId(LoginActivity.this);
                String appId = "2";
                String version = AppUtils.getAppVersionName(LoginActivity.this);
                String android_id = AppUtils.getAndroidId(LoginActivity.this);
                String referrer = referrerPrefs.getString("referrer", "");
                AppUtils.sendEventConversion(deviceId, appId, version, android_id, referrer);

            }
        }).start();
    }

    /**
     * Chooses the next screen from notificationType. KEY_TAB opens MainActivity with notiId and
     * catId. VALUE_VIDEO opens AppVideoPlayActivity with the video extras. Anything else,
     * including "", opens MainActivity with no extras. NEW_TASK with CLEAR_TASK clears the
     * existing task, so back cannot return to this screen.
     */
    private void navigateAfterLogin() {
        Bundle bundle = new Bundle();
        bundle.putString("notiId", notiId);
        // The comparison ignores case.
        if (notificationType.equalsIgnoreCase(MyFirebaseMessagingService.KEY_TAB)) {
            bundle.putInt("catId", catIdValue);
            Intent iMain = new Intent(this, MainActivity.class);
            iMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            iMain.putExtras(bundle);
            startActivity(iMain);
        } else if (notificationType.equalsIgnoreCase(MyFirebaseMessagingService.VALUE_VIDEO)) {
            bundle.putString("videoId", videoId);
            bundle.putString("videoLinkURL", videoLinkUrl);
            bundle.putString("videoLink", videoLink);
            bundle.putString("qualityFlag", qualityFlag);
            bundle.putString("videoType", videoType);
            bundle.putBoolean("noti",  fromNoti);
            // The player also reads these two; any the notification lacks go as "".
            bundle.putString("preroll", extras.getString("preroll", ""));
            bundle.putString("postroll", extras.getString("postroll", ""));
            Intent iPlay = new Intent(this, AppVideoPlayActivity.class);
            iPlay.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            iPlay.putExtras(bundle);
            startActivity(iPlay);
            // Only this branch calls finish(); the other two leave removal of this activity to
            // CLEAR_TASK.
            finish();
        } else {
            Intent iMain = new Intent(this, MainActivity.class);
            iMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(iMain);
        }

    }


    /**
     * The trimmed text is checked only for emptiness, so "   " fails and any non-blank text passes
     * with no format check. A pass clears any earlier error.
     */
    private boolean validateEmail() {
        if (emailField.getText().toString().trim().isEmpty()) {
            emailLayout.setError(getString(R.string.email_txt));
            return false;
        } else {
            emailLayout.setError(null);
        }
        return true;
    }

    /**
     * Applies the same rule as validateEmail to the password field.
     */
    private boolean validatePassword() {
        if (passwordField.getText().toString().trim().isEmpty()) {
            passwordLayout.setError(getString(R.string.password_error));
            return false;
        } else {
            passwordLayout.setError(null);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding to callbackManager is what delivers the Facebook login result to the callback
        // registered in facebookLogin.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Validation runs when a field loses focus, so its error appears as the user moves on.
        if (!hasFocus) {
            switch (v.getId()) {
                case R.id.userEmail:
                    validateEmail();
                    break;

                case R.id.userPassword:
                    validatePassword();
                    break;
            }
        }
    }

    @Override
    public void onResult(String message) {
        UiUtils.showSnackbar(coordinatorLayout, message);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes this activity's view inflation through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}

/*
 * Lets a new user create an account either from a form (first and last name, email, optional
 * mobile, password typed twice) or through a Facebook login, then stores the returned user in the
 * "IKTPref" shared preferences and moves on. Fields are checked one at a time when they lose
 * focus, and all together when the register or subscription button is pressed. A passing form goes
 * on to one of two dialogs. If the referrer box is ticked, a referrer dialog sends codes of nine
 * or more characters to InviteCodeChecker, whose onSuccess and onError set referrerValid;
 * otherwise a privacy dialog opens. Either dialog then calls signUp. The Facebook button shows its
 * own referrer dialog, starts the SDK login, fetches the Graph profile and posts it through
 * signInWithFacebook. Both success paths write the same preference keys, start a background
 * conversion event and open the next screen.
 */
package com.priladex.app.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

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
import com.google.gson.Gson;
import com.priladex.app.MainActivity;
import com.priladex.app.MyFirebaseMessagingService;
import com.priladex.app.R;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.invite.InviteCodeChecker;
import com.priladex.app.invite.InviteCodeListener;
import com.priladex.app.model.AppConfig;
import com.priladex.app.model.UserInfo;
import com.priladex.app.subscription.SubscriptionPlanActivity;
import com.priladex.app.utils.AppUtils;
import com.priladex.app.utils.FileUtils;
import com.priladex.app.utils.GsonTypes;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.UiUtils;
import com.priladex.app.utils.Validator;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Creating SignUp screen where user can create his/her account.
 */
public class SignupActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener, InviteCodeListener {

    private static String verifyTag = "verify";
    //Declaration of View and widget
    private CoordinatorLayout coordinatorLayout;
    /**
     * Form inputs read by the field validators and read again by the referrer and privacy dialogs
     * when they build the signUp call.
     */
    private EditText firstNameField, lastNameField, emailField, passwordField, rePasswordField, mobileField, referrerField;
    /**
     * Each layout shows the error for its matching field. referrerLayout is rebound to the newest
     * referrer dialog each time one is built, and the checker callbacks write to whichever one it
     * holds.
     */
    private TextInputLayout firstNameLayout, lastNameLayout, emailLayout, mobileLayout, passwordLayout, rePasswordLayout, referrerLayout;
    private TextView loginLink, privacyLink;
    private FrameLayout subscriptionLayout;
    private Button registerButton, facebookButton, subscriptionButton;
    private Bundle extras;
    /**
     * prefs is opened in initViews before any callback can use it. referrerPrefs is opened in
     * trackReferrer and read from its background thread.
     */
    private SharedPreferences prefs, referrerPrefs;
    LoginButton facebookLoginButton;
    /**
     * Receives Facebook activity results from onActivityResult and routes them to the callback
     * registered in loginWithFacebook.
     */
    CallbackManager callbackManager;
    SharedPreferences.Editor prefsEditor;
    /**
     * firstName, lastName, email, facebookId and profileImageUrl are filled by the Graph profile
     * callback. signUp stores profileImageUrl as user_image, so that value is null after a form
     * sign-up unless a Facebook profile was fetched earlier in this activity. trackReferrer later
     * overwrites referrerCode with the advertising id.
     */
    private String firstName, lastName, email, profileImageUrl, facebookId, referrerCode, smsBaseUrl;
    private Gson gson = new Gson();
    /**
     * Parsed from tabs_name.json in onCreate. It stays null when the file is absent or parses to
     * nothing, and smsBaseUrl then stays null too.
     */
    private AppConfig smsConfig;

    /**
     * Both start false. referrerValid holds the result of the last invite check, or false after a
     * short-input reset. referrerChecked mirrors the checkbox and picks the referrer dialog over
     * the privacy dialog.
     */
    private boolean referrerValid, referrerChecked = false;

    // Bundle variable to transfer data.
    private String notificationAction, videoId, videoLinkUrl, videoLink, qualityFlag, videoType, notificationId;
    /**
     * Read from the launch extras in onCreate. These keep their defaults (false, or 0 for catId)
     * when there are no extras or a key is missing.
     */
    private boolean fromNotification;
    private int catId;

    /**
     * Created in onCreate with this activity as its listener, so check results arrive in onSuccess
     * and onError.
     */
    private InviteCodeChecker referrerValidator;

    // API service used for the sign-up and the facebook sign-in calls.
    VendorApiInterface apiService = ApiClientFactory.createApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setting the XML file to the current activity
        setContentView(R.layout.activity_signup);

        // The checker reports to this activity through onSuccess and onError. It must exist
        // before either referrer dialog can call checkReferrer.
        initReferrerValidator();

        // notification data passed to this screen
        extras = getIntent().getExtras();
        // callback manager for the facebook login
        callbackManager = CallbackManager.Factory.create();

        // reads json data stored in file
        if (FileUtils.fileExists(SignupActivity.this, "tabs_name.json")) {
            // The JSON is mapped through GsonTypes.modelType into an AppConfig. When the file does
            // not exist the read is skipped entirely.
            smsConfig = gson.fromJson(FileUtils.readFile(SignupActivity.this, "tabs_name.json"), GsonTypes.modelType);
        }
        if (smsConfig != null) {
            // Built only when the config loaded, from the key the config holds.
            smsBaseUrl = "https://2factor.in/API/V1/" + smsConfig.getSmsKey() + "/SMS/";
        }
        // call method to initialise the view
        initViews();

        // Without extras, every notification field keeps its default: null strings, 0 for catId
        // and false for fromNotification.
        if (extras != null) {
            // getting notification bundle
            notificationAction = extras.getString(MyFirebaseMessagingService.KEY_NAVIGATION);
            // getInt returns 0 and getBoolean returns false when their keys are absent, so a
            // partial bundle still leaves these two with usable values.
            catId = extras.getInt("catId");
            notificationId = extras.getString("notiId");
            videoId = extras.getString("videoId");
            videoLinkUrl = extras.getString("videoLinkURL");
            videoLink = extras.getString("videoLink");
            qualityFlag = extras.getString("qualityFlag");
            videoType = extras.getString("videoType");
            fromNotification = extras.getBoolean("noti");


        }

    }

    /**
     * initialize the allviews and assigning onClickListener to the views.
     */
    private void initViews() {
        loginLink = (TextView) findViewById(R.id.login);
        privacyLink = (TextView) findViewById(R.id.privacy);
        // The whole login TextView also finishes this screen through onClick, while setupLinks
        // adds a span inside it that opens LoginActivity.
        loginLink.setOnClickListener(this);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinateLayout);
        firstNameField = (EditText) findViewById(R.id.userFirstName);
        lastNameField = (EditText) findViewById(R.id.userLastName);
        emailField = (EditText) findViewById(R.id.userEmail);
        passwordField = (EditText) findViewById(R.id.userPassword);
        rePasswordField = (EditText) findViewById(R.id.userRePassword);
        mobileField = (EditText) findViewById(R.id.userMobile);
        registerButton = (Button) findViewById(R.id.btnRegisterd);
        facebookButton = (Button) findViewById(R.id.btnFLogin);
        // Kept local because only its listener, which updates referrerChecked, is needed after
        // this method.
        CheckBox checkBox = (CheckBox) findViewById(R.id.refferCheckBox);
        subscriptionButton = (Button) findViewById(R.id.btnSubscription);
        subscriptionLayout = (FrameLayout) findViewById(R.id.sub_btn_layout);
        firstNameLayout = (TextInputLayout) findViewById(R.id.inputLayoutFirstName);
        lastNameLayout = (TextInputLayout) findViewById(R.id.inputLayoutuserLastName);
        emailLayout = (TextInputLayout) findViewById(R.id.inputLayoutUserEmail);
        mobileLayout = (TextInputLayout) findViewById(R.id.inputLayoutUseMobile);
        passwordLayout = (TextInputLayout) findViewById(R.id.inputLayoutUserPassword);
        rePasswordLayout = (TextInputLayout) findViewById(R.id.inputLayoutUserRePassword);
        facebookLoginButton = (LoginButton) findViewById(R.id.login_button);

        registerButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        subscriptionButton.setOnClickListener(this);

        // The sign-up and Facebook callbacks write the logged-in user to this file.
        prefs = getApplicationContext().getSharedPreferences("IKTPref", MODE_PRIVATE);

        //Adding onFocusChangeListener to the edit text to  make the text field required.
        firstNameField.setOnFocusChangeListener(this);
        lastNameField.setOnFocusChangeListener(this);
        emailField.setOnFocusChangeListener(this);
        passwordField.setOnFocusChangeListener(this);
        rePasswordField.setOnFocusChangeListener(this);
        mobileField.setOnFocusChangeListener(this);

        //this method will set the clickable spannable to the link and set the style to the text
        setupLinks();

        // Each toggle copies the checked state into referrerChecked. validateAndProceed reads it
        // only when a button is pressed.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                referrerChecked = isChecked;
            }
        });
    }

    /**
     * Listening to the up arrow icon click.
     */
    @Override
    public boolean onSupportNavigateUp() {
        // Treats the toolbar up arrow the same as the system back action.
        onBackPressed();
        return true;
    }

    /**
     * Lister for the click event of the button.
     *
     * @param view : current view
     */
    @Override
    public void onClick(View view) {
        int v = view.getId();

        // Hide keyboard
        AppUtils.hideKeyboard(this, coordinatorLayout);
        // Each id maps to one action. Facebook opens its referrer dialog, register and
        // subscription run the same validation with a different final destination, and the login
        // link closes this activity.
        switch (v) {
            case R.id.btnFLogin:
                showFacebookReferrerDialog();
                break;

            case R.id.btnRegisterd:
                validateAndProceed(false);
                break;
            case R.id.btnSubscription:
                validateAndProceed(true);
                break;
            case R.id.login:
                finish();
                break;
        }
    }

    /**
     * validate the user information and then continue with the sign-up.
     */
    private void validateAndProceed(boolean isProceedToSubscription) {
        // Check for a valid name, email address, mobile , password and repassword.
        if (isFirstNameValid() && isLastNameValid() && isEmailValid() && (isMobileValid() || isPasswordValid() || isRePasswordValid())) {

            // Once inside the block, these checks run every validator again and stop at the first
            // failure, so a dialog opens only when all six pass. Example: a valid form with a
            // mismatched retype enters the block through isMobileValid, then returns at
            // isRePasswordValid with its error shown. A first-name failure in the outer condition
            // skips every later validator, so the later fields keep their earlier error state.
            if (!isFirstNameValid()) {
                return;
            }

            if (!isLastNameValid()) {
                return;
            }

            if (!isEmailValid()) {
                return;
            }

            if (!isMobileValid()) {
                return;
            }

            if (!isPasswordValid()) {
                return;
            }

            if (!isRePasswordValid()) {
                return;
            }

            // If all credentials are valid.
            if (referrerChecked) {
                // The referrer dialog calls signUp with the code the user entered. The privacy
                // dialog calls it with an empty code.
                showReferrerDialog(isProceedToSubscription);
            } else {

                showPrivacyDialog(isProceedToSubscription);

            }
        }
    }

    /* To Register a user with his Name, Email, Password, Phone */
    private void signUp(String firstName, String lastName, String email, String password, String phone, String referrerCode, final boolean isProceedToSubscription) {
        // Call to create user
        Call<Response<List<UserInfo>>> createSignUpDetail = apiService.signUpDetail("YOUR_API_KEY", firstName, lastName, email, password, phone, referrerCode);
        // call enqueue method on "createSignUpDetail" with a new callback as anonymous inner class.
        createSignUpDetail.enqueue(new Callback<Response<List<UserInfo>>>() {
            @Override
            public void onResponse(Call<Response<List<UserInfo>>> call, retrofit2.Response<Response<List<UserInfo>>> response) {
                // In case the response is successful this code block is executed.
                if (response.isSuccessful()) {
                    // check content of the response

                    if (response.body().isSuccess()) {
                        // The progress dialog opened by the calling dialog is dismissed before the
                        // body is read. Any exception below is only logged, and the user stays on
                        // this screen without a message.
                        try {
                            UiUtils.dismissProgressDialog();
                            List<UserInfo> responseBody = response.body().getObject();
                            // use the first user returned by the server
                            if (responseBody.size() > 0) {
                                // Only the first user in the list is stored. An empty list leaves
                                // the user on this screen with nothing shown.
                                UserInfo userInfo = responseBody.get(0);
                                // persist the user data to shared preference
                                prefsEditor = prefs.edit();
                                prefsEditor.putString("user_id", userInfo.getUserId());
                                prefsEditor.putString("f_name", userInfo.getFirstName());
                                prefsEditor.putString("l_name", userInfo.getLastName());
                                prefsEditor.putString("email", userInfo.getEmail());
                                prefsEditor.putString("phone", userInfo.getPhone());
                                prefsEditor.putString("f_id", userInfo.getFbId());
                                prefsEditor.putString("reminderStatus", userInfo.getReminderStatus());
                                prefsEditor.putString("user_unique_key", userInfo.getUserUniqueKey());
                                // Unlike the Facebook path, the image stored here comes from the
                                // profileImageUrl field rather than from the server's user record.
                                prefsEditor.putString("user_image", profileImageUrl);
                                prefsEditor.putString("follower", userInfo.getFollowers());
                                prefsEditor.putString("following", userInfo.getFollowing());
                                prefsEditor.putString("videos", userInfo.getVideos());
                                prefsEditor.putString("installation_count", userInfo.getInstallCount());
                                prefsEditor.putString("is_premium", userInfo.getPremium());
                                prefsEditor.putString("premium_msg", userInfo.getPremiumMessage());
                                prefsEditor.putString("package_name", userInfo.getPackageName());
                                // is_login marks the session as signed in. apply writes to disk in
                                // the background, but later reads of these preferences already see
                                // the new values.
                                prefsEditor.putBoolean("is_login", true);
                                prefsEditor.apply();

                                // method for analytics
                                trackReferrer();

                                // Clearing the action keeps openNextScreen's equalsIgnoreCase
                                // calls from running on null when the screen was opened without
                                // extras.
                                notificationAction = "";
                                // redirecting user to the subscription screen or rediecting user to the dashboard based on his previous action.
                                if (isProceedToSubscription) {
                                    // The subscription screen is started without clearing the
                                    // task, so this activity stays underneath it.
                                    openSubscriptionPlan();
                                } else {
                                    openNextScreen();
                                }

                            }
                        } catch (Exception error) {
                            Crashlytics.log("Sign Up Error.");
                        }
                    } else {
                        // the server rejected the request, so its message is displayed here.

                        UiUtils.dismissProgressDialog();
                        UiUtils.showSnackbar(coordinatorLayout, response.body().getMessage());
                    }

                } else {
                    // In case the response from the server is error message is displayed here.

                    UiUtils.dismissProgressDialog();
                    // An HTTP error status shows the errorOTP string, the same text the Facebook
                    // path shows for its failures.
                    String errorMsg = getResources().getString(R.string.errorOTP);
                    UiUtils.showSnackbar(coordinatorLayout, errorMsg);
                }
            }

            @Override
            // In case the api call failed call failed while communication display the error message.
            public void onFailure(Call<Response<List<UserInfo>>> call, Throwable t) {
                UiUtils.dismissProgressDialog();
                // Network or conversion failures show the generic error string instead.
                String errorMsg = getResources().getString(R.string.error);
                UiUtils.showSnackbar(coordinatorLayout, errorMsg);
            }
        });
    }

    /**
     * On facebook Login button click method
     * login user with the help of facebook credentials
     */
    private void loginWithFacebook(final String referrerCode) {

        //Tell the button what permission you want to include
        facebookLoginButton.setReadPermissions("email");
        //Press the button automatically
        facebookLoginButton.performClick();

        // The SDK delivers the login outcome through onActivityResult, which forwards it to
        // callbackManager, and the callback registered here handles it. referrerCode is captured
        // here for the later sign-in call.
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback() {
            @Override
            //When login succeeds, the profile of the user is fetched with a GraphRequest.
            public void onSuccess(Object loginResult) {
                // This callback is registered without a type argument, so the result arrives as
                // Object and is cast to LoginResult.
                handleLoginResult((LoginResult) loginResult);
            }

            // Shows the progress dialog that fetchFacebookProfile or signInWithFacebook dismisses
            // later on every path they handle.
            public void handleLoginResult(LoginResult loginResult) {
                // call method to fetch the facebook profile
                UiUtils.showProgressDialog(SignupActivity.this);
                fetchFacebookProfile(loginResult, referrerCode);
            }

            // Cancelling the Facebook login leaves the screen as it is and shows no message.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {

                // code for the error event.
                UiUtils.showSnackbar(coordinatorLayout, getString(R.string.error_msg));
            }
        });

    }


    /**
     * Method to fetch the facebook profile of the user
     *
     * @param loginResult : access token from access token.
     */
    protected void fetchFacebookProfile(LoginResult loginResult, final String referrerCode) {

        // newMeRequest asks the Graph API for the logged-in user. The callback runs once
        // executeAsync completes, with the fields named in the parameters below.
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            //Handle return result
            @Override
            public void onCompleted(JSONObject jsonObject, GraphResponse response) {

                try {

                    // Copies the returned object. A null result throws NullPointerException here,
                    // which the second catch handles by logging out of Facebook.
                    JSONObject json = new JSONObject(jsonObject.toString());
                    // optString returns an empty string instead of throwing when the user shared
                    // no email, which the isEmpty check below relies on.
                    email = response.getJSONObject().optString("email");
                    // json.get throws JSONException when a field is missing. That case closes the
                    // dialog and prints the stack trace but does not log out.
                    firstName = json.get("first_name").toString();
                    lastName = json.get("last_name").toString();
                    facebookId = json.get("id").toString();
                    // The picture is nested as picture.data.url, matching the
                    // picture.width(120).height(120) field requested below.
                    JSONObject picture = json.getJSONObject("picture");
                    JSONObject iconObject = picture.getJSONObject("data");
                    profileImageUrl = iconObject.get("url").toString();
                    // With no email, no sign-in call is made. The Facebook session is logged out
                    // and a message is shown instead.
                    if (!TextUtils.isEmpty(email)) {
                        signInWithFacebook(profileImageUrl, firstName, lastName, email, facebookId, referrerCode);
                    } else {
                        UiUtils.dismissProgressDialog();
                        LoginManager.getInstance().logOut();
                        UiUtils.showSnackbar(coordinatorLayout, getString(R.string.fberror));
                    }

                } catch (JSONException e) {
                    UiUtils.dismissProgressDialog();
                    e.printStackTrace();
                } catch (NullPointerException error) {
                    UiUtils.dismissProgressDialog();
                    LoginManager.getInstance().logOut();
                    Crashlytics.log("Signup Activity facebook login--- " + error);
                }

            }

        });
        //Create parameter with wrapping the require field
        Bundle parameters = new Bundle();
        // Lists the profile fields the callback reads. Removing one makes the matching json.get or
        // getJSONObject call throw JSONException.
        parameters.putString("fields", "id,first_name,last_name,email,picture.width(120).height(120)");
        //Initiate GraphRequest
        request.setParameters(parameters);
        //Executing
        request.executeAsync();
    }

    /**
     * Method to sign-in with facebook credentials
     *
     * @param profileImage : profile image url of the user.
     * @param firstName    : firstName received from facebook.
     * @param lastName     : lastName received from facebook.
     * @param email        : email id received from facebook.
     * @param facebookId   : facebook user id received from facebook.
     * @param referrerCode : referrer code entered by the user, may be empty.
     */

    private void signInWithFacebook(String profileImage, String firstName, String lastName, String email, String facebookId, String referrerCode) {
        // Call to sign in user

        Call<Response<List<UserInfo>>> createFSignUpDetail = apiService.fSignInDetail("YOUR_API_KEY", firstName, lastName, email, profileImage, facebookId, referrerCode);

        // calling the enqueue method to execute the api on the backgrond thread.
        createFSignUpDetail.enqueue(new Callback<Response<List<UserInfo>>>() {
            @Override
            public void onResponse(Call<Response<List<UserInfo>>> call, retrofit2.Response<Response<List<UserInfo>>> response) {
                // In case the response is successful this code block is executed.
                if (response.isSuccessful()) {
                    try {
                        // When the server reports failure, its message is shown.
                        if (response.body().isSuccess()) {

                            //Dismiss progress Dialog
                            UiUtils.dismissProgressDialog();
                            // The list holds the users returned by the server, and only index 0 is
                            // used below.
                            List<UserInfo> responseBody = response.body().getObject();

                            // use the first user returned by the server
                            if (responseBody.size() > 0) {
                                UserInfo userInfo = responseBody.get(0);
                                // persist the user data to shared preference
                                prefsEditor = prefs.edit();
                                prefsEditor.putString("user_id", userInfo.getUserId());
                                prefsEditor.putString("f_name", userInfo.getFirstName());
                                prefsEditor.putString("l_name", userInfo.getLastName());
                                prefsEditor.putString("email", userInfo.getEmail());
                                prefsEditor.putString("phone", userInfo.getPhone());
                                prefsEditor.putString("f_id", userInfo.getFbId());
                                prefsEditor.putString("reminderStatus", userInfo.getReminderStatus());
                                prefsEditor.putString("user_unique_key", userInfo.getUserUniqueKey());
                                // Here the stored image is the server's value, not the Graph URL
                                // sent in the request.
                                prefsEditor.putString("user_image", userInfo.getUserImage());
                                prefsEditor.putString("follower", userInfo.getFollowers());
                                prefsEditor.putString("following", userInfo.getFollowing());
                                prefsEditor.putString("videos", userInfo.getVideos());
                                prefsEditor.putString("installation_count", userInfo.getInstallCount());
                                prefsEditor.putString("is_premium", userInfo.getPremium());
                                prefsEditor.putString("premium_msg", userInfo.getPremiumMessage());
                                prefsEditor.putString("package_name", userInfo.getPackageName());
                                prefsEditor.putBoolean("is_login", true);
                                prefsEditor.apply();

                                trackReferrer();

                                // Cleared for the same reason as in signUp: openNextScreen
                                // compares it with equalsIgnoreCase.
                                notificationAction = "";
                                // redirect the logged in user to the dashboard .
                                openNextScreen();

                            } else {

                                // An empty user list ends the Facebook session without a message.
                                // The progress dialog was already dismissed above.
                                LoginManager.getInstance().logOut();

                            }

                        } else {
                            UiUtils.dismissProgressDialog();
                            UiUtils.showSnackbar(coordinatorLayout, response.body().getMessage());
                            // Every failure branch in this callback, including HTTP errors and
                            // onFailure, also logs out of Facebook.
                            LoginManager.getInstance().logOut();
                        }
                    } catch (Exception e) {
                        Crashlytics.log("faebook crash");
                    }
                } else {
                    // In case the response from the server is error message is displayed here.
                    UiUtils.dismissProgressDialog();
                    String errorMsg = getResources().getString(R.string.errorOTP);
                    UiUtils.showSnackbar(coordinatorLayout, errorMsg);
                    LoginManager.getInstance().logOut();
                }
            }

            @Override
            // In case the api call failed call failed while communication display the error message.
            public void onFailure(Call<Response<List<UserInfo>>> call, Throwable t) {
                // Dismiss progress Dialog
                UiUtils.dismissProgressDialog();
                String errorMsg = getResources().getString(R.string.errorOTP);
                UiUtils.showSnackbar(coordinatorLayout, errorMsg);
                //Logout from the facebook
                LoginManager.getInstance().logOut();
            }
        });
    }

    // Method for the analytics.
    private void trackReferrer() {
        // The stored referrer defaults to an empty string when absent.
        referrerPrefs = getApplicationContext().getSharedPreferences("referrer", MODE_PRIVATE);

        // Runs on a new thread, so looking up the advertising id and sending the event both stay
        // off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Overwrites the referrerCode field with the advertising id. That id is sent as
                // the first argument of the conversion event, together with the literal "2", the
                // app version name, the Android id and the stored referrer.
                referrerCode = AppUtils.getAdvertisingId(SignupActivity.this);
                AppUtils.sendEventConversion(referrerCode, "2", AppUtils.getAppVersionName(SignupActivity.this), AppUtils.getAndroidId(SignupActivity.this), referrerPrefs.getString("referrer", ""));
            }
        }).start();
    }

    /**************************************************************************************
     *  {@ openNextScreen} method to open next activity depending upon the action performed by the user.
     *
     **********************************************************************************************/
    private void openNextScreen() {

        // notiId is put into every bundle, even though the home route at the end never attaches
        // the bundle.
        Bundle notiBundle = new Bundle();
        notiBundle.putString("notiId", notificationId);
        // Matching ignores case. A tab action carries catId to MainActivity, a video action
        // carries the video fields to AppVideoPlayActivity, and any other value opens MainActivity
        // with no extras.
        if (notificationAction.equalsIgnoreCase(MyFirebaseMessagingService.KEY_TAB)) {
            notiBundle.putInt("catId", catId);
            Intent notificationIntent = new Intent(SignupActivity.this, MainActivity.class);
            notificationIntent.putExtras(notiBundle);
            // NEW_TASK together with CLEAR_TASK removes this activity and the rest of its task, so
            // Back from the destination does not return to sign-up.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(notificationIntent);
        } else if (notificationAction.equalsIgnoreCase(MyFirebaseMessagingService.VALUE_VIDEO)) {
            notiBundle.putString("videoId", videoId);
            notiBundle.putString("videoLinkURL", videoLinkUrl);
            notiBundle.putString("videoLink", videoLink);
            notiBundle.putString("qualityFlag", qualityFlag);
            notiBundle.putString("videoType", videoType);
            notiBundle.putBoolean("noti", fromNotification);
            Intent notificationIntent = new Intent(SignupActivity.this, AppVideoPlayActivity.class);
            notificationIntent.putExtras(notiBundle);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(notificationIntent);
        } else {
            Intent homeIntent = new Intent(SignupActivity.this, MainActivity.class);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(homeIntent);
        }
    }

    /**
     * Method to open the subscription plan screen.
     */
    private void openSubscriptionPlan() {
        Intent intent = new Intent(SignupActivity.this, SubscriptionPlanActivity.class);
        intent.putExtra("signUpSubscription", true);
        startActivity(intent);
    }


    /**
     * validate First name field
     */
    private boolean isFirstNameValid() {
        String firstName = firstNameField.getText().toString().trim();
        // trim runs first, so a name of only spaces counts as empty; for any other value
        // Validator.isValidName decides.
        if (firstName.isEmpty() || !Validator.isValidName(firstName)) {
            String errorMsg = getString(R.string.first_name_valdation);
            firstNameLayout.setError(errorMsg);
            return false;
        } else {
            // Clearing the text and disabling the error also removes the space the error line took
            // under the field.
            firstNameLayout.setError(null);
            firstNameLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * validate email field
     */
    private boolean isEmailValid() {
        String email = emailField.getText().toString().trim();

        // An empty value fails without calling the validator; otherwise Validator.isValidEmail
        // decides.
        if (email.isEmpty() || !Validator.isValidEmail(email)) {
            String errorMsg = getString(R.string.email_txt);
            emailLayout.setError(errorMsg);
            return false;
        } else {
            emailLayout.setError(null);
            emailLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * validate last name field
     */
    private boolean isLastNameValid() {
        String lastName = lastNameField.getText().toString().trim();
        // Only emptiness is checked here, so any non-blank last name passes.
        if (lastName.isEmpty()) {
            String errorMsg = getString(R.string.last_name_val);
            lastNameLayout.setError(errorMsg);
            return false;
        } else {
            lastNameLayout.setError(null);
            lastNameLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * validate password field
     */
    private boolean isPasswordValid() {
        String pass = passwordField.getText().toString().trim();
        // Length is measured after trimming, so "  abcd  " is checked as 4 characters. The allowed
        // range lives in Validator.isValidPasswordLength.
        if (pass.isEmpty() || !Validator.isValidPasswordLength(pass.length())) {
            String errorMsg = getString(R.string.password_txt);
            passwordLayout.setError(errorMsg);
            return false;
        } else {
            passwordLayout.setError(null);
            passwordLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * validate re-type password field
     */
    private boolean isRePasswordValid() {
        String passWord = passwordField.getText().toString().trim();
        String rePassword = rePasswordField.getText().toString().trim();
        // Both values are trimmed before comparing, so "abc " and "abc" both reach
        // isPasswordMismatch as "abc". A true result from it fails the check.
        if (rePassword.isEmpty() || Validator.isPasswordMismatch(passWord, rePassword)) {
            String errorMsg = getString(R.string.password_match);
            rePasswordLayout.setError(errorMsg);
            return false;
        } else {
            rePasswordLayout.setError(null);
            rePasswordLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * validate mobile field
     */
    private boolean isMobileValid() {
        String mobile = mobileField.getText().toString().trim();

        // The mobile number is optional. An empty field passes and clears any earlier error text,
        // but leaves the error line enabled.
        if (mobile.isEmpty()) {
            mobileLayout.setError(null);
            return true;
        }
        // A non-empty value has to satisfy Validator.isValidMobile, which also decides whether
        // validateAndProceed can continue.
        if (!Validator.isValidMobile(mobile)) {
            String errorMsg = getString(R.string.correct_mobile);
            mobileLayout.setError(errorMsg);
            return false;
        } else {
            mobileLayout.setError(null);
            mobileLayout.setErrorEnabled(false);
        }

        return true;
    }


    /**
     * handling result return from the callback
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook SDK's result has to reach callbackManager for the login callback in
        // loginWithFacebook to fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * listener for the focus change event.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Validation runs only when a field loses focus, so errors appear on leaving a field
        // rather than while typing.
        if (!hasFocus) {
            switch (v.getId()) {
                case R.id.userFirstName:
                    isFirstNameValid();
                    break;
                case R.id.userEmail:
                    isEmailValid();
                    break;
                case R.id.userLastName:
                    isLastNameValid();
                    break;
                case R.id.userMobile:
                    isMobileValid();
                    break;
                case R.id.userPassword:
                    isPasswordValid();
                    break;
                case R.id.userRePassword:
                    isRePasswordValid();
                    break;
            }
        }
    }


    /**
     * method is used to show the refer dialog
     */
    private void showReferrerDialog(final boolean isSubscription) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.signup_refer_popup_layout, null);
        alertDialog.setView(view);
        LinearLayout cancelBtn = (LinearLayout) view.findViewById(R.id.cancelBtn);
        // These replace the shared referrer fields, so onSuccess and onError update the controls
        // of this newest dialog.
        referrerLayout = (TextInputLayout) view.findViewById(R.id.inputLayoutReferrer);
        referrerField = (EditText) view.findViewById(R.id.userReferrer);
        TextView warnTxt = (TextView) view.findViewById(R.id.warnTxt);
        Button applyBtn = (Button) view.findViewById(R.id.btnApply);
        warnTxt.setText(getString(R.string.referral_info));
        warnTxt.setTextColor(getResources().getColor(R.color.colorBlack));
        final AlertDialog alert = alertDialog.create();
        // A transparent window background lets the inflated layout draw its own frame instead of
        // the default dialog frame.
        alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Touches outside the dialog do not close it. Only the cancel area or a successful apply
        // dismisses it.
        alert.setCanceledOnTouchOutside(false);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is read without trimming and sent exactly as typed.
                String referrerCode = referrerField.getText().toString();
                // referrerValid is set only by the checker's onSuccess and onError, or reset when
                // the input is shorter than 9 characters. Tapping apply before the check answers uses whatever
                // value the flag already holds.
                if (referrerValid && !referrerCode.isEmpty()) {
                    alert.dismiss();
                    UiUtils.showProgressDialog(SignupActivity.this);
                    signUp(firstNameField.getText().toString(), lastNameField.getText().toString(),
                            emailField.getText().toString(), passwordField.getText().toString(),
                            mobileField.getText().toString(), referrerCode, isSubscription);
                } else {
                    referrerLayout.setError(getString(R.string.referral_error_txt));
                }
            }
        });
        referrerField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit at nine or more characters starts a new check. Typing eleven
                // characters fires checks at nine, ten and eleven, and whichever callback arrives
                // last sets referrerValid.
                if (referrerField.getText().toString().length() >= 9) {
                    checkReferrer(referrerField.getText().toString());
                } else {
                    referrerValid = false;
                    referrerLayout.setError(getString(R.string.referral_error_txt));
                    referrerField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

            }
        });

        alert.show();
    }

    /**
     * Show the referrer dialog box on clicking facebook
     */
    private void showFacebookReferrerDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.facebook_registration_popup_layout, null);
        alertDialog.setView(view);
        LinearLayout cancelBtn = (LinearLayout) view.findViewById(R.id.cancelBtn);
        TextView warnText = (TextView) view.findViewById(R.id.warnTxt);
        warnText.setText(getString(R.string.referral_info));
        warnText.setTextColor(getResources().getColor(R.color.colorBlack));
        referrerLayout = (TextInputLayout) view.findViewById(R.id.inputLayoutReferrer);
        referrerField = (EditText) view.findViewById(R.id.userReferrer);
        Button applyBtn = (Button) view.findViewById(R.id.btnApply);
        Button skipBtn = (Button) view.findViewById(R.id.btnSkip);
        final AlertDialog alert = alertDialog.create();
        alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alert.setCanceledOnTouchOutside(false);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        // Skip starts the Facebook login with an empty referrer code, without looking at
        // referrerValid.
        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                loginWithFacebook("");
            }
        });
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same rule as the form dialog, checked in the other order: the code must be
                // non-empty and the last check must have passed.
                if (!referrerField.getText().toString().isEmpty() && referrerValid) {
                    alert.dismiss();
                    loginWithFacebook(referrerField.getText().toString());
                } else {
                    // Uses a literal message where the form dialog uses the referral_error_txt
                    // resource.
                    referrerLayout.setError("Referrer code cannot be blank or wrong.");
                }
            }
        });
        referrerField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Applies the same nine-character threshold and the same reset as the form
                // dialog's watcher.
                if (referrerField.getText().toString().length() >= 9) {
                    checkReferrer(referrerField.getText().toString());
                } else {
                    referrerValid = false;
                    referrerLayout.setError("Referrer code cannot be blank or wrong.");
                    referrerField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

            }
        });

        alert.show();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its interceptors apply to the views this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onSuccess(String message) {
        // Called by InviteCodeChecker after a code passes. The message is not shown; instead a
        // green check icon is placed at the end of the field.
        referrerValid = true;
        referrerLayout.setError(null);
        referrerLayout.setErrorEnabled(false);
        Drawable img = getResources().getDrawable(R.drawable.ic_check_circle_green_24dp);
        referrerField.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
    }

    @Override
    public void onError(String message) {
        // A failed check shows the checker's message under the field and removes the check icon.
        referrerValid = false;
        referrerLayout.setError(message);
        referrerField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    private void initReferrerValidator() {
        // Passing this activity registers it as the listener for every check this checker runs.
        referrerValidator = new InviteCodeChecker(this);
    }

    private void checkReferrer(String code) {
        // Results come back later through onSuccess or onError, not as a return value.
        referrerValidator.checkInvite(code);
    }

    /**
     * settingup link text color  and theirs click event
     */
    private void setupLinks() {

        // The span ranges below are fixed character offsets into the string resources.
        // register_text must be at least 30 characters long or setSpan throws, and the linked word
        // moves if the wording changes.
        SpannableString ss = new SpannableString(getString(R.string.register_text));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // Opens LoginActivity with an empty navigation action. CLEAR_TOP brings an
                // existing LoginActivity in the task forward by clearing the screens above it.
                Intent intent = new Intent(SignupActivity.this, LoginActivity.class);
                intent.putExtra(MyFirebaseMessagingService.KEY_NAVIGATION, "");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }

            // Draws the link underlined and black instead of in the theme's link color.
            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.colorBlack));
            }
        };
        // With an exclusive end, characters 25 through 29 get both the black color and the click
        // span.
        ss.setSpan(new ForegroundColorSpan(Color.BLACK), 25, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // set color
        ss.setSpan(clickableSpan, 25, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // set click span
        loginLink.setText(ss);
        loginLink.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString ss1 = new SpannableString(getString(R.string.registerFacebook));
        // Shrinks only the first 13 characters to 60% size, so registerFacebook must be at least
        // 13 characters long.
        ss1.setSpan(new RelativeSizeSpan(0.6f), 0, 13, 0); // set size
        facebookButton.setText(ss1);
        facebookButton.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString ss2 = new SpannableString(getString(R.string.subscription));
        // Same 60% shrink for the first 10 characters of the subscription string.
        ss2.setSpan(new RelativeSizeSpan(0.6f), 0, 10, 0); // set size
        subscriptionButton.setText(ss2);
        subscriptionButton.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString ss3 = new SpannableString(getString(R.string.register));
        // Same shrink for the first 4 characters of the register string.
        ss3.setSpan(new RelativeSizeSpan(0.6f), 0, 4, 0); // set size
        registerButton.setText(ss3);
        registerButton.setMovementMethod(LinkMovementMethod.getInstance());


        SpannableString ss4 = new SpannableString(getString(R.string.privacy_policy));
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent intent = new Intent(SignupActivity.this, TermServiceActivity.class);
                intent.putExtra(MyFirebaseMessagingService.KEY_NAVIGATION, "");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.colorBlack));
            }
        };
        // Characters 15 through 18 link to the terms screen, and 20 to the end link to the privacy
        // policy, so character 19 belongs to neither span.
        ss4.setSpan(new ForegroundColorSpan(Color.BLACK), 15, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // set color
        ss4.setSpan(clickableSpan1, 15, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // set click span

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent intent = new Intent(SignupActivity.this, MyPrivacyPolicyActivity.class);
                intent.putExtra(MyFirebaseMessagingService.KEY_NAVIGATION, "");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.colorBlack));
            }
        };
        // The end is taken from the string's own length, so this link grows or shrinks with the
        // text after offset 20.
        ss4.setSpan(new ForegroundColorSpan(Color.BLACK), 20, ss4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // set color
        ss4.setSpan(clickableSpan2, 20, ss4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // set click span

        privacyLink.setText(ss4);
        privacyLink.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Asks for agreement before a form sign-up without a referrer. Agreeing is the only way from
     * here to signUp, and the terms and privacy labels open their screens without closing the
     * dialog.
     */
    private boolean showPrivacyDialog(final boolean isSubscription) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.privacy_policy_agree_layout, null);
        Button btnAgree = (Button) view.findViewById(R.id.btnAgree);
        TextView termText = (TextView) view.findViewById(R.id.terms);
        // Adds the underline flag to the existing paint flags instead of replacing them.
        termText.setPaintFlags(termText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        TextView privacyText = (TextView) view.findViewById(R.id.privacy);
        privacyText.setPaintFlags(privacyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        alertDialog.setView(view);
        final AlertDialog alert = alertDialog.create();
        alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alert.setCanceledOnTouchOutside(false);
        // Showing the dialog before attaching listeners works because click events are dispatched
        // on the main thread only after this method returns.
        alert.show();
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                UiUtils.showProgressDialog(SignupActivity.this);
                // call method to create account
                signUp(firstNameField.getText().toString(), lastNameField.getText().toString(),
                        emailField.getText().toString(), passwordField.getText().toString(),
                        mobileField.getText().toString(), "", isSubscription);
            }
        });
        termText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the links in setupLinks, these intents set no flags, so the screens open
                // on top of this activity and its dialog.
                Intent urlIntent = new Intent(SignupActivity.this, TermServiceActivity.class);
                urlIntent.putExtra(MyFirebaseMessagingService.KEY_NAVIGATION, "");
                startActivity(urlIntent);
            }
        });
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent urlIntent = new Intent(SignupActivity.this, MyPrivacyPolicyActivity.class);
                urlIntent.putExtra(MyFirebaseMessagingService.KEY_NAVIGATION, "");
                startActivity(urlIntent);
            }
        });

        return true;

    }

}

/*
 * Lets the signed-in user edit their profile. onCreate may parse a cached "tabs_name.json" config,
 * wires the form and fills it from the "IKTPref" preferences. Each field is validated when it
 * loses focus, and all fields are validated again in order on submit. Picking a photo goes through
 * a storage permission request, a content chooser and onActivityResult, which stores a file path
 * in imagePath. submitProfile then sends the fields and optional image as a multipart request from
 * a background thread. On server success the returned user data is written back to the
 * preferences, and the activity finishes with result code 2.
 */
package com.priladex.app.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.priladex.app.R;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.model.AppConfig;
import com.priladex.app.model.UserInfo;
import com.priladex.app.utils.AppUtils;
import com.priladex.app.utils.FileUtils;
import com.priladex.app.utils.GsonTypes;
import com.priladex.app.utils.ImagePathResolver;
import com.priladex.app.utils.LegacyImagePathResolver;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.UiUtils;
import com.priladex.app.utils.Validator;

import retrofit2.Callback;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.List;

public class EditProfile extends AppCompatActivity
        implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Empty until a picked image resolves to a path; updateProfile adds the "userimage" part only
     * when this is non-empty, so it also serves as the "new image chosen" flag.
     */
    String imagePath = "";
    Button submitButton;
    /**
     * Assigned anew inside the success callback on each successful save.
     */
    SharedPreferences.Editor prefsEditor;
    private EditText firstNameInput, lastNameInput, passwordInput, retypePasswordInput, mobileInput,
            descriptionInput, oldPasswordInput;
    private SharedPreferences prefs;
    /**
     * Marks the chooser result in onActivityResult; the permission request uses its own code, 101.
     */
    private int imageRequestCode = 100;
    private SimpleDraweeView userImage;
    private TextInputLayout firstNameLayout, lastNameLayout, oldPasswordLayout, newPasswordLayout,
            retypePasswordLayout, mobileLayout, descriptionLayout;
    private AppConfig appConfig;
    private CoordinatorLayout coordinatorLayout;
    private FrameLayout chooseImageContainer;
    private com.google.gson.Gson gson;
    /**
     * Built as a field initializer, so the API client exists before onCreate runs.
     */
    VendorApiInterface apiService = ApiClientFactory.createApi();

    /**
     * Gson must exist before onCreate, which uses it to parse the cached config.
     */
    public EditProfile() {
        gson = new com.google.gson.Gson();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // appConfig is set only when the cached file exists; otherwise it stays null.
        if (FileUtils.fileExists(EditProfile.this, "tabs_name.json")) {
            appConfig =
                    gson.fromJson(FileUtils.readFile(EditProfile.this, "tabs_name.json"), GsonTypes.modelType);
        }
        // initViews must come first: loadProfile writes into the EditTexts and reads prefs, and
        // initViews assigns both.
        initViews();
        loadProfile();
    }

    private void initViews() {

        // The same preference file that loadProfile reads and the save callback writes; it also
        // supplies "user_id" for the request.
        prefs = getApplicationContext().getSharedPreferences("IKTPref", MODE_PRIVATE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Non-null here because setSupportActionBar was just given the layout's toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        firstNameInput = (EditText) findViewById(R.id.firstName);
        lastNameInput = (EditText) findViewById(R.id.lastName);
        passwordInput = (EditText) findViewById(R.id.password);
        retypePasswordInput = (EditText) findViewById(R.id.retypePassword);
        mobileInput = (EditText) findViewById(R.id.mobile);
        oldPasswordInput = (EditText) findViewById(R.id.oldPassword);
        userImage = (SimpleDraweeView) findViewById(R.id.userImage);
        descriptionInput = (EditText) findViewById(R.id.cmessage);

        firstNameLayout = (TextInputLayout) findViewById(R.id.inputFirstName);
        lastNameLayout = (TextInputLayout) findViewById(R.id.inputLastName);
        oldPasswordLayout = (TextInputLayout) findViewById(R.id.inputOldPassword);
        newPasswordLayout = (TextInputLayout) findViewById(R.id.inputNPassword);
        retypePasswordLayout = (TextInputLayout) findViewById(R.id.inputRPassword);
        mobileLayout = (TextInputLayout) findViewById(R.id.inputMobileNumber);
        descriptionLayout = (TextInputLayout) findViewById(R.id.inputCMessage);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinateLayout);

        chooseImageContainer = (FrameLayout) findViewById(R.id.chooseImage);

        submitButton = (Button) findViewById(R.id.btnSubmit);

        // Both clickable views share onClick, which tells them apart by view id.
        chooseImageContainer.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Every input gets the focus listener, so each field is checked as soon as the user leaves
        // it.
        firstNameInput.setOnFocusChangeListener(this);
        lastNameInput.setOnFocusChangeListener(this);
        oldPasswordInput.setOnFocusChangeListener(this);
        passwordInput.setOnFocusChangeListener(this);
        retypePasswordInput.setOnFocusChangeListener(this);
        mobileInput.setOnFocusChangeListener(this);
        descriptionInput.setOnFocusChangeListener(this);
        //to set placeholder in the userImage view
        userImage.getHierarchy().setPlaceholderImage(R.mipmap.profile_default);

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        collapsingToolbarLayout.setTitleEnabled(true);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        // Hides the image picker once the app bar starts collapsing and shows it only when fully
        // expanded. For example, offset 0 makes it visible; the first offset of -10 finds
        // isExpanded true, sets GONE and clears the flag; a later -50 changes nothing. The flag
        // keeps setVisibility from running on every scroll tick.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            boolean isExpanded = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (verticalOffset == 0) {
                    isExpanded = true;
                    chooseImageContainer.setVisibility(View.VISIBLE);
                } else if (isExpanded) {
                    isExpanded = false;
                    chooseImageContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow act like the back button; returning true marks the event as
        // handled.
        onBackPressed();
        return true;
    }

    /**
     * Attached Views Click Listener
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnSubmit:
                // The connectivity check comes before validation, so when offline only the
                // snackbar appears and no field errors are refreshed.
                if (UiUtils.isNetworkConnected(EditProfile.this)) {
                    submitProfile();
                } else {
                    UiUtils.showSnackbar(coordinatorLayout, getString(R.string.errorInternet));
                }
                break;

            case R.id.chooseImage:
                // Code 101 is matched in onRequestPermissionsResult to open the chooser.
                ActivityCompat.requestPermissions(EditProfile.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is not inspected, so the chooser opens whether the permission was granted
        // or denied.
        switch (requestCode) {
            case 101:
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The pick returns to onActivityResult under imageRequestCode.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"),
                        imageRequestCode);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a URI leaves both the preview and imagePath as they
        // were.
        if (requestCode == imageRequestCode && resultCode == RESULT_OK && data != null
                && data.getData() != null) {
            // Get the Image from data
            Uri imageUri = data.getData();
            // The preview comes straight from the content URI, so it shows even if no file path
            // can be resolved below.
            userImage.setImageURI(imageUri);

            try {
                // Picks a path resolver by API level: a legacy resolver below 11, another legacy
                // one below 18, and ImagePathResolver from 19 up.
                if (Build.VERSION.SDK_INT < 11) {
                    imagePath = LegacyImagePathResolver.getRealPathBelowApi11(this, data.getData());
                } else if (Build.VERSION.SDK_INT < 18) {
                    imagePath = LegacyImagePathResolver.getRealPathApi11To18(this, data.getData());
                } else if (Build.VERSION.SDK_INT >= 19) {
                    imagePath = ImagePathResolver.getPath(this, data.getData());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Rounding is applied again after the new image is set on the view.
            userImage.getHierarchy().setRoundingParams(AppUtils.getRoundingParams(this));
        }
    }

    /**
     * To Load user profile in it's Fields
     */
    private void loadProfile() {
        // Missing keys default to "", so an absent name leaves the field empty and submit will
        // stop at its validator.
        firstNameInput.setText(prefs.getString("f_name",""));
        lastNameInput.setText(prefs.getString("l_name",""));
        mobileInput.setText(prefs.getString("phone",""));
        descriptionInput.setText(prefs.getString("description",""));
        Uri imgUri = Uri.parse(prefs.getString("user_image",""));
        Uri coverImgUri = Uri.parse(prefs.getString("cover_image",""));

        // The placeholder set in initViews covers the view until an image loads.
        userImage.setImageURI(imgUri);
        userImage.getHierarchy().setRoundingParams(AppUtils.getRoundingParams(this));
    }

    /**
     * To Submit User Profile
     */
    private void submitProfile() {
        // Check validations for all the EditTexts
        if (!validateFirstName()) {
            return;
        }

        // Each check returns early, so once one fails the later fields are not rechecked. For
        // example, an empty first name stops submit before the password fields are looked at.
        if (!validateLastName()) {
            return;
        }

        if (!validateOldPassword()) {
            return;
        }

        if (!validatePassword()) {
            return;
        }

        if (!validateRetypePassword()) {
            return;
        }

        if (!validateMobile()) {
            return;
        }

        if (!validateDescription()) {
            return;
        }
        // Shown before the background work starts; the response callbacks or the
        // NullPointerException handler in updateProfile dismiss it.
        UiUtils.showProgressDialog(EditProfile.this);

        // updateProfile only builds and enqueues the call, so this thread ends as soon as the
        // request is queued.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // user_id defaults to "". Only the description is trimmed. The password fields may
                // be empty when the user is not changing the password, because the validators
                // allow all three to be blank.
                updateProfile(prefs.getString("user_id",""), firstNameInput.getText().toString(),
                        lastNameInput.getText().toString(),
                        passwordInput.getText().toString(), mobileInput.getText().toString(),
                        descriptionInput.getText().toString().trim(), imagePath,
                        oldPasswordInput.getText().toString());
            }
        }).start();
    }

    /**
     * The imagePath parameter shadows the field of the same name; the value captured in
     * submitProfile is the one used.
     */
    private void updateProfile(String userId, String firstName, String lastName, String password,
                               String mobileNumber, String descriptionText, String imagePath,
                               String oldPassword) {

        MultipartBody.Part body = null;
        try {
            // With an empty path, body stays null and is passed on as the image part unchanged.
            if (!imagePath.isEmpty() && !imagePath.equalsIgnoreCase("")) {
                File file = new File(imagePath);
                // The part streams the file at the resolved path under the form name "userimage",
                // using the file's own name.
                RequestBody imageFileBody = RequestBody.create(MediaType.parse("image/*"), file);
                body = MultipartBody.Part.createFormData("userimage", file.getName(), imageFileBody);
            }

            // Each text value becomes its own request body, passed separately to sendUserData.
            RequestBody key =
                    RequestBody.create(MediaType.parse(" text/plain"), "YOUR_API_KEY");

            RequestBody userIdBody = RequestBody.create(MediaType.parse(" text/plain"), userId);

            RequestBody firstNameBody = RequestBody.create(MediaType.parse(" text/plain"), firstName);

            RequestBody lastNameBody = RequestBody.create(MediaType.parse(" text/plain"), lastName);

            RequestBody passwordBody = RequestBody.create(MediaType.parse(" text/plain"), password);

            RequestBody mobileBody = RequestBody.create(MediaType.parse(" text/plain"), mobileNumber);

            RequestBody descriptionBody = RequestBody.create(MediaType.parse(" text/plain"), descriptionText);

            RequestBody oldPasswordBody = RequestBody.create(MediaType.parse(" text/plain"), oldPassword);

            // The argument order must match the interface's parameters; the image part sits
            // between description and old password.
            retrofit2.Call<Response<List<UserInfo>>> call =
                    apiService.sendUserData(key, userIdBody, firstNameBody, lastNameBody, passwordBody,
                            mobileBody, descriptionBody, body, oldPasswordBody);

            // Retrofit delivers these callbacks on the Android main thread, so the UI updates
            // inside them run there.
            call.enqueue(new Callback<Response<List<UserInfo>>>() {

                @Override
                public void onResponse(retrofit2.Call<Response<List<UserInfo>>> call,
                              retrofit2.Response<Response<List<UserInfo>>> response) {
                    if (response.isSuccessful()) {
                        try {
                            // HTTP success and the server's own success flag are checked
                            // separately; a 2xx response can still report failure with a message.
                            if (response.body().isSuccess()) {
                                UiUtils.dismissProgressDialog();
                                // The first element of the returned list is taken as the updated
                                // user.
                                UserInfo info = response.body().getObject().get(0);
                                // new data will be set in
                                // prefs
                                prefsEditor = prefs.edit();
                                prefsEditor.putString("f_name", info.getFirstName());
                                prefsEditor.putString("l_name", info.getLastName());
                                prefsEditor.putString("phone", info.getPhone());
                                prefsEditor.putString("description", info.getBioDesc());
                                prefsEditor.putString("user_image", info.getUserImage());
                                prefsEditor.putString("cover_image", info.getCoverImage());
                                prefsEditor.commit();

                                Intent intent = new Intent();
                                intent.putExtra("msg", response.body().getMessage());
                                // Result code 2 and the "msg" extra carry the server message back
                                // to the calling activity.
                                setResult(2, intent);
                                finish();
                            } else {
                                UiUtils.dismissProgressDialog();
                                UiUtils.showSnackbar(coordinatorLayout, response.body().getMessage());
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        // A non-2xx reply goes to onFailure with a null Throwable, which only
                        // dismisses the dialog and shows no message.
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<Response<List<UserInfo>>> call, Throwable t) {
                    UiUtils.dismissProgressDialog();
                }
            });

        } catch (NullPointerException e) {
            // This covers only the synchronous building and enqueuing of the call; errors in the
            // callbacks are handled there.
            e.printStackTrace();
            UiUtils.dismissProgressDialog();
            UiUtils.showSnackbar(coordinatorLayout, getString(R.string.error_msg));
        }
    }

    /**
     * Attached Views Focus Change Listener to validate EditTexts
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Validation runs only when a field loses focus.
        if (!hasFocus) {
            // The validator's boolean is ignored here; only the error text it sets or clears on
            // the layout matters.
            switch (view.getId()) {
                case R.id.firstName: // check first name validation
                    validateFirstName();
                    break;
                case R.id.lastName: // check last name
                    validateLastName();
                    break;
                case R.id.oldPassword:
                    validateOldPassword();
                    break;
                case R.id.password:
                    validatePassword();
                    break;
                case R.id.retypePassword:
                    validateRetypePassword();
                    break;
                case R.id.mobile:
                    validateMobile();
                    break;
                case R.id.cmessage:
                    validateDescription();
                    break;
            }
        }
    }

    public boolean validateOldPassword() {
        // The password trio is optional: this fails only when the old password is empty while the
        // new or retype field has text. For example, old "" with new "abc" fails; all three empty
        // passes and clears the error.
        if (oldPasswordInput.getText().toString().isEmpty() && (oldPasswordInput.length() > 0
                || passwordInput.length() > 0 || retypePasswordInput.length() > 0)) {
            showError(oldPasswordLayout, getString(R.string.oldP_error));
            return false;
        } else {
            clearError(oldPasswordLayout);
            return true;
        }
    }

    public boolean validatePassword() {
        // The length rule applies only when any of the three password fields has text, so a
        // profile can be saved without changing the password.
        if (!Validator.isValidPasswordLength(passwordInput.getText().toString().length())
                && (oldPasswordInput.length() > 0 || passwordInput.length() > 0
                || retypePasswordInput.length() > 0)) {
            showError(newPasswordLayout, getString(R.string.password_txt));
            return false;
        } else {
            clearError(newPasswordLayout);
            return true;
        }
    }

    public boolean validateRetypePassword() {
        // The mismatch check uses the same gate and passes when all three fields are blank.
        if (Validator.isPasswordMismatch(passwordInput.getText().toString(),
                retypePasswordInput.getText().toString()) && (oldPasswordInput.length() > 0
                || passwordInput.length() > 0 || retypePasswordInput.length() > 0)) {
            showError(retypePasswordLayout, getString(R.string.password_match));
            return false;
        } else {
            clearError(retypePasswordLayout);
            return true;
        }
    }

    public boolean validateMobile() {
        // Mobile is optional: empty passes, and non-empty text must pass isValidMobile.
        if (!mobileInput.getText().toString().isEmpty() && !Validator.isValidMobile(mobileInput.getText()
                .toString())) {
            showError(mobileLayout, getString(R.string.correct_mobile));
            return false;
        } else {
            clearError(mobileLayout);
            return true;
        }
    }

    public boolean validateFirstName() {
        // Required field; the text is not trimmed, so whitespace alone passes.
        if (firstNameInput.getText().toString().isEmpty()) {
            showError(firstNameLayout, getString(R.string.firstName_error));
            return false;
        } else {
            clearError(firstNameLayout);
            return true;
        }
    }

    public boolean validateLastName() {
        if (lastNameInput.getText().toString().isEmpty()) {
            showError(lastNameLayout, getString(R.string.lastName_error));
            return false;
        } else {
            clearError(lastNameLayout);
            return true;
        }
    }

    public boolean validateDescription() {
        // The length check runs only on non-empty text and uses the untrimmed length, while
        // submitProfile sends the trimmed text.
        if (!descriptionInput.getText().toString().isEmpty() && !Validator.isValidDescriptionLength(descriptionInput.getText()
                .toString()
                .length())) {
            showError(descriptionLayout, getString(R.string.description_edt_error));
            return false;
        } else {
            clearError(descriptionLayout);
            return true;
        }
    }

    private void showError(TextInputLayout textInputLayout, String text) {
        textInputLayout.setError(text);
    }

    private void clearError(TextInputLayout textInputLayout) {
        // A null error clears the message shown under the field.
        textInputLayout.setError(null);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to this
        // activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}

/*
 * Collects a name, email, subject and message on a contact form and posts them to the vendor API.
 * On creation the form is wired up and prefilled from the same preferences file the other
 * activities here open. Each field is checked when it loses focus and again when Send is tapped. A
 * tap hides the keyboard, validates, shows a progress dialog and enqueues the request, whose
 * callback dismisses the dialog and reports the result in a snackbar. The four validators share
 * one pattern: set the field's error text and return false, or clear it and return true.
 */
package com.priladex.app.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.priladex.app.R;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.utils.AppUtils;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.UiUtils;
import com.priladex.app.utils.Validator;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class ContactActivity extends AppCompatActivity implements View.OnFocusChangeListener {
    /**
     * Created once per activity instance when the field initializer runs, and reused for each
     * contact request a valid tap sends.
     */
    VendorApiInterface apiInterface = ApiClientFactory.createApi();
    private EditText nameEditText, emailEditText, subjectEditText, messageEditText;
    private Button sendButton;
    private TextInputLayout nameLayout, emailLayout, subjectLayout, messageLayout;
    private SharedPreferences prefs;
    private CoordinatorLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        initViews();
    }

    /**
     * Must run after setContentView, because every lookup here reads the inflated layout; prefs is
     * assigned before fillUserData, which reads it.
     */
    private void initViews() {
        prefs = this.getApplicationContext().getSharedPreferences("IKTPref", Context.MODE_PRIVATE);

        nameEditText = findViewById(R.id.cname);
        emailEditText = findViewById(R.id.cemail);
        subjectEditText = findViewById(R.id.csubject);
        messageEditText = findViewById(R.id.cmessage);

        nameLayout = findViewById(R.id.inputLayoutCName);
        emailLayout = findViewById(R.id.inputLayoutCEmail);
        subjectLayout = findViewById(R.id.inputLayoutCSubject);
        messageLayout = findViewById(R.id.inputLayoutCMessage);

        sendButton = findViewById(R.id.btnSend);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinateLayout);
        // Registering the activity as listener routes each field's focus change to onFocusChange,
        // which picks the validator by view id.
        nameEditText.setOnFocusChangeListener(this);
        emailEditText.setOnFocusChangeListener(this);
        subjectEditText.setOnFocusChangeListener(this);
        messageEditText.setOnFocusChangeListener(this);

        fillUserData();

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(ContactActivity.this, coordinatorLayout);
                // These values are captured before validation and passed to sendContact untrimmed,
                // although the validators judge the trimmed text.
                String email = emailEditText.getText().toString();
                String fullName = nameEditText.getText().toString();
                String subject = subjectEditText.getText().toString();
                String message = messageEditText.getText().toString();

                // The form is sent only when every field passes validation
                if (validateName() && validateEmail() && validateSubject() && validateMessage() || validateName()) {
                    // Reached whenever the name is valid, whatever the other fields hold, because
                    // the trailing validateName() makes the condition true on its own; these
                    // checks then stop at the first invalid field. Example: valid name and empty
                    // email: the first chain stops at validateEmail, the block is entered,
                    // validateEmail fails again and the method returns, so subject and message are
                    // not checked on this tap.
                    if (!validateEmail()) {
                        return;
                    }
                    if (!validateSubject()) {
                        return;
                    }
                    if (!validateMessage()) {
                        return;
                    }


                    // A second keyboard dismissal through InputMethodManager, using the
                    // coordinator layout's window token, just before the dialog opens.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(coordinatorLayout.getWindowToken(), 0);
                    // The dialog opened here is dismissed only inside sendContact's callback, so
                    // any new branch added there must dismiss it too.
                    UiUtils.showProgressDialog(ContactActivity.this);
                    sendContact(fullName, email, subject, message);
                }
            }
        });
    }

    /**
     * Email is prefilled from prefs, or left empty when none is stored; the name is first name, a
     * space, then last name, and only when is_login is true, so a logged-in user with no stored
     * names gets a single space.
     */
    public void fillUserData() {

        emailEditText.setText(prefs.getString("email", ""));
        if (prefs.getBoolean("is_login", false)) {
            nameEditText.setText(prefs.getString("f_name", "") + " " + prefs.getString("l_name", ""));
        } else {
            nameEditText.setText("");
        }
    }

    /**
     * The request is enqueued asynchronously; Retrofit on Android delivers these callbacks on the
     * main thread, which lets them touch the views directly.
     */
    private void sendContact(String fullName, String email, String subject, String message) {

            apiInterface.sendContactData("YOUR_API_KEY", fullName, email, subject, message).enqueue(new Callback<Response<List<String>>>() {
                @Override
                public void onResponse(Call<Response<List<String>>> call, retrofit2.Response<Response<List<String>>> response) {
                    // A 2xx response whose body reports failure still shows the server's message
                    // but leaves the fields filled, so the user can edit and resend.
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            // Only a reported success clears all four fields.
                            emailEditText.setText("");
                            nameEditText.setText("");
                            subjectEditText.setText("");
                            messageEditText.setText("");
                            UiUtils.dismissProgressDialog();
                            UiUtils.showSnackbar(coordinatorLayout, response.body().getMessage());
                        } else {
                            UiUtils.dismissProgressDialog();
                            UiUtils.showSnackbar(coordinatorLayout, response.body().getMessage());
                        }
                    } else {
                        // A non-2xx status is handled as a network failure with a null throwable,
                        // so the user sees the generic internet error, not a server message.
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(Call<Response<List<String>>> call, Throwable t) {
                    UiUtils.dismissProgressDialog();
                    UiUtils.showSnackbar(coordinatorLayout, getString(R.string.errorInternet));
                }
            });
        }

    /**
     * Whitespace-only input counts as empty because of the trim; subject and message follow the
     * same rule.
     */
    private boolean validateName() {
        if (nameEditText.getText().toString().trim().isEmpty()) {
            nameLayout.setError(getString(R.string.fullName_error));
            return false;
        } else {
            nameLayout.setError(null);
        }
        return true;
    }

    private boolean validateEmail() {
        String email = emailEditText.getText().toString().trim();
        // Empty input is rejected before Validator.isValidEmail is consulted, and either failure
        // shows the same error text.
        if (email.isEmpty() || !Validator.isValidEmail(email)) {
            emailLayout.setError(getString(R.string.email_txt));
            return false;
        } else {
            emailLayout.setError(null);
        }
        return true;
    }

    private boolean validateSubject() {
        if (subjectEditText.getText().toString().trim().isEmpty()) {
            subjectLayout.setError(getString(R.string.subject_error));
            return false;
        } else {
            subjectLayout.setError(null);
        }
        return true;
    }

    private boolean validateMessage() {
        if (messageEditText.getText().toString().trim().isEmpty()) {
            messageLayout.setError(getString(R.string.message_error_c));
            return false;
        } else {
            messageLayout.setError(null);
        }
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Validation runs only when a field loses focus, so gaining focus never sets or clears an
        // error.
        if (!hasFocus) {
            switch (v.getId()) {
                case R.id.cname:
                    validateName();
                    break;
                case R.id.cemail:
                    validateEmail();
                    break;
                case R.id.csubject:
                    validateSubject();
                    break;
                case R.id.cmessage:
                    validateMessage();
                    break;
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

}

/*
 * Collects an e-mail address in a dialog and submits it to the vendor API's password-reset
 * endpoint. onViewCreated wires the reset button and the cancel layout to onClick; attemptReset
 * validates the field, opens a progress dialog and then sends the request asynchronously with
 * Retrofit. Every response path closes this dialog and hands a message string to the hosting
 * activity, which must implement StringCallback. UiUtils owns the progress dialog, so it is opened
 * in attemptReset and closed in the response callbacks.
 */
package com.priladex.app.subcategory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.priladex.app.R;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.callback.StringCallback;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.UiUtils;
import com.priladex.app.utils.Validator;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Dialog that requests a password reset for an e-mail address.
 */
public class ForgotPasswordDialog extends DialogFragment implements View.OnClickListener {

    private LinearLayout container,cancelLayout;

    private Button resetButton;
    private EditText emailInput;
    private TextInputLayout emailLayout;
    /**
     * Assigned from the host activity only when a request is sent; each callback reports its
     * outcome through it.
     */
    StringCallback listener;


    /**
     * Gets its client from ApiClientFactory when the fragment object is constructed.
     */
    VendorApiInterface apiService = ApiClientFactory.createApi();

    public static ForgotPasswordDialog newInstance(String data) {
        ForgotPasswordDialog generalDialog = new ForgotPasswordDialog();
        Bundle args = new Bundle();
        args.putString("title", data);
        generalDialog.setArguments(args);
        return generalDialog;
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_forgot_password, container);
        // Removes the default dialog background so only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Taps outside do not close the dialog; only the cancel view or the end of a request does.
        getDialog().setCanceledOnTouchOutside(false);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container = (LinearLayout) view.findViewById(R.id.linearLayout);
        emailInput = (EditText) view.findViewById(R.id.forgotEmailAddress);
        emailLayout = (TextInputLayout) view.findViewById(R.id.inputLayoutEmail);
        cancelLayout = view.findViewById(R.id.cancelBtn);
        resetButton = (Button) view.findViewById(R.id.btnResetPassword);
        resetButton.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // Store access variables for window
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Set the width and height
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
        // Call super onResume after sizing
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnResetPassword:
                attemptReset();
                break;

            case R.id.cancelBtn:
              dismiss();
                break;
        }
    }

    private void attemptReset() {
        // An empty field, or one whose trimmed text fails Validator.isValidEmail, shows the error
        // on the TextInputLayout and sends nothing.
        if (TextUtils.isEmpty(emailInput.getText().toString()) || !Validator.isValidEmail(emailInput.getText().toString().trim())) {
            emailLayout.setError(getString(R.string.email_txt));
        } else {
            UiUtils.showProgressDialog(getActivity());
            requestPasswordReset(emailInput.getText().toString());
        }
    }

    private void requestPasswordReset(String email) {

        // The cast throws ClassCastException before any request is made if the host activity does
        // not implement StringCallback.
        listener = (StringCallback) getActivity();
            apiService.fotgotDetail("YOUR_API_KEY", email).enqueue(new Callback<Response>() {
                @Override
                public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {

                    try {
                        if (response.isSuccessful()) {
                            // A 2xx reply whose body reports failure closes the dialog the same
                            // way as success and forwards the server's own message, so the host
                            // sees why the reset was refused.
                            if (response.body().isSuccess()) {
                                UiUtils.dismissProgressDialog();
                                dismiss();
                                listener.onResult(response.body().getMessage());
                            } else {
                                dismiss();
                                UiUtils.dismissProgressDialog();
                                listener.onResult(response.body().getMessage());
                            }
                        } else {
                            // Non-2xx replies reuse onFailure with a null Throwable, so they
                            // produce the same generic errorOTP message as a network error.
                            onFailure(call, null);
                        }
                    } catch (Exception e) {
                        // Reached when, for example, the body is null; the host then receives the
                        // generic errorOTP message.
                        dismiss();
                        e.printStackTrace();
                        String message = getActivity().getResources().getString(R.string.errorOTP);
                        listener.onResult(message);
                    }
                }

                @Override
                public void onFailure(Call<Response> call, Throwable t) {
                    // On a network failure or an HTTP error the progress dialog closes and the
                    // host gets the generic errorOTP string.
                    UiUtils.dismissProgressDialog();
                    dismiss();
                    String message = getActivity().getResources().getString(R.string.errorOTP);
                    listener.onResult(message);
                }
            });
    }

}

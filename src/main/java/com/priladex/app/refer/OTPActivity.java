/*
 * Verifies a four-digit code for the mobile number passed in the launching intent, then offers to
 * go on to coin redemption. The user types into one hidden field. Its text watcher copies each
 * character into four display boxes, and any box that gains focus hands focus back to the hidden
 * field. When the hidden field reaches four characters, the code is posted along with the user id
 * stored in shared preferences. On success the returned mobile number is saved and a dialog links
 * to RedeemCoinActivity, passing the total_coins extra on. A 30-second countdown gates the resend
 * link, and each successful resend restarts it.
 */
package com.priladex.app.refer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.priladex.app.R;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.model.PaytmWallet;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.UiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Acts as its own text watcher, focus listener and key listener for the code fields; the key and
 * click callbacks below do nothing, so typing and deleting reach the fields' default handling.
 */
public class OTPActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    /**
     * The four boxes only display characters; pinEditText is the one field that receives input,
     * and its text is the code that gets verified.
     */
    private EditText otpOne, otpTwo, otpThree, otpFour, pinEditText;
    private TextView resendOtpView, timerText, mobileText;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Kept as a field so onFinish can add a colour span to this same text and set it on
     * resendOtpView again.
     */
    private SpannableString resendText;

    /**
     * Used only in the prompt text built in initViews.
     */
    private String mobileNumber;
    private Bundle extras;
    /**
     * Read from the total_coins extra and only forwarded to RedeemCoinActivity; stays null if the
     * intent had no extras.
     */
    private String totalCoins;
    private SharedPreferences preferences;
    /**
     * Assigned only on a successful verification, when the returned mobile number is written under
     * "phone".
     */
    SharedPreferences.Editor editor;

    /**
     * Each activity instance builds its own API client at field initialisation, before onCreate
     * runs.
     */
    VendorApiInterface apiService = ApiClientFactory.createApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        // The extras are read before initViews because the prompt text built there includes the
        // mobile number.
        extras = getIntent().getExtras();
        if (extras != null) {
            mobileNumber = extras.getString("mobile");
            totalCoins = extras.getString("total_coins");
        }
        initViews();
        showOtpInfoDialog();

    }

    private void initViews() {
        // Same preferences file that RedeemCoinActivity and RedeemHistoryActivity read user_id
        // from; every request in this class sends that id.
        preferences = getSharedPreferences("IKTPref", Context.MODE_PRIVATE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The Up arrow is handled by onSupportNavigateUp, which behaves like Back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        otpOne = (EditText) findViewById(R.id.otpone);
        otpTwo = (EditText) findViewById(R.id.otptwo);
        otpThree = (EditText) findViewById(R.id.otpthree);
        otpFour = (EditText) findViewById(R.id.otpfourth);
        pinEditText = (EditText) findViewById(R.id.pin_hidden_edittext);
        resendOtpView = (TextView) findViewById(R.id.resend_otp);
        timerText = (TextView) findViewById(R.id.timing);
        mobileText = (TextView) findViewById(R.id.otpMobileText);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinateLayout);

        mobileText.setText(String.format("%s %s", getString(R.string.verifaction_txt), mobileNumber));
        // The resend label starts underlined and light gray; onFinish later adds a white span over
        // the same full range.
        resendText = new SpannableString(getString(R.string.resend_otp));
        resendText.setSpan(new UnderlineSpan(), 0, resendText.length(), 0);
        resendText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorGrayLight)), 0, resendText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        resendOtpView.setText(resendText);
        resendOtpView.setClickable(false);

        initListeners(); // Listeners
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        otpFour.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                if (event != null) {
                    event.getKeyCode();
                }
                return false;
            }
        });

        resendOtpView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                resendOtp();
            }
        });

        // Starts the first 30-second wait; resendOtp starts another after each successful resend.
        startCountdown();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false never consumes a key, so deleting in pinEditText shortens its text and
        // onTextChanged clears the matching boxes.
        return false;
    }

    /**
     * Only pinEditText gets the text watcher. The boxes get focus listeners so that tapping any
     * box sends input to the hidden field.
     */
    private void initListeners() {

        pinEditText.addTextChangedListener(this);

        otpOne.setOnFocusChangeListener(this);
        otpTwo.setOnFocusChangeListener(this);
        otpThree.setOnFocusChangeListener(this);
        otpFour.setOnFocusChangeListener(this);

        otpOne.setOnKeyListener(this);
        otpTwo.setOnKeyListener(this);
        otpThree.setOnKeyListener(this);
        otpFour.setOnKeyListener(this);
        pinEditText.setOnKeyListener(this);
        // The keyboard starts hidden and is shown for the hidden field only when a box gains
        // focus.
        hideKeyboard(pinEditText);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // All four cases do the same thing: a box that gains focus passes focus to pinEditText and
        // opens the keyboard for it, so the boxes never hold typed text themselves. Losing focus
        // is ignored.
        switch (v.getId()) {
            case R.id.otpone:
                if (hasFocus) {
                    requestFocusOn(pinEditText);
                    showKeyboard(pinEditText);
                }
                break;
            case R.id.otptwo:
                if (hasFocus) {
                    requestFocusOn(pinEditText);
                    showKeyboard(pinEditText);
                }
                break;
            case R.id.otpthree:
                if (hasFocus) {
                    requestFocusOn(pinEditText);
                    showKeyboard(pinEditText);
                }
                break;
            case R.id.otpfourth:
                if (hasFocus) {
                    requestFocusOn(pinEditText);
                    showKeyboard(pinEditText);
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing to do here
    }

    /**
     * Copies the hidden field into the boxes by length: at length n, box n gets character n-1 and
     * later boxes are cleared. Typing 4 then 7 gives length 2, so box two shows "7" while box one
     * keeps the "4" set on the previous step. Earlier boxes are written only on their own step;
     * the code sent at length 4 is the field's own text. Lengths above 4 match no branch.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text, for example after deleting the last digit, clears all four boxes and their
        // backgrounds.
        if (s.length() == 0) {
            resetBoxBackground(otpOne);
            resetBoxBackground(otpTwo);
            resetBoxBackground(otpThree);
            resetBoxBackground(otpFour);
            otpOne.setText("");
            otpTwo.setText("");
            otpThree.setText("");
            otpFour.setText("");

        } else if (s.length() == 1) {
            applyBoxBackground(otpOne);
            otpOne.setText(s.charAt(0) + "");
            otpTwo.setText("");
            otpThree.setText("");
            otpFour.setText("");
            resetBoxBackground(otpTwo);
            resetBoxBackground(otpThree);
            resetBoxBackground(otpFour);
        } else if (s.length() == 2) {
            applyBoxBackground(otpOne);
            applyBoxBackground(otpTwo);
            otpTwo.setText(s.charAt(1) + "");
            otpThree.setText("");
            otpFour.setText("");
            resetBoxBackground(otpThree);
            resetBoxBackground(otpFour);
        } else if (s.length() == 3) {
            applyBoxBackground(otpOne);
            applyBoxBackground(otpTwo);
            applyBoxBackground(otpThree);
            otpThree.setText(s.charAt(2) + "");
            otpFour.setText("");
            resetBoxBackground(otpFour);
        } else if (s.length() == 4) {
            applyBoxBackground(otpOne);
            applyBoxBackground(otpTwo);
            applyBoxBackground(otpThree);
            applyBoxBackground(otpFour);
            otpFour.setText(s.charAt(3) + "");
            hideKeyboard(otpFour);
            // The hidden field holds the whole code, also when it arrived at once (paste, autofill).
            verifyOtp(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // nothing to do here
    }


    //  Keyboard functions
    public void hideKeyboard(EditText targetElement) {
        // Null targets are ignored; hiding is tied to the field's window token, not to the field
        // itself.
        if (targetElement == null) return;
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(targetElement.getWindowToken(), 0);
    }

    public void showKeyboard(EditText targetElement) {
        if (targetElement == null) return;
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(targetElement, 0);
    }

    private void resetBoxBackground(EditText edittext) {
        setBackgroundCompat(edittext, getResources().getDrawable(R.drawable.otp_edittext_background));
    }

    private void applyBoxBackground(EditText edittext) {
        setBackgroundCompat(edittext, getResources().getDrawable(R.drawable.otp_edittext_background));

    }

    /**
     * Does nothing when either argument is null.
     */
    public void setBackgroundCompat(View view, Drawable drawable) {
        if ((view == null) || (drawable == null)) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) view.setBackground(drawable);
        else //noinspection deprecation
            view.setBackground(drawable);
    }

    /**
     * Makes the field focusable in both touch and non-touch modes before asking for focus, since
     * requestFocus does not succeed on a view that cannot take focus.
     */
    public static void requestFocusOn(EditText editText) {
        if (editText == null) return;
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * Sends the four-character code with the stored user_id, or an empty string if none was saved.
     * On success the returned mobile number is saved under "phone" and the confirmation dialog
     * opens. A refusal shows the server's message in a snackbar. An HTTP error goes to onFailure
     * with a null throwable, which only closes the progress dialog.
     */
    public void verifyOtp(String code) {
        UiUtils.showProgressDialog(this);
        apiService.otpVerification("YOUR_API_KEY", preferences.getString("user_id", ""), code).enqueue(new Callback<Response<PaytmWallet>>() {
            @Override
            public void onResponse(Call<Response<PaytmWallet>> call, retrofit2.Response<Response<PaytmWallet>> response) {

                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {

                        UiUtils.dismissProgressDialog();
                        PaytmWallet paytmWallet = response.body().getObject();
                        editor = preferences.edit();
                        editor.putString("phone", paytmWallet.getMobileNo());
                        // commit writes synchronously, so "phone" is stored before the dialog
                        // appears.
                        editor.commit();
                        showPaytmAddedDialog();
                    } else {
                        UiUtils.dismissProgressDialog();
                        UiUtils.showSnackbar(coordinatorLayout, response.body().getMessage());
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<Response<PaytmWallet>> call, Throwable t) {

                UiUtils.dismissProgressDialog();

            }
        });
    }

    /**
     * Requests a new code for the stored user_id. Only a success restarts the countdown and
     * reopens the info dialog; a refusal or any failure just closes the progress dialog, and the
     * resend link keeps its state.
     */
    public void resendOtp() {
        UiUtils.showProgressDialog(OTPActivity.this);
        apiService.resendOTP("YOUR_API_KEY", preferences.getString("user_id", "")).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {

                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {

                        UiUtils.dismissProgressDialog();
                        startCountdown();
                        showOtpInfoDialog();
                    } else {
                        UiUtils.dismissProgressDialog();
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {

                UiUtils.dismissProgressDialog();

            }
        });
    }

    protected void startCountdown() {
        // A total of 30000 ms with a 1000 ms tick: onTick shows the remaining whole seconds, and
        // onFinish enables resending.
        new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                DecimalFormat f = new DecimalFormat("00");
                // Example: a millisUntilFinished of 9400 divides to 9, which the "00" pattern pads
                // to "09", giving "00 : 09".
                timerText.setText("00 : " + f.format(millisUntilFinished / 1000));
                // Set again on every tick so the link cannot be tapped while the countdown runs.
                resendOtpView.setClickable(false);
            }

            // Adds a white span to the stored resendText and sets it on the view again so the new
            // colour is shown; the timer text turns light gray.
            public void onFinish() {
                resendText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorWhite)), 0, resendText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                timerText.setText("00 : 00");
                resendOtpView.setText(resendText);
                timerText.setTextColor(getResources().getColor(R.color.colorGrayLight));
                resendOtpView.setClickable(true);

            }
        }.start();
    }

    /**
     * Opens the info dialog from a custom layout. Its close area is a LinearLayout, and touches
     * outside do not dismiss it. The first three characters of otp_txt are drawn black, so that
     * string must be at least three characters long or setSpan throws.
     */
    private void showOtpInfoDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(OTPActivity.this);
        View mView = getLayoutInflater().inflate(R.layout.otp_layout, null);

        mBuilder.setView(mView);
        LinearLayout layout = (LinearLayout) mView.findViewById(R.id.cancelBtn);
        TextView txt = (TextView) mView.findViewById(R.id.warnTxt);
        SpannableString text= new SpannableString(getString(R.string.otp_txt));
        text.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt.setText(text);

        final AlertDialog dialog = mBuilder.create();
        // A transparent window background leaves only the inflated layout visible instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);

        layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();

    }

    /**
     * Shown after a successful verification. The withdraw button dismisses the dialog and starts
     * RedeemCoinActivity with totalCoins unchanged; this activity is not finished, so it stays on
     * the back stack.
     */
    private void showPaytmAddedDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(OTPActivity.this);
        View mView = getLayoutInflater().inflate(R.layout.verify_otp_popup, null);

        mBuilder.setView(mView);
        LinearLayout layout = (LinearLayout) mView.findViewById(R.id.cancelBtn);
        Button withdraw=(Button)mView.findViewById(R.id.btnWithdraw);
        TextView txt = (TextView) mView.findViewById(R.id.warnTxt);
        txt.setText(getString(R.string.paytm_added_txt));

        final AlertDialog dialog = mBuilder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);

        layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        withdraw.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent redeem=new Intent(OTPActivity.this, RedeemCoinActivity.class);
                redeem.putExtra("total_coins",totalCoins);
                startActivity(redeem);
            }
        });
        dialog.show();

    }

    /**
     * Required by View.OnClickListener, but this activity is never registered as a click listener;
     * the toolbar and resend link use their own anonymous listeners.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its interceptors apply to views this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation acts as Back; returning true marks the event as handled.
        onBackPressed();
        return true;
    }
}

/*
 * Lets the user type or pick a mobile number for a wallet and sends it to the server. onCreate
 * reads an optional coin total from the launching intent, then setupViews wires the toolbar,
 * prefills the number from the saved phone preference and sets three listeners. The send button
 * validates the field before submitPaytmNumber posts it with the user id and the checkbox state,
 * and on success hands the number and coin total to OTPActivity. The contact button asks for
 * contact-read permission if needed and opens the picker under request code 201, and
 * onActivityResult then fills the field through readContactNumber.
 */
package com.priladex.app.refer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.priladex.app.R;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.UiUtils;
import com.priladex.app.utils.Validator;


import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class AddPaytmActivity extends AppCompatActivity {

    private Button sendButton;
    private TextInputLayout paytmNumberLayout;
    private EditText paytmNumberEdit;
    private CheckBox mobileNumberCheck;
    private SharedPreferences prefs;
    /**
     * Mirrors the checkbox through its listener and starts false, so an untouched box sends false.
     */
    private boolean sameAsMobile;
    private Bundle extras;
    /**
     * Stays null when the intent has no extras or no total_coins entry, and is then forwarded to
     * OTPActivity as null.
     */
    private String totalCoins;
    private Button contactButton;
    private Uri contactUri;
    /**
     * Set from the picker result and read by readContactNumber, which binds it as the selection
     * argument of the phone query.
     */
    private String contactId;

    /**
     * Built once per activity instance as a field initializer, before onCreate runs, and reused by
     * every submit.
     */
    VendorApiInterface apiService = ApiClientFactory.createApi();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_paytm);
        extras = getIntent().getExtras();
        if (extras != null) {
            totalCoins = extras.getString("total_coins");
        }
        // Views are looked up only after setContentView, so setupViews must come after it.
        setupViews();
    }

    public void setupViews() {
        // The IKTPref preferences supply both the prefilled phone and the user_id sent with the
        // request.
        prefs = getSharedPreferences("IKTPref", MODE_PRIVATE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Relies on setSupportActionBar having installed the toolbar on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        sendButton = findViewById(R.id.btnSend);
        paytmNumberLayout = findViewById(R.id.inputPaytmNumber);
        paytmNumberEdit = findViewById(R.id.editPaytmNumber);
        mobileNumberCheck = findViewById(R.id.editMobileNumber);
        contactButton = findViewById(R.id.btnContact);
        // Prefills the saved phone, or an empty string when none is stored. The user can edit it
        // or replace it from contacts.
        paytmNumberEdit.setText(prefs.getString("phone", ""));

        mobileNumberCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only the flag is stored. Toggling the box does not change the number field, so
                // the typed number is sent either way.
                sameAsMobile = isChecked;
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A failed check leaves an inline error on the layout and sends nothing.
                if (!validateNumber())
                    return;
                submitPaytmNumber(sameAsMobile, paytmNumberEdit.getText().toString().trim());
            }
        });

        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With permission already granted the picker opens at once. Otherwise the request
                // under code 101 lets onRequestPermissionsResult open it once the user grants.
                if (ContextCompat.checkSelfPermission(AddPaytmActivity.this,
                        Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI);
                    // Request code 201 is the one onActivityResult checks before reading the
                    // chosen contact.
                    startActivityForResult(intent, 201);
                } else {
                    ActivityCompat.requestPermissions(AddPaytmActivity.this, new String[]{
                            Manifest.permission.READ_CONTACTS}, 101);
                }
            }
        });
    }

    /**
     * When the returned Response reports isSuccess(), the dialog is dismissed and OTPActivity
     * starts with this number. Otherwise its message is shown in a popup. A failed call or an HTTP
     * error only dismisses the dialog.
     */
    public void submitPaytmNumber(boolean sameAsMobile, final String contactNumber) {
        // Every branch of the callback below dismisses this dialog, including HTTP errors routed
        // into onFailure.
        UiUtils.showProgressDialog(this);
        String key = "YOUR_API_KEY";
        // The call is queued asynchronously with the stored user id (empty if none), the checkbox
        // flag and the number.
        apiService.addPaytmNumber(key, prefs.getString("user_id", ""), sameAsMobile, contactNumber)
                .enqueue(new retrofit2.Callback<Response>() {
                    @Override
                    public void onResponse(retrofit2.Call<Response> call, retrofit2.Response<Response> response) {
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                UiUtils.dismissProgressDialog();
                                Intent intent = new Intent(AddPaytmActivity.this, OTPActivity.class);
                                // This activity is not finished, so going back from OTPActivity
                                // returns here.
                                intent.putExtra("mobile", contactNumber);
                                intent.putExtra("total_coins", totalCoins);
                                startActivity(intent);
                            } else {
                                UiUtils.dismissProgressDialog();
                                showWarningPopup(response.body().getMessage());
                            }
                        } else {
                            // onFailure never reads its Throwable argument, so null is accepted
                            // here.
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<Response> call, Throwable t) {
                        UiUtils.dismissProgressDialog();
                    }

                });
    }

    /**
     * An empty field short-circuits before Validator.isValidMobile is called. Either failure sets
     * the correct_mobile error, and a passing value clears any earlier error so a stale message
     * does not remain.
     */
    public boolean validateNumber() {
        if (paytmNumberEdit.getText().toString().trim().isEmpty() ||
                !Validator.isValidMobile(paytmNumberEdit.getText().toString().trim())) {
            showError(paytmNumberLayout, getString(R.string.correct_mobile));
            return false;
        }
        clearError(paytmNumberLayout);
        return true;
    }

    private void showError(TextInputLayout textInputLayout, String errorText) {
        textInputLayout.setError(errorText);
    }

    private void clearError(TextInputLayout textInputLayout) {
        // Null removes the error text that showError set.
        textInputLayout.setError(null);
    }

    private void showWarningPopup(String warn) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddPaytmActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.redeem_popup_layout, null);
        builder.setView(dialogView);
        LinearLayout cancelButton = dialogView.findViewById(R.id.cancelBtn);
        TextView warnTxt = dialogView.findViewById(R.id.warnTxt);
        warnTxt.setText(warn);
        final AlertDialog dialog = builder.create();
        // The transparent window background lets the inflated layout's own shape show. Outside
        // touches are ignored, and the layout's cancel button dismisses the dialog.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so view inflation for this activity goes through
        // it.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like the back key and returns true to mark the event
        // handled.
        onBackPressed();
        return true;
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (reqCode == 201) {
            // Only a successful pick under code 201 is read. A cancelled picker leaves the field
            // as it was.
            if (resultCode == Activity.RESULT_OK) {
                contactUri = data.getData();
                readContactNumber();
            }
        }
    }

    /**
     * Resolves the picked contact in two queries: first its _ID from the contact URI, then the
     * mobile-type numbers for that id from the phone table. Only the first number is used. A
     * contact with no mobile number leaves the field unchanged.
     */
    private void readContactNumber() {
        Cursor cursor = getContentResolver().query(contactUri,
                new String[]{ContactsContract.Contacts._ID}, null, null, null);
        // If no contact row is found, contactId keeps whatever value it held before.
        if (cursor.moveToFirst()) {
            contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        }
        cursor.close();
        // The contact id goes in as a bound argument, while the mobile type is a constant written
        // into the selection text.
        Cursor phones = getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " +
                        ContactsContract.CommonDataKinds.Phone.TYPE +
                        " = " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
                new String[]{contactId}, null);
        // The break makes the body run at most once, so the loop acts as a check for a first row.
        while (phones.moveToFirst()) {
            String contactNumber = phones.getString(phones.getColumnIndex(
                    ContactsContract.CommonDataKinds.Phone.NUMBER));
            try {
                // Example: "+91 12345 67890" loses its spaces to "+911234567890" (13 characters),
                // and lastTenDigits keeps "1234567890".
                paytmNumberEdit.setText(lastTenDigits(contactNumber.replace(" ", "")));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            break;
        }
        phones.close();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 101 is handled. On a grant the picker opens just as the contact button
        // would open it, and on a denial nothing happens.
        if (requestCode == 101) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 201);
            }
        }
    }

    /**
     * Returns exactly ten characters. A ten-character value comes back unchanged, a longer one
     * keeps its last ten (length 13 keeps indices 3 to 12), and anything shorter raises
     * IllegalArgumentException. Characters are counted, not digits.
     */
    private String lastTenDigits(String value) {
        if (value.length() == 10)
            return value;
        else if (value.length() <= 10) {
            throw new IllegalArgumentException("word has less than 10 characters!");
        } else {
            return value.substring(value.length() - 10);
        }
    }
}

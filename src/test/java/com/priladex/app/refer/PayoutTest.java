/*
 * Robolectric tests drive the payout screens against the in-memory ApiServer that ServerTest
 * provides. AddPaytmActivity checks a typed or contact-picked number and asks the server for a
 * one-time code. OTPActivity sends the typed code back and, on success, offers the withdraw
 * dialog. RedeemCoinActivity validates an amount before the server deducts it. Each test signs in
 * a seeded user first and passes the coin total as the "total_coins" extra, as the screens hand it
 * to each other. Tests flip server.answerWith between 500 and 200 to check that a failed call
 * still ends the progress indicator, and ApiServer.lastOtp reads back the issued code so a test
 * can type the right one or a wrong one.
 */
package com.priladex.app.refer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.priladex.app.R;
import com.priladex.app.ServerTest;
import com.priladex.app.api.ApiClientFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import apiserver.ApiServer;

/** Adding a payout number, verifying its one-time code and redeeming coins to it. */
public class PayoutTest extends ServerTest {

    /** One contact, id 7, whose mobile number is "+91 99887 76655". */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Every query yields one row holding a single value, so MatrixCursor.addRow throws
            // IllegalArgumentException unless the caller asks for exactly one column; the
            // selection, its arguments and the sort order are ignored.
            MatrixCursor cursor = new MatrixCursor(columns);
            // A URI whose path contains "phones" gets the formatted number and any other gets the
            // contact id "7", which matches the id at the end of the contact URI delivered in the
            // first test.
            cursor.addRow(new Object[]{uri.getPath().contains("phones") ? "+91 99887 76655" : "7"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /**
     * Extras come as key/value pairs, so ("total_coins", "120") puts one string extra, and an odd
     * count throws ArrayIndexOutOfBoundsException on the missing value. setup() takes the activity
     * through create, start and resume, so its views exist before the test touches them.
     */
    private static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(context(), screen);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Gives null while no snackbar is showing, which lets waitFor poll until one appears; the id
     * is the Material library's text view inside a snackbar.
     */
    private static String snackbar(Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Appending one character at a time fires the field's text watchers once per digit, as typing
     * does; the second test contrasts this with a single setText of the whole code.
     */
    private static void type(EditText field, String text) {
        field.setText("");
        for (char c : text.toCharArray()) field.append(String.valueOf(c));
    }

    @Test
    public void aTypedOrPickedNumberIsCheckedThenACodeIsIssuedAndTheOtpScreenOpens() {
        signIn("3", "chitra@example.com");
        AddPaytmActivity activity = start(AddPaytmActivity.class, "total_coins", "120");
        EditText number = activity.findViewById(R.id.editPaytmNumber);
        // Five digits are too few for a mobile number, so the error must come from the screen's
        // own check and appear on the input layout.
        number.setText("12345");
        activity.findViewById(R.id.btnSend).performClick();
        assertEquals(activity.getString(R.string.correct_mobile),
                ((TextInputLayout) activity.findViewById(R.id.inputPaytmNumber)).getError().toString());
        // No code on record for user 3 shows that the short number never reached addPaytmNumber,
        // which issues a code for any number it accepts.
        assertNull(ApiServer.lastOtp("3"));

        // Granting READ_CONTACTS and registering Contacts under the "com.android.contacts"
        // authority lets the app's queries on the picked contact URI land in the provider above.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        activity.findViewById(R.id.btnContact).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        // The expected digits are "+91 99887 76655" without the country code and spaces, so the
        // screen normalises what the provider returns.
        assertEquals("9988776655", number.getText().toString());

        // While every request is answered with 500, the send must still show progress and hide it
        // again when the call fails. answerWith(200) then restores normal replies for the retry.
        server.answerWith(500);
        activity.findViewById(R.id.btnSend).performClick();
        assertTrue(progressShown());
        waitFor(() -> !progressShown());
        server.answerWith(200);
        activity.findViewById(R.id.btnSend).performClick();
        // the contact picker's start stays logged too, until the next screen is started after it
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
                && shadowOf(activity).peekNextStartedActivity().getComponent() != null);
        // The OTP screen must receive both the number and the coin total this screen was started
        // with.
        Intent otp = shadowOf(activity).getNextStartedActivity();
        assertEquals(OTPActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals("9988776655", otp.getStringExtra("mobile"));
        assertEquals("120", otp.getStringExtra("total_coins"));
        assertNotNull(ApiServer.lastOtp("3"));
    }

    @Test
    public void aWrongCodeShowsTheServerMessageAndTheRightOneVerifiesTheNumber() throws Exception {
        signIn("3", "chitra@example.com");
        // Registering the number through the API client leaves a pending number and a fresh
        // four-digit code on the server, so the OTP screen starts with something to verify.
        assertTrue(ApiClientFactory.createApi().addPaytmNumber("YOUR_API_KEY", "3", false, "9988776655").execute().body().isSuccess());
        OTPActivity activity = start(OTPActivity.class, "mobile", "9988776655", "total_coins", "120");
        EditText pin = activity.findViewById(R.id.pin_hidden_edittext);
        String code = ApiServer.lastOtp("3");

        // Swapping only the first digit guarantees a wrong code: "4821" is typed as "9821" and
        // "9012" as "0012".
        type(pin, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        waitFor(() -> snackbar(activity) != null);
        // "Invalid OTP" is otpVerification's own message, shown as it arrives.
        assertEquals("Invalid OTP", snackbar(activity));
        // A 500 reply is produced before any route runs, so the pending code stays valid for the
        // paste that follows.
        server.answerWith(500);
        type(pin, code);
        assertTrue(progressShown());
        waitFor(() -> !progressShown());
        server.answerWith(200);

        // Clearing first makes the next setText a complete four-digit entry rather than an edit of
        // the old text.
        pin.setText("");
        pin.setText(code);   // all four digits at once, as a paste or autofill gives them
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnWithdraw) != null);
        // The verified number is kept in the "IKTPref" preferences under "phone".
        assertEquals("9988776655", context().getSharedPreferences("IKTPref", Context.MODE_PRIVATE).getString("phone", ""));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnWithdraw).performClick();
        // The withdraw button passes the coin total on to RedeemCoinActivity.
        Intent redeem = shadowOf(activity).getNextStartedActivity();
        assertEquals(RedeemCoinActivity.class.getName(), redeem.getComponent().getClassName());
        assertEquals("120", redeem.getStringExtra("total_coins"));
    }

    @Test
    public void resendIsLockedForThirtySecondsThenIssuesANewCode() throws Exception {
        signIn("3", "chitra@example.com");
        // addPaytmNumber must run first, because resendOTP fails with "Add a payout number first"
        // while no number is pending.
        assertTrue(ApiClientFactory.createApi().addPaytmNumber("YOUR_API_KEY", "3", false, "9988776655").execute().body().isSuccess());
        OTPActivity activity = start(OTPActivity.class, "mobile", "9988776655", "total_coins", "120");
        TextView resend = activity.findViewById(R.id.resend_otp);
        // idleFor advances the main looper's clock, so after 29 seconds resend is still locked and
        // after 31 it is unlocked, bracketing the thirty-second lock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(resend.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(resend.isClickable());

        server.answerWith(500);
        resend.performClick();
        assertTrue(progressShown());
        waitFor(() -> !progressShown());
        server.answerWith(200);
        resend.performClick();
        // After a successful resend the link locks again, which shows that the new code was
        // requested.
        waitFor(() -> !resend.isClickable());
    }

    @Test
    public void redeemRefusesEmptyOddAndExcessAmountsAndAnswersTheRemainingBalance() {
        signIn("1", "asha@example.com");
        // User 1's server balance matches the 250 passed in; the attempt with 300 below gets
        // deposit's "Insufficient balance" text, built from that server balance.
        RedeemCoinActivity activity = start(RedeemCoinActivity.class, "total_coins", "250");
        EditText coins = activity.findViewById(R.id.editCoins);
        TextView total = activity.findViewById(R.id.total_coins);

        // An empty field is refused with coin_error and 120 with redeem_validation, each shown as
        // a snackbar.
        activity.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> snackbar(activity) != null);
        assertEquals(activity.getString(R.string.coin_error), snackbar(activity));

        coins.setText("120");
        activity.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> activity.getString(R.string.redeem_validation).equals(snackbar(activity)));

        coins.setText("300");
        activity.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "Insufficient balance: you have 250 coins".equals(snackbar(activity)));

        // 100 is within the balance, so on the retry deposit leaves 250 - 100 = 150. The screen
        // shows that as the new total, clears the field and opens a dialog holding warnTxt.
        coins.setText("100");
        server.answerWith(500);
        activity.findViewById(R.id.btnSubmit).performClick();
        assertTrue(progressShown());
        waitFor(() -> !progressShown());
        server.answerWith(200);
        activity.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> total.getText().toString().equals("150"));
        assertEquals("", coins.getText().toString());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.warnTxt));
    }
}

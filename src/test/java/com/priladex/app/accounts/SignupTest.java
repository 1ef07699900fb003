/*
 * Covers sign-up on SignupActivity: the order in which fields are validated, the agreement dialog,
 * referral codes checked against the test server, Facebook sign-up, and the paid path into
 * SubscriptionPlanActivity. Tests type into the form, press the register or Facebook button, and
 * act on the latest dialog. They then wait for the next started Intent, a snackbar or the saved
 * preferences. A referral's effect is read back from the server as the referrer's install count.
 * The Facebook account and the billing result are static settings on LoginManager and BillingStub,
 * so both are reset after each test.
 */
package com.priladex.app.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.BillingStub;
import com.facebook.login.LoginManager;
import com.priladex.app.MainActivity;
import com.priladex.app.R;
import com.priladex.app.activities.SignupActivity;
import com.priladex.app.adapters.SubscriptionAdapter;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.subscription.SubscriptionPlanActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

public class SignupTest extends AccountScreenTest {

    /**
     * Clears the static Facebook account and marks billing unpaid, so that one test's sign-in or
     * payment cannot carry over into the next.
     */
    @After
    public void resetStandIns() {
        LoginManager.setTestAccount(null, null, null, null, null);
        BillingStub.setPaidForTest(false);
    }

    private static SignupActivity open() {
        return Robolectric.buildActivity(SignupActivity.class).setup().get();
    }

    /**
     * Fills every field except mobile with valid values and matching passwords; the referral and
     * subscription tests show that an empty mobile still passes. The email is a parameter because
     * the server refuses one that is already registered.
     */
    private static void fill(SignupActivity signup, String email) {
        type(signup, R.id.userFirstName, "Neha");
        type(signup, R.id.userLastName, "Shah");
        type(signup, R.id.userEmail, email);
        type(signup, R.id.userPassword, "neha123");
        type(signup, R.id.userRePassword, "neha123");
    }

    /** The server accepted the typed code: the field shows its check mark. */
    private static boolean accepted(Dialog dialog) {
        // Index 2 of getCompoundDrawables is the right-hand drawable in a left-to-right layout; it
        // stays null until the screen puts a mark there.
        return ((EditText) dialog.findViewById(R.id.userReferrer)).getCompoundDrawables()[2] != null;
    }

    private static Intent next(Activity activity) {
        // The next screen can start only after a network call, so the Intent is polled for with
        // peek and consumed with get.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A referrer's install count, as the server reports it at login. */
    private static String installs(String email, String password) throws IOException {
        // Signs in through the API and returns the install count the server reports for that
        // account.
        return ApiClientFactory.createApi().signInDetail("YOUR_API_KEY", email, password, "").execute()
                .body().getObject().getInstallCount();
    }

    @Test
    public void emailSignUpChecksFieldsInOrderRefusesATakenEmailAndSignsUpAfterTheAgreement() {
        SignupActivity signup = open();
        // Each row holds a field, its TextInputLayout and the error expected there. One bad value
        // is typed per step while the earlier fields already hold good ones. Each press of
        // register therefore shows the error for exactly the first failing field. The good value
        // is then typed so the next step reaches the next field; for example, step 3 types a
        // five-digit mobile and expects R.string.correct_mobile.
        int[][] steps = {
                {R.id.userFirstName, R.id.inputLayoutFirstName, R.string.first_name_valdation},
                {R.id.userLastName, R.id.inputLayoutuserLastName, R.string.last_name_val},
                {R.id.userEmail, R.id.inputLayoutUserEmail, R.string.email_txt},
                {R.id.userMobile, R.id.inputLayoutUseMobile, R.string.correct_mobile},
                {R.id.userPassword, R.id.inputLayoutUserPassword, R.string.password_txt},
                {R.id.userRePassword, R.id.inputLayoutUserRePassword, R.string.password_match}};
        String[] bad = {"Neha1", "", "neha-at-example.com", "12345", "abc", "neha124"};
        String[] good = {"Neha", "Shah", "asha@example.com", "9876501234", "neha123", "neha123"};
        for (int i = 0; i < steps.length; i++) {
            type(signup, steps[i][0], bad[i]);
            signup.findViewById(R.id.btnRegisterd).performClick();
            assertEquals(string(steps[i][2]), error(signup, steps[i][1]));
            type(signup, steps[i][0], good[i]);
        }

        // With all six fields valid, register opens the agreement dialog. The email in use is one
        // the server already has, so agreeing produces the already-registered snackbar rather than
        // a new screen.
        signup.findViewById(R.id.btnRegisterd).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick();
        waitForSnackbar(signup, "This e-mail is already registered");

        // A fresh email then succeeds: MainActivity starts, and the email and the is_login flag
        // are saved.
        type(signup, R.id.userEmail, "neha@example.com");
        signup.findViewById(R.id.btnRegisterd).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick();
        assertEquals(MainActivity.class.getName(), next(signup).getComponent().getClassName());
        assertEquals("neha@example.com", prefs().getString("email", ""));
        assertTrue(prefs().getBoolean("is_login", false));
    }

    @Test
    public void referralCodeIsCheckedAsTypedAndGivenToTheNewAccount() throws IOException {
        SignupActivity signup = open();
        fill(signup, "neha@example.com");
        // Ticking the referral box makes register open a dialog that holds the referral field.
        signup.findViewById(R.id.refferCheckBox).performClick();
        signup.findViewById(R.id.btnRegisterd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // The eight-character code shows R.string.referral_error_txt as soon as it is typed. The
        // nine-character unknown code gets the server's message later, hence the waitFor. Applying
        // it still shows the resource error and starts nothing.
        type(dialog.findViewById(android.R.id.content), R.id.userReferrer, "WRONGCOD");
        assertEquals(string(R.string.referral_error_txt), error(dialog.findViewById(android.R.id.content), R.id.inputLayoutReferrer));
        type(dialog.findViewById(android.R.id.content), R.id.userReferrer, "WRONGCODE");
        waitFor(() -> "Invalid invite code".equals(error(dialog.findViewById(android.R.id.content), R.id.inputLayoutReferrer)));
        dialog.findViewById(R.id.btnApply).performClick();
        assertEquals(string(R.string.referral_error_txt), error(dialog.findViewById(android.R.id.content), R.id.inputLayoutReferrer));
        assertNull(shadowOf(signup).peekNextStartedActivity());

        // A known code gets the check mark. With the server failing, a different code must clear
        // the mark, so an acceptance is never kept for new text. With the server back, the known
        // code is accepted again and applied.
        type(dialog.findViewById(android.R.id.content), R.id.userReferrer, "ASHAREF01");
        waitFor(() -> accepted(dialog));
        server.answerWith(500);   // a code the server could not check is not taken
        type(dialog.findViewById(android.R.id.content), R.id.userReferrer, "CHITRA003");
        waitFor(() -> !accepted(dialog));
        server.answerWith(200);
        type(dialog.findViewById(android.R.id.content), R.id.userReferrer, "ASHAREF01");
        waitFor(() -> accepted(dialog));
        dialog.findViewById(R.id.btnApply).performClick();
        assertEquals(MainActivity.class.getName(), next(signup).getComponent().getClassName());
        // Applying the code credits the referrer, whose install count the server then reports as
        // 3.
        assertEquals("3", installs("asha@example.com", "asha123"));
    }

    @Test
    public void facebookSignUpWithoutAndWithAReferralCode() throws IOException {
        SignupActivity signup = open();
        // This first Facebook account has no email, so skipping the referral step must end in
        // R.string.fberror with no progress indicator left showing.
        LoginManager.setTestAccount("fb-20", "No", "Mail", null, "http://127.0.0.1/p.png");
        signup.findViewById(R.id.btnFLogin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSkip).performClick();
        waitForSnackbar(signup, string(R.string.fberror));
        assertFalse(progressShown());
        LoginManager.setTestAccount("fb-21", "Ravi", "Kumar", "ravi@example.com", "http://127.0.0.1/p.png");
        // A server failure during Facebook sign-up shows R.string.errorOTP and also hides
        // progress; the same account succeeds once the server answers 200 again.
        server.answerWith(500);
        signup.findViewById(R.id.btnFLogin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSkip).performClick();
        waitForSnackbar(signup, string(R.string.errorOTP));
        assertFalse(progressShown());
        server.answerWith(200);
        signup.findViewById(R.id.btnFLogin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSkip).performClick();
        assertEquals(MainActivity.class.getName(), next(signup).getComponent().getClassName());
        assertEquals("ravi@example.com", prefs().getString("email", ""));

        // A third account enters a code in the Facebook referral dialog, and the credited
        // referrer's install count becomes 1.
        LoginManager.setTestAccount("fb-22", "Mira", "Das", "mira@example.com", "http://127.0.0.1/p.png");
        signup.findViewById(R.id.btnFLogin).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.findViewById(android.R.id.content), R.id.userReferrer, "CHITRA003");
        waitFor(() -> accepted(dialog));
        dialog.findViewById(R.id.btnApply).performClick();
        assertEquals(MainActivity.class.getName(), next(signup).getComponent().getClassName());
        assertEquals("mira@example.com", prefs().getString("email", ""));
        assertEquals("1", installs("chitra@example.com", "chitra123"));
    }

    @Test
    public void signUpThenSubscribeStaysUnpaidUntilBillingReportsAPayment() {
        SignupActivity signup = open();
        fill(signup, "neha@example.com");
        // The subscription button goes through the same agreement dialog, then starts the plans
        // screen with signUpSubscription set.
        signup.findViewById(R.id.btnSubscription).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick();
        Intent plansIntent = next(signup);
        assertTrue(plansIntent.getBooleanExtra("signUpSubscription", false));

        // The plans screen is built from that Intent so it sees the same extras. The list is
        // polled until the adapter exists and the second row is laid out.
        SubscriptionPlanActivity plans = Robolectric.buildActivity(SubscriptionPlanActivity.class, plansIntent).setup().get();
        RecyclerView list = plans.findViewById(R.id.planRecyclerView);
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(1) != null);
        SubscriptionAdapter adapter = (SubscriptionAdapter) list.getAdapter();
        // The first plan is selected by default; clicking row 1 replaces it, so exactly one plan
        // stays selected.
        assertEquals("Monthly", adapter.getSelectedItems().get(0).getName());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, adapter.getSelectedItems().size());
        assertEquals("premium_yearly", adapter.getSelectedItems().get(0).getProductId());

        // With billing unpaid, subscribing shows the payment snackbar and starts nothing. Once
        // BillingStub reports a payment, the same button leads to MainActivity.
        plans.findViewById(R.id.btnSubscribe).performClick();
        waitForSnackbar(plans, "Payment not completed");
        assertNull(shadowOf(plans).getNextStartedActivity());

        BillingStub.setPaidForTest(true);
        plans.findViewById(R.id.btnSubscribe).performClick();
        assertEquals(MainActivity.class.getName(), next(plans).getComponent().getClassName());
    }
}

/*
 * Tests for the contact form, reached from the menu and as feedback from Settings, which posts
 * name, email, subject and message to the test server. The tests check that each field is
 * validated in order, that only the first failing field gets an error, and that nothing is sent
 * while any field fails. A successful send clears the form and shows a thank-you snackbar. A
 * failed send, whether the server is unreachable or answers 500, shows errorInternet, closes the
 * progress and keeps what was typed.
 */
package com.priladex.app.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.priladex.app.R;
import com.priladex.app.activities.ContactActivity;
import com.priladex.app.activities.FeedbackActivity;
import com.priladex.app.activities.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class ContactTest extends InfoTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String field(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static CharSequence error(Activity activity, int layoutId) {
        return ((TextInputLayout) activity.findViewById(layoutId)).getError();
    }

    /**
     * Fills only the subject and message before sending. Name and email keep whatever they already
     * hold, which is either prefilled or typed by the test.
     */
    private static void send(Activity activity, String subject, String message) {
        type(activity, R.id.csubject, subject);
        type(activity, R.id.cmessage, message);
        activity.findViewById(R.id.btnSend).performClick();
    }

    private void signInAsha() {
        signIn("1", "asha@example.com");
        // The stored first and last names prefill the name field as "Asha Rao". The signed-in
        // email prefills the email field.
        context().getSharedPreferences("IKTPref", Context.MODE_PRIVATE).edit()
                .putString("f_name", "Asha").putString("l_name", "Rao").commit();
    }

    @Test
    public void contactFromTheMenuSendsThePrefilledFormAndClearsIt() {
        signInAsha();
        ContactActivity contact = fromMenu(R.id.action_contact, ContactActivity.class);
        send(contact, "Hello", "Love the app");

        waitFor(() -> "Thank you, we will get back to you soon".equals(snackbar(contact)));
        // The server records each post as a map of its fields. The name joins the first and last
        // names with a space.
        assertEquals(Map.of("name", "Asha Rao", "email", "asha@example.com", "subject", "Hello", "message", "Love the app"),
                server.contactMessages().get(0));
        // The joined fields are empty only when all four were cleared after the send.
        assertEquals("", field(contact, R.id.cname) + field(contact, R.id.cemail)
                + field(contact, R.id.csubject) + field(contact, R.id.cmessage));
    }

    @Test
    public void feedbackFromSettingsIsTheContactForm() {
        signInAsha();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.feedBack).performClick();
        FeedbackActivity feedback = follow(settings, FeedbackActivity.class);
        send(feedback, "Feedback", "More music please");

        waitFor(() -> server.contactMessages().size() == 1 && snackbar(feedback) != null);
        assertEquals("More music please", server.contactMessages().get(0).get("message"));
    }

    @Test
    public void sendChecksNameEmailSubjectMessageInThatOrder() {
        // No one is signed in, so every field starts empty.
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        send(contact, "", "");
        // Only the first failing field gets an error. Email is checked only once the name passes.
        assertEquals(contact.getString(R.string.fullName_error), error(contact, R.id.inputLayoutCName));
        assertNull(error(contact, R.id.inputLayoutCEmail));

        type(contact, R.id.cname, "Ben");
        // "ben@example" has no dot after the @ sign and is rejected.
        type(contact, R.id.cemail, "ben@example");
        send(contact, "", "");
        assertNull(error(contact, R.id.inputLayoutCName));
        assertEquals(contact.getString(R.string.email_txt), error(contact, R.id.inputLayoutCEmail));
        assertNull(error(contact, R.id.inputLayoutCSubject));

        type(contact, R.id.cemail, "ben@example.com");
        send(contact, "", "");
        assertEquals(contact.getString(R.string.subject_error), error(contact, R.id.inputLayoutCSubject));
        assertNull(error(contact, R.id.inputLayoutCMessage));

        // A message of only a space counts as empty.
        send(contact, "Hi", " ");
        assertEquals(contact.getString(R.string.message_error_c), error(contact, R.id.inputLayoutCMessage));
        // A poll that passes at once lets queued work run, so the assertion below would see any
        // post that slipped through.
        waitFor(() -> true);
        assertTrue(server.contactMessages().isEmpty());
    }

    /** Sends a filled form to a server that can't take it: errorInternet, the progress closed, the form kept. */
    private static void sendFailsKeepingTheForm() {
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        type(contact, R.id.cname, "Ben");
        type(contact, R.id.cemail, "ben@example.com");
        send(contact, "Hi", "Hello");

        // Waits for the errorInternet snackbar, then checks that progress is closed and the typed
        // message is still there.
        waitFor(() -> contact.getString(R.string.errorInternet).equals(snackbar(contact)));
        assertFalse(progressShown());
        assertEquals("Hello", field(contact, R.id.cmessage));
    }

    @Test
    public void unreachableServerShowsErrorInternetAndKeepsTheForm() {
        // Sets the priladex.api.url property to port 1 on loopback, so the send cannot reach a
        // server.
        System.setProperty("priladex.api.url", "http://127.0.0.1:1/");
        sendFailsKeepingTheForm();
    }

    @Test
    public void serverErrorClosesTheProgressShowsErrorInternetAndKeepsTheForm() {
        // This time the server is reachable but answers 500, and the form shows the same
        // errorInternet outcome.
        server.answerWith(500);
        sendFailsKeepingTheForm();
    }
}

/*
 * Drives LoginActivity under Robolectric against the local server. It covers email login through
 * field checks, a refusal, a server error, and a success that stores the user and opens
 * MainActivity as a new, cleared task. It also covers Facebook login with no account, with an
 * account lacking an email and with a full one, login started from a notification that forwards to
 * a category tab or to the video player, and the forgot-password dialog. After each test the
 * Facebook test account is cleared, so the next test starts without one.
 */
package com.priladex.app.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.facebook.login.LoginManager;
import com.priladex.app.MainActivity;
import com.priladex.app.R;
import com.priladex.app.activities.AppVideoPlayActivity;
import com.priladex.app.activities.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

public class LoginTest extends AccountScreenTest {

    /**
     * Every intent the login hands off must carry exactly these flags, so going back from the next
     * screen does not return to login.
     */
    private static final int NEW_TASK_CLEAR_TASK = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    @After
    public void noFacebookAccount() {
        LoginManager.setTestAccount(null, null, null, null, null);
    }

    private static LoginActivity open(Intent intent) {
        // setup moves the activity through create, start, resume and visible, so its views exist
        // and their click listeners are attached.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static Intent logIn(LoginActivity login, String email, String password) {
        type(login, R.id.userEmail, email);
        type(login, R.id.userPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
        // peek leaves the intent in place for the next line to take. The wait is needed because
        // the activity starts only after the server's reply is handled.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void emailLoginChecksBothFieldsShowsTheRefusalAndStoresTheUser() {
        LoginActivity login = open(new Intent(context(), LoginActivity.class));
        // Clicking with both fields empty marks both layouts at once.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(string(R.string.email_txt), error(login, R.id.inputLayoutEmail));
        assertEquals(string(R.string.password_error), error(login, R.id.inputLayoutPassword));

        type(login, R.id.userEmail, "asha@example.com");
        type(login, R.id.userPassword, "wrong-password");
        login.findViewById(R.id.btnLogin).performClick();
        // The wrong password reaches the server; its refusal message is shown as given and no user
        // is stored.
        waitForSnackbar(login, "Invalid e-mail or password");
        assertFalse(prefs().getBoolean("is_login", false));
        // The same click while the server answers 500 shows the generic errorOTP text, and the
        // progress dialog must be gone rather than left blocking the screen.
        server.answerWith(500);
        login.findViewById(R.id.btnLogin).performClick();
        waitForSnackbar(login, string(R.string.errorOTP));
        assertFalse(progressShown());
        server.answerWith(200);

        // Restores normal replies first, so this login succeeds.
        Intent main = logIn(login, "asha@example.com", "asha123");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(NEW_TASK_CLEAR_TASK, main.getFlags());
        assertTrue(prefs().getBoolean("is_login", false));
        // These values come from the server's record for this account and are written into IKTPref
        // by the login.
        assertEquals("1", prefs().getString("user_id", ""));
        assertEquals("Asha", prefs().getString("f_name", ""));
        assertEquals("ASHAREF01", prefs().getString("user_unique_key", ""));
    }

    @Test
    public void facebookLoginIsCancelledWithoutAnAccountNeedsAnEmailAndSignsInWithOne() {
        LoginActivity login = open(new Intent(context(), LoginActivity.class));
        login.findViewById(R.id.btnFLogin).performClick();
        // A condition that is already true idles the looper once, letting the cancelled Facebook
        // flow finish before the check that nothing was started.
        waitFor(() -> true);
        assertNull(shadowOf(login).getNextStartedActivity());

        // An account whose email is null: the login must stop with the fberror message and store
        // nothing.
        LoginManager.setTestAccount("fb-77", "No", "Mail", null, "http://127.0.0.1/p.png");
        login.findViewById(R.id.btnFLogin).performClick();
        waitForSnackbar(login, string(R.string.fberror));
        assertFalse(progressShown());
        assertFalse(prefs().getBoolean("is_login", false));

        // A full account, first with the server failing and then succeeding, after which the
        // server's id 4 for this user is stored.
        LoginManager.setTestAccount("fb-1004", "Dev", "Malik", "dev@example.com", "http://127.0.0.1/p.png");
        server.answerWith(500);
        login.findViewById(R.id.btnFLogin).performClick();
        waitForSnackbar(login, string(R.string.errorOTP));
        assertFalse(progressShown());
        server.answerWith(200);
        login.findViewById(R.id.btnFLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("4", prefs().getString("user_id", ""));
    }

    @Test
    public void loginFromANotificationOpensTheTabOrPlaysTheVideo() {
        // Notification extras asking for a tab; after login, catId must be forwarded to
        // MainActivity.
        Intent tab = new Intent(context(), LoginActivity.class).putExtra("navigation", "tab")
                .putExtra("catId", 2).putExtra("notiId", "n1");
        Intent main = logIn(open(tab), "asha@example.com", "asha123");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(2, main.getIntExtra("catId", 0));
        assertEquals(NEW_TASK_CLEAR_TASK, main.getFlags());

        ConnectivityManager network = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registers connected Wi-Fi and mobile networks. mTypeName is set by reflection because
        // ShadowNetworkInfo.newInstance takes only the numeric type.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true);
            ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            shadowOf(network).setNetworkInfo(type, info);   // the player looks networks up by type name
        }
        String base = server.baseUrl();
        // Video notification extras pointing at a page and a media file that the local server
        // serves, so the player can fetch and play them.
        Intent video = new Intent(context(), LoginActivity.class).putExtra("navigation", "video")
                .putExtra("notiId", "n2").putExtra("videoId", "1").putExtra("videoLink", base + "video/1")
                .putExtra("videoLinkURL", base + "media/clip1.mp4").putExtra("videoType", "video")
                .putExtra("qualityFlag", "false").putExtra("noti", true);
        LoginActivity login = open(video);
        Intent play = logIn(login, "asha@example.com", "asha123");
        // The login screen finishes itself after handing off to the player.
        assertTrue(login.isFinishing());
        assertEquals(NEW_TASK_CLEAR_TASK, play.getFlags());
        // The forwarded intent carries preroll as an empty string rather than leaving it out.
        assertEquals("", play.getStringExtra("preroll"));
        AppVideoPlayActivity player = Robolectric.buildActivity(AppVideoPlayActivity.class, play).setup().get();
        // Playback advancing past zero shows that the forwarded media URL loaded. player is a
        // field of the activity, read directly.
        waitFor(() -> player.player != null && player.player.getCurrentPosition() > 0);
    }

    @Test
    public void forgotPasswordChecksTheAddressThenShowsTheServersMessage() {
        LoginActivity login = open(new Intent(context(), LoginActivity.class));
        login.findViewById(R.id.forgotPassword).performClick();
        // The reset form is a DialogFragment added under this tag and shown after a looper pass.
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("fragment_edit_name") != null);
        DialogFragment dialog = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("fragment_edit_name");
        View form = dialog.getView();

        type(form, R.id.forgotEmailAddress, "not-an-address");
        form.findViewById(R.id.btnResetPassword).performClick();
        // An invalid address is rejected on the form itself, with the same email error the login
        // uses.
        assertEquals(string(R.string.email_txt), error(form, R.id.inputLayoutEmail));

        type(form, R.id.forgotEmailAddress, "ben@example.com");
        form.findViewById(R.id.btnResetPassword).performClick();
        waitForSnackbar(login, "A password reset link has been sent to ben@example.com");
        // The server records each mail it sends; the last one must be of kind password-reset.
        assertEquals("password-reset", server.mailsSent().get(server.mailsSent().size() - 1).get("kind"));

        server.answerWith(500);
        login.findViewById(R.id.forgotPassword).performClick();
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("fragment_edit_name") != null);
        // Looks the dialog up again rather than reusing the earlier form view.
        View again = ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("fragment_edit_name")).getView();
        type(again, R.id.forgotEmailAddress, "ben@example.com");
        again.findViewById(R.id.btnResetPassword).performClick();
        waitForSnackbar(login, string(R.string.errorOTP));
        // After the 500 reply the progress dialog must not stay on screen.
        assertFalse(progressShown());
    }
}

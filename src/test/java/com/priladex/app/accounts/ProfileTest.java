/*
 * Tests the signed-in user's own screens under Robolectric. EditProfile is checked for its
 * prefilled fields, its offline check, its field checks in a fixed order, a refused and a failing
 * submit, and a successful upload with a picked picture. MyProfileActivity is opened from
 * MainActivity's menu; it lists posts whose status dialogs explain a pending or inactive video,
 * shows the about-me page and shows the message EditProfile returns. Opened with no user, it shows
 * the server's refusal.
 */
package com.priladex.app.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.MainActivity;
import com.priladex.app.R;
import com.priladex.app.activities.ContactActivity;
import com.priladex.app.adapters.UserPostAdapter;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.user.EditProfile;
import com.priladex.app.user.MyProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ProfileTest extends AccountScreenTest {

    private static void signInAsha() {
        // Writes the fields a login stores, committed synchronously, so the screens read them when
        // they are created.
        signIn("1", "asha@example.com");
        prefs().edit().putString("f_name", "Asha").putString("l_name", "Rao").putString("phone", "9876543210")
                .putString("description", "Singer and live host.").commit();
    }

    private static View page(MyProfileActivity profile, int page) {
        // Assumes the page fragment already exists; callers wait on its contents, not on this
        // lookup.
        return profile.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page).getView();
    }

    /** Clicks the post with this status and returns the text of the dialog it opens. */
    private static TextView openPost(RecyclerView posts, String status) {
        UserPostAdapter adapter = (UserPostAdapter) posts.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Clicks every post with the status, so when several match, the dialog returned
            // belongs to the last one.
            if (adapter.getItem(i).getVideoStatus().equals(status)) {
                posts.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.cardView).performClick();
            }
        }
        // The latest dialog is the one the click just opened; warnTxt holds its explanation.
        return ShadowDialog.getLatestDialog().findViewById(R.id.warnTxt);
    }

    @Test
    public void editProfileIsPrefilledChecksInOrderAndUploadsWithAPicture() throws IOException {
        signInAsha();
        EditProfile edit = Robolectric.buildActivity(EditProfile.class).setup().get();
        assertEquals("Asha", ((EditText) edit.findViewById(R.id.firstName)).getText().toString());
        assertEquals("9876543210", ((EditText) edit.findViewById(R.id.mobile)).getText().toString());

        ConnectivityManager network = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the submit stops at the internet error; the earlier network info
        // is restored afterwards.
        shadowOf(network).setActiveNetworkInfo(null);
        edit.findViewById(R.id.btnSubmit).performClick();
        waitForSnackbar(edit, string(R.string.errorInternet));
        shadowOf(network).setActiveNetworkInfo(online);

        // Each row gives the field to fill, the layout that shows its error and the expected
        // message, in the order the form checks them. Fields from earlier rows already hold good
        // values, so only that row's error can appear.
        int[][] steps = {
                {R.id.firstName, R.id.inputFirstName, R.string.firstName_error},
                {R.id.lastName, R.id.inputLastName, R.string.lastName_error},
                {R.id.password, R.id.inputOldPassword, R.string.oldP_error},
                {R.id.retypePassword, R.id.inputNPassword, R.string.password_txt},
                {R.id.retypePassword, R.id.inputRPassword, R.string.password_match},
                {R.id.mobile, R.id.inputMobileNumber, R.string.correct_mobile},
                {R.id.cmessage, R.id.inputCMessage, R.string.description_edt_error}};
        // The last bad value is 251 x characters, one over the description limit.
        String[] bad = {"", "", "abc", "abc", "newpass2", "12", new String(new char[251]).replace('\0', 'x')};
        String[] good = {"Asha", "Rao", "abc", "newpass1", "newpass1", "9876543210", "Classical singer."};
        for (int i = 0; i < steps.length; i++) {
            // From here an old password is present, so the new-password checks run; abc in both
            // new fields is rejected for its length.
            if (i == 3) {
                type(edit, R.id.oldPassword, "wrong-old");
                type(edit, R.id.password, "abc");
            }
            // A valid new password, so the next check compares it with the retyped one.
            if (i == 4) {
                type(edit, R.id.password, "newpass1");
            }
            type(edit, steps[i][0], bad[i]);
            edit.findViewById(R.id.btnSubmit).performClick();
            assertEquals(string(steps[i][2]), error(edit, steps[i][1]));
            type(edit, steps[i][0], good[i]);
        }
        edit.findViewById(R.id.btnSubmit).performClick();
        // Every local check passes, so the request goes out and the server refuses the wrong old
        // password.
        waitForSnackbar(edit, "Old password is incorrect");
        server.answerWith(500);
        edit.findViewById(R.id.btnSubmit).performClick();
        // The progress dialog shows on submit and must close after the 500 reply.
        assertTrue(progressShown());
        waitFor(() -> !progressShown());
        server.answerWith(200);

        type(edit, R.id.oldPassword, "asha123");
        // A small file in the cache directory is offered as the picked image.
        File picture = new File(context().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        edit.findViewById(R.id.chooseImage).performClick();
        // A granted result for request code 101 lets the activity start its picker, whose intent
        // is then answered with the file's URI.
        edit.onRequestPermissionsResult(101, new String[]{"android.permission.READ_EXTERNAL_STORAGE"},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        edit.findViewById(R.id.btnSubmit).performClick();
        waitFor(edit::isFinishing);
        // 2 is the result code that the next test feeds MyProfileActivity together with a msg
        // extra.
        assertEquals(2, shadowOf(edit).getResultCode());
        assertEquals("Profile and password updated", shadowOf(edit).getResultIntent().getStringExtra("msg"));
        assertEquals("Classical singer.", prefs().getString("description", ""));
        assertTrue(prefs().getString("user_image", "").contains("img/upload_1_"));
        // Signing in with the new password through the app's own API client shows that the change
        // reached the server.
        assertEquals("1", ApiClientFactory.createApi().signInDetail("YOUR_API_KEY", "asha@example.com", "newpass1", "")
                .execute().body().getObject().getUserId());
    }

    @Test
    public void ownProfileFromTheMenuListsAllPostsShowsAboutMeAndReturnsFromEditProfile() {
        signInAsha();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu click only records the started intent; the profile activity is then built from
        // it.
        shadowOf(main).clickMenuItem(R.id.action_my_profile);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyProfileActivity.class.getName(), intent.getComponent().getClassName());
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class, intent).setup().get();

        RecyclerView posts = page(profile, 0).findViewById(R.id.postRecyclerViews);
        // Waits for four posts and for the fourth row to be laid out, since openPost clicks view
        // holders that must already exist.
        waitFor(() -> posts.getAdapter().getItemCount() == 4 && posts.findViewHolderForAdapterPosition(3) != null);
        TextView pending = openPost(posts, "Pending");
        assertEquals(string(R.string.info_txt), pending.getText().toString());
        ((Spanned) pending.getText()).getSpans(47, 57, ClickableSpan.class)[0].onClick(pending);
        assertEquals(ContactActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Copyright claim on the audio track", openPost(posts, "InActive").getText().toString());

        assertEquals("asha@example.com", ((TextView) page(profile, 1).findViewById(R.id.email)).getText().toString());
        assertEquals("Singer and live host.", ((TextView) page(profile, 1).findViewById(R.id.about)).getText().toString());

        profile.findViewById(R.id.btnEditProfile).performClick();
        Intent edit = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(EditProfile.class.getName(), edit.getComponent().getClassName());
        // Answering the edit request with result 2 and a msg extra makes the profile show that
        // message in a snackbar.
        shadowOf(profile).receiveResult(edit, 2, new Intent().putExtra("msg", "Profile updated"));
        waitForSnackbar(profile, "Profile updated");
    }

    @Test
    public void ownProfileSignedOutShowsTheServersRefusal() {
        // No signIn here, so the profile asks the server with no stored user and shows its
        // refusal.
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        waitForSnackbar(profile, "User not found");
    }
}

/*
 * Checks the detail part of AppVideoPlayActivity against the videos seeded in the test server. It
 * covers the title, views, uploader, favourite heart, comments, related sections and their paging
 * on scroll, and the actions that need a signed-in or verified user. Each test builds the Intent a
 * card would send through card and opens the screen with open, which waits without moving the
 * clock. It then clicks views and waits for text, drawables, snackbars, toasts or started Intents.
 * The server's answer code, the signed-in user and the network are switched between steps to reach
 * the refusal and failure branches.
 */
package com.priladex.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.R;
import com.priladex.app.model.UserProfile2;
import com.priladex.app.user.UserProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AppVideoPlayActivityDetailTest extends PlayerScreenTest {

    /**
     * Video 1 carries only a preroll, while video 5 below carries both a preroll and a postroll.
     */
    private Intent video1() {
        return card("1", "clip1.mp4", "false", "ad1.mp4", "");
    }

    private Intent video5() {
        return card("5", "clip5.mp4", "false", "ad1.mp4", "ad2.mp4");
    }

    private static int items(AppVideoPlayActivity root, int recyclerId) {
        return ((RecyclerView) root.findViewById(recyclerId)).getAdapter().getItemCount();
    }

    private static int heart(AppVideoPlayActivity activity) {
        // Reads the drawable resource the favourite button was last given, so the heart's state is
        // compared by resource id.
        return shadowOf(((ImageButton) activity.findViewById(R.id.userFavorite)).getDrawable()).getCreatedFromResId();
    }

    private static String started(AppVideoPlayActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns the short class name of an explicit Intent, the action of an implicit one, or
        // null when nothing was started.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getShortClassName();
    }

    @Test
    public void detailsShowTheVideoUploaderFavouriteCommentsAndRelatedSections() {
        signIn("2", "ben@example.com");
        AppVideoPlayActivity activity = open(video1());
        assertEquals("Morning Raga Live", text(activity, R.id.videoTitle));
        assertEquals("121", text(activity, R.id.videoViews));
        assertEquals("Asha Rao", text(activity, R.id.userName));
        assertEquals(R.drawable.ic_favorite_red, heart(activity));
        assertEquals(2, items(activity, R.id.commentsReyclerView));
        // "Related videos" (2 and 3) and trending less video 1 (4, 7, 2, 5, 8; at most five), each with its section entry
        assertEquals(9, items(activity, R.id.relatedRecyclerView));
    }

    @Test
    public void refusedDetailsShowTheErrorViewWhoseRetryLoadsAgain() {
        // A 500 answer shows the error view. Video 11 shows it too even with a 200 answer, and the
        // details scroll view stays hidden.
        server.answerWith(500);
        assertEquals(View.VISIBLE, shown(open(card("4", "clip4.mp4", "false", "", "")).findViewById(R.id.specialErrorView)));
        server.answerWith(200);
        AppVideoPlayActivity activity = open(card("11", "clip11.mp4", "false", "", ""));
        assertEquals(View.VISIBLE, shown(activity.findViewById(R.id.specialErrorView)));
        assertEquals(View.GONE, shown(activity.findViewById(R.id.scrollView)));

        signIn("1", "asha@example.com");   // the uploader may see the inactive video
        // Retry reloads with the now signed-in user; settle keeps the clock still while it waits
        // for the details to appear.
        activity.findViewById(R.id.error_retry).performClick();
        settle(() -> shown(activity.findViewById(R.id.scrollView)) == View.VISIBLE);
        assertEquals("Old Concert Recording", text(activity, R.id.videoTitle));
    }

    @Test
    public void scrollingToTheBottomLoadsRelatedSectionsUntilTheServerHasNoMore() {
        AppVideoPlayActivity activity = open(video1());
        ViewGroup sections = activity.findViewById(R.id.linearLayout);
        View loader = activity.findViewById(R.id.lLoader);
        int before;
        // Each pass scrolls to the end and waits for the loader to hide. The loop stops on the
        // first pass that adds no children, which happens once the server has no further page.
        do {
            before = sections.getChildCount();
            scrollToBottom(activity.findViewById(R.id.scrollView));
            waitFor(() -> shown(loader) != View.VISIBLE);
        } while (sections.getChildCount() > before);
        // pages 2 to 5 of the ten related sections, each a suggestion header plus its grid
        assertEquals(16, sections.getChildCount());
        assertEquals(View.GONE, shown(loader));
    }

    @Test
    public void signedOutActionsOpenLogin() {
        AppVideoPlayActivity activity = open(video5());
        // While signed out, sending a comment, the heart and the uploader name each start the
        // login screen instead of acting.
        for (int id : new int[]{R.id.btnSend, R.id.userFavorite, R.id.userName}) {
            activity.findViewById(id).performClick();
            assertEquals(".activities.LoginActivity", started(activity));
        }
        shareDialog(activity).findViewById(R.id.like).performClick();
        assertEquals(".activities.LoginActivity", started(activity));
    }

    @Test
    public void unverifiedEmailGetsTheVerifyDialogWhoseResendMailsTheLink() {
        signIn("2", "ben@example.com");
        AppVideoPlayActivity activity = open(video5());
        // For a signed-in user whose email is unverified, the comment entry opens a dialog with a
        // resend button and keeps the comment toggle hidden. Resending shows a snackbar naming the
        // address, and the server records one mail to it.
        shareDialog(activity).findViewById(R.id.comment).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnResend) != null);
        assertEquals(View.GONE, shown(activity.findViewById(R.id.toggleButton)));

        ShadowDialog.getLatestDialog().findViewById(R.id.btnResend).performClick();
        waitFor(() -> snackbar(activity) != null);
        assertEquals("A verification link has been sent to ben@example.com", snackbar(activity));
        assertEquals("ben@example.com", server.mailsSent().get(0).get("to"));
    }

    @Test
    public void verifiedUserCommentIsSentAndAppendedAndAFailedOneFreesTheScreen() {
        signIn("1", "asha@example.com");
        AppVideoPlayActivity activity = open(card("4", "clip4.mp4", "false", "", ""));
        shareDialog(activity).findViewById(R.id.comment).performClick();
        // For a verified user the toggle appears. A sent comment is appended, bringing video 4 to
        // two comments, and the input is cleared.
        waitFor(() -> shown(activity.findViewById(R.id.toggleButton)) == View.VISIBLE);

        ((EditText) activity.findViewById(R.id.userComment)).setText("Great set");
        activity.findViewById(R.id.btnSend).performClick();
        waitFor(() -> items(activity, R.id.commentsReyclerView) == 2);
        assertEquals("", text(activity, R.id.userComment));

        server.answerWith(500);   // a refused or failed sending takes its loader down with its message
        ((EditText) activity.findViewById(R.id.userComment)).setText("Again");
        activity.findViewById(R.id.btnSend).performClick();
        waitFor(() -> "error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The toast is reset so the next wait matches only a new toast. With the server stopped,
        // the request fails on the network instead of getting an answer. The loader dialog is seen
        // showing before it is taken down.
        ShadowToast.reset();
        server.stop();
        ((EditText) activity.findViewById(R.id.userComment)).setText("Again");
        activity.findViewById(R.id.btnSend).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> "error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void favouriteFollowsTheServerAndARefusalIsShown() {
        signIn("2", "ben@example.com");
        AppVideoPlayActivity activity = open(video1());
        // The first click turns the red heart white and the second turns it red again, each only
        // after the server answers.
        activity.findViewById(R.id.userFavorite).performClick();
        waitFor(() -> heart(activity) == R.drawable.ic_favorite_white);
        activity.findViewById(R.id.userFavorite).performClick();
        waitFor(() -> heart(activity) == R.drawable.ic_favorite_red);

        // A user id the server does not know gets the server's refusal as a snackbar.
        signIn("99", "nobody@example.com");
        AppVideoPlayActivity stranger = open(video1());
        stranger.findViewById(R.id.userFavorite).performClick();
        waitFor(() -> snackbar(stranger) != null);
        assertEquals("Please log in to add favourites", snackbar(stranger));
    }

    @Test
    public void likeAndDislikeShowTheNewTotalsAndShareCarriesTheReferralCode() {
        signIn("1", "asha@example.com");
        // The code is stored under user_unique_key in IKTPref; the shared link's unique parameter
        // is expected to carry it.
        context().getSharedPreferences("IKTPref", Context.MODE_PRIVATE).edit().putString("user_unique_key", "ASHAREF01").commit();
        AppVideoPlayActivity activity = open(video5());
        View dialog = shareDialog(activity);
        // Like gives 1 like; dislike then gives 1 dislike and takes likes back to 0, so the dialog
        // follows the totals the server returns.
        dialog.findViewById(R.id.like).performClick();
        waitFor(() -> text(dialog, R.id.like).equals("1 Likes"));
        dialog.findViewById(R.id.dislike).performClick();
        waitFor(() -> text(dialog, R.id.dislike).equals("1 Dislikes"));
        assertEquals("0 Likes", text(dialog, R.id.like));

        dialog.findViewById(R.id.share).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(server.baseUrl() + "share/5?unique=ASHAREF01", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void uploaderNameOpensTheirProfileWhosePostsPlayWithTheirAds() {
        // With a 500 answer, the uploader lookup shows the error snackbar and closes its loader
        // dialog.
        network(true, false);
        signIn("1", "asha@example.com");
        AppVideoPlayActivity activity = open(video5());
        server.answerWith(500);
        activity.findViewById(R.id.userName).performClick();
        waitFor(() -> "Some thing wrong occured.".equals(snackbar(activity)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        server.answerWith(200);
        activity.findViewById(R.id.userName).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProfile.class.getName(), profile.getComponent().getClassName());
        // The profile Intent carries the uploader's id and a parcelable profile.
        assertEquals("2", profile.getStringExtra("postUserId"));
        assertEquals("Ben Cole", ((UserProfile2) profile.getParcelableExtra("userProfile")).getName());

        // delivered as the system does, through a Parcel; the profile's first post is video 5
        Parcel parcel = Parcel.obtain();
        profile.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        // Unparcelling the extras needs the app's class loader to rebuild UserProfile2.
        delivered.setExtrasClassLoader(UserProfile2.class.getClassLoader());
        UserProfile screen = Robolectric.buildActivity(UserProfile.class, delivered).setup().get();
        RecyclerView posts = screen.findViewById(R.id.userRecyclerView);
        // Clicking the first post's card starts the player with the uploader's postroll as a media
        // URL on the server.
        posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(server.baseUrl() + "media/ad2.mp4", play.getStringExtra("postroll"));
        AppVideoPlayActivity player = open(play);
        waitFor(() -> player.player.getCurrentWindowIndex() == 2);   // preroll, video, postroll
    }
}

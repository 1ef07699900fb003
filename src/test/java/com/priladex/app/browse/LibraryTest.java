/*
 * Tests for the favourites list, the recently viewed history, and shared video links opened
 * through DeepLinkActivity, all run against the test server. openLink builds the same view intent
 * a tapped share URL would produce, including its unique referral parameter. lastViewed asks the
 * API directly, so a test can wait until the server has recorded a view before it opens the next
 * link, which keeps the history order fixed. wifi fakes a connected Wi-Fi network before the
 * player is started. Several tests switch the server between answers 500 and 200 part-way through,
 * to check the failure handling and then the success path.
 */
package com.priladex.app.browse;

import static com.priladex.app.browse.BrowseTest.count;
import static com.priladex.app.browse.BrowseTest.next;
import static com.priladex.app.browse.BrowseTest.row;
import static com.priladex.app.browse.BrowseTest.snackbar;
import static com.priladex.app.browse.SearchTest.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.List;

import com.priladex.app.MainActivity;
import com.priladex.app.R;
import com.priladex.app.ServerTest;
import com.priladex.app.activities.AppVideoPlayActivity;
import com.priladex.app.activities.CategoryActivity;
import com.priladex.app.activities.DeepLinkActivity;
import com.priladex.app.activities.FavoriteVideoActivity;
import com.priladex.app.activities.LoginActivity;
import com.priladex.app.activities.RecentViewedVideosActivity;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.model.Video;
import com.priladex.app.utils.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Favourites, recently viewed and shared video links. */
public class LibraryTest extends ServerTest {

    private DeepLinkActivity openLink(String videoId) {
        // The unique query parameter carries a referral code. DeepLinkActivity receives the share
        // path with the video id.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + "share/" + videoId + "?unique=ASHAREF01"));
        return Robolectric.buildActivity(DeepLinkActivity.class, view).setup().get();
    }

    private RecentViewedVideosActivity recent() {
        return Robolectric.buildActivity(RecentViewedVideosActivity.class).setup().get();
    }

    /** Connected Wi-Fi and idle mobile networks, under the type names the player looks for, as on a device. */
    private static void wifi() {
        // Sets both network types: Wi-Fi is connected and mobile is disconnected, so only Wi-Fi
        // appears usable.
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            boolean wifi = type == ConnectivityManager.TYPE_WIFI;
            NetworkInfo info = ShadowNetworkInfo.newInstance(wifi ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, wifi);
            // ShadowNetworkInfo.newInstance takes no type name, so the name is written into the
            // field directly. The player matches networks on that name.
            ReflectionHelpers.setField(info, "mTypeName", wifi ? "WIFI" : "MOBILE");
            shadowOf(cm).setNetworkInfo(type, info);
        }
    }

    /** The id of the video the server lists first in the user's history, or null. */
    private static String lastViewed(String userId) {
        try {
            // A synchronous call, safe here because it runs on the test thread. A response that is
            // not a success returns null, so a waitFor around this keeps polling.
            Response<List<Video>> history = ApiClientFactory.createApi().recentVideos("YOUR_API_KEY", userId).execute().body();
            return history.isSuccess() ? history.getObject().get(0).getVideoId() : null;
        } catch (IOException e) {
            // An IOException fails the test at once instead of being retried by waitFor.
            throw new AssertionError(e);
        }
    }

    @Test
    public void favouritesPageWithSuggestionsRemoveAfterConfirmingAndShareWithTheReferralCode() {
        signIn("2", "ben@example.com");
        // Stores the referral key that the share text appends as its unique parameter.
        context().getSharedPreferences("IKTPref", Context.MODE_PRIVATE).edit().putString("user_unique_key", "BENREF002").commit();
        FavoriteVideoActivity favourites = Robolectric.buildActivity(FavoriteVideoActivity.class).setup().get();
        RecyclerView list = favourites.findViewById(R.id.favRecyclerView);
        View scroll = favourites.findViewById(R.id.nestedScollview);
        View pageLoader = favourites.findViewById(R.id.lLoader);
        // Page one holds three favourites and page two adds one more. Page three is empty, which
        // hides the loader.
        waitFor(() -> count(list) == 3);
        assertTrue(((ViewGroup) favourites.findViewById(R.id.linearLayout)).getChildCount() > 0);
        scrollToBottom(scroll);
        waitFor(() -> count(list) == 4);
        scrollToBottom(scroll);
        waitFor(() -> pageLoader.getVisibility() == View.GONE);   // page 3: no more

        row(list, 0).findViewById(R.id.buttonOptions).performClick();
        // Menu item 1 shares the video. The text uses the server's share URL with the stored
        // referral key.
        choose(1);
        assertEquals(server.baseUrl() + "share/8?unique=BENREF002", next(favourites).getStringExtra(Intent.EXTRA_TEXT));

        row(list, 0).findViewById(R.id.buttonOptions).performClick();
        // Menu item 0 asks to remove the video. It only opens a confirmation dialog, so the list
        // keeps all four items.
        choose(0);
        assertEquals("nothing removed before the confirmation", 4, count(list));
        // The delete request will fail. btnLogout is the confirm button of the dialog.
        server.answerWith(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLogout).performClick();
        waitFor(() -> favourites.getString(R.string.error_msg).equals(snackbar(favourites)));
        // After the failure the progress loader is hidden and the item stays in the list.
        assertEquals(View.GONE, favourites.findViewById(R.id.loader).getVisibility());
        assertEquals(4, count(list));
        server.answerWith(200);
        // Repeats the removal with the server answering normally, so this time the list drops to
        // three items.
        row(list, 0).findViewById(R.id.buttonOptions).performClick();
        choose(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLogout).performClick();
        waitFor(() -> count(list) == 3);
        assertEquals("Removed from favourites", snackbar(favourites));
    }

    @Test
    public void serverErrorsEndTheLoadersOfFavouritesRecentLinksAndCategories() {
        signIn("2", "ben@example.com");
        // Every request fails. The four screens start together, and the wait ends only when all
        // loaders are hidden and the link screen is finishing.
        server.answerWith(500);
        FavoriteVideoActivity favourites = Robolectric.buildActivity(FavoriteVideoActivity.class).setup().get();
        RecentViewedVideosActivity recent = recent();
        DeepLinkActivity link = openLink("1");
        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        waitFor(() -> favourites.findViewById(R.id.loader).getVisibility() == View.GONE
                && recent.findViewById(R.id.loader).getVisibility() == View.GONE && link.isFinishing()
                && categories.findViewById(R.id.loader).getVisibility() == View.GONE);
        // Only the favourites screen's snackbar text is checked; for the other screens the test
        // checks only that loading ends.
        assertEquals(favourites.getString(R.string.errorOTP), snackbar(favourites));
    }

    @Test
    public void favouritesSignedOutShowTheServersRefusal() {
        // No one is signed in, so the server refuses the favourites request and its message is
        // shown.
        FavoriteVideoActivity favourites = Robolectric.buildActivity(FavoriteVideoActivity.class).setup().get();
        waitFor(() -> snackbar(favourites) != null);
        assertEquals("Please log in to see your favourites", snackbar(favourites));
    }

    @Test
    public void sharedLinksOpenThePlayerWhoseViewsListNewestFirst() {
        signIn("3", "chitra@example.com");
        wifi();
        // Before any video has been viewed, the history is empty and a message says so.
        RecentViewedVideosActivity none = recent();
        waitFor(() -> snackbar(none) != null);
        assertEquals("No recently viewed videos", snackbar(none));

        // Opens video 2 and then video 4. Each view must reach the server before the next link
        // opens, so the history order is fixed.
        for (String id : new String[] {"2", "4"}) {
            DeepLinkActivity link = openLink(id);
            waitFor(link::isFinishing);
            Intent play = next(link);
            assertEquals(server.baseUrl() + "video/" + id, play.getStringExtra("videoLink"));
            Robolectric.buildActivity(AppVideoPlayActivity.class, play).setup();
            // Polls the server until this id is the first entry in the history.
            waitFor(() -> id.equals(lastViewed("3")));
        }
        RecentViewedVideosActivity recent = recent();
        RecyclerView history = recent.findViewById(R.id.recentVideoRecyclerView);
        waitFor(() -> count(history) == 2);
        row(history, 0).performClick();
        // The history lists the newest first, so row 0 is video 4.
        assertEquals("4", next(recent).getStringExtra("videoId"));
    }

    @Test
    public void aLinkNoLongerLiveShowsItsMessageThenLoginOrMainActivity() {
        // Video 11 is not live. The link shows that message first and then, when signed out,
        // starts LoginActivity.
        DeepLinkActivity signedOut = openLink("11");
        waitFor(() -> snackbar(signedOut) != null);
        assertEquals("Video is no more live.", snackbar(signedOut));
        // peekNextStartedActivity does not consume the intent, so next() below still receives it.
        waitFor(() -> shadowOf(signedOut).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), next(signedOut).getComponent().getClassName());

        signIn("1", "asha@example.com");
        DeepLinkActivity signedIn = openLink("11");
        waitFor(signedIn::isFinishing);
        // When signed in, the same dead link finishes and goes to MainActivity instead.
        assertEquals(MainActivity.class.getName(), next(signedIn).getComponent().getClassName());
    }
}

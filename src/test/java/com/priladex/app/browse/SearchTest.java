/*
 * Tests for searching videos, filtering them with the category chips, and searching users, all
 * through SearchActivity. open goes through MainActivity's menu after tabs_name.json exists,
 * because the chips are built from the cached tabs. pageUntil keeps scrolling until the list holds
 * an exact number of real videos and the loader row has gone. choose picks an item from the latest
 * popup menu; LibraryTest uses it too. The server's answer is switched to 500 and back to check
 * that a failed profile tap only shows and hides progress.
 */
package com.priladex.app.browse;

import static com.priladex.app.browse.BrowseTest.count;
import static com.priladex.app.browse.BrowseTest.next;
import static com.priladex.app.browse.BrowseTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.MainActivity;
import com.priladex.app.R;
import com.priladex.app.ServerTest;
import com.priladex.app.activities.LoginActivity;
import com.priladex.app.activities.SearchActivity;
import com.priladex.app.adapters.UserSearchAdapter;
import com.priladex.app.adapters.VideoCardAdapter;
import com.priladex.app.utils.FileUtils;
import com.priladex.app.user.UserProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Searching videos (with the category chips) and users. */
public class SearchTest extends ServerTest {

    /** Opens search from MainActivity's menu, once MainActivity has saved tabs_name.json. */
    private SearchActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> FileUtils.fileExists(context(), "tabs_name.json"));
        // The search intent is taken from the started-activity queue, as a menu tap would deliver
        // it.
        shadowOf(main).clickMenuItem(R.id.action_search);
        return Robolectric.buildActivity(SearchActivity.class, next(main)).setup().get();
    }

    /** Picks an item of the popup menu shown last. */
    static void choose(int position) {
        // The popup menu's content view is a ListView, so an item click can be sent by position.
        // The view argument is null and the id is 0.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(null, position, 0);
    }

    /** Scrolls the results until the count is reached and the trailing loader row is gone. */
    private static void pageUntil(RecyclerView list, int videos) {
        waitFor(() -> {
            // Scrolls far on each poll so the list asks for its next page. A last item with a null
            // id is the trailing loader row and not a video, so the loop waits until a real video
            // is in that slot.
            list.scrollBy(0, 10000);
            VideoCardAdapter adapter = (VideoCardAdapter) list.getAdapter();
            return count(list) == videos && adapter.getVideo(videos - 1).getId() != null;
        });
    }

    @Test
    public void videoSearchPagesOpensThePlayerFiltersByCategoryAndShowsTheMessageWhenNothingMatches() {
        SearchActivity search = open();
        SearchView box = search.findViewById(R.id.search_view);
        RecyclerView list = search.findViewById(R.id.card_recycler_view);
        box.setQuery("e", true);
        // The first page of results for "e" holds five videos.
        waitFor(() -> count(list) == 5);
        row(list, 0).performClick();
        Intent play = next(search);
        assertEquals(server.baseUrl() + "video/1", play.getStringExtra("videoLink"));
        // videoLink is the page URL of the video, and videoLinkURL is its media file.
        assertEquals(server.baseUrl() + "media/clip1.mp4", play.getStringExtra("videoLinkURL"));
        // Paging continues until nine videos are shown and no loader row is left.
        pageUntil(list, 9);

        RecyclerView chips = search.findViewById(R.id.category_recycler_view);
        // Three chips: the cached tabs without Home.
        assertEquals("the tabs less Home", 3, count(chips));
        row(chips, 1).findViewById(R.id.checked_text_item).performClick();
        // Tapping chip 1 replaces the results with that category's three videos, in the order
        // checked below.
        pageUntil(list, 3);
        VideoCardAdapter results = (VideoCardAdapter) list.getAdapter();
        assertEquals("5 6 12", results.getVideo(0).getId() + " " + results.getVideo(1).getId() + " " + results.getVideo(2).getId());

        box.setQuery("zzz", true);
        View error = search.findViewById(R.id.searchErrorView);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        // The first child of the error view holds the message with the query in quotes.
        assertEquals("No videos found for \"zzz\"", ((TextView) ((ViewGroup) error).getChildAt(0)).getText().toString());
    }

    @Test
    public void shareSheetDownloadRowDownloadsTheVideoAndCloses() {
        SearchActivity search = open();
        RecyclerView list = search.findViewById(R.id.card_recycler_view);
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("e", true);
        waitFor(() -> count(list) == 5);
        row(list, 0).findViewById(R.id.buttonOptions).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The download row enqueues exactly one DownloadManager request for the media URL and
        // closes the sheet.
        sheet.findViewById(R.id.download).performClick();
        DownloadManager downloads = (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(server.baseUrl() + "media/clip1.mp4", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void laterPagesSearchForTheQueryTheScreenWasStartedWith() {
        // open() runs only so that tabs_name.json exists. The screen under test is started again
        // with a query extra.
        open();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(context(), SearchActivity.class).putExtra("query", "Comedy")).setup().get();
        // Settling at exactly one real result means the later page requests also searched for
        // "Comedy".
        pageUntil(search.findViewById(R.id.card_recycler_view), 1);
    }

    @Test
    public void userSearchShowsFollowStateAndOpensTheProfileSignedInOrLoginSignedOut() {
        signIn("2", "ben@example.com");
        SearchActivity search = open();
        search.findViewById(R.id.filter).performClick();
        // Filter item 1 switches the search to users.
        choose(1);
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("a", true);
        RecyclerView list = search.findViewById(R.id.card_recycler_view);
        waitFor(() -> {
            list.scrollBy(0, 10000);
            // Waits for the adapter to become a UserSearchAdapter with its single page of three
            // users. The request for page 2 returns none.
            return list.getAdapter() instanceof UserSearchAdapter && count(list) == 3;   // one page; page 2: none
        });
        // Row 0 shows that ben already follows this user, and row 2 shows that he does not.
        assertEquals("unfollow", ((TextView) row(list, 0).findViewById(R.id.btnFollow)).getText().toString());
        assertEquals("+follow", ((TextView) row(list, 2).findViewById(R.id.btnFollow)).getText().toString());

        server.answerWith(500);
        // With the server failing, a profile tap shows progress and then hides it, and no activity
        // starts.
        row(list, 0).performClick();
        assertTrue(progressShown());
        waitFor(() -> !progressShown());
        server.answerWith(200);
        row(list, 0).performClick();
        // peekNextStartedActivity waits without consuming, so next() below gets the profile
        // intent.
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent profile = next(search);
        assertEquals(UserProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals("1", profile.getStringExtra("postUserId"));

        // Marks the user as signed out. The next tap starts LoginActivity at once, with no waitFor
        // needed.
        context().getSharedPreferences("IKTPref", Context.MODE_PRIVATE).edit().putBoolean("is_login", false).commit();
        row(list, 0).performClick();
        assertEquals(LoginActivity.class.getName(), next(search).getComponent().getClassName());
    }
}

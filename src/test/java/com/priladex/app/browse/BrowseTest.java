/*
 * Robolectric tests that drive the categories grid and the "see all" screen against the test
 * server that ServerTest provides. Each test builds an activity, polls with waitFor until its
 * asynchronous load shows up in the views, and then takes the intent that activity started. That
 * intent is fed into the next activity, so control follows the same chain of screens a user would.
 * The static helpers row, next, snackbar and count are also imported by LibraryTest and
 * SearchTest.
 */
package com.priladex.app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.MainActivity;
import com.google.gson.Gson;
import com.priladex.app.R;
import com.priladex.app.ServerTest;
import com.priladex.app.activities.AppVideoPlayActivity;
import com.priladex.app.activities.CategoryActivity;
import com.priladex.app.activities.CategoryMoreActivity;
import com.priladex.app.model.MediaSection;
import com.priladex.app.utils.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Categories grid and "see all" of a section (from the home feed and from the player). */
public class BrowseTest extends ServerTest {

    /**
     * RecyclerView binds rows only after a layout pass, so this waits for the holder to exist.
     * Without the wait, findViewHolderForAdapterPosition returns null and reading itemView would
     * throw.
     */
    static View row(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * getNextStartedActivity consumes the intent, so a second call returns a later intent or null.
     * Tests call this once per activity they expect to start, and use peekNextStartedActivity when
     * they only need to wait for one.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String snackbar(Activity activity) {
        // Finds the Material snackbar text anywhere in the decor view. It returns null while no
        // snackbar is shown, which lets callers poll with snackbar(x) != null.
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    static int count(RecyclerView list) {
        // Returns 0 while no adapter is attached, so waitFor predicates can run before the list is
        // populated without throwing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void categoryTapOpensMainActivityOnTheTabOfThatName() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The test waits for MainActivity to write tabs_name.json before opening categories. The
        // next test shows that without this file a tap always lands on tab 0.
        waitFor(() -> FileUtils.fileExists(context(), "tabs_name.json"));
        shadowOf(main.get()).clickMenuItem(R.id.action_categories);
        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class, next(main.get())).setup().get();
        RecyclerView grid = categories.findViewById(R.id.catRecyclerView);
        waitFor(() -> count(grid) == 3);

        row(grid, 1).performClick();
        Intent tab = next(categories);
        // Grid position 1 maps to tab index 2. The index comes from the cached tab names, not from
        // the grid position. The default of -1 separates a missing extra from tab 0.
        assertEquals("Comedy is the third tab", 2, tab.getIntExtra("tabno", -1));
        // Hands the intent to the MainActivity that is already running, which exercises its
        // new-intent path rather than a fresh launch. The static viewPager is then read directly.
        main.newIntent(tab);
        assertEquals(2, MainActivity.viewPager.getCurrentItem());
    }

    @Test
    public void categoryTapBeforeAnyTabsAreCachedOpensTheFirstTab() {
        // No MainActivity runs in this test, so tabs_name.json was never written before the tap.
        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        RecyclerView grid = categories.findViewById(R.id.catRecyclerView);
        waitFor(() -> count(grid) == 3);
        row(grid, 1).performClick();
        assertEquals(0, next(categories).getIntExtra("tabno", -1));
    }

    @Test
    public void cachedSectionsWithoutAMoreUrlAreComparedByTheirOtherFields() {
        Gson gson = new Gson();
        // Gson leaves more_url null when the key is absent. Two sections with the same id and name
        // and no more_url compare as the same section, while adding a more_url to one of them
        // makes them differ.
        MediaSection music = gson.fromJson("{\"id\":\"h2\",\"name\":\"Music\"}", MediaSection.class);
        assertTrue(music.isSameSection(gson.fromJson("{\"id\":\"h2\",\"name\":\"Music\"}", MediaSection.class)));
        assertFalse(music.isSameSection(gson.fromJson("{\"id\":\"h2\",\"name\":\"Music\",\"more_url\":\"more/h2\"}", MediaSection.class)));
    }

    @Test
    public void seeAllPagesTheSectionToItsEndFromTheFeedAndThePlayer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup sections = homeTab(main).findViewById(R.id.linearLayout);
        waitFor(() -> sections.getChildCount() > 0);
        // The first section on the home feed is trending, and its "see all" URL is more/h1.
        RecyclerView trending = (RecyclerView) sections.getChildAt(0);
        row(trending, 0).findViewById(R.id.headerLayout).performClick();
        Intent seeAll = next(main);
        assertEquals(server.baseUrl() + "more/h1", seeAll.getStringExtra("moreUrl"));

        CategoryMoreActivity more = Robolectric.buildActivity(CategoryMoreActivity.class, seeAll).setup().get();
        RecyclerView videos = more.findViewById(R.id.moreRecyclerView);
        View scroll = more.findViewById(R.id.nestedScollview);
        View pageLoader = more.findViewById(R.id.lLoader);
        waitFor(() -> count(videos) == 3);
        // belowLayout holds a header view plus a list for each of the three suggestion sections,
        // which gives six children.
        assertEquals("three suggestion sections, each under its header", 6,
                ((ViewGroup) more.findViewById(R.id.belowLayout)).getChildCount());
        scrollToBottom(scroll);
        // The second scroll arrives before the delayed load has run, so the count grows from 3 to
        // exactly 6 and not to 9.
        scrollToBottom(scroll);   // a second event before the delayed load runs asks for no other page
        waitFor(() -> count(videos) >= 6);
        // settle lets any further queued load run, so the exact count of 6 is checked only after
        // nothing else can still arrive.
        settle();
        assertEquals(6, count(videos));
        scrollToBottom(scroll);
        // The third page holds a single video, which makes 7 in all.
        waitFor(() -> count(videos) == 7);
        scrollToBottom(scroll);
        // The next page comes back empty, and that hides the loader for good.
        waitFor(() -> pageLoader.getVisibility() == View.GONE);
        scrollToBottom(scroll);
        // A scroll after the last page leaves the loader hidden, which shows that no further
        // request started.
        assertEquals("no request after the last page", View.GONE, pageLoader.getVisibility());

        row(videos, 0).findViewById(R.id.homeLayout).performClick();
        Intent play = next(more);
        assertEquals(AppVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(server.baseUrl() + "video/1", play.getStringExtra("videoLink"));

        // the player's related sections share one adapter: each header opens its own section
        AppVideoPlayActivity player = Robolectric.buildActivity(AppVideoPlayActivity.class, play).setup().get();
        RecyclerView related = player.findViewById(R.id.relatedRecyclerView);
        waitFor(() -> count(related) > 0);
        // All of the player's related sections share one adapter, so the header of row 0 must
        // carry its own section's URL, more/cat-1.
        row(related, 0).findViewById(R.id.headerLayout).performClick();
        assertEquals(server.baseUrl() + "more/cat-1", next(player).getStringExtra("moreUrl"));
    }

    @Test
    public void aFailedNextPageIsToldOnTheSeeAllScreen() {
        Intent seeAll = new Intent(context(), CategoryMoreActivity.class).putExtra("title", "trending")
                .putExtra("moreUrl", server.baseUrl() + "more/h1");
        CategoryMoreActivity more = Robolectric.buildActivity(CategoryMoreActivity.class, seeAll).setup().get();
        waitFor(() -> count(more.findViewById(R.id.moreRecyclerView)) == 3);

        // The server stops after the first page has loaded, so only the next-page request fails.
        server.stop();
        scrollToBottom(more.findViewById(R.id.nestedScollview));
        waitFor(() -> snackbar(more) != null);
        // The failure text is the errorOTP string resource.
        assertEquals(more.getString(R.string.errorOTP), snackbar(more));
    }
}

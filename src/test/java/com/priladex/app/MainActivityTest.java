/*
 * Robolectric tests of the main screen against the local API server. They cover the tab strip
 * built from the server config, the feed sections each tab page fills, the next page loaded when
 * the home page is scrolled to its end, and loaders that close when the server fails. Helpers find
 * a tab's fragment by the tag FragmentPagerAdapter gives it, then count the section views added to
 * its linear layout.
 */
package com.priladex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.priladex.app.utils.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends ServerTest {

    private static View page(MainActivity activity, int page) {
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
        // Null until the pager has created that page or its view, so callers poll with waitFor
        // instead of failing at once.
        return fragment == null ? null : fragment.getView();
    }

    private static ViewGroup sections(MainActivity activity, int page) {
        View view = page(activity, page);
        return view == null ? null : (ViewGroup) view.findViewById(R.id.linearLayout);
    }

    private static int sectionCount(MainActivity activity, int page) {
        ViewGroup content = sections(activity, page);
        // Zero when the page or its layout is missing, which lets waitFor conditions be checked
        // before the page exists.
        return content == null ? 0 : content.getChildCount();
    }

    @Test
    public void startShowsTheConfiguredTabsAndPagesTheFeeds() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);

        waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("Home", tabs.getTabAt(0).getText().toString());
        assertEquals("Music", tabs.getTabAt(1).getText().toString());
        assertTrue(FileUtils.readFile(activity, "tabs_name.json").contains("\"Comedy\""));

        waitFor(() -> sectionCount(activity, 0) > 0);
        RecyclerView first = (RecyclerView) sections(activity, 0).getChildAt(0);
        // More than one item means the section's adapter holds its header row and at least one
        // video card.
        assertTrue("a section header and its video cards", first.getAdapter().getItemCount() > 1);

        // Records the section count before scrolling; the next-page load must add sections beyond
        // it.
        int firstPage = sectionCount(activity, 0);
        scrollToBottom(page(activity, 0).findViewById(R.id.nestedScollview));
        waitFor(() -> sectionCount(activity, 0) > firstPage);

        // Switching to the second tab makes the pager create that page, which then loads its
        // category sections.
        MainActivity.viewPager.setCurrentItem(1);
        waitFor(() -> sectionCount(activity, 1) > 0);
        RecyclerView categorySection = (RecyclerView) sections(activity, 1).getChildAt(0);
        assertTrue("a section header and its video cards", categorySection.getAdapter().getItemCount() > 1);
    }

    @Test
    public void serverErrorsEndTheFeedsLoaders() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> sectionCount(activity, 0) > 0);
        // From here every reply is a 500, so the next-page request started by the scroll fails.
        server.answerWith(500);
        View nextPage = page(activity, 0).findViewById(R.id.lLoader);
        scrollToBottom(page(activity, 0).findViewById(R.id.nestedScollview));
        // The next-page loader shows as soon as the scroll is dispatched, before any reply
        // arrives, and it must hide again once the error comes back.
        assertEquals(View.VISIBLE, nextPage.getVisibility());
        waitFor(() -> nextPage.getVisibility() == View.GONE);

        MainActivity.viewPager.setCurrentItem(1);
        waitFor(() -> page(activity, 1) != null && page(activity, 1).findViewById(R.id.loader).getVisibility() == View.GONE);
        // The second tab's request also failed, so its loader hides with no sections added.
        assertEquals(0, sectionCount(activity, 1));
    }
}

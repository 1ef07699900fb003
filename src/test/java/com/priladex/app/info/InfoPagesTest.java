/*
 * Robolectric tests of the about, terms and privacy screens. Each screen is opened the way the app
 * opens it, from the menu or from settings. The test waits until the screen's loader view is GONE
 * and then checks the text the screen fetched. The success tests expect fixed phrases from the
 * server fixture. Both failure tests use pagesEndEmpty and differ only in how the request is made
 * to fail before the three screens are built directly.
 */
package com.priladex.app.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.priladex.app.R;
import com.priladex.app.activities.AboutUsActivity;
import com.priladex.app.activities.MyPrivacyPolicyActivity;
import com.priladex.app.activities.SettingActivity;
import com.priladex.app.activities.TermServiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InfoPagesTest extends InfoTest {

    /**
     * Casts the found view to TextView, so the id must name a TextView in that screen's layout, or
     * the test fails with a ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A GONE loader marks that the screen's request has ended, whether it succeeded or failed, so
     * tests poll this instead of sleeping for a fixed time.
     */
    private static boolean loaderGone(Activity activity) {
        return activity.findViewById(R.id.loader).getVisibility() == View.GONE;
    }

    @Test
    public void aboutFromTheMenuShowsTheServersText() {
        AboutUsActivity about = fromMenu(R.id.action_about, AboutUsActivity.class);
        waitFor(() -> loaderGone(about));
        assertEquals(View.VISIBLE, about.findViewById(R.id.linearLayout).getVisibility());
        assertTrue(text(about, R.id.aboutus).contains("A place to watch and share short videos and live shows."));
    }

    @Test
    public void termsAndPrivacyFromSettingsShowTheServersText() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // follow takes the next started intent, so each click is followed before the next click
        // and each screen gets its own intent.
        settings.findViewById(R.id.termServices).performClick();
        TermServiceActivity terms = follow(settings, TermServiceActivity.class);
        settings.findViewById(R.id.privacyPolicy).performClick();
        MyPrivacyPolicyActivity privacy = follow(settings, MyPrivacyPolicyActivity.class);

        // Polling both loaders in one condition lets the two requests finish in either order.
        waitFor(() -> loaderGone(terms) && loaderGone(privacy));
        assertTrue(text(terms, R.id.descriptions).contains("Be kind. Upload only what you own."));
        assertTrue(text(privacy, R.id.privacy).contains("We keep your e-mail and profile to run your account."));
    }

    /** Opens the three pages on a server that can't answer them: each ends its loader and shows no text. */
    private static void pagesEndEmpty() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        TermServiceActivity terms = Robolectric.buildActivity(TermServiceActivity.class).setup().get();
        MyPrivacyPolicyActivity privacy = Robolectric.buildActivity(MyPrivacyPolicyActivity.class).setup().get();

        waitFor(() -> loaderGone(about) && loaderGone(terms) && loaderGone(privacy));
        assertEquals(View.GONE, about.findViewById(R.id.linearLayout).getVisibility());
        // Concatenating both texts checks both screens in one assertion, since any text on either
        // screen makes the result non-empty.
        assertEquals("", text(terms, R.id.descriptions) + text(privacy, R.id.privacy));
    }

    @Test
    public void unreachableServerHidesTheLoaderAndLeavesTheTextEmpty() {
        // Sets the API base URL property to a local address the test treats as unreachable, so the
        // request fails before any HTTP status arrives.
        System.setProperty("priladex.api.url", "http://127.0.0.1:1/");
        pagesEndEmpty();
    }

    @Test
    public void serverErrorHidesTheLoaderAndLeavesTheTextEmpty() {
        // Here the server answers, but with status 500, so the failure comes from the status code
        // and not from the connection.
        server.answerWith(500);
        pagesEndEmpty();
    }
}

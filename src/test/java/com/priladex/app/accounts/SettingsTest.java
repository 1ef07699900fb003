/*
 * Exercises the settings screen under Robolectric: the reminder and autoplay switches, cache
 * clearing, the links to other screens, the store link with its fallback, and what happens with no
 * network. Each test builds a fresh SettingActivity and clicks views by id. It then reads back the
 * next started Intent, a snackbar, the shared preferences, or the server's own record through the
 * API client. The autoplay flag is a static field on SettingActivity, so it is switched back on
 * after every test.
 */
package com.priladex.app.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.Switch;

import androidx.fragment.app.DialogFragment;

import com.priladex.app.R;
import com.priladex.app.activities.FeedbackActivity;
import com.priladex.app.activities.MyPrivacyPolicyActivity;
import com.priladex.app.activities.SettingActivity;
import com.priladex.app.activities.TermServiceActivity;
import com.priladex.app.api.ApiClientFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;

public class SettingsTest extends AccountScreenTest {

    /**
     * Runs after each test because autoPlayEnabled is static; without this it would stay false for
     * every later test in the same JVM, including the player tests.
     */
    @After
    public void autoplayBackOn() {
        SettingActivity.autoPlayEnabled = true;
    }

    /**
     * Clicks the row and returns the class name of the Intent it started; a click that starts
     * nothing, or starts an Intent without a component, ends in a NullPointerException.
     */
    private static String started(SettingActivity settings, int row) {
        settings.findViewById(row).performClick();
        return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Drives one clear-cache round: open the confirmation dialog, press its request button, wait
     * for the expected snackbar, then wait until the dialog is gone, so that a second call starts
     * with no dialog open.
     */
    private static void clearCache(SettingActivity settings, String message) {
        settings.findViewById(R.id.clearCache).performClick();
        // The dialog is added through a fragment transaction, so the test polls for it instead of
        // reading it at once.
        waitFor(() -> settings.getSupportFragmentManager().findFragmentByTag("") != null);
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("");
        dialog.getView().findViewById(R.id.btnRequest).performClick();
        waitForSnackbar(settings, message);
        waitFor(() -> settings.getSupportFragmentManager().findFragmentByTag("") == null);
    }

    @Test
    public void reminderIsSavedOnTheServerAndInPrefsAndAutoplayIsWhatThePlayerReads() throws IOException {
        // A signed-in user is needed so the reminder state is written to the server; the
        // preference is forced off so the switch starts unchecked.
        signIn("2", "ben@example.com");
        prefs().edit().putString("reminderStatus", "false").commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Switch reminder = settings.findViewById(R.id.remonderNotiSwitchSwitch);
        assertFalse(reminder.isChecked());

        reminder.performClick();
        waitForSnackbar(settings, "Reminders turned on");
        assertEquals("true", prefs().getString("reminderStatus", ""));
        // Reads the reminder state back by signing in again through the API, which proves the
        // click reached the server and not only the preferences.
        assertEquals("true", ApiClientFactory.createApi().signInDetail("YOUR_API_KEY", "ben@example.com", "ben12345", "")
                .execute().body().getObject().getReminderStatus());

        // Autoplay is checked only through the static flag, since that is what the player reads.
        settings.findViewById(R.id.autoPlaySwitch).performClick();
        assertFalse(SettingActivity.autoPlayEnabled);
    }

    @Test
    public void clearCacheTermsPrivacyFeedbackAndRateUs() throws IOException {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The first clear runs with a file present and expects R.string.cache; the second runs on
        // the emptied directory and expects R.string.cacheCleared.
        new File(settings.getCacheDir(), "old.tmp").createNewFile();
        clearCache(settings, string(R.string.cache));
        clearCache(settings, string(R.string.cacheCleared));

        assertEquals(TermServiceActivity.class.getName(), started(settings, R.id.termServices));
        assertEquals(MyPrivacyPolicyActivity.class.getName(), started(settings, R.id.privacyPolicy));
        assertEquals(FeedbackActivity.class.getName(), started(settings, R.id.feedBack));

        // Without checkActivities Robolectric records any Intent, so the first click shows the
        // store-scheme link. Next, a browser is registered only for the web link and
        // checkActivities(true) is turned on. The store Intent then has no handler, and the second
        // click must fall back to the web link.
        settings.findViewById(R.id.rateUs).performClick();
        assertEquals("market://details?id=com.priladex.app", shadowOf(settings).getNextStartedActivity().getDataString());
        Application app = (Application) context();
        String web = "https://play.google.com/store/apps/details?id=com.priladex.app";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(app).checkActivities(true);
        settings.findViewById(R.id.rateUs).performClick();
        assertEquals(web, shadowOf(settings).getNextStartedActivity().getDataString());

        // With no active network, the terms row shows the no-internet snackbar and the privacy row
        // starts nothing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        settings.findViewById(R.id.termServices).performClick();
        waitForSnackbar(settings, string(R.string.errorInternet));
        settings.findViewById(R.id.privacyPolicy).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}

/*
 * Each test gets a fresh ApiServer on a port chosen by the system; its URL goes into a system
 * property for the app's base address, and the server is stopped afterwards. Under Robolectric the
 * main looper is paused, so replies posted back to it run only when a test idles it, which
 * waitFor, settle and homeTab do in small steps. Other helpers read dialog state, fake a scroll,
 * and write the signed-in user into the IKTPref preferences.
 */
package com.priladex.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Base of the screen tests: starts the API server's stand-in on a free port, points the app's
 * base-URL setting at it, and lets a test wait while the main looper runs the app's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected ApiServer server;

    @Before
    public void startServer() {
        // Port 0 asks the system for any free port, so runs do not clash; the port actually used
        // is known only through baseUrl.
        server = ApiServer.start(0);
        // Set before any activity is built, because each test creates its screens after this runs.
        System.setProperty("priladex.api.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper, advancing its clock, until the condition holds, for at most ten seconds
     * of real time.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Idling 100 ms of looper time runs queued callbacks and any delayed ones that fall
            // due, including those posted by server replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The short real sleep gives the background threads doing HTTP calls time to
                // finish and post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checks once more after the deadline, so a condition that turns true late still passes
        // and one that never does fails with this message.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Runs the main looper for half a second of real time, so that replies on their way arrive. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        // For example, a reply taking 200 ms is posted during this wait and then run, because each
        // loop idles the looper again.
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** Waits for MainActivity's first tab, which it builds when the config response comes, and returns its view. */
    protected static View homeTab(MainActivity main) {
        String tag = "android:switcher:" + R.id.viewpager + ":0";
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Whether the last dialog shown is a progress dialog that still blocks the screen. */
    protected static boolean progressShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ShadowDialog remembers only the latest dialog, so a later non-progress dialog makes this
        // false even if a progress dialog is still open.
        return dialog instanceof ProgressDialog && dialog.isShowing();
    }

    /** Scrolls to the bottom and tells the scroll listeners, as the next frame would on a device. */
    protected static void scrollToBottom(View scrollView) {
        // 100000 pixels is simply past any content height; scrollTo clamps it to the real bottom.
        scrollView.scrollTo(0, 100000);
        // dispatchOnScrollChanged is not public, so it is called reflectively to fire the
        // listeners a drawn frame would fire.
        ReflectionHelpers.callInstanceMethod(scrollView.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    /** Signs a stored user in the way LoginActivity leaves the preferences. */
    protected static void signIn(String userId, String email) {
        SharedPreferences.Editor editor = context().getSharedPreferences("IKTPref", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_login", true);
        editor.putString("user_id", userId);
        editor.putString("email", email);
        // commit writes synchronously, so a screen built right afterwards already reads this user.
        editor.commit();
    }
}

/*
 * Shared helpers for the info-screen tests, built on Robolectric shadows. fromMenu builds
 * MainActivity and clicks one options-menu item. follow then takes the intent that click started,
 * checks its target class and builds the target screen with that same intent, so the screen
 * receives its extras as it would in the app.
 */
package com.priladex.app.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.priladex.app.MainActivity;
import com.priladex.app.ServerTest;

import org.robolectric.Robolectric;

/** Helpers of the info-screen tests: follow a start as the program makes it, read a snackbar. */
public abstract class InfoTest extends ServerTest {

    /** Starts the screen the given activity started last, with the intent it sent. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second follow on
        // the same activity sees the next start. If nothing was started, the next line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Opens a screen from MainActivity's options menu. */
    static <T extends Activity> T fromMenu(int itemId, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(itemId);
        return follow(main, screen);
    }

    static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text);
        // Returns null when no snackbar view is in the window, so callers can poll it without a
        // null check.
        return text == null ? null : text.getText().toString();
    }
}

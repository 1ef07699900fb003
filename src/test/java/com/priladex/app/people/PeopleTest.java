/*
 * Helpers shared by the people and live tests: an API client built by ApiClientFactory with a
 * fixed key, a recursive search for visible text through a view tree, and a TextView reader.
 */
package com.priladex.app.people;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priladex.app.ServerTest;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;

/** Helpers of the people and live-video tests. */
abstract class PeopleTest extends ServerTest {

    static final String KEY = "YOUR_API_KEY";

    static VendorApiInterface api() {
        return ApiClientFactory.createApi();
    }

    /** Whether a visible TextView in the activity's window (rows, snackbars) shows exactly this text. */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    static boolean shows(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, so the search stops at it. INVISIBLE
        // counts as hidden as well as GONE.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The match is exact on the full text, not a substring, so a longer message with the same
        // start does not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

/*
 * Shared by the login and profile tests. The helpers type into EditTexts and read TextInputLayout
 * errors, either from a view tree or from an activity's decor view, resolve string resources, and
 * read the IKTPref preferences where the signed-in user is stored. Snackbars are found by walking
 * the whole decor view for Material's snackbar text view.
 */
package com.priladex.app.accounts;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.priladex.app.ServerTest;

/** Helpers of the account-screen tests: typing, field errors, snackbars and the stored user. */
abstract class AccountScreenTest extends ServerTest {

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String error(View root, int layoutId) {
        CharSequence error = ((TextInputLayout) root.findViewById(layoutId)).getError();
        // Null when the layout shows no error, so assertions can tell a cleared field from one
        // that is in error.
        return error == null ? null : error.toString();
    }

    static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    static String error(Activity activity, int layoutId) {
        return error(activity.getWindow().getDecorView(), layoutId);
    }

    static String string(int id) {
        return context().getString(id);
    }

    static SharedPreferences prefs() {
        return context().getSharedPreferences("IKTPref", Context.MODE_PRIVATE);
    }

    /** Waits until a snackbar with this text shows in the activity's window. */
    static void waitForSnackbar(Activity activity, String text) {
        // Polls, because the snackbar appears only after the looper has run the callback that
        // handles the reply.
        waitFor(() -> shows(activity.getWindow().getDecorView(), text));
    }

    private static boolean shows(View view, String text) {
        // Only the view with Material's snackbar_text id counts, so an ordinary label with the
        // same words does not match.
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Depth-first over the children; the first match ends the search.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

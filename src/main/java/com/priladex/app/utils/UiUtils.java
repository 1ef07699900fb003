/*
 * Keeps two static ProgressDialog slots, one for the general progress dialog and one for the
 * player loader. Each show call first dismisses whatever its slot holds, so at most one of each is
 * open and a repeated show leaves nothing behind on screen. Both dialogs are built by
 * createDialog, non-cancellable and shown at once. The dismissers clear the slot even when there
 * was nothing to dismiss.
 */
package com.priladex.app.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Static UI helpers: snackbars, one shared progress dialog, a second loader for the player screen,
 * and the network check. Dismissing is safe when nothing is shown or the activity is gone.
 */
public class UiUtils {

    /**
     * Static fields keep the dialog reachable after its activity ends; every dismiss sets them
     * back to null.
     */
    private static ProgressDialog progressDialog;
    private static ProgressDialog loader;

    public static void showSnackbar(View view, String message) {
        if (view == null || message == null) {
            return;
        }
        // The snackbar attaches to the nearest suitable parent of the given view; a null view or
        // message returns above without showing anything.
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void showMessage(View view, String message) {
        showSnackbar(view, message);
    }

    public static void showProgressDialog(Context context) {
        dismissProgressDialog();
        // Null when the context is null or a finishing activity, leaving the slot empty so a later
        // dismiss is a no-op.
        progressDialog = createDialog(context);
    }

    public static void dismissProgressDialog() {
        dismiss(progressDialog);
        progressDialog = null;
    }

    public static void showLoader(Context context) {
        hideLoader();
        loader = createDialog(context);
    }

    public static void hideLoader() {
        dismiss(loader);
        loader = null;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // True only with an active network that is connected; with no active network the info is
        // null and the result is false.
        return info != null && info.isConnected();
    }

    /**
     * Returns null, showing nothing, when the context is an activity that is finishing.
     */
    private static ProgressDialog createDialog(Context context) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        // Not cancellable, so the back key does not close it; only a dismiss call does.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * The dialog's window may already be gone with its activity; that is not an error here.
     */
    private static void dismiss(ProgressDialog dialog) {
        // Returning early for a dialog that is already closed avoids touching a window that may
        // have been detached with its activity.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}

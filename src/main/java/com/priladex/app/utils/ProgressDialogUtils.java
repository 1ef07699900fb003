/*
 * Forwards showing and dismissing to UiUtils, so both class names act on the one shared static
 * progress dialog.
 */
package com.priladex.app.utils;

import android.content.Context;

/**
 * The same static progress dialog as {@link UiUtils}, under the name the adapters use.
 */
public class ProgressDialogUtils {

    public static void showProgressDialog(Context context) {
        UiUtils.showProgressDialog(context);
    }

    public static void dismissProgressDialog() {
        UiUtils.dismissProgressDialog();
    }
}

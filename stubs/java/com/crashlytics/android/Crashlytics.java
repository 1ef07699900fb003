// Stand-in for Crashlytics (Fabric), which is not served here: log(msg) writes the message to the
// Android log instead of a crash report.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}

// Stand-in for ExoPlayer (the r2.6-r2.8 API), which is not served here: the utility class. A plain
// stand-in.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public final class Util {

    /**
     * The device's SDK level.
     */
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private Util() {
    }

    /**
     * A user agent made of the given name and the Android release.
     */
    public static String getUserAgent(Context context, String applicationName) {
        // ExoPlayer also adds the app version and library version here.
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}

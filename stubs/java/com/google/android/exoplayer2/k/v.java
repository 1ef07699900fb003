// Stand-in for ExoPlayer (the r2.6-r2.8 API, under the scrambled names the app's code uses), which
// is not served here: the utility class (scrambled name k.v). A plain stand-in.
package com.google.android.exoplayer2.k;

import android.content.Context;
import android.os.Build;

public final class v {

    /**
     * The device's SDK level.
     */
    public static final int a = Build.VERSION.SDK_INT;

    private v() {
    }

    /**
     * A user agent made of the given name and the Android release.
     */
    public static String a(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}

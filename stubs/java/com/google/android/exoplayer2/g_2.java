// Stand-in for ExoPlayer (the r2.6-r2.8 API, under the scrambled names the app's code uses), which
// is not served here: the playback exception (scrambled name g_2). A plain stand-in: the
// stand-in player never fails, so nothing creates one.
package com.google.android.exoplayer2;

public class g_2 extends Exception {

    /**
     * Error type: 0 source, 1 renderer.
     */
    public int a;

    /**
     * The source error.
     */
    public Exception a() {
        return (Exception) getCause();
    }

    /**
     * The renderer error.
     */
    public Exception b() {
        return (Exception) getCause();
    }
}

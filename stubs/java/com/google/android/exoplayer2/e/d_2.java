// Stand-in for ExoPlayer (the r2.6-r2.8 API, under the scrambled names the app's code uses), which
// is not served here: the codec utility (scrambled name e.d_2), only for its nested
// decoder query exception. A plain stand-in: nothing here throws it.
package com.google.android.exoplayer2.e;

public final class d_2 {

    private d_2() {
    }

    /**
     * Querying the decoders failed.
     */
    public static class b_2 extends Exception {
    }
}

// Stand-in for ExoPlayer (the r2.6-r2.8 API, under the scrambled names the app's code uses), which
// is not served here: the codec renderer (scrambled name e.b_2), only for its nested
// decoder initialization exception. A plain stand-in: nothing here throws it.
package com.google.android.exoplayer2.e;

public abstract class b_2 {

    /**
     * Decoder initialization failed.
     */
    public static class a_2 extends Exception {

        /**
         * Mime type.
         */
        public String a;

        /**
         * Whether a secure decoder was required.
         */
        public boolean b;

        /**
         * Decoder name, or null when none was found.
         */
        public String c;
    }
}

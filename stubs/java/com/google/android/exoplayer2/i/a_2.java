// Stand-in for ExoPlayer (the r2.6-r2.8 API, under the scrambled names the app's code uses), which
// is not served here: the adaptive track selection (scrambled name i.a_2), only for its
// nested factory. A plain stand-in: it selects nothing.
package com.google.android.exoplayer2.i;

import com.google.android.exoplayer2.j.k;

public class a_2 {

    /**
     * Factory of adaptive track selections.
     */
    public static class a_3 {

        public a_3(k bandwidthMeter) {
        }
    }
}

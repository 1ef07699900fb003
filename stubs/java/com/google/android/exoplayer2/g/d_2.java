// Stand-in for ExoPlayer (the r2.6-r2.8 API, under the scrambled names the app's code uses), which
// is not served here: the concatenating media source (scrambled name g.d_2). A plain
// stand-in: one window per source, in the given order.
package com.google.android.exoplayer2.g;

public class d_2 implements i {

    private final i[] sources;

    public d_2(i[] sources) {
        this.sources = sources;
    }

    /**
     * Number of windows, read by the stand-in player.
     */
    public int windowCount() {
        return sources.length;
    }
}

// Stand-in for ExoPlayer (the r2.6-r2.8 API), which is not served here: the concatenating media
// source. A plain stand-in: one window per source, in the given order.
package com.google.android.exoplayer2.source;

public class ConcatenatingMediaSource implements MediaSource {

    private final MediaSource[] sources;

    public ConcatenatingMediaSource(MediaSource[] sources) {
        this.sources = sources;
    }

    /**
     * Number of windows, read by the stand-in player.
     */
    public int windowCount() {
        return sources.length;
    }
}

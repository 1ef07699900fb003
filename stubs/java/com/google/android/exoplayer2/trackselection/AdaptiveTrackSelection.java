// Stand-in for ExoPlayer (the r2.6-r2.8 API), which is not served here: the adaptive track
// selection, only for its nested factory. A plain stand-in: it selects nothing.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class AdaptiveTrackSelection {

    /**
     * Factory of adaptive track selections.
     */
    public static class Factory {

        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}

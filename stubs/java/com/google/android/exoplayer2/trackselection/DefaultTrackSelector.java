// Stand-in for ExoPlayer (the r2.6-r2.8 API), which is not served here: the default track selector.
// A plain stand-in: it selects nothing.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}

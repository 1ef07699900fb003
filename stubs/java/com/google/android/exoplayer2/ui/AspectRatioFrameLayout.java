// Stand-in for ExoPlayer's UI (the r2.6-r2.8 API), which is not served here: the aspect ratio
// layout, only for the resize mode the player view is given. A plain stand-in with no view.
package com.google.android.exoplayer2.ui;

public final class AspectRatioFrameLayout {

    /**
     * The video fills the view, ignoring its aspect ratio.
     */
    public static final int RESIZE_MODE_FILL = 3;

    private AspectRatioFrameLayout() {
    }
}

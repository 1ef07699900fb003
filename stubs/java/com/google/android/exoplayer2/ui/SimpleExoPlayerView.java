// Stand-in for ExoPlayer's UI (the r2.6-r2.8 API), which is not served here: the player view. A
// plain stand-in: a FrameLayout that draws nothing. In place of the playback controls it holds one
// empty child with the id bottomControllerLayout, the part of the controls the app looks up.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout controls = new FrameLayout(context);
        controls.setId(com.priladex.app.R.id.bottomControllerLayout);
        addView(controls);
    }

    public void setResizeMode(int resizeMode) {
        // Nothing is drawn, so there is nothing to resize.
    }

    public void setPlayer(SimpleExoPlayer player) {
        // Nothing is drawn, so the player is not needed.
    }
}

// Stand-in for ExoPlayer (the r2.6-r2.8 API), which is not served here: the playback exception. A
// plain stand-in: the stand-in player never fails, so nothing creates one.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {

    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;

    /**
     * Error type: TYPE_SOURCE or TYPE_RENDERER.
     */
    public int type;

    /**
     * The source error.
     */
    public Exception getSourceException() {
        // Neither this nor getRendererException checks type, unlike ExoPlayer, which asserts the
        // matching type first.
        return (Exception) getCause();
    }

    /**
     * The renderer error.
     */
    public Exception getRendererException() {
        return (Exception) getCause();
    }
}

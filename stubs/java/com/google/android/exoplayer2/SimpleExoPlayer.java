// Stand-in for ExoPlayer (the r2.6-r2.8 API), which is not served here: the simple player. A plain
// stand-in that decodes and shows nothing. It keeps the play-when-ready flag, the window index and
// the position, and runs the states of a prepared source on the main looper: buffering, then
// ready; each window "plays" for WINDOW_MS while play-when-ready is set, then the next window of a
// concatenated source follows (reported as a position discontinuity), and after the last one the
// player ends.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {

    /**
     * How long each window plays, in ms.
     */
    static final long WINDOW_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<DefaultEventListener> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private int windowCount;
    private int windowIndex;
    // Position in the current window when the clock is stopped.
    private long position;
    // Uptime at which the clock was started, or -1 while it is stopped.
    private long runningSince = -1;

    private final Runnable ready = new Runnable() {
        @Override
        public void run() {
            for (DefaultEventListener listener : new ArrayList<>(listeners)) {
                listener.onTracksChanged(new TrackGroupArray(), new TrackSelectionArray());
            }
            setState(STATE_READY);
        }
    };

    private final Runnable windowEnd = new Runnable() {
        @Override
        public void run() {
            runningSince = -1;
            if (windowIndex < windowCount - 1) {
                windowIndex++;
                position = 0;
                sync();
                for (DefaultEventListener listener : new ArrayList<>(listeners)) {
                    listener.onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
                }
            } else {
                position = WINDOW_MS;
                setState(STATE_ENDED);
            }
        }
    };

    SimpleExoPlayer() {
    }

    /**
     * Video listener. Nothing is decoded, so no video size is ever reported to it.
     */
    public void setVideoListener(VideoListener listener) {
    }

    /**
     * Adds an event listener.
     */
    public void addListener(DefaultEventListener listener) {
        listeners.add(listener);
    }

    /**
     * Prepares the source: buffering now, ready on the main looper.
     */
    public void prepare(MediaSource source) {
        handler.removeCallbacksAndMessages(null);
        runningSince = -1;
        windowCount = source instanceof ConcatenatingMediaSource
                ? ((ConcatenatingMediaSource) source).windowCount() : 1;
        windowIndex = 0;
        position = 0;
        setState(STATE_BUFFERING);
        handler.post(ready);
    }

    /**
     * Sets play-when-ready.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            sync();
            for (DefaultEventListener listener : new ArrayList<>(listeners)) {
                listener.onPlayerStateChanged(playWhenReady, state);
            }
        }
    }

    /**
     * Seeks in the current window.
     */
    public void seekTo(long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    /**
     * Seeks to a position in a window. A negative position means the window's start. Seeking an
     * ended player buffers again.
     */
    public void seekTo(int windowIndex, long positionMs) {
        // No position discontinuity is reported for a seek here, unlike ExoPlayer, which sends
        // onPositionDiscontinuity with a seek reason.
        stopClock();
        // The window index is not bounds-checked, unlike ExoPlayer, which throws
        // IllegalSeekPositionException for an index outside the timeline; here windowEnd later
        // compares it with windowCount as it stands.
        this.windowIndex = windowIndex;
        position = Math.min(WINDOW_MS, Math.max(0, positionMs));
        if (state == STATE_ENDED) {
            setState(STATE_BUFFERING);
            handler.post(ready);
        }
        sync();
    }

    /**
     * Current window index.
     */
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    /**
     * Position in the current window, in ms.
     */
    public long getCurrentPosition() {
        if (runningSince < 0) {
            return position;
        }
        return Math.min(WINDOW_MS, position + SystemClock.uptimeMillis() - runningSince);
    }

    private void setState(int state) {
        this.state = state;
        sync();
        for (DefaultEventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    /**
     * Runs the clock exactly while the player is ready and play-when-ready is set.
     */
    private void sync() {
        stopClock();
        if (state == STATE_READY && playWhenReady) {
            runningSince = SystemClock.uptimeMillis();
            handler.postDelayed(windowEnd, WINDOW_MS - position);
        }
    }

    private void stopClock() {
        position = getCurrentPosition();
        runningSince = -1;
        handler.removeCallbacks(windowEnd);
    }

    /**
     * Video listener.
     */
    public interface VideoListener {

        /**
         * Video size changed.
         */
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        /**
         * First frame rendered.
         */
        void onRenderedFirstFrame();
    }
}

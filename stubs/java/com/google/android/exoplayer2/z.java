// Stand-in for ExoPlayer (the r2.6-r2.8 API, under the scrambled names the app's code uses), which
// is not served here: the simple player (scrambled name z). A plain stand-in that decodes and shows
// nothing. It keeps the play-when-ready flag, the window index and the position, and runs the
// states of a prepared source on the main looper: buffering (2), then ready (3); each window
// "plays" for WINDOW_MS while play-when-ready is set, then the next window of a concatenated
// source follows (reported as a position discontinuity), and after the last one the player ends
// (4).
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class z implements u {

    /**
     * How long each window plays, in ms.
     */
    static final long WINDOW_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<u.a_2> listeners = new ArrayList<>();
    private boolean playWhenReady;
    // 1 idle, 2 buffering, 3 ready, 4 ended
    private int state = 1;
    private int windowCount;
    private int windowIndex;
    // Position in the current window when the clock is stopped.
    private long position;
    // Uptime at which the clock was started, or -1 while it is stopped.
    private long runningSince = -1;

    private final Runnable ready = new Runnable() {
        @Override
        public void run() {
            for (u.a_2 listener : new ArrayList<>(listeners)) {
                listener.a(new com.google.android.exoplayer2.g.q(), new com.google.android.exoplayer2.i.g());
            }
            setState(3);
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
                for (u.a_2 listener : new ArrayList<>(listeners)) {
                    listener.b(0);
                }
            } else {
                position = WINDOW_MS;
                setState(4);
            }
        }
    };

    z() {
    }

    /**
     * Video listener. Nothing is decoded, so no video size is ever reported to it.
     */
    public void a(z.b_2 listener) {
    }

    /**
     * Adds an event listener.
     */
    public void a(u.a_2 listener) {
        listeners.add(listener);
    }

    /**
     * Prepares the source: buffering now, ready on the main looper.
     */
    public void a(com.google.android.exoplayer2.g.i source) {
        handler.removeCallbacksAndMessages(null);
        runningSince = -1;
        windowCount = source instanceof com.google.android.exoplayer2.g.d_2
                ? ((com.google.android.exoplayer2.g.d_2) source).windowCount() : 1;
        windowIndex = 0;
        position = 0;
        setState(2);
        handler.post(ready);
    }

    /**
     * Sets play-when-ready.
     */
    public void a(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            sync();
            for (u.a_2 listener : new ArrayList<>(listeners)) {
                listener.a(playWhenReady, state);
            }
        }
    }

    /**
     * Seeks in the current window.
     */
    public void a(long positionMs) {
        a(windowIndex, positionMs);
    }

    /**
     * Seeks to a position in a window. A negative position means the window's start. Seeking an
     * ended player buffers again.
     */
    public void a(int windowIndex, long positionMs) {
        stopClock();
        this.windowIndex = windowIndex;
        position = Math.min(WINDOW_MS, Math.max(0, positionMs));
        if (state == 4) {
            setState(2);
            handler.post(ready);
        }
        sync();
    }

    /**
     * Current window index.
     */
    public int h() {
        return windowIndex;
    }

    /**
     * Position in the current window, in ms.
     */
    public long o() {
        if (runningSince < 0) {
            return position;
        }
        return Math.min(WINDOW_MS, position + SystemClock.uptimeMillis() - runningSince);
    }

    private void setState(int state) {
        this.state = state;
        sync();
        for (u.a_2 listener : new ArrayList<>(listeners)) {
            listener.a(playWhenReady, state);
        }
    }

    /**
     * Runs the clock exactly while the player is ready and play-when-ready is set.
     */
    private void sync() {
        stopClock();
        if (state == 3 && playWhenReady) {
            runningSince = SystemClock.uptimeMillis();
            handler.postDelayed(windowEnd, WINDOW_MS - position);
        }
    }

    private void stopClock() {
        position = o();
        runningSince = -1;
        handler.removeCallbacks(windowEnd);
    }

    /**
     * Video listener.
     */
    public interface b_2 {

        /**
         * Video size changed.
         */
        void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        /**
         * First frame rendered.
         */
        void a();
    }
}

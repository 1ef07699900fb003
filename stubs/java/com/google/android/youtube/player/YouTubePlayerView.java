// Stand-in for the YouTube Android Player API, which is not served here: the player view. A plain
// stand-in: an empty FrameLayout that plays nothing. Initializing needs a developer key (a missing
// or empty one is refused with an IllegalArgumentException); with one it always succeeds and hands
// the listener a stand-in player; loading a video id reports "loaded" and then "started" on the main
// looper, and "ended" PLAY_MS later unless the player is paused, released or loads another video
// first; the player keeps its fullscreen flag.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements d_2.g {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Player player;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reports success to the listener, posted on the main looper. The view keeps one player, so a
     * second initialize hands out the same one.
     */
    @Override
    public void a(String developerKey, final d_2.c_2 listener) {
        if (developerKey == null || developerKey.isEmpty()) {
            throw new IllegalArgumentException("A developer key is needed");
        }
        if (player == null) {
            player = new Player(handler);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(YouTubePlayerView.this, player, false);
            }
        });
    }

    private static class Player implements d_2 {

        /**
         * How long a video plays, in ms.
         */
        static final long PLAY_MS = 1000;

        private final Handler handler;
        private d_2.e_2 stateListener;
        private d_2.b_2 fullscreenListener;
        private boolean fullscreen;

        private final Runnable ended = new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.g();
                }
            }
        };

        Player(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void a(d_2.e_2 listener) {
            stateListener = listener;
        }

        @Override
        public void a(d_2.d_3 listener) {
            // Nothing buffers, seeks, pauses or stops here, so there is nothing to report to it.
        }

        @Override
        public void a(final String videoId) {
            handler.removeCallbacks(ended);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (stateListener != null) {
                        stateListener.a(videoId);
                        stateListener.f();
                        handler.postDelayed(ended, PLAY_MS);
                    }
                }
            });
        }

        @Override
        public void a(d_2.f style) {
            // Nothing is drawn, so the style changes nothing.
        }

        @Override
        public void a(d_2.b_2 listener) {
            fullscreenListener = listener;
        }

        @Override
        public void a(boolean fullscreen) {
            if (this.fullscreen != fullscreen) {
                this.fullscreen = fullscreen;
                if (fullscreenListener != null) {
                    fullscreenListener.a(fullscreen);
                }
            }
        }

        @Override
        public void a() {
            handler.removeCallbacks(ended);
        }

        @Override
        public void b() {
            handler.removeCallbacks(ended);
            stateListener = null;
            fullscreenListener = null;
        }
    }
}

// Stand-in for ExoPlayer (the r2.6-r2.8 API, under the scrambled names the app's code uses), which
// is not served here: the player interface (scrambled name u). A plain stand-in: only its
// event listener base class, whose methods do nothing.
package com.google.android.exoplayer2;

public interface u {

    /**
     * Event listener base class; subclasses override the events they need.
     */
    abstract class a_2 {

        /**
         * Play-when-ready flag or state changed (2 buffering, 3 ready, 4 ended).
         */
        public void a(boolean playWhenReady, int playbackState) {
        }

        /**
         * Position discontinuity (0 = moved on to the next window).
         */
        public void b(int reason) {
        }

        /**
         * Player error.
         */
        public void a(g_2 error) {
        }

        /**
         * Tracks changed.
         */
        public void a(com.google.android.exoplayer2.g.q trackGroups,
                      com.google.android.exoplayer2.i.g trackSelections) {
        }
    }
}

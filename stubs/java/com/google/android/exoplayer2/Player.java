// Stand-in for ExoPlayer (the r2.6-r2.8 API), which is not served here: the player interface. A
// plain stand-in: its states and its event listener base class, whose methods do nothing.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /**
     * Playback moved on to the next window.
     */
    int DISCONTINUITY_REASON_PERIOD_TRANSITION = 0;

    /**
     * Event listener base class; subclasses override the events they need.
     */
    abstract class DefaultEventListener {

        /**
         * Play-when-ready flag or state changed.
         */
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        /**
         * Position discontinuity.
         */
        public void onPositionDiscontinuity(int reason) {
        }

        /**
         * Player error.
         */
        public void onPlayerError(ExoPlaybackException error) {
        }

        /**
         * Tracks changed.
         */
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }
    }
}

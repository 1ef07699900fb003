// Stand-in for the YouTube Android Player API, which is not served here: the player interface and
// its nested types. A plain stand-in: only the members the app calls or implements.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    /**
     * Loads the video with this id and plays it.
     */
    void loadVideo(String videoId);

    void setPlayerStyle(PlayerStyle style);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setFullscreen(boolean fullscreen);

    void pause();

    /**
     * Releases the player; it reports nothing afterwards.
     */
    void release();

    /**
     * Empty here; the real enum lists failure reasons such as NETWORK_ERROR.
     */
    enum ErrorReason {
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);

        void onPaused();

        void onPlaying();

        void onStopped();
    }

    interface PlayerStateChangeListener {
        void onLoaded(String videoId);

        void onError(ErrorReason reason);

        void onAdStarted();

        void onLoading();

        void onVideoStarted();

        void onVideoEnded();
    }

    enum PlayerStyle {
        /**
         * The real enum also has MINIMAL and CHROMELESS.
         */
        DEFAULT
    }

    /**
     * What can be initialized into a player.
     */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }
}

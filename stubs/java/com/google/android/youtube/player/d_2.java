// Stand-in for the YouTube Android Player API, which is not served here: the player interface
// (scrambled name d_2) and its nested types, with the scrambled names the app's code uses. A plain
// stand-in: only the members the app calls or implements.
package com.google.android.youtube.player;

public interface d_2 {

    void a(e_2 listener);

    void a(d_3 listener);

    /**
     * Loads the video with this id and plays it.
     */
    void a(String videoId);

    void a(f style);

    void a(b_2 listener);

    void a(boolean fullscreen);

    /**
     * Pauses.
     */
    void a();

    /**
     * Releases the player; it reports nothing afterwards.
     */
    void b();

    /**
     * Error reason.
     */
    enum a_2 {
    }

    /**
     * Fullscreen listener.
     */
    interface b_2 {
        void a(boolean fullscreen);
    }

    /**
     * Initialization listener.
     */
    interface c_2 {
        void a(g provider, d_2 player, boolean wasRestored);

        void a(g provider, com.google.android.youtube.player.c_2 result);
    }

    /**
     * Playback event listener: b(boolean) buffering, a(int) seek, b() paused, c() playing,
     * d() stopped.
     */
    interface d_3 {
        void b(boolean isBuffering);

        void a(int newPositionMillis);

        void b();

        void c();

        void d();
    }

    /**
     * Player state listener: a(String) loaded, a(a_2) error, e() ad started, i_() loading,
     * f() video started, g() video ended.
     */
    interface e_2 {
        void a(String videoId);

        void a(a_2 reason);

        void e();

        void i_();

        void f();

        void g();
    }

    /**
     * Player style.
     */
    enum f {
        DEFAULT
    }

    /**
     * What can be initialized into a player.
     */
    interface g {
        void a(String developerKey, c_2 listener);
    }
}

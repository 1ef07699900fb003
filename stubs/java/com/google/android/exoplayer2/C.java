// Stand-in for ExoPlayer (the r2.6-r2.8 API), which is not served here: the constants class, only
// for the unset time. A plain stand-in.
package com.google.android.exoplayer2;

public final class C {

    /**
     * A time that is not set.
     */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private C() {
    }
}

// Stand-in for ExoPlayer (the r2.6-r2.8 API, under the scrambled names the app's code uses), which
// is not served here: the player factory (scrambled name i_2). A plain stand-in.
package com.google.android.exoplayer2;

import android.content.Context;

public final class i_2 {

    private i_2() {
    }

    /**
     * A new player.
     */
    public static z a(Context context, com.google.android.exoplayer2.i.c_2 trackSelector) {
        return new z();
    }
}

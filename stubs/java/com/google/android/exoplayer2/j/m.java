// Stand-in for ExoPlayer (the r2.6-r2.8 API, under the scrambled names the app's code uses), which
// is not served here: the default data source factory (scrambled name j.m). A plain
// stand-in: it opens nothing.
package com.google.android.exoplayer2.j;

import android.content.Context;

public class m {

    public m(Context context, String userAgent, k listener) {
    }
}

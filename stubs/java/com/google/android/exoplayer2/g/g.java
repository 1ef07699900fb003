// Stand-in for ExoPlayer (the r2.6-r2.8 API, under the scrambled names the app's code uses), which
// is not served here: the extractor media source (scrambled name g.g). A plain stand-in:
// one window that loads nothing.
package com.google.android.exoplayer2.g;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.d.h;
import com.google.android.exoplayer2.j.m;

public class g implements i {

    public g(Uri uri, m dataSourceFactory, h extractorsFactory, Handler eventHandler, Object eventListener) {
    }
}

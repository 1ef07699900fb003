// Stand-in for ExoPlayer (the r2.6-r2.8 API), which is not served here: the default data source
// factory. A plain stand-in: it opens nothing.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter listener) {
    }
}

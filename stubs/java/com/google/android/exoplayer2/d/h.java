// Stand-in for ExoPlayer (the r2.6-r2.8 API, under the scrambled names the app's code uses), which
// is not served here: the extractors factory interface (scrambled name d.h). A plain
// stand-in with no members.
package com.google.android.exoplayer2.d;

public interface h {
}

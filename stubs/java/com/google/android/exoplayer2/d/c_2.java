// Stand-in for ExoPlayer (the r2.6-r2.8 API, under the scrambled names the app's code uses), which
// is not served here: the default extractors factory (scrambled name d.c_2). A plain
// stand-in: it extracts nothing.
package com.google.android.exoplayer2.d;

public class c_2 implements h {
}

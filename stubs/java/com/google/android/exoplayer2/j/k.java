// Stand-in for ExoPlayer (the r2.6-r2.8 API, under the scrambled names the app's code uses), which
// is not served here: the default bandwidth meter (scrambled name j.k). A plain stand-in:
// it measures nothing.
package com.google.android.exoplayer2.j;

public class k {
}

// Stand-in for ExoPlayer (the r2.6-r2.8 API, under the scrambled names the app's code uses), which
// is not served here: the track group array (scrambled name g.q). A plain stand-in with no
// members.
package com.google.android.exoplayer2.g;

public class q {
}

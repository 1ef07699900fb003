// Stand-in for ExoPlayer (the r2.6-r2.8 API, under the scrambled names the app's code uses), which
// is not served here: the track selection array (scrambled name i.g). A plain stand-in with
// no members.
package com.google.android.exoplayer2.i;

public class g {
}

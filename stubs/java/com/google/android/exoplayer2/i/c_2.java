// Stand-in for ExoPlayer (the r2.6-r2.8 API, under the scrambled names the app's code uses), which
// is not served here: the default track selector (scrambled name i.c_2). A plain stand-in:
// it selects nothing.
package com.google.android.exoplayer2.i;

public class c_2 {

    public c_2(a_2.a_3 trackSelectionFactory) {
    }
}

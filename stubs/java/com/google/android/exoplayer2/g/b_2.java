// Stand-in for ExoPlayer (the r2.6-r2.8 API, under the scrambled names the app's code uses), which
// is not served here: the behind-live-window exception (scrambled name g.b_2). A plain
// stand-in: nothing here throws it.
package com.google.android.exoplayer2.g;

import java.io.IOException;

public class b_2 extends IOException {
}

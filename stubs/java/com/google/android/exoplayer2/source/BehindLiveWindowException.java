// Stand-in for ExoPlayer (the r2.6-r2.8 API), which is not served here: the behind-live-window
// exception. A plain stand-in: nothing here throws it.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public class BehindLiveWindowException extends IOException {
}

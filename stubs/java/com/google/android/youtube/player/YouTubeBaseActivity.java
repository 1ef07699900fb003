// Stand-in for the YouTube Android Player API, which is not served here: the base activity. A plain
// stand-in: an ordinary android.app.Activity with nothing added.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}

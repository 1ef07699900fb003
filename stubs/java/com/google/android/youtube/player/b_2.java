// Stand-in for the YouTube Android Player API, which is not served here: the base activity
// (written under the scrambled name b_2 that the app's code uses). A plain stand-in: an ordinary
// android.app.Activity with nothing added.
package com.google.android.youtube.player;

import android.app.Activity;

public class b_2 extends Activity {
}

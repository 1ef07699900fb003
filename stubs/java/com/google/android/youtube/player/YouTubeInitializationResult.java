// Stand-in for the YouTube Android Player API, which is not served here: the initialization
// result. A plain stand-in: the stand-in player never fails to initialize, so nothing hands one of
// these out.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.Dialog;

public class YouTubeInitializationResult {

    /**
     * Whether the user can fix the failure.
     */
    public boolean isUserRecoverableError() {
        // Always false here; the real result answers per failure reason.
        return false;
    }

    /**
     * A dialog that helps the user fix the failure.
     */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new Dialog(activity);
    }
}

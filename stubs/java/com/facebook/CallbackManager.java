// Stand-in for the Facebook SDK's CallbackManager, which is not served here: in this stand-in the
// LoginButton delivers the sign-in outcome itself, so no activity result belongs to Facebook and
// onActivityResult always answers false.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}

// Stand-in for the Facebook SDK's LoginButton, which is not served here: a Button that starts a
// Facebook sign-in when clicked. The outcome goes to the callback registered last, posted on the
// main looper (so a callback registered right after performClick still gets it): onCancel() when
// no account is set with LoginManager.setTestAccount, else onSuccess(LoginResult) with the
// account's new token.
package com.facebook.login.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {
    private String[] readPermissions;
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReadPermissions(String... permissions) {
        this.readPermissions = permissions;
    }

    /**
     * The CallbackManager is ignored, unlike the Facebook SDK, where the result reaches this
     * callback through CallbackManager.onActivityResult; here performClick delivers it directly.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AccessToken token = LoginManager.getInstance().signIn();
                if (callback == null) {
                    return;
                }
                if (token == null) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(new LoginResult(token));
                }
            }
        });
        return true;
    }
}

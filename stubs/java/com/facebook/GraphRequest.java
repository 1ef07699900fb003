// Stand-in for the Facebook SDK's GraphRequest, which is not served here: newMeRequest(token, cb)
// followed by executeAsync() answers, posted on the main looper, with the profile of the token's
// account: {"id", "first_name", "last_name", "email" (absent when the account has none),
// "picture": {"data": {"url"}}}. The requested fields are kept but do not narrow the answer.
// Without a token both the object and the response's JSON are null.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Nothing is returned here, unlike the Facebook SDK, where executeAsync returns a
     * GraphRequestAsyncTask; the callback runs in a later main-looper message, never during this
     * call.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject profile = accessToken == null ? null : accessToken.getProfile();
                if (callback != null) {
                    callback.onCompleted(profile, new GraphResponse(profile));
                }
            }
        });
    }
}

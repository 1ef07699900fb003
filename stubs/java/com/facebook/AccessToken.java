// Stand-in for the Facebook SDK's AccessToken, which is not served here: the token of a signed-in
// account. It carries that account's profile, which GraphRequest.newMeRequest answers with.
// Made by the stand-in LoginButton from the account set with LoginManager.setTestAccount.
package com.facebook;

import org.json.JSONObject;

public class AccessToken {
    private final JSONObject profile;

    public AccessToken(JSONObject profile) {
        this.profile = profile;
    }

    JSONObject getProfile() {
        return profile;
    }
}

// Stand-in for the Facebook SDK's LoginManager, which is not served here. Facebook sign-in is an
// outside service, so this stand-in answers "cancelled" to every sign-in unless a test has set the
// account that signs in.
//
// Test hook: LoginManager.setTestAccount(id, firstName, lastName, email, pictureUrl) sets the
// account that the next LoginButton clicks sign in as (email or pictureUrl null = the profile has
// none); setTestAccount(null, ...) = no account, so sign-ins are cancelled again. The setting is
// static: a test that sets it should reset it when done.
package com.facebook.login;

import com.facebook.AccessToken;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static JSONObject testAccount;

    private AccessToken currentAccessToken;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Test hook: sets the account that signs in, or none when id is null. */
    public static void setTestAccount(String id, String firstName, String lastName, String email,
                                      String pictureUrl) {
        if (id == null) {
            testAccount = null;
            return;
        }
        try {
            JSONObject account = new JSONObject();
            account.put("id", id);
            account.put("first_name", firstName);
            account.put("last_name", lastName);
            if (email != null) {
                account.put("email", email);
            }
            account.put("picture", new JSONObject().put("data", new JSONObject().put("url", pictureUrl)));
            testAccount = account;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Used by the stand-in LoginButton: signs the test account in and returns its new token, or
     * returns null (cancelled) when no account is set.
     */
    public AccessToken signIn() {
        currentAccessToken = testAccount == null ? null : new AccessToken(testAccount);
        return currentAccessToken;
    }

    /**
     * Only this instance's token field is cleared, unlike the Facebook SDK, whose logOut also
     * clears the app-wide current access token and profile.
     */
    public void logOut() {
        currentAccessToken = null;
    }
}

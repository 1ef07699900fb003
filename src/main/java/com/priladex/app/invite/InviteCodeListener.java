package com.priladex.app.invite;

/**
 * Gets the server's message after an invite code check.
 */
public interface InviteCodeListener {
    void onSuccess2(String messages);
    void onError2(String message);
}

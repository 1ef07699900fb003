/*
 * Receives invite check results; InviteCodeChecker passes null to onError when the server gives no
 * answer.
 */
package com.priladex.app.invite;

public interface InviteCodeListener {
    void onSuccess(String message);
    void onError(String message);
}

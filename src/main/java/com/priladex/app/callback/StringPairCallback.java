/*
 * One-method callback that hands back a tapped id and a group id.
 */
package com.priladex.app.callback;

public interface StringPairCallback {
    public void onResult(String tappedId, String groupId);
}

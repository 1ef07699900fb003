/*
 * One-method callback that hands back tapped, group and user ids.
 */
package com.priladex.app.callback;

public interface StringTripleCallback {
    void onResult(String tappedId, String groupId,String userId);
}

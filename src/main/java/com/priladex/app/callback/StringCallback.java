/*
 * One-method callback that hands back a single string result.
 */
package com.priladex.app.callback;

public interface StringCallback {
    public void onResult(String message);
}

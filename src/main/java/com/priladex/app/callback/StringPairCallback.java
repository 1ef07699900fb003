package com.priladex.app.callback;

/**
 * Delivers two string results in a single call.
 */
public interface StringPairCallback {
    public void onResult(String s1, String s2);
}

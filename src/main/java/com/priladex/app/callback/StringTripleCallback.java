package com.priladex.app.callback;

/**
 * Delivers three string results in a single call.
 */
public interface StringTripleCallback {
    void onResult(String s1, String s2,String s3);
}

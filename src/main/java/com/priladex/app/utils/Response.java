/*
 * Gson fills the three fields by their JSON names. A key missing from the reply leaves success
 * false and message and object null, so callers check isSuccess before reading the payload.
 */
package com.priladex.app.utils;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every server reply: {"success": bool, "message": String, "object": T}.
 * Used raw where the reply carries no payload the caller reads.
 */
public class Response<T> {

    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("object")
    private T object;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getObject() {
        return object;
    }
}

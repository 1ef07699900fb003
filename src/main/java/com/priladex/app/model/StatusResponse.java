/*
 * Wraps a reply whose only field is a status string, or null.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }

}

/*
 * Carries session data from the server: the session id, token, apikey and the "future_schedule"
 * value. All four are Gson-mapped Strings that are null when absent. There are no setters, so the
 * values can change only by parsing a new instance.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;

public class SessionInfo {

    @SerializedName("sessionid")
    private String sessionId;
    @SerializedName("token")
    private String token;
    @SerializedName("apikey")
    private String apiKey;
    @SerializedName("future_schedule")
    private String futureSchedule;


    public String getFutureSchedule() {
        return futureSchedule;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getToken() {
        return token;
    }
}

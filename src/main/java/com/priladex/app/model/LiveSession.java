/*
 * Gson model for a live session reply that pairs the host's first name, id, image and a status
 * string with the session id, token, API key and event id. All values stay strings exactly as
 * sent. None is checked or combined here, and a missing key reads back as null.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;

public class LiveSession {

    @SerializedName("f_name")
    private String firstName;

    @SerializedName("status")
    private String status;

    @SerializedName("image")
    private String image;

    @SerializedName("sessionid")
    private String sessionId;

    @SerializedName("token")
    private String token;

    @SerializedName("apikey")
    private String apiKey;

    @SerializedName("eventid")
    private String eventId;

    @SerializedName("host_id")
    private String hostId;

    public String getHostId() {
        return hostId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getStatus() {
        return status;
    }

    public String getImage() {
        return image;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getToken() {
        return token;
    }

    public String getApiKey() {
        return apiKey;
    }

}

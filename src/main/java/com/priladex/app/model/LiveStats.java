/*
 * Carries a like count and a live subscriber count for a live session, both as unparsed strings.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;

public class LiveStats {

    @SerializedName("like")
    private String like;

    @SerializedName("subscriber_live")
    private String subscriberLive;

    public String getLike() {
        return like;
    }

    public String getSubscriberLive() {
        return subscriberLive;
    }

}

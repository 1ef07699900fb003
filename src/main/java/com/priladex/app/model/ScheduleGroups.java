/*
 * Splits live schedules into three lists read from the custom, host and subscriber keys. Each list
 * is null, not empty, when its key is missing from the reply.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScheduleGroups {

    @SerializedName("custom")
    private List<LiveSchedule> custom;

    @SerializedName("host")
    private List<LiveSchedule> host;

    @SerializedName("subscriber")
    private List<LiveSchedule> subscriber;

    public List<LiveSchedule> getCustom() {
        return custom;
    }

    public List<LiveSchedule> getHost() {
        return host;
    }

    public List<LiveSchedule> getSubscriber() {
        return subscriber;
    }

}

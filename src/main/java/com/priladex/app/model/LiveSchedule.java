/*
 * Gson model for one scheduled live entry: host name and id, title, description, image and
 * schedule id, plus the date and time as two separate strings. ScheduleGroups holds lists of
 * these, and a JSON key absent from the reply leaves its field null, so any getter can return
 * null.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;

public class LiveSchedule {

    @SerializedName("host")
    private String host;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("sch_date")
    private String scheduleDate;

    @SerializedName("sch_time")
    private String scheduleTime;

    @SerializedName("image")
    private String image;

    @SerializedName("schedule_id")
    private String scheduleId;

    @SerializedName("host_id")
    private String hostId;

    public String getHost() {
        return host;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public String getImage() {
        return image;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public String getHostId() {
        return hostId;
    }

}

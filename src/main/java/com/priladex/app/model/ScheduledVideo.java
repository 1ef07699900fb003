/*
 * Gson model for one video in a ScheduleDay list: title, description, like and dislike counts, the
 * scheduled date, time and day, the date and time it was added, and a prefer value. Every field is
 * a string as received, so counts and times need parsing by the caller.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;

public class ScheduledVideo {

    /**
     * Both counts arrive as strings under the like and dislike keys, and a missing key gives null,
     * not zero.
     */
    @SerializedName("like")
    private String likeCount;

    @SerializedName("dislike")
    private String dislikeCount;

    @SerializedName("title")
    private String title;

    @SerializedName("sch_date")
    private String scheduleDate;

    @SerializedName("sch_time")
    private String scheduleTime;

    @SerializedName("schedule_day")
    private String scheduleDay;

    @SerializedName("description")
    private String description;

    @SerializedName("add_date")
    private String addDate;

    @SerializedName("add_time")
    private String addTime;

    @SerializedName("prefer")
    private String prefer;

    public String getDescription() {
        return description;
    }

    public String getAddDate() {
        return addDate;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public String getPrefer() {
        return prefer;
    }

    public String getTitle() {
        return title;
    }

    public String getScheduleDay() {
        return scheduleDay;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getDislikeCount() {
        return dislikeCount;
    }

}

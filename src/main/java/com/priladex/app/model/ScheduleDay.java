/*
 * Groups the scheduled videos of one date: Gson fills the date string, and the list comes from the
 * reply's content array.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScheduleDay {

    @SerializedName("schedule_date")
    private String scheduleDate;

    @SerializedName("content")
    private List<ScheduledVideo> videos;

    public String getScheduleDate() {
        return scheduleDate;
    }

    public List<ScheduledVideo> getVideos() {
        return videos;
    }

}

/*
 * Gson model for a playable video: id, title, view total, type, a quality string, the video link
 * and icon, a detail URL, the viewed time and duration, and preroll and postroll values. Every
 * field is a plain string taken from the JSON key in its annotation. The class has no setters, so
 * each instance stays as it was parsed.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;

public class Video {

    @SerializedName("id")
    private String videoId;

    @SerializedName("title")
    private String title;

    @SerializedName("totalview")
    private String totalView;

    @SerializedName("video_type")
    private String videoType;

    @SerializedName("quality_video")
    private String qualityVideo;

    @SerializedName("video_link")
    private String videoLink;

    @SerializedName("video_icon")
    private String videoIcon;

    @SerializedName("detail_url")
    private String detailUrl;

    /**
     * Viewed time and duration are both strings, so any arithmetic between them needs parsing
     * first, and either may be null.
     */
    @SerializedName("video_viewed_time")
    private String videoViewedTime;

    @SerializedName("video_duration")
    private String videoDuration;

    @SerializedName("preroll")
    private String preroll;

    @SerializedName("postroll")
    private String postroll;

    public String getPreroll() {
        return preroll;
    }

    public String getPostroll() {
        return postroll;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalView() {
        return totalView;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getQualityVideo() {
        return qualityVideo;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public String getVideoIcon() {
        return videoIcon;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getVideoViewedTime() {
        return videoViewedTime;
    }

}

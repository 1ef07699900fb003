/*
 * A compact video reference that is keyed by "video_id" rather than "id" as in the other video
 * models. It holds the type, link, detail URL, quality link, status, icon, preroll and postroll as
 * Gson-mapped Strings. A caller that moves between this and VideoItem must map getVideoId to getId
 * by hand.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;

public class VideoSummary {

    @SerializedName("video_id")
    private String videoId;

    @SerializedName("video_type")
    private String videoType;

    @SerializedName("video_link")
    private String videoLink;

    @SerializedName("detail_url")
    private String detailUrl;

    @SerializedName("quality_video")
    private String qualityVideo;

    /**
     * The status is free text, with no enum or boolean conversion applied here.
     */
    @SerializedName("video_status")
    private String videoStatus;

    @SerializedName("video_icon")
    private String videoIcon;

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

    public String getVideoIcon() {
        return videoIcon;
    }

    public String getVideoStatus() {
        return videoStatus;
    }

    public String getQualityVideo() {
        return qualityVideo;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public String getDetailUrl() {
        return detailUrl;
    }


}

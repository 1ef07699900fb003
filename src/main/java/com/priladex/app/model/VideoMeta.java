/*
 * Metadata for one video in a listing: icon, name, total views, type, id, share, morepage,
 * download_url, quality, duration, likes, preroll and postroll. All are Gson-mapped Strings that
 * are null when absent. Unlike VideoItem, the display text comes from the "name" key rather than
 * "title", and there is a separate download_url beside the other fields.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;

public class VideoMeta {

    @SerializedName("video_icon")
    private String videoIcon;
    @SerializedName("name")
    private String name;
    @SerializedName("total_views")
    private String totalViews;
    @SerializedName("video_type")
    private String videoType;
    @SerializedName("id")
    private String id;
    @SerializedName("share")
    private String share;
    /**
     * morepage is taken as plain text, and nothing here interprets its value.
     */
    @SerializedName("morepage")
    private String morepage;
    /**
     * download_url has its own field and is not derived from quality_video or any other link.
     */
    @SerializedName("download_url")
    private String downloadUrl;
    @SerializedName("quality_video")
    private String qualityVideo;
    @SerializedName("video_duration")
    private String videoDuration;
    /**
     * The likes and views counts are Strings, so parse them before comparing or summing.
     */
    @SerializedName("total_likes")
    private String totalLikes;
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

    public String getTotalLikes() {
        return totalLikes;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getQualityVideo() {
        return qualityVideo;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMorepage() {
        return morepage;
    }

    public String getShare() {
        return share;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getVideoIcon() {
        return videoIcon;
    }

    public String getTotalViews() {
        return totalViews;
    }
}

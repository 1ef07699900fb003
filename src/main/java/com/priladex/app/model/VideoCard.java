/*
 * One video entry of the content list in HomeData, mapped by Gson from keys such as id, title,
 * video_link, counts, preroll and postroll, plus a nested comment list. Counts, duration, favorite
 * and share are Strings exactly as sent; nothing here parses or checks them. The class is
 * read-only and, unlike VideoItem, does not implement Parcelable, so it cannot be put into an
 * Intent or Bundle as a parcel.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoCard {

    @SerializedName("id")
    private String id;
    /**
     * uploader_id and uploaded_by are separate keys, one read by getUploaderId and the other by
     * getUploadedBy.
     */
    @SerializedName("uploader_id")
    private String uploaderId ;
    @SerializedName("detail_url")
    private String detailUrl ;
    @SerializedName("title")
    private String title;

    /**
     * These two getters appear above the fields they read. Declaration order has no effect on Gson
     * mapping or on the getters.
     */
    public String getPreroll() {
        return preroll;
    }

    public String getPostroll() {
        return postroll;
    }

    @SerializedName("video_duration")
    private String videoDuration;

    @SerializedName("video_icon")
    private String videoIcon;

    @SerializedName("description")
    private String description;

    @SerializedName("total_likes")
    private String totalLikes;
    @SerializedName("total_unlikes")
    private String totalUnlikes;
    @SerializedName("total_views")
    private String totalViews;
    @SerializedName("video_type")
    private String videoType;
    @SerializedName("video_link")
    private String videoLink;
    /**
     * quality_video is kept as a separate String beside video_link, and this class does not choose
     * between them.
     */
    @SerializedName("quality_video")
    private String qualityVideo;
    @SerializedName("uploaded_by")
    private String uploadedBy;
    @SerializedName("uploaded_image")
    private String uploadedImage;
    /**
     * favorite is a String rather than a boolean, so testing it means comparing its text.
     */
    @SerializedName("favorite")
    private String favorite;
    @SerializedName("total_comments")
    private String totalComments;
    @SerializedName("share")
    private String share;
    @SerializedName("preroll")
    private String preroll;
    @SerializedName("postroll")
    private String postroll;

    /**
     * Comment entries nested under "comment". This is null, not an empty list, when the key is
     * missing, so callers must check before iterating.
     */
    @SerializedName("comment")
    private List<Comment> comment;

    public String getTotalComments() {
        return totalComments;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getUploadedBy() {
        return uploadedBy;
    }

    public String getShare() {
        return share;
    }

    public String getUploaderId() {
        return uploaderId;
    }

    public String getFavorite() {
        return favorite;
    }

    public String getUploadedImage() {
        return uploadedImage;
    }

    public List<Comment> getComment() {
        return comment;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getId() {
        return id;
    }

    public String getQualityVideo() {
        return qualityVideo;
    }

    public String getTitle() {
        return title;
    }


    public String getVideoIcon() {
        return videoIcon;
    }

    public String getDescription() {
        return description;
    }

    public String getTotalLikes() {
        return totalLikes;
    }

    public String getTotalUnlikes() {
        return totalUnlikes;
    }

    public String getTotalViews() {
        return totalViews;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getVideoLink() {
        return videoLink;
    }
}

/*
 * Full detail of a single video as parsed by Gson: title, description, uploader, counts, favorite
 * and share values, the comment list and a list of related MediaSection groups. Like VideoCard, it
 * keeps every count as a String and has no setters, so each response gives a fresh, unchanging
 * instance.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoDetail {
    @SerializedName("id")
    private String id ;
    @SerializedName("title")
    private String title ;
    @SerializedName("description")
    private String description ;
    /**
     * The views, likes, unlikes and comment counts are text, so parse them before any arithmetic
     * and expect null when a key is absent.
     */
    @SerializedName("total_views")
    private String totalViews ;
    @SerializedName("uploaded_by")
    private String uploadedBy ;
    @SerializedName("uploaded_image")
    private String uploadedImage ;
    @SerializedName("total_comments")
    private String totalComments ;
    @SerializedName("share")
    private String share ;

    @SerializedName("favorite")
    private String favorite ;

    @SerializedName("total_likes")
    private String totalLikes ;
    @SerializedName("total_unlikes")
    private String totalUnlikes ;

    /**
     * Null rather than empty when "comment" is missing from the response.
     */
    @SerializedName("comment")
    private List<Comment> comment ;

    /**
     * Related content comes as MediaSection groups, not as VideoItem entries, so it is a different
     * type from the video itself.
     */
    @SerializedName("related")
    private List<MediaSection> related ;

    public String getTotalComments() {
        return totalComments;
    }

    public String getTotalLikes() {
        return totalLikes;
    }

    public String getTotalUnlikes() {
        return totalUnlikes;
    }

    public String getFavorite() {
        return favorite;
    }

    public String getShare() {
        return share;
    }

    public String getId() {
        return id;
    }

    public String getUploadedBy() {
        return uploadedBy;
    }

    public String getUploadedImage() {
        return uploadedImage;
    }

    public String getTotalViews() {
        return totalViews;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<Comment> getComment() {
        return comment;
    }

    public List<MediaSection> getRelated() {
        return related;
    }
}

/*
 * One video entry used in lists such as favorites and a user's posts, parsed by Gson and passed
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel handle the
 * same nineteen String fields in the same order, from id through postroll. UserProfile2 rebuilds
 * its post list with this class's CREATOR, so changing the order here also affects parcelled
 * profiles. Every count, status and duration stays as text.
 */
package com.priladex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VideoItem implements Parcelable {

    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("image_duration_size")
    private String imageDurationSize;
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
    @SerializedName("detail_url")
    private String detailUrl;
    @SerializedName("share")
    private String share;
    @SerializedName("video_status")
    private String videoStatus;
    @SerializedName("quality_video")
    private String qualityVideo;
    /**
     * reject_reason and video_status come as plain text beside the other fields, and this class
     * applies no logic to them.
     */
    @SerializedName("reject_reason")
    private String rejectReason ;
    /**
     * The viewed time and duration are Strings as sent, so comparing them means parsing first.
     */
    @SerializedName("video_viewed_time")
    private String videoViewedTime ;
    @SerializedName("video_duration")
    private String videoDuration ;
    /**
     * preroll and postroll are the last two values in both the read and the write order.
     */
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

    /**
     * Gson can build instances through this constructor. All fields start as null until the JSON
     * keys fill them.
     */
    public VideoItem() {
    }

    public String getVideoViewedTime() {
        return videoViewedTime;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getRejectReason() {
        return rejectReason;
    }


    public String getVideoStatus() {
        return videoStatus;
    }

    public String getShare() {
        return share;
    }

    public String getQualityVideo() {
        return qualityVideo;
    }

    /**
     * Reads the nineteen strings in exactly the order writeToParcel writes them. Inserting or
     * moving a field on only one side shifts every later value. For example, writing preroll
     * before videoDuration but reading them in the old order gives videoDuration the preroll text.
     * readString returns null for a null that was written, so absent values survive the round
     * trip.
     */
    public VideoItem(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.imageDurationSize = in.readString();
        this.videoIcon = in.readString();
        this.description = in.readString();
        this.totalLikes = in.readString();
        this.totalUnlikes = in.readString();
        this.totalViews = in.readString();
        this.videoType = in.readString();
        this.videoLink = in.readString();
        this.detailUrl = in.readString();
        this.share = in.readString();
        this.videoStatus = in.readString();
        this.qualityVideo = in.readString();
        this.rejectReason = in.readString();
        this.videoViewedTime = in.readString();
        this.videoDuration = in.readString();
        this.preroll = in.readString();
        this.postroll = in.readString();
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    /**
     * Android finds this static field by name. UserProfile2 passes it to createTypedArrayList to
     * rebuild its post list.
     */
    public static final Parcelable.Creator<VideoItem> CREATOR = new Parcelable.Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel in) {
            return new VideoItem(in);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }


    public String getVideoIcon() {
        return videoIcon;
    }


    public String getTotalLikes() {
        return totalLikes;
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

    /**
     * Writes every field, including those that have no getter, so a parcelled copy carries the
     * same data as the parsed original. Keep this list in step with the Parcel constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.imageDurationSize);
        dest.writeString(this.videoIcon);
        dest.writeString(this.description);
        dest.writeString(this.totalLikes);
        dest.writeString(this.totalUnlikes);
        dest.writeString(this.totalViews);
        dest.writeString(this.videoType);
        dest.writeString(this.videoLink);
        dest.writeString(this.detailUrl);
        dest.writeString(this.share);
        dest.writeString(this.videoStatus);
        dest.writeString(this.qualityVideo);
        dest.writeString(this.rejectReason);
        dest.writeString(this.videoViewedTime);
        dest.writeString(this.videoDuration);
        dest.writeString(this.preroll);
        dest.writeString(this.postroll);
    }

    /**
     * Returns 0 because only strings are written, and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}

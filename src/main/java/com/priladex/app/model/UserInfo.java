/*
 * Read-only user record parsed by Gson from a user response. It covers identity (user_id, f_name,
 * l_name, email, phone, fb_id), profile and cover images, the following, followers, videos and
 * install counts, a reminder status, premium values and a package name. Every field, counts and
 * flags included, is a String, so callers compare or parse the text themselves. Any missing key
 * leaves its field null.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;

public class UserInfo {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("f_name")
    private String firstName;

    @SerializedName("l_name")
    private String lastName;

    @SerializedName("email")
    private String email;

    @SerializedName("fb_id")
    private String fbId;
    @SerializedName("userimage")
    private String userImage;
    /**
     * These counts come as text, not numbers, so parse them before arithmetic and expect null when
     * the server omits them.
     */
    @SerializedName("following")
    private String following;
    @SerializedName("followers")
    private String followers;
    @SerializedName("videos")
    private String videos;
    @SerializedName("coverimage")
    private String coverImage;
    @SerializedName("phone")
    private String phone;
    @SerializedName("bio_desc")
    private String bioDesc;
    /**
     * user_uniquekey is a separate key from user_id, and the two getters return different fields.
     */
    @SerializedName("user_uniquekey")
    private String userUniqueKey;
    @SerializedName("installcount")
    private String installCount;

    /**
     * The reminder and premium values are Strings rather than booleans. A check such as "is
     * premium" must compare against whatever text the server sends.
     */
    @SerializedName("reminder_status")
    private String reminderStatus;
    @SerializedName("premium")
    private String premium;
    @SerializedName("premiummessage")
    private String premiumMessage;
    @SerializedName("packagename")
    private String packageName;

    public String getPackageName() {
        return packageName;
    }

    public String getPremium() {
        return premium;
    }

    public String getPremiumMessage() {
        return premiumMessage;
    }

    public String getReminderStatus() {
        return reminderStatus;
    }

    public String getInstallCount() {
        return installCount;
    }

    public String getUserUniqueKey() {
        return userUniqueKey;
    }

    public String getBioDesc() {
        return bioDesc;
    }

    public String getPhone() {
        return phone;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getFollowing() {
        return following;
    }

    public String getFollowers() {
        return followers;
    }

    public String getVideos() {
        return videos;
    }

    public String getFbId() {
        return fbId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }
}

/*
 * A short user record for lists: id, name, image, status and follower and following counts, all
 * Gson-mapped Strings that are null when absent. It reads the same userimage, followers and
 * following keys as UserProfile2, but has no posts, email or phone.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;

public class UserSummary {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("userimage")
    private String userImage;
    /**
     * status is free text from the server, with no enum or boolean conversion applied here.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("followers")
    private String followers;
    @SerializedName("following")
    private String following;

    public String getFollowers() {
        return followers;
    }

    public String getFollowing() {
        return following;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getStatus() {
        return status;
    }
}

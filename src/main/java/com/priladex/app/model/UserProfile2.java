/*
 * Holds another user's profile as parsed by Gson (name, image, phone, email, bio, counts, status
 * and a list of posted VideoItem entries) and lets it move between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the eleven fields in the same order,
 * ten strings first and the post list last. A Parcel is read back purely by position, so the two
 * sides must stay in step.
 */
package com.priladex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserProfile2 implements Parcelable {
    @SerializedName("name")
    private String name;
    @SerializedName("userimage")
    private String userImage;
    @SerializedName("phone")
    private String phone;
    @SerializedName("email")
    private String email;
    @SerializedName("bio_desc")
    private String bioDesc;
    @SerializedName("followers")
    private String followers;
    @SerializedName("following")
    private String following;
    @SerializedName("post")
    private List<VideoItem> post;
    @SerializedName("status")
    private String status;
    /**
     * f_followers and f_following are separate keys from followers and following; each has its own
     * field and getter.
     */
    @SerializedName("f_followers")
    private String fFollowers;
    @SerializedName("f_following")
    private String fFollowing;

    /**
     * Reads in exactly the order that writeToParcel writes. Adding a field to only one side shifts
     * every later value, for example putting status where followers should be. The post list is
     * rebuilt with VideoItem.CREATOR, so it also depends on VideoItem's own parcel order.
     */
    protected UserProfile2(Parcel in) {
        name = in.readString();
        userImage = in.readString();
        phone = in.readString();
        email = in.readString();
        bioDesc = in.readString();
        followers = in.readString();
        following = in.readString();
        status = in.readString();
        fFollowers = in.readString();
        fFollowing = in.readString();
        post = in.createTypedArrayList(VideoItem.CREATOR);
    }

    public String getFFollowers() {
        return fFollowers;
    }

    public String getFFollowing() {
        return fFollowing;
    }

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getBioDesc() {
        return bioDesc;
    }

    public String getFollowers() {
        return followers;
    }

    public String getFollowing() {
        return following;
    }

    public List<VideoItem> getPost() {
        return post;
    }


    /**
     * Android looks up this static field by name when unparceling. newArray returns an array of
     * the requested size whose slots are null.
     */
    public static final Creator<UserProfile2> CREATOR = new Creator<UserProfile2>() {
        @Override
        public UserProfile2 createFromParcel(Parcel in) {
            return new UserProfile2(in);
        }

        @Override
        public UserProfile2[] newArray(int size) {
            return new UserProfile2[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(userImage);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(bioDesc);
        dest.writeString(followers);
        dest.writeString(following);
        dest.writeString(status);
        dest.writeString(fFollowers);
        dest.writeString(fFollowing);
        // For a null list, writeTypedList writes -1 and createTypedArrayList turns that back into
        // null. A missing post list therefore stays null after the round trip instead of becoming
        // empty.
        dest.writeTypedList(post);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and VideoItem data, with no file
        // descriptors.
        return 0;
    }
}

/*
 * Holds one comment parsed by Gson: the commenter's id, the text, first and last name and an image
 * string, each read from the JSON key in its annotation and exposed only through getters.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;

public class Comment {

    @SerializedName("comment_user_id")
    private String commentUserId;

    @SerializedName("comment")
    private String comment;

    @SerializedName("f_name")
    private String firstName;

    @SerializedName("l_name")
    private String lastName;

    @SerializedName("user_image")
    private String userImage;

    public String getCommentUserId() {
        return commentUserId;
    }

    public String getComment() {
        return comment;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUserImage() {
        return userImage;
    }

}

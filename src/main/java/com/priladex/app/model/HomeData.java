/*
 * Parses the home response into VideoCard entries under "content" and MediaSection entries under
 * "all_category". Neither field has an initializer, so a missing key gives a null list rather than
 * an empty one.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeData {

    @SerializedName("content")
    private List<VideoCard> content;
    @SerializedName("all_category")
    private List<MediaSection> allCategory;

    public List<VideoCard> getContent() {
        return content;
    }

    public List<MediaSection> getAllCategory() {
        return allCategory;
    }
}

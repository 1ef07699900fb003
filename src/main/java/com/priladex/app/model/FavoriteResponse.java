/*
 * Parses a response that carries two lists: VideoItem entries under "favorite" and MediaSection
 * entries under "all_category". Neither field has an initializer, so a missing key leaves that
 * list null rather than empty.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FavoriteResponse {

    @SerializedName("favorite")
    private List<VideoItem> favorite ;
    @SerializedName("all_category")
    private List<MediaSection> allCategory ;

    public List<VideoItem> getFavorite() {
        return favorite;
    }

    public List<MediaSection> getAllCategory() {
        return allCategory;
    }
}

package com.priladex.app.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A titled feed section whose cards come from the "content" array. Each field maps to the JSON key
 * in its annotation.
 */
public class MediaSection {

    @SerializedName("name")
    private String sectionName;

    @SerializedName("id")
    private String sectionId;

    @SerializedName("more_url")
    private String moreUrl;

    @SerializedName("suggestion")
    private boolean suggestion;

    @SerializedName("content")
    private List<VideoCard> items;

    public boolean getSuggestion() {
        return suggestion;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public List<VideoCard> getItems() {
        return items;
    }

    /**
     * Sections match only when name, id and more-URL are all equal (two missing values are equal).
     * The suggestion flag and the items are not compared.
     */
    public boolean isSameSection(MediaSection mediaSection) {
        return TextUtils.equals(mediaSection.getSectionName(), sectionName) &&
                TextUtils.equals(mediaSection.getSectionId(), sectionId) &&
                TextUtils.equals(mediaSection.getMoreUrl(), moreUrl);
    }

}

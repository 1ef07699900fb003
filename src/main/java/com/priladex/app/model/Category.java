/*
 * Gson fills the three string fields from the keys named in their annotations; getImageUrl returns
 * the same value as getCatIcon, and getCat the same as getName, so either pair of getters gives
 * the same result.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * The icon comes under the key "caticon". Every value, id included, is a string. The spinner reads
 * the icon as the image URL and the name as the label.
 */
public class Category {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("caticon")
    private String catIcon;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getCatIcon() {
        return catIcon;
    }

    public String getImageUrl() {
        return getCatIcon();
    }

    public String getCat() {
        return getName();
    }
}

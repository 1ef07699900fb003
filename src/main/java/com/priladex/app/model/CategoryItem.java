/*
 * Holds one entry of the category list in AppConfig, mapped by Gson from the keys id, name, url
 * and small_caticon. Every value, the id included, is a String and is null if its key is missing.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;

public class CategoryItem {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;
    @SerializedName("small_caticon")
    private String smallCatIcon;

    public String getSmallCatIcon() {
        return smallCatIcon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}

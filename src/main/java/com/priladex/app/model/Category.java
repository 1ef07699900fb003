package com.priladex.app.model;

/**
 * A Category2 under the names the spinner reads: the image URL is the icon and the label is the
 * name.
 */
public class Category extends Category2 {

    public String getImageUrl() {
        return getCatIcon();
    }

    public String getCat() {
        return getName();
    }
}

/*
 * Pairs an in-memory Bitmap with a title. Both are set once in the constructor and never
 * reassigned, because the class has no setters.
 */
package com.priladex.app.model;

import android.graphics.Bitmap;

public class ThumbnailItem {

    private Bitmap bitmap;
    private String title;

    public ThumbnailItem(Bitmap bitmap, String title) {
        this.bitmap = bitmap;
        this.title = title;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getTitle() {
        return title;
    }
}

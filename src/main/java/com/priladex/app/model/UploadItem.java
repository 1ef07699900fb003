/*
 * Mutable holder for one item picked for upload. After the no-argument constructor, the title,
 * description, content Uri, file name and size are each set separately through setters, so any of
 * them may still be unset when the item is read.
 */
package com.priladex.app.model;

import android.net.Uri;

public class UploadItem {
    private String title;

    private String description;
    private Uri uri;
    private String fileName;

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Stays 0 until setSize is called, so a zero here can mean "not yet set" as well as a real
     * size of zero.
     */
    private long size;

    public UploadItem() {
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}

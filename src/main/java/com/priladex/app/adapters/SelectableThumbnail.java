/*
 * Copies a thumbnail's bitmap and title and adds a mutable selected flag, which the holder sets on
 * tap and the list adapter clears.
 */
package com.priladex.app.adapters;

import com.priladex.app.model.ThumbnailItem;

public class SelectableThumbnail extends ThumbnailItem {
    private boolean selected = false;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public SelectableThumbnail(ThumbnailItem item, boolean select ) {
        super(item.getBitmap(), item.getTitle());
        this.selected = select;
    }
}

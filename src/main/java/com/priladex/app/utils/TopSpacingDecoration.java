/*
 * Sets only the top offset of each item and leaves the other sides at zero. Items are thus
 * separated by the given pixels, and the first item is also pushed down from the top of the list.
 */
package com.priladex.app.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An offset in pixels above every item.
 */
public class TopSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public TopSpacingDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.top = space;
    }
}

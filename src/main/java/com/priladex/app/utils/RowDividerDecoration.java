/*
 * Reserves room under every item equal to the drawable's intrinsic height, then paints the
 * drawable into that gap. The one drawable is reused: its bounds are reset for each visible child
 * before drawing.
 */
package com.priladex.app.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the given drawable below each item, across the item's width, in room left for it under
 * the item (the drawable's intrinsic height).
 */
public class RowDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public RowDividerDecoration(Context context, Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Reserving the height here is what leaves the gap that onDraw paints into. Math.max turns
        // a drawable with no intrinsic height (-1) into no offset.
        outRect.bottom = Math.max(divider.getIntrinsicHeight(), 0);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int height = Math.max(divider.getIntrinsicHeight(), 0);
        // Only attached children are visited, so dividers are drawn for visible rows only, the
        // last one included.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starting below the bottom margin matches the offset reserved above. The bounds run
            // from the child's left to its right edge, so side margins are not covered.
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(child.getLeft(), top, child.getRight(), top + height);
            divider.draw(canvas);
        }
    }
}

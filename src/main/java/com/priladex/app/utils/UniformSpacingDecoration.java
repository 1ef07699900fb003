/*
 * Converts the dimension resource to whole pixels for the current display density, then applies it
 * to all four sides the way SpaceItemDecoration does.
 */
package com.priladex.app.utils;

import android.content.Context;

import androidx.annotation.DimenRes;

/**
 * A {@link SpaceItemDecoration} whose offset is taken from a dimension resource.
 */
public class UniformSpacingDecoration extends SpaceItemDecoration {

    public UniformSpacingDecoration(Context context, @DimenRes int spacingId) {
        super(context.getResources().getDimensionPixelSize(spacingId));
    }
}

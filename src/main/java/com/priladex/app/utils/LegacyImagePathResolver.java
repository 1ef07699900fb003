/*
 * Both methods give the same result by delegating to ImagePathResolver.queryDataColumn, so a
 * content Uri yields its DATA value or null.
 */
package com.priladex.app.utils;

import android.content.Context;
import android.net.Uri;

/**
 * File paths of picked images on old API levels, read from the MediaStore DATA column.
 */
public class LegacyImagePathResolver {

    public static String getRealPathBelowApi11(Context context, Uri uri) {
        return ImagePathResolver.queryDataColumn(context, uri);
    }

    public static String getRealPathApi11To18(Context context, Uri uri) {
        return ImagePathResolver.queryDataColumn(context, uri);
    }
}

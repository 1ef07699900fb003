/*
 * Produces a file path for an image from one of two sources. getImagePath writes a bitmap to a new
 * file and returns where it went, while getPath chooses by Uri scheme. queryDataColumn is
 * package-private so LegacyImagePathResolver can share the same MediaStore lookup.
 */
package com.priladex.app.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns images into file paths: a bitmap is saved as a JPEG in the app's files directory; a file
 * Uri gives its path and a content Uri the MediaStore DATA column.
 */
public class ImagePathResolver {

    /**
     * Returns the absolute path of the saved JPEG, or null when it cannot be written.
     */
    public static String getImagePath(Context context, Bitmap bitmap) {
        // The name carries the current time in milliseconds, so each call writes a new file, e.g.
        // "thumbnail_1234.jpg"; two calls in the same millisecond would use the same name.
        File file = new File(context.getFilesDir(), "thumbnail_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG quality that compress accepts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Returns null for any other scheme, or when the provider has no DATA column for the Uri.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            return queryDataColumn(context, uri);
        }
        return null;
    }

    static String queryDataColumn(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // A null cursor is allowed in try-with-resources, and a non-null one is closed on every
        // path.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // getColumnIndex returns -1 when the provider did not include the DATA column.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // Provider errors such as a SecurityException are printed, and the method then returns
            // null.
            e.printStackTrace();
        }
        return null;
    }
}

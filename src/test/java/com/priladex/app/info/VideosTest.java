/*
 * Tests the album screen and the thumbnail picker against a fake media store and Robolectric's
 * frame retriever. MediaStoreRows is registered under the media store authority, so every insert
 * and query made through the content resolver lands in its two lists, and addVideo fills it before
 * the album opens. The album test checks each cell's duration text and that a tapped cell starts
 * ThumbnailActivity for a result with that video's path. The picker test feeds frames for a path
 * and checks the saved image the picker returns.
 */
package com.priladex.app.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.R;
import com.priladex.app.activities.AlbumActivity;
import com.priladex.app.activities.ThumbnailActivity;
import com.priladex.app.adapters.VideoAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideosTest extends InfoTest {

    /** The media store: rows inserted per content Uri, queried back with the asked-for columns. */
    public static class MediaStoreRows extends ContentProvider {
        /**
         * uris and rows are parallel lists, and index i of one belongs to index i of the other.
         * insert is their only writer, so their lengths always match.
         */
        private final List<Uri> uris = new ArrayList<>();
        private final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            uris.add(uri);
            rows.add(values);
            // Returns the table Uri itself and not a row Uri, because nothing here gives rows
            // their own ids.
            return uri;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String s, String[] a, String order) {
            // Rows match on exact Uri only. Selection, arguments and sort order are ignored, so
            // rows come back in insert order. A column missing from the inserted values is added
            // as null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < rows.size(); i++) {
                if (uris.get(i).equals(uri)) {
                    MatrixCursor.RowBuilder row = cursor.newRow();
                    for (String column : projection) row.add(rows.get(i).get(column));
                }
            }
            return cursor;
        }
    }

    private static void addVideo(Uri store, String path, long durationMs) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, path);
        values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, "Camera");
        // Every video gets the same bucket and size; only the path and duration vary between
        // calls.
        values.put(MediaStore.Video.Media.SIZE, 1000L);
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        context().getContentResolver().insert(store, values);
    }

    private static RecyclerView.ViewHolder cell(Activity activity, int recyclerId, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // wait for a non-null cell before reading it.
        return ((RecyclerView) activity.findViewById(recyclerId)).findViewHolderForAdapterPosition(position);
    }

    private static RadioButton radio(Activity activity, int position) {
        return cell(activity, R.id.thumbRecyclerView, position).itemView.findViewById(R.id.checkThumg);
    }

    @Test
    public void albumFromTheMenuShowsEveryVideoWithItsDurationAndOpensTheThumbnailPicker() {
        // Registered before any insert so the resolver sends the media store authority to
        // MediaStoreRows and not elsewhere.
        Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
        addVideo(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/a.mp4", 65_000);
        addVideo(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/b.mp4", 5_000);
        // This video sits under the internal Uri, yet the album shows it at position 2, so the
        // screen reads both stores.
        addVideo(MediaStore.Video.Media.INTERNAL_CONTENT_URI, "/system/media/c.mp4", 3_600_000);

        AlbumActivity album = fromMenu(R.id.action_album, AlbumActivity.class);
        waitFor(() -> cell(album, R.id.albumRecyclerView, 2) != null);
        TextView time = cell(album, R.id.albumRecyclerView, 0).itemView.findViewById(R.id.videoTime);
        // 65,000 ms is 65 seconds, which is 1 minute and 5 seconds, shown as two-digit minutes and
        // seconds.
        assertEquals("01:05", time.getText().toString());
        // 3,600,000 ms is 60 minutes, shown as 60:00, so minutes are not carried over into an hour
        // field.
        assertEquals("60:00", ((TextView) cell(album, R.id.albumRecyclerView, 2).itemView
                .findViewById(R.id.videoTime)).getText().toString());

        // Position 1 is the second insert, which confirms the list keeps query order and that the
        // cell's path travels in the path extra.
        cell(album, R.id.albumRecyclerView, 1).itemView.performClick();
        ShadowActivity.IntentForResult started = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(VideoAdapter.THUMBNAIL_REQUEST, started.requestCode);
        assertEquals(ThumbnailActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/b.mp4", started.intent.getStringExtra("path"));
    }

    @Test
    public void thumbnailPickerReturnsTheSelectedFramesSavedImage() {
        String path = "/sdcard/DCIM/b.mp4";
        for (int i = 0; i < 4; i++) {
            // Four frames at times 0, 10,000,000, 20,000,000 and 30,000,000 have widths 100 to
            // 103, so the width of a saved image tells which frame was chosen.
            ShadowMediaMetadataRetriever.addFrame(path, i * 10_000_000L,
                    Bitmap.createBitmap(100 + i, 50, Bitmap.Config.ARGB_8888));
        }
        ThumbnailActivity picker = Robolectric.buildActivity(ThumbnailActivity.class,
                new Intent(context(), ThumbnailActivity.class).putExtra("path", path)).setup().get();
        waitFor(() -> cell(picker, R.id.thumbRecyclerView, 3) != null);

        // Pressing Done with no frame selected must not finish the picker; it shows a snackbar and
        // stays open.
        picker.findViewById(R.id.done).performClick();
        waitFor(() -> "Please select thumbnail".equals(snackbar(picker)));
        assertFalse(picker.isFinishing());

        // Tapping 0 and then 2 checks that the selection is single: the second tap clears the
        // first radio.
        for (int position : new int[] {0, 2}) {
            // The cell may be rebound after the previous tap, so it is looked up again on every
            // pass.
            waitFor(() -> cell(picker, R.id.thumbRecyclerView, position) != null);
            cell(picker, R.id.thumbRecyclerView, position).itemView.findViewById(R.id.catImage).performClick();
        }
        waitFor(() -> cell(picker, R.id.thumbRecyclerView, 2) != null);
        assertTrue(radio(picker, 2).isChecked());
        assertFalse(radio(picker, 0).isChecked());
        picker.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        String saved = shadowOf(picker).getResultIntent().getStringExtra("realpath");
        assertTrue(new File(saved).isFile());
        // Width 102 belongs to the frame added with i = 2, the last one tapped, so the returned
        // file holds that frame's pixels.
        assertEquals(102, BitmapFactory.decodeFile(saved).getWidth());
    }
}

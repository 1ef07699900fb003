/*
 * Lists the videos reported by the MediaStore's external and internal volumes in a three-column
 * grid. onCreate builds the toolbar and grid, then starts VideoLoadTask on the thread-pool
 * executor. The task's background loop copies each row's path, size, bucket name and duration into
 * activity fields. addVideo then builds an UploadItem from those fields and posts it to the
 * adapter on the UI thread, so the grid fills row by row during the scan rather than at the end.
 * When the scan finishes, the progress bar is hidden one second later.
 */
package com.priladex.app.activities;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.R;
import com.priladex.app.adapters.VideoAdapter;
import com.priladex.app.model.UploadItem;
import com.priladex.app.utils.SpaceItemDecoration;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.ArrayList;

public class AlbumActivity extends AppCompatActivity {
    VideoLoadTask loader;
    private RecyclerView videoList;
    private ProgressBar progressBar;
    private CoordinatorLayout coordinatorLayout;
    VideoAdapter adapter;
    String currentPath;
    /**
     * Filled from the background thread, cleared in onPreExecute, and returned as the task result.
     * The adapter receives the same items separately through addVideo.
     */
    ArrayList<UploadItem> videos = new ArrayList<>();
    String bucketName;
    String duration;
    Bitmap thumbnail;
    /**
     * Holds the size of the row currently being read. Together with bucketName and duration, it
     * carries per-row values from the loop into addVideo.
     */
    long fileSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        initViews();
        loader = new VideoLoadTask();
        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
        // waiting on the default serial executor.
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        setSupportActionBar(toolbar);
        videoList = (RecyclerView) findViewById(R.id.albumRecyclerView);
        progressBar = (ProgressBar) findViewById(R.id.loader);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinateLayout);
        adapter = new VideoAdapter(this,coordinatorLayout);
        // Three columns; items fill rows left to right.
        GridLayoutManager manager = new GridLayoutManager(this,3);
        videoList.addItemDecoration(new SpaceItemDecoration(10));
        videoList.setLayoutManager(manager);
        videoList.setAdapter(adapter);
        // With nested scrolling off, the grid does not dispatch nested scroll events to its
        // parents.
        videoList.setNestedScrollingEnabled(false);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    // Add a video in the gridview
    private void addVideo(final String path) {
        // bucketName, duration and fileSize are read from fields, not parameters. This call must
        // therefore follow their assignment for the same row, as doInBackground does. The title
        // stores the full path and the file name stores the bucket name.
        UploadItem item = new UploadItem();
        item.setUri(Uri.fromFile(new File(path)));
        item.setTitle(path);
        item.setFileName(bucketName);
        item.setDescription(duration);
        item.setSize(fileSize);
        videos.add(item);
        // addVideo runs on the background thread, and a RecyclerView adapter may only be changed
        // on the UI thread, so the add is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.addItem(item);
            }
        });
    }

    /**
     * Takes String parameters, which doInBackground ignores, and produces the full video list as
     * its result.
     */
    class VideoLoadTask extends AsyncTask<String, ArrayList<UploadItem>, ArrayList<UploadItem>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the list starts empty for this scan.
            videos.clear();
        }

        @Override
        protected ArrayList<UploadItem> doInBackground(String... strings) {
            Uri extSdcardVideoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            Uri intSdcardVideoUri = MediaStore.Video.Media.INTERNAL_CONTENT_URI;

            String[] projection = {MediaStore.Video.Media.DATA , MediaStore.Video.Media.BUCKET_DISPLAY_NAME,MediaStore.Video.Media.SIZE,MediaStore.Video.Media.DURATION};

            // Neither query has a selection or sort order, so each returns all rows for its volume
            // in provider order.
            Cursor externalCursor = getContentResolver().query(extSdcardVideoUri, projection, null, null, null);
            Cursor internalCursor = getContentResolver().query(intSdcardVideoUri, projection, null, null, null);
            // MergeCursor walks every external row first, then every internal row, as one
            // sequence.
            Cursor videoCursor = new MergeCursor(new Cursor[]{externalCursor, internalCursor});

            // moveToNext returns false past the last row. With no videos the loop body never runs
            // and the result list stays empty.
            while (videoCursor.moveToNext()) {
                // getColumnIndexOrThrow throws if a column is absent. The catch logs the error and
                // continues with the next row, so one bad row does not end the scan.
                try {
                    currentPath = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    fileSize = videoCursor.getLong(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                    bucketName = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                    // Duration is read as a string and ends up in the item's description.
                    duration = (videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                    thumbnail = ThumbnailUtils.createVideoThumbnail(currentPath, MediaStore.Video.Thumbnails.MINI_KIND);
                    addVideo(currentPath);
                } catch (Exception e) {
                    com.crashlytics.android.Crashlytics.log("AlbumActivity---" + e);
                }
            }
            // Closing the merged cursor also closes both underlying cursors.
            videoCursor.close();
            return videos;
        }

        @Override
        protected void onPostExecute(ArrayList<UploadItem> uploadItems) {
            // onPostExecute runs on the UI thread. Items are already in the adapter, so only the
            // progress bar remains to be handled.
            onVideosLoaded(uploadItems);
        }

        protected void onVideosLoaded(ArrayList<UploadItem> videos) {
            // Created on the UI thread, this handler hides the progress bar 1000 ms after the scan
            // completes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }
}

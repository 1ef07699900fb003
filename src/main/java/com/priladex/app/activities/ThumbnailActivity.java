/*
 * Lets the user pick a cover image from a video. On creation it reads the video path from the
 * launching intent, shows a progress dialog and decodes four frames on a background thread, then
 * lays them out in a two-column grid. Tapping a grid item reports back through onSelectionChanged,
 * which stores the chosen bitmap. The done button turns that bitmap into a file path with
 * ImagePathResolver and returns it as the "realpath" result extra, while the up arrow finishes
 * with RESULT_OK and no data.
 */
package com.priladex.app.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.R;
import com.priladex.app.adapters.SelectableThumbnail;
import com.priladex.app.adapters.ThumbnailListAdapter;
import com.priladex.app.adapters.ThumbnailViewHolder;
import com.priladex.app.model.ThumbnailItem;
import com.priladex.app.utils.ImagePathResolver;
import com.priladex.app.utils.UiUtils;
import com.priladex.app.utils.UniformSpacingDecoration;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailActivity extends AppCompatActivity
        implements ThumbnailViewHolder.ThumbnailSelectionListener {

    ThumbnailListAdapter adapter;
    private Bundle extras;
    private String path;
    private RecyclerView thumbRecyclerView;
    private LinearLayout doneButton;
    private CoordinatorLayout coordinateLayout;
    /**
     * Gap between sampled frames in seconds; with 10, frames are taken at 0, 10, 20 and 30
     * seconds.
     */
    private int frameStepSeconds = 10;
    private List<ThumbnailItem> thumbnails;
    /**
     * Stays null until a thumbnail is tapped, which is what the done button checks before
     * returning a result.
     */
    private Bitmap selectedBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thumbnail);
        extras = getIntent().getExtras();
        // Views are bound before the task starts, so thumbRecyclerView is assigned by the time
        // showThumbnails uses it.
        setupViews();
        if (extras != null) {
            // If the intent has no extras, path stays null and the task below still runs with it.
            path = extras.getString("path");
        }
        new ThumbnailTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setupViews() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        thumbRecyclerView = (RecyclerView) findViewById(R.id.thumbRecyclerView);
        doneButton = (LinearLayout) findViewById(R.id.done);
        coordinateLayout = (CoordinatorLayout) findViewById(R.id.coordinateLayout);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no selection the activity stays open and only shows a snackbar.
                if (selectedBitmap != null) {
                    Intent intent = new Intent();
                    intent.putExtra("realpath", ImagePathResolver.getImagePath(ThumbnailActivity.this, selectedBitmap));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                else {
                    UiUtils.showSnackbar(coordinateLayout, "Please select thumbnail");
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The caller receives success without any intent, so it gets no "realpath" extra on this
        // route.
        setResult(RESULT_OK, null);
        finish();
        return true;
    }

    /**
     * Opens a new retriever on each call and returns the sync frame nearest the requested time,
     * which is given in microseconds; for example, 20 seconds becomes 20,000,000.
     */
    public Bitmap extractFrame(String path, int timeInSec) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);

        // Retrieve media data use microsecond
        return retriever.getFrameAtTime(timeInSec * 1000 * 1000,
                MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    @Override
    public void onSelectionChanged(SelectableThumbnail thumbnail) {
        // Each tap replaces the earlier choice, so the last tapped thumbnail is the one returned.
        selectedBitmap = thumbnail.getBitmap();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that view inflation goes through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private class ThumbnailTask extends AsyncTask<Void, Integer, ArrayList<ThumbnailItem>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            /* show dialog */
            UiUtils.showProgressDialog(ThumbnailActivity.this);

        }

        @Override
        protected ArrayList<ThumbnailItem> doInBackground(Void... params) {
            // Fills the activity's shared list on the worker thread and returns that same list to
            // onPostExecute.
            thumbnails = new ArrayList<>();
            // four frames, frameStepSeconds apart, starting at the beginning of the video
            for (int i = 0; i < 4; i++) {
                // The frame at each time is decoded twice: one bitmap is kept on the item, and the
                // other is handed to ImagePathResolver to get the item's path.
                ThumbnailItem thumbnail = new ThumbnailItem(extractFrame(path, i *
                        frameStepSeconds), ImagePathResolver
                        .getImagePath(ThumbnailActivity.this,
                                extractFrame(path, i * frameStepSeconds)));
                thumbnails.add(thumbnail);
            }
            return (ArrayList<ThumbnailItem>) thumbnails;
        }

        @Override
        protected void onPostExecute(ArrayList<ThumbnailItem> result) {
            showThumbnails(result);
        }

        protected void showThumbnails(ArrayList<ThumbnailItem> result) {
            // Closes the dialog opened in onPreExecute before the grid is shown.
            UiUtils.dismissProgressDialog();
            //createAdapter
            adapter = new ThumbnailListAdapter(
                    ThumbnailActivity.this, result, false);
            // Two columns, so the four frames form a two-by-two grid.
            GridLayoutManager manager = new GridLayoutManager(ThumbnailActivity.this, 2);
            UniformSpacingDecoration decoration = new UniformSpacingDecoration(ThumbnailActivity.this,
                    R.dimen.x_smallMargin);
            thumbRecyclerView.setLayoutManager(manager);
            thumbRecyclerView.addItemDecoration(decoration);
            thumbRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Lists local videos added one at a time through addItem and opens ThumbnailActivity for the
 * tapped one, with the hosting activity receiving the result. The UploadItem fields carry other
 * data here: the Uri draws the thumbnail, the title holds the file path and the description holds
 * the duration in milliseconds.
 */
package com.priladex.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.priladex.app.R;
import com.priladex.app.activities.ThumbnailActivity;
import com.priladex.app.model.UploadItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Grid of local videos. Each cell shows the video's thumbnail and its duration; a tap opens
 * ThumbnailActivity for that file, which returns the picked frame as "realpath".
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Request code for the thumbnail pick; the hosting activity's onActivityResult must check for
     * 1.
     */
    public static final int THUMBNAIL_REQUEST = 1;

    /**
     * Must be an Activity, because the click handler casts it to start the thumbnail screen for a
     * result.
     */
    private Context context;
    /**
     * Starts empty and grows only through addItem; nothing here removes entries.
     */
    private List<UploadItem> videos = new ArrayList<>();

    public VideoAdapter(Context context, CoordinatorLayout coordinatorLayout) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_list, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        final UploadItem video = videos.get(position);
        // Fresco draws a local video file Uri as the video's thumbnail frame.
        videoViewHolder.thumbnail.setImageURI(video.getUri());
        videoViewHolder.durationText.setText(formatDuration(video.getDescription()));
        videoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title holds the file path, which ThumbnailActivity reads as "path".
                Intent intent = new Intent(context, ThumbnailActivity.class);
                intent.putExtra("path", video.getTitle());
                ((Activity) context).startActivityForResult(intent, THUMBNAIL_REQUEST);
            }
        });
    }

    /**
     * The description holds the duration in milliseconds as a string; it is shown as mm:ss, or
     * empty when it is missing or not a number.
     */
    private String formatDuration(String millis) {
        try {
            // Integer division drops leftover milliseconds: "125999" gives 125 seconds and shows
            // "02:05". %02d is a minimum width, so "6000000" shows "100:00". A null string also
            // throws NumberFormatException here.
            long seconds = Long.parseLong(millis) / 1000;
            return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public void addItem(UploadItem item) {
        videos.add(item);
        // Only appends, so the new row is always at the last position.
        notifyItemInserted(videos.size() - 1);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView thumbnail;
        public TextView durationText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.videoImage);
            durationText = (TextView) itemView.findViewById(R.id.videoTime);
        }
    }

}

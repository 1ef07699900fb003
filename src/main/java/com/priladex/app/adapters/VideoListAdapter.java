/*
 * Shows a caller-supplied list of VideoItem rows from user_profile_row, each with title, view
 * count, duration, viewed-time text and thumbnail, and opens AppVideoPlayActivity on tap. The
 * adapter keeps the list it was given and has no methods to change it, so the caller changes the
 * list and notifies the adapter. The tap handler copies eight VideoItem fields into the intent
 * extras.
 */
package com.priladex.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.priladex.app.R;
import com.priladex.app.activities.AppVideoPlayActivity;
import com.priladex.app.model.VideoItem;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Gson gson = new Gson();
    private List<VideoItem> videos;
    private Context context;

    public VideoListAdapter(List<VideoItem> videoList, Context context) {
        videos = videoList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }


    @Override
    public int getItemViewType(int position) {
        // A single view type, so onCreateViewHolder ignores viewType and always builds a
        // VideoViewHolder.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.user_profile_row, parent, false);
        return new VideoViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVideoRow((VideoViewHolder) holder, position);

    }


    /**
     * A null entry returns without binding, so a reused holder keeps its earlier content and
     * listener.
     */
    private void bindVideoRow(VideoViewHolder holder, int position) {
        final VideoItem video = videos.get(position);
        if (video != null) {
            holder.title.setText(video.getTitle());
            holder.views.setText(video.getTotalViews());
            holder.duration.setText(video.getVideoDuration());
            // The timeAgo label shows getVideoViewedTime exactly as the model returns it.
            holder.timeAgo.setText(video.getVideoViewedTime());
            Uri uri = Uri.parse(video.getVideoIcon());
            holder.thumbnail.setImageURI(uri);
            // Fresco shows this drawable while the thumbnail URI loads.
            holder.thumbnail.getHierarchy().setPlaceholderImage(R.drawable.thumbanil_118_70);
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any exception from building or starting the intent is printed and swallowed,
                    // so a failed tap leaves the user on this list.
                    try {
                        Intent intent  = new Intent(context, AppVideoPlayActivity.class);
                        intent.putExtra("videoId",video.getId());
                        intent.putExtra("videoLink", video.getDetailUrl());
                        intent.putExtra("videoLinkURL",video.getVideoLink());
                        intent.putExtra("videoType",video.getVideoType());
                        intent.putExtra("qualityFlag",video.getQualityVideo());
                        intent.putExtra("image",video.getVideoIcon());
                        intent.putExtra("preroll",video.getPreroll());
                        intent.putExtra("postroll",video.getPostroll());
                        context.startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });


        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Stops any running animation before the row is reused.
        holder.itemView.clearAnimation();
    }

    /**
     * Looks up the six views of user_profile_row once per row. The card is the tap target and the
     * thumbnail comes from the videoImage id.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView views;
        public TextView duration;
        public TextView timeAgo;
        public SimpleDraweeView thumbnail;
        public CardView card;
        public VideoViewHolder(View view) {
            super(view);
            title =  view.findViewById(R.id.subTitle);
            views=  view.findViewById(R.id.videoViews);
            duration =view.findViewById(R.id.videoTime);
            timeAgo =  view.findViewById(R.id.timeAgo);
            thumbnail =  view.findViewById(R.id.videoImage);
            card =  view.findViewById(R.id.cardView);
        }
    }

}

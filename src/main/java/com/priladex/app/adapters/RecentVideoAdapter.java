/*
 * Shows recently viewed videos as cards with a thumbnail, title, view count, duration and viewed
 * time, and opens AppVideoPlayActivity when a card is tapped. Videos are only appended, through
 * addVideo or addVideos, each notifying its single inserted position. Every row uses the one
 * layout and holder, so the view type is a fixed constant and onBindViewHolder casts straight to
 * VideoViewHolder.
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
import com.priladex.app.R;
import com.priladex.app.activities.AppVideoPlayActivity;
import com.priladex.app.model.Video;

import java.util.ArrayList;
import java.util.List;

public class RecentVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Video> videos = new ArrayList<>();

    public RecentVideoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One type for every position; onCreateViewHolder ignores it and always inflates the same
        // row layout.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_recent_video_list, parent, false);
        RecyclerView.ViewHolder viewHolder = new VideoViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        bindVideo(videoViewHolder, position);
    }

    private void bindVideo(VideoViewHolder videoViewHolder, final int position) {
        final Video video = videos.get(position);
        // A null entry is skipped, leaving the recycled row's earlier content and click listener
        // in place.
        if (video != null) {
            // The icon string is parsed as a URI and handed to the Fresco view, with a placeholder
            // drawable set on its hierarchy to show before the image loads.
            Uri uri = Uri.parse(video.getVideoIcon());
            videoViewHolder.thumbnail.setImageURI(uri);
            videoViewHolder.thumbnail.getHierarchy().setPlaceholderImage(R.drawable.thumbanil_118_70);

            videoViewHolder.titleText.setText(video.getTitle());
            videoViewHolder.viewsText.setText(video.getTotalView());
            videoViewHolder.durationText.setText(video.getVideoDuration());
            videoViewHolder.timeAgoText.setText(video.getVideoViewedTime());

            // A new listener is set on every bind and captures this bind's video, so a recycled
            // card never opens the video of its earlier position.
            videoViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        // The extras carry the video's id, links, type, quality flag, icon, and
                        // preroll and postroll values under fixed string keys. Any exception while
                        // building or starting the intent is caught and printed, so a failed
                        // launch leaves the list as it is.
                        Intent videoDetails = new Intent(context, AppVideoPlayActivity.class);
                        videoDetails.putExtra("videoId", video.getVideoId());
                        videoDetails.putExtra("videoLink", video.getDetailUrl());
                        videoDetails.putExtra("videoLinkURL", video.getVideoLink());
                        videoDetails.putExtra("videoType", video.getVideoType());
                        videoDetails.putExtra("qualityFlag", video.getQualityVideo());
                        videoDetails.putExtra("image", video.getVideoIcon());
                        videoDetails.putExtra("preroll",video.getPreroll());
                        videoDetails.putExtra("postroll",video.getPostroll());
                        context.startActivity(videoDetails);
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
        holder.itemView.clearAnimation();
    }

    public void addVideo(Video video) {
        videos.add(video);
        notifyItemInserted(videos.size() - 1);
    }

    /**
     * The parameter shadows the field; each element goes through addVideo, so a list of n videos
     * sends n single-insert notifications.
     */
    public void addVideos(List<Video> videos) {
        for (Video video : videos) {
            addVideo(video);
        }
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView thumbnail;
        public TextView titleText, timeAgoText, viewsText, durationText;
        public CardView cardView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.videoImage);
            titleText = (TextView) itemView.findViewById(R.id.subTitle);
            timeAgoText = (TextView) itemView.findViewById(R.id.timeAgo);
            viewsText = (TextView) itemView.findViewById(R.id.videoViews);
            durationText = (TextView) itemView.findViewById(R.id.videoTime);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
        }
    }

}

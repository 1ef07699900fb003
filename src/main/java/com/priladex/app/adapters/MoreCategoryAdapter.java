/*
 * Shows video cards with title, view count, duration and thumbnail, and starts
 * AppVideoPlayActivity with the card's details when one is tapped. The list begins empty and grows
 * only through addVideo or addVideos, each of which announces an insertion at the end. The tap
 * handler copies eight VideoCard fields into intent extras.
 */
package com.priladex.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.priladex.app.R;
import com.priladex.app.activities.AppVideoPlayActivity;
import com.priladex.app.model.VideoCard;

import java.util.ArrayList;
import java.util.List;

public class MoreCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean isLoading = false;
    private List<VideoCard> videos;
    private Context context;

    public MoreCategoryAdapter(Context context) {
        videos = new ArrayList<>();
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }


    @Override
    public int getItemViewType(int position) {
        // A single view type, so onCreateViewHolder ignores viewType and always builds a
        // MoreVideoViewHolder.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_more_category_list, parent, false);
        return new MoreVideoViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVideoRow((MoreVideoViewHolder) holder, position);

    }


    /**
     * A null entry returns without binding, so a reused holder keeps its earlier content and
     * listener.
     */
    private void bindVideoRow(MoreVideoViewHolder holder, int position) {
        final VideoCard video = videos.get(position);
        if (video != null) {
            holder.title.setText(video.getTitle());
            holder.views.setText(video.getTotalViews());
            holder.duration.setText(video.getVideoDuration());
            Uri uri = Uri.parse(video.getVideoIcon());
            holder.image.setImageURI(uri);
            // Fresco shows this drawable while the thumbnail URI loads.
            holder.image.getHierarchy().setPlaceholderImage(R.drawable.thumbanil_118_70);
            holder.container.setOnClickListener(new View.OnClickListener() {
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
                        // The thumbnail URL is passed on under the "image" key along with the
                        // playback fields.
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
        holder.itemView.clearAnimation();
    }

    public void addVideo(VideoCard item) {
        videos.add(item);
        // With 5 videos already present, the new one is announced at position 5.
        notifyItemInserted(videos.size() - 1);
    }

    /**
     * The parameter hides the field of the same name, so the loop walks the argument and addVideo
     * appends to the field.
     */
    public void addVideos(List<VideoCard> videos) {
        for (VideoCard video : videos) {
            addVideo(video);
        }
    }


    /**
     * container is the homeLayout view cast to LinearLayout and is the row's tap target. The other
     * fields are filled from the row_more_category_list ids.
     */
    public class MoreVideoViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public TextView title;
        public TextView views;
        public TextView duration;
        public LinearLayout container;
        public MoreVideoViewHolder(View view) {
            super(view);
            title =  view.findViewById(R.id.subTitle);
            views=  view.findViewById(R.id.videoViews);
            image =  view.findViewById(R.id.videoImage);
            duration =view.findViewById(R.id.videoTime);
            container = (LinearLayout) view.findViewById(R.id.homeLayout);
        }
    }

}

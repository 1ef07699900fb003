/*
 * Lists a user's posted videos with a status label, plus an optional loader row at the end.
 * showLoader appends a blank VideoItem and sets hasLoader, which makes getItemViewType map the
 * last position to the loader layout; hideLoader clears the flag and removes the last item. Each
 * post row shows its title, viewed time, duration and thumbnail. What a click does depends on the
 * status: active posts open the player, while pending posts and rejected posts that have a reason
 * go to the PostClickListener.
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

import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.view.SimpleDraweeView;
import com.priladex.app.R;
import com.priladex.app.activities.AppVideoPlayActivity;
import com.priladex.app.model.VideoItem;
import com.priladex.app.user.PostClickListener;

import java.util.ArrayList;
import java.util.List;

public class UserPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * True while the last list entry is the blank loader item added by showLoader.
     */
    private boolean hasLoader = false;
    com.google.gson.Gson gson = new com.google.gson.Gson();
    private Context context;
    private List<VideoItem> items;
    /**
     * Receives clicks on pending posts and on rejected posts that carry a non-empty reject reason.
     */
    private final PostClickListener listener;

    public UserPostAdapter(Context context, PostClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = new ArrayList<>();

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Return the view type of the item at position for the purposes of view recycling
    @Override
    public int getItemViewType(int position) {
        // Example: ten posts plus the loader make eleven items, so only position 10 gets the
        // loader type. With hasLoader false, every position is a post row.
        if(position == items.size()-1 && hasLoader){
            return -1;
        }else {
            return 1;
        }
    }
    /*
   Create ViewHolders
    */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // getItemViewType returns only 1 and -1, so every position gets its holder from one of
        // these two cases.
        switch (viewType) {
            case 1:// Inflate the layout
                View userPostView = inflater.inflate(R.layout.user_detail_row, parent, false);
                holder = new UserPostViewHolder(userPostView);
                break;
            case -1: // Inflate the loader item
                final View view = inflater.inflate(R.layout.loader_layout, parent, false);
                holder = new LoaderViewHolder(view);
                break;
        }
        return holder;
    }

    /*
     Set the view attributes based on the data from the list of array
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = viewHolder.getItemViewType();
        switch (viewType) {
            case 1:
                final UserPostViewHolder userPostVH = (UserPostViewHolder) viewHolder;
                bindUserPost(userPostVH,position);
                break;
            case -1:
                break;
        }
    }

    private void bindUserPost(UserPostViewHolder userPostVH, int position) {
        try {
            final VideoItem video = items.get(position);
            if (video != null) {
                userPostVH.subTitle.setText(video.getTitle());
                userPostVH.timeAgo.setText(video.getVideoViewedTime());
                userPostVH.videoTime.setText(video.getVideoDuration());
                // An exception at any step is caught below, printed and logged, and the views
                // already set keep their values.
                Uri videoImageUrl = Uri.parse(video.getVideoIcon());
                userPostVH.videoImage.setImageURI(videoImageUrl);
                userPostVH.videoImage.getHierarchy().setPlaceholderImage(R.drawable.thumbanil_118_70);

                //SET THE VIDEO STATUS

                if(video.getVideoStatus().equalsIgnoreCase("Active")){
                    // Status strings are compared ignoring case: Active shows Approved in green,
                    // Pending shows Pending in blue and InActive shows Rejected in red. Any other
                    // status leaves the label as an earlier bind of this holder left it.
                    userPostVH.status.setText("Approved");
                    userPostVH.status.setTextColor(context.getResources().getColor(R.color.colorGreen));
                }else if(video.getVideoStatus().equalsIgnoreCase("Pending")){
                    userPostVH.status.setText("Pending");
                    userPostVH.status.setTextColor(context.getResources().getColor(R.color.colorBlue));
                }else if(video.getVideoStatus().equalsIgnoreCase("InActive")){
                    userPostVH.status.setText("Rejected");
                    userPostVH.status.setTextColor(context.getResources().getColor(R.color.colorRed));
                }

                //ON CLICK LISTENER
                userPostVH.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                    // The status is read again when the card is clicked, so the action follows the
                    // item's status at that moment.
                    if(video.getVideoStatus().equalsIgnoreCase("Active")) {
                        Intent intent = new Intent(context, AppVideoPlayActivity.class);
                        intent.putExtra("videoId", video.getId());
                        intent.putExtra("videoLink", video.getDetailUrl());
                        intent.putExtra("videoLinkURL", video.getVideoLink());
                        intent.putExtra("videoType" ,video.getVideoType());
                        intent.putExtra("qualityFlag" ,video.getQualityVideo());
                        intent.putExtra("image" ,video.getVideoIcon());
                        intent.putExtra("preroll" ,video.getPreroll());
                        intent.putExtra("postroll" ,video.getPostroll());
                        context.startActivity(intent);
                    }else if(video.getVideoStatus().equalsIgnoreCase("InActive")){
                        // A rejected post with an empty reason does nothing on click; a null
                        // reason throws, and the exception is printed below.
                        if(!video.getRejectReason().equalsIgnoreCase("")) {
                            listener.onPostClick(video);
                        }
                    }else if(video.getVideoStatus().equalsIgnoreCase("Pending")){
                                listener.onPostClick(video);
                            }
                        } catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }catch (Exception ex) {
            ex.printStackTrace();
            // Also logged to Crashlytics, so a bad post does not stop the list from binding.
            Crashlytics.log("UserPostAdapter--- " + ex);
        }
    }

    // Stop any running animation on the item view
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clearing here stops an animation from carrying over when the view is rebound to another
        // position.
        holder.itemView.clearAnimation();
    }

    /*
ViewHolder for a Video  view
 */
    public class UserPostViewHolder extends RecyclerView.ViewHolder {

        public TextView subTitle, status, timeAgo, videoTime;
        public SimpleDraweeView videoImage;
        public CardView card;

        /**
         * Looks up the row's views once; card is the click target set in bindUserPost.
         */
        public UserPostViewHolder(View v) {
            super(v);
            subTitle = (TextView) v.findViewById(R.id.subTitle);
            status = (TextView) v.findViewById(R.id.videoStatus);
            timeAgo = (TextView) v.findViewById(R.id.timeAgo);
            videoTime = (TextView) v.findViewById(R.id.videoTime);
            videoImage = (SimpleDraweeView) v.findViewById(R.id.videoImage);
            card = (CardView) v.findViewById(R.id.cardView);


        }
    }

    public class LoaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds only the inflated loader layout; onBindViewHolder sets nothing on it.
         */
        public LoaderViewHolder(View v) {
            super(v);

        }
    }

    /**
     * Appends and notifies only the new index; while the loader is shown, the new item goes after
     * it.
     */
    public void addItem(VideoItem videoItem) {
        items.add(videoItem);
        final int itemPosition = items.size() - 1;
        notifyItemInserted(itemPosition);
    }


    public void addItems(List<VideoItem> itemsList) {
        for (VideoItem item : itemsList) {
            addItem(item);
        }
    }

    /**
     * Matches by equals and removes the first match; an item that is not in the list is ignored.
     */
    public void removeItem(VideoItem videoItem) {
        int position = items.indexOf(videoItem);
        if (position > -1) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Resets the loader flag first, then removes items from the front one at a time, the blank
     * loader item included.
     */
    public void clear() {
        hasLoader = false;
        while (getItemCount() > 0) {
            removeItem(getItem(0));
        }
    }

    /**
     * The blank loader item counts here, so this is false while only the loader is shown.
     */
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * The blank item added here is what hideLoader expects to find at the end.
     */
    public void showLoader() {
        hasLoader = true;
        addItem(new VideoItem());
    }

    public void hideLoader() {
        hasLoader = false;

        // Remove the loading item
        int position = items.size() - 1;
        // Removes whatever item is last, so the loader must still be last when this is called,
        // before the next page is appended. On an empty list, getItem(-1) throws
        // IndexOutOfBoundsException.
        VideoItem item = getItem(position);

        if (item != null) {
            items.remove(position);
            notifyItemRemoved(position);
        }

    }

    public VideoItem getItem(int position) {
        return items.get(position);
    }

}

/*
 * Shows a mixed list of objects in one RecyclerView: a MediaSection becomes a category header, a
 * VideoCard becomes a large card or a regular content row, and a flagged last position becomes a
 * progress row. getItemViewType picks the type from the object's class and its position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder passes each type to its
 * own bind method. Clicks on headers and cards open CategoryMoreActivity or AppVideoPlayActivity
 * with extras taken from the bound object. The list changes only through addItem, addItems,
 * removeItem and clear, and each of these sends per-position notifications.
 */
package com.priladex.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.view.SimpleDraweeView;
import com.priladex.app.MainActivity;
import com.priladex.app.R;
import com.priladex.app.activities.AppVideoPlayActivity;
import com.priladex.app.activities.CategoryMoreActivity;
import com.priladex.app.model.MediaSection;
import com.priladex.app.model.VideoCard;
import com.priladex.app.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter showing category headers, video cards and a load-more progress row
 */
public class TabsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Set on every header bind and left pointing at the last header bound.
     */
    MediaSection currentCategory;
    ProgressViewHolder progressHolder;
    public TabsAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();

    }

    /**
     * MediaSection and VideoCard objects in display order; the view type at each position is
     * derived from what this list holds there.
     */
    private List<Object> items;
    /**
     * Makes the last position a progress row when that position holds neither a MediaSection nor a
     * VideoCard; clear resets it to false.
     */
    private boolean showProgress = false;



    @Override
    public int getItemCount() {
        return items.size();
    }



    // Return the view type of the item at position for the purposes of view recycling
    @Override
    public int getItemViewType(int position) {

        // The class checks run before the position test, so a MediaSection at position 7 is still
        // a header.
        if (items.get(position) instanceof MediaSection) {
            //category title row
            return 0;
        } else if (items.get(position) instanceof VideoCard && (position % 6 == 1)) {
            // Every sixth position starting at 1 gets the large card. With a header at 0, videos
            // at 1 and 7 are large cards and videos at 2 to 6 are regular rows.
            return 2;
        } else if (items.get(position) instanceof VideoCard){
            return 1;
        } else if (position == items.size() - 1 && showProgress) {
            // Reached only for an object that is neither a MediaSection nor a VideoCard, sitting
            // last while showProgress is true.
            return 3;
        } else {
            return -1;
        }
    }
    /*
   Create ViewHolders
    */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each case number must match getItemViewType and the casts in onBindViewHolder; the
        // holder classes differ in which view ids they look up.
        switch (viewType) {
            case 0:// Inflate the layout
                View mediaView = inflater.inflate(R.layout.header_category, parent, false);
                holder = new HeaderViewHolder( mediaView);
                break;
            case 1:// Inflate the layout
                View mediaVideoView = inflater.inflate(R.layout.content_category, parent, false);
                holder = new ContentViewHolder(mediaVideoView);
                break;
            case 2:// Inflate the layout
                View headerVideoView = inflater.inflate(R.layout.content_header_category, parent, false);
                holder = new VideoViewHolder(headerVideoView);
                break;
            case 3: // Inflate the progressbar item
                final View view = inflater.inflate(R.layout.item_progress, parent, false);
                holder = new ProgressViewHolder(view);
                break;
            default:
                break;
        }
        return holder;
    }

    /*
     Set the view attributes based on the data from the list of array
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Switches on the holder's own type, which RecyclerView set from getItemViewType when it
        // created the holder, so each cast matches the class built in onCreateViewHolder.
        switch (viewHolder.getItemViewType()) {
            case 0:
                final HeaderViewHolder headerCategoryVH = (HeaderViewHolder) viewHolder;
                bindHeader(headerCategoryVH,position);
                break;
            case 1:
                final ContentViewHolder contentVH = (ContentViewHolder) viewHolder;
                bindContent(contentVH,position);

                break;
            case 2:
                final VideoViewHolder vdoVH = (VideoViewHolder) viewHolder;
                bindVideo(vdoVH,position);
                break;
            case 3:
                final ProgressViewHolder progressVH = (ProgressViewHolder) viewHolder;
                bindProgress(progressVH,position);
                break;
        }
    }


    //BIND HEADER
    private void bindHeader(HeaderViewHolder headerVH, int position) {
        currentCategory = (MediaSection) items.get(position);
        if(currentCategory != null) {

            // An empty or null section name hides the whole header row instead of showing an empty
            // title.
            if(TextUtils.isEmpty(currentCategory.getSectionName())){

                headerVH.headerTitle.setVisibility(View.GONE);
                headerVH.headerLayout.setVisibility(View.GONE);
            }else{
                // The font is read from assets on each bind and applied to both the title and the
                // more label.
                Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf");
                headerVH.headerTitle.setText(currentCategory.getSectionName());
                headerVH.headerTitle.setTypeface(custom_font);
                headerVH.catMore.setTypeface(custom_font);
                // Both views are made visible again because a recycled holder may have been hidden
                // by an earlier bind with an empty name.
                headerVH.headerLayout.setVisibility(View.VISIBLE);
                headerVH.headerTitle.setVisibility(View.VISIBLE);
                // Each header opens its own category, not the one bound last
                final MediaSection category = currentCategory;
                headerVH.headerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a connection the category screen does not open; a snackbar on
                        // the main activity's root layout shows the error instead.
                        if (UiUtils.isNetworkConnected(context)) {
                            Intent nextIntent = new Intent(context, CategoryMoreActivity.class);
                            nextIntent.putExtra("title", category.getSectionName());
                            nextIntent.putExtra("moreUrl", category.getMoreUrl());
                            context.startActivity(nextIntent);
                        } else {
                            UiUtils.showSnackbar(MainActivity.rootLayout,
                                    context.getString(R.string.errorInternet));
                        }

                    }
                });
            }

        }
    }


    //Bind Normal Content view
    private void bindContent(ContentViewHolder contentVH, int position) {
        // Any exception while binding is logged here and the row keeps its previous contents. A
        // null icon URL clears the image.
        try {

            // The cast relies on getItemViewType returning 1 only for VideoCard objects.
            final VideoCard video = (VideoCard) items.get(position);
            if (video != null) {
                contentVH.subTitle.setText(video.getTitle());
                contentVH.videoViews.setText(video.getTotalViews());
                contentVH.videoTime.setText(video.getVideoDuration());
                contentVH.videoImage.setImageURI(video.getVideoIcon());
                // The placeholder is shown until the icon has loaded, or in its place when no icon
                // is given.
                contentVH.videoImage.getHierarchy().setPlaceholderImage(R.drawable.thumbanil_118_70);
                // Here the whole row is the click target, whereas bindVideo puts its listener on
                // the image only.
                contentVH.homeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The same eight extra keys are built in bindVideo and in
                            // UserPostAdapter's row click, so renaming a key means changing it in
                            // all three places.
                            Intent intent = new Intent(context, AppVideoPlayActivity.class);
                            intent.putExtra("videoId", video.getId());
                            intent.putExtra("videoLink", video.getDetailUrl());
                            intent.putExtra("videoLinkURL", video.getVideoLink());
                            intent.putExtra("videoType", video.getVideoType());
                            intent.putExtra("qualityFlag", video.getQualityVideo());
                            intent.putExtra("image", video.getVideoIcon());
                            intent.putExtra("preroll", video.getPreroll());
                            intent.putExtra("postroll", video.getPostroll());
                            context.startActivity(intent);
                        } catch (Exception e) {
                            // A failure to start the player is printed, and the click then has no
                            // other effect.
                            e.printStackTrace();
                        }
                    }
                });

            }
        } catch (Exception ex) {
            // The exception is logged to Crashlytics and not rethrown, so one bad card does not
            // stop the list from binding.
            Crashlytics.log("Tabs Adapter Error--- " + ex);
        }
    }


    /**
     * Binds the large card used at positions 1, 7, 13 and so on. It fills the same fields as
     * bindContent but uses a larger placeholder, and exceptions are logged in the same way.
     */
    private void bindVideo(VideoViewHolder vdoVH, int position) {
        try {
            final VideoCard video = (VideoCard) items.get(position);
            if (video != null) {
                vdoVH.subTitle.setText(video.getTitle());
                vdoVH.views.setText(video.getTotalViews());
                vdoVH.videoTime.setText(video.getVideoDuration());
                vdoVH.videoImage.setImageURI(video.getVideoIcon());
                vdoVH.videoImage.getHierarchy().setPlaceholderImage(R.drawable.thumbanil_253_150);
                // This method puts a click listener only on the image of a large card, so the
                // image is what opens the player.
                vdoVH.videoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intent = new Intent(context, AppVideoPlayActivity.class);
                            intent.putExtra("videoId", video.getId());
                            intent.putExtra("videoLink", video.getDetailUrl());
                            intent.putExtra("videoLinkURL", video.getVideoLink());
                            intent.putExtra("videoType", video.getVideoType());
                            intent.putExtra("qualityFlag", video.getQualityVideo());
                            intent.putExtra("image", video.getVideoIcon());
                            intent.putExtra("preroll", video.getPreroll());
                            intent.putExtra("postroll", video.getPostroll());
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }catch (Exception ex) {
            Crashlytics.log("Tabs Adapter Error--- " + ex);
        }

    }
    private void bindProgress( ProgressViewHolder progressVH, int position) {
        // The holder is stored in a field each time a progress row binds, and its bar is always
        // made visible.
        progressHolder = progressVH;
        progressVH.progressBar.setVisibility(View.VISIBLE);
    }

    // Stop any running animation on the item view
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clearing here stops an animation started on one item from going on after the view is
        // rebound to another position.
        holder.itemView.clearAnimation();
    }

    /*
 ViewHolder for a Normal Media view
  */
    public class ContentViewHolder extends RecyclerView.ViewHolder {

        public TextView subTitle;
        public TextView videoViews,videoTime;
        public SimpleDraweeView videoImage;
        public LinearLayout homeLayout;

        /**
         * Looks up the row's views once, so each bindContent call only sets text, the image and
         * the listener.
         */
        public ContentViewHolder(View v) {
            super(v);
            subTitle = (TextView) v.findViewById(R.id.subTitle);
            videoViews = (TextView) v.findViewById(R.id.videoViews);
            videoImage = (SimpleDraweeView) v.findViewById(R.id.videoImage);
            videoTime = (TextView) v.findViewById(R.id.videoTime);
            homeLayout = (LinearLayout) v.findViewById(R.id.homeLayout);


        }
    }
     /*
ViewHolder for a Media Header view
 */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * catMore only receives the bold font in bindHeader; headerLayout is both the click target
         * and the view hidden for unnamed sections.
         */
        public TextView headerTitle,catMore;
        public RelativeLayout headerLayout;


        public HeaderViewHolder(View v) {
            super(v);
            headerTitle = (TextView) v.findViewById(R.id.headerTitle);
            catMore = (TextView) v.findViewById(R.id.catMore);
            headerLayout = (RelativeLayout) v.findViewById(R.id.headerLayout);

        }
    }

    /*
    ViewHolder for a Video  view
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public TextView subTitle;
        public TextView views,videoTime;
        public SimpleDraweeView videoImage;

        /**
         * Has no field for the row layout, which is why bindVideo puts its click listener on the
         * image.
         */
        public VideoViewHolder(View v) {
            super(v);
            subTitle = (TextView) v.findViewById(R.id.subTitle);
            views = (TextView) v.findViewById(R.id.views);
            videoTime = (TextView) v.findViewById(R.id.videoTime);

            videoImage = (SimpleDraweeView) v.findViewById(R.id.videoImage);


        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.loadmore_progress);
        }
    }


    /**
     * Appends at the end and notifies only that index, so the rows already shown are not rebound.
     */
    public void addItem(Object item) {
        items.add(item);
        final int itemPosition = items.size() - 1;
        notifyItemInserted(itemPosition);
    }

    public void addItems(List<Object> itemsList) {
        for (Object item : itemsList) {
            addItem(item);
        }
    }

    public void removeItem(Object item) {
        // indexOf matches by equals and finds the first match; an object that is not in the list
        // is ignored.
        int position = items.indexOf(item);
        if (position > -1) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Resets the progress flag, then removes items from the front one at a time, sending a removal
     * at position 0 for each.
     */
    public void clear() {
        showProgress=false;
        while (getItemCount() > 0) {
            removeItem(getItem(0));
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, as ArrayList.get does.
     */
    public Object getItem(int position) {
        return items.get(position);
    }

}

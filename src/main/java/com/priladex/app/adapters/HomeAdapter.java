/*
 * Feeds a home-screen RecyclerView from one mixed list of section headers (MediaSection) and
 * videos (VideoCard), appended in order through addItem or addItems. getItemViewType picks a row
 * kind from each element's class and position, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder sends the holder to one bind method per kind. A header tap either moves
 * MainActivity's view pager to the tab whose name matches the section, looked up in tabs_name.json
 * read through FileUtils, or opens CategoryMoreActivity for the trending section. A video tap
 * starts AppVideoPlayActivity with the video's fields as extras.
 */
package com.priladex.app.adapters;

import android.content.Context;
import android.content.Intent;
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
import com.google.gson.Gson;
import com.priladex.app.MainActivity;
import com.priladex.app.R;
import com.priladex.app.activities.AppVideoPlayActivity;
import com.priladex.app.activities.CategoryMoreActivity;
import com.priladex.app.model.AppConfig;
import com.priladex.app.model.CategoryItem;
import com.priladex.app.model.MediaSection;
import com.priladex.app.model.VideoCard;
import com.priladex.app.utils.FileUtils;
import com.priladex.app.utils.GsonTypes;
import com.priladex.app.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read only by getItemViewType, where it must be true for the last position to get the
     * progress type 3.
     */
    private boolean loadingMore = false;

    private Context context;
    private List<Object> items;
    /**
     * Holds whichever progress holder was bound most recently, so the loading row can be reached
     * after binding.
     */
    ProgressViewHolder progressHolder;
    /**
     * Rewritten on every header bind, so it refers to the header bound last, not to any fixed row.
     */
    MediaSection currentHeader;
    /**
     * Refilled from tabs_name.json on each non-trending header tap.
     */
    private AppConfig tabsResponse;
    /**
     * One Gson instance, reused for every parse of the tabs file.
     */
    Gson gson = new Gson();

    public HomeAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // View types: 0 section header, 1 video, 2 large video card, 3 load-more progress
    @Override
    public int getItemViewType(int position) {
        // The class is tested before the position, so a MediaSection at position 1 or 7 still gets
        // type 0, not the large-card type.
        if(items.get(position)  instanceof MediaSection){
            return 0;
        }else  if(items.get(position)  instanceof VideoCard && position % 6 == 1){
            return 2;
        }else  if(items.get(position)  instanceof VideoCard ){
            return 1;
        }else if(position == items.size()-1 && loadingMore){
            return 3;
        }else{
            return -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Each case uses a number returned by getItemViewType and inflates that kind's layout
        // without attaching it, leaving attachment to the RecyclerView.
        switch (viewType) {
            case 0:
                View v1 = layoutInflater.inflate(R.layout.header_category, parent, false);
                holder = new HeaderViewHolder(v1);
                break;
            case 1:
                View v2 = layoutInflater.inflate(R.layout.content_category, parent, false);
                holder = new VideoViewHolder(v2);
                break;
            case 2:
                View v3 = layoutInflater.inflate(R.layout.content_header_category, parent, false);
                holder = new ContentHeaderViewHolder(v3);
                break;
            case 3:
                View v4 = layoutInflater.inflate(R.layout.item_progress, parent, false);
                holder = new ProgressViewHolder(v4);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's own view type, which is the one getItemViewType gave when the
        // holder was created, so each cast below matches the holder class built for that type.
        switch (holder.getItemViewType()) {
            case 0:
                bindHeader((HeaderViewHolder) holder, position);
                break;
            case 1:
                bindVideo((VideoViewHolder) holder, position);
                break;
            case 2:
                bindContentHeader((ContentHeaderViewHolder) holder, position);
                break;
            case 3:
                bindProgress((ProgressViewHolder) holder, position);
                break;
            default:
                break;
        }
    }

    private void bindHeader(HeaderViewHolder holder, int position) {

        // Positions of type 0 always hold a MediaSection, so this cast holds.
        currentHeader =  (MediaSection) items.get(position);
        // A recycled header loses the click of the section it showed before.
        holder.headerLayout.setOnClickListener(null);
        if(currentHeader != null){
            // A section with no name hides both the title and the see-all area, so the row shows
            // no text and has no click.
            if(TextUtils.isEmpty(currentHeader.getSectionName())){
                holder.titleText.setVisibility(View.GONE);
                holder.seeAllLayout.setVisibility(View.GONE);
            }else{
                // A named section without a more URL shows only its title and stays without a
                // click listener.
                if(TextUtils.isEmpty(currentHeader.getMoreUrl())){
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.titleText.setText(currentHeader.getSectionName());
                    holder.seeAllLayout.setVisibility(View.GONE);
                }else{
                    holder.titleText.setText(currentHeader.getSectionName());
                    holder.headerLayout.setVisibility(View.VISIBLE);
                    holder.titleText.setVisibility(View.VISIBLE);
                    // Each header opens its own section, not the one bound last
                    final MediaSection header = currentHeader;
                    holder.headerLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The comparison ignores case, so "Trending" or "TRENDING" also takes
                            // the branch that opens CategoryMoreActivity.
                            if (!header.getSectionName().equalsIgnoreCase("trending")) {
                                List<CategoryItem> categoryItemList = null;
                                // Without the tabs file the list stays null and the tap does
                                // nothing.
                                if (FileUtils.fileExists(context, "tabs_name.json")) {
                                    tabsResponse = gson.fromJson(FileUtils.readFile(context, "tabs_name.json"), GsonTypes.modelType);
                                    categoryItemList = tabsResponse.getData();
                                }
                                if (categoryItemList != null) {
                                    for (int i = 0; i < categoryItemList.size(); i++) {
                                        // Every tab whose name matches, ignoring case, is selected
                                        // in turn, so with duplicate names the last match wins.
                                        // The loop index is used as the pager page, so the file's
                                        // tab order must match the pager's.
                                        if (header.getSectionName().equalsIgnoreCase(categoryItemList.get(i).getName())) {
                                            MainActivity.viewPager.setCurrentItem(i);
                                        }
                                    }
                                }
                            } else {
                                // The more screen opens only when a network is connected;
                                // otherwise a snackbar on MainActivity's root layout shows the
                                // internet error text.
                                if (UiUtils.isNetworkConnected(context)) {
                                    Intent intent = new Intent(context, CategoryMoreActivity.class);
                                    intent.putExtra("title", header.getSectionName());
                                    intent.putExtra("moreUrl", header.getMoreUrl());
                                    context.startActivity(intent);
                                } else {
                                    UiUtils.showSnackbar(MainActivity.rootLayout, context.getString(R.string.errorInternet));
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    private void bindVideo(VideoViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed, so the row may be left partly
        // filled instead of ending the list.
        try {
            final VideoCard video = (VideoCard) items.get(position);
            if (video != null) {
                holder.subtitleText.setText(video.getTitle());
                holder.viewsText.setText(video.getTotalViews());
                holder.videoTimeText.setText(video.getVideoDuration());
                // A null icon clears the image; the click listener below is still attached.
                holder.thumbnailImage.setImageURI(video.getVideoIcon());
                // Placeholder shown while the icon loads or when there is none.
                holder.thumbnailImage.getHierarchy().setPlaceholderImage(R.drawable.thumbanil_118_70);
                // The whole row is the tap target here, whereas on the large card only the
                // thumbnail is.
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Each VideoCard field travels as its own extra, so the player screen
                            // must read these same key names.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void bindContentHeader(ContentHeaderViewHolder holder, int position) {
        // Same fields and extras as bindVideo but with the large placeholder; a failure here is
        // logged to Crashlytics rather than printed.
        try {
            final VideoCard video = (VideoCard) items.get(position);
            if (video != null) {
                holder.subtitleText.setText(video.getTitle());
                holder.viewsText.setText(video.getTotalViews());
                holder.videoTimeText.setText(video.getVideoDuration());
                holder.thumbnailImage.setImageURI(video.getVideoIcon());
                holder.thumbnailImage.getHierarchy().setPlaceholderImage(R.drawable.thumbanil_253_150);
                holder.thumbnailImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
        } catch (Exception e) {
            Crashlytics.log("Home Adapter---"+e);
        }
    }

    private void bindProgress(ProgressViewHolder holder, int position) {
        // Kept so the loading row can be reached later through progressHolder.
        this.progressHolder = holder;
        holder.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Stops any running animation, so a reused view does not carry it over to its next item.
        holder.itemView.clearAnimation();
    }

    // Add an item to the list
    public void addItem(Object item) {
        // Each append reports one insertion, at the new last index.
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    // Add a list of items
    public void addItems(List<Object> items) {
        // Appends one at a time, so observers get one insert notification per element rather than
        // one range.
        for (Object item : items) {
            addItem(item);
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public TextView subtitleText,viewsText,videoTimeText;
        public SimpleDraweeView thumbnailImage;
        public LinearLayout layout;
        public VideoViewHolder(View view) {
            super(view);
            subtitleText = (TextView) view.findViewById(R.id.subTitle);
            viewsText = (TextView) view.findViewById(R.id.videoViews);
            thumbnailImage = (SimpleDraweeView) view.findViewById(R.id.videoImage);
            videoTimeText = (TextView) view.findViewById(R.id.videoTime);
            layout = (LinearLayout) view.findViewById(R.id.homeLayout);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText,catMoreText;
        public RelativeLayout headerLayout;
        public LinearLayout seeAllLayout;
        public HeaderViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.headerTitle);
            headerLayout = (RelativeLayout) view.findViewById(R.id.headerLayout);
            seeAllLayout = (LinearLayout) view.findViewById(R.id.seeAllLayout);
            catMoreText = view.findViewById(R.id.catMore);
        }
    }

    public class ContentHeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView subtitleText,viewsText,videoTimeText;
        public SimpleDraweeView thumbnailImage;

        public ContentHeaderViewHolder(View view) {
            super(view);
            subtitleText = (TextView) view.findViewById(R.id.subTitle);
            viewsText = (TextView) view.findViewById(R.id.views);
            viewsText = (TextView) view.findViewById(R.id.views);
            videoTimeText = (TextView) view.findViewById(R.id.videoTime);
            thumbnailImage = (SimpleDraweeView) view.findViewById(R.id.videoImage);
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;
        public ProgressViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar)view.findViewById(R.id.loadmore_progress);

        }
    }
}

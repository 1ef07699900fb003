/*
 * Feeds a RecyclerView from one mixed list of MediaSection and VideoCard objects, drawing each
 * section as a titled header row and each video as a card that opens the player. getItemViewType
 * picks a view type from the object's class and position, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder casts the holder back and hands it to the bind method for that
 * type. Items are added and removed only through addItem, removeItem and clear, and each of these
 * sends the matching insert or remove notice so the view stays in step with the list.
 */
package com.priladex.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

public class CategoryAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Holds sections, videos and anything else added, in display order; its size is the item count
     * and adapter positions index straight into it.
     */
    private List<Object> items;
    /**
     * Set by bindProgress to the most recent holder bound as a progress row; package-visible.
     */
    ProgressViewHolder progressHolder;
    /**
     * Lets the last position take the progress view type, but only when that item is neither a
     * section nor a video; clear resets it to false.
     */
    private boolean showProgress = false;
    /**
     * The section most recently bound by bindHeader, which follows bind order rather than scroll
     * position.
     */
    MediaSection selectedCategory;

    public CategoryAdapter2(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order, so a section always wins and the position rule applies only to
        // videos, counting positions across the whole list including headers; e.g. [section, then
        // seven videos] gives position 0 type 0, position 1 type 2, positions 2 to 6 type 1, and
        // position 7 type 2 again.
        if (this.items.get(position) instanceof MediaSection) {
            return 0;
        }
        // Every sixth video starting at position 1 uses the large header layout
        if (this.items.get(position) instanceof VideoCard && position % 6 == 1) {
            return 2;
        }
        if (this.items.get(position) instanceof VideoCard) {
            return 1;
        }
        // Reached only for objects of other classes: the last position gets the progress type
        // while showProgress is set, and everything else gets -1.
        if (position == this.items.size() - 1 && this.showProgress) {
            return 3;
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Type 0 inflates the section header, 1 the normal video row, 2 the large video row and 3
        // the progress row; any other type leaves holder null.
        if (viewType == 0) {
            holder = new HeaderViewHolder(inflater.inflate(R.layout.header_category, viewGroup, false));
        } else if (viewType == 1) {
            holder = new ContentViewHolder(inflater.inflate(R.layout.content_category, viewGroup, false));
        } else if (viewType != 2) {
            holder = viewType != 3 ? null : new ProgressViewHolder(inflater.inflate(R.layout.item_progress, viewGroup, false));
        } else {
            holder = new ContentHeaderViewHolder(inflater.inflate(R.layout.content_header_category, viewGroup, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's own type, which RecyclerView set from getItemViewType when
        // the holder was created, so each cast matches the holder class built in
        // onCreateViewHolder; holders of any other type are not bound.
        int viewType = holder.getItemViewType();
        if (viewType == 0) {
            bindHeader((HeaderViewHolder) holder, position);
        } else if (viewType == 1) {
            bindContent((ContentViewHolder) holder, position);
        } else if (viewType == 2) {
            bindContentHeader((ContentHeaderViewHolder) holder, position);
        } else if (viewType == 3) {
            bindProgress((ProgressViewHolder) holder, position);
        }
    }

    private void bindHeader(HeaderViewHolder headerViewHolder, int position) {
        // The cast matches because only MediaSection items get type 0.
        MediaSection category = (MediaSection) this.items.get(position);
        // Records this section as the latest bound one; the title below is read back from this
        // field.
        this.selectedCategory = category;
        if (category == null) {
            return;
        }
        if (TextUtils.isEmpty(category.getSectionName())) {
            // A section with no name hides the whole header row, so it has no "more" click target.
            headerViewHolder.title.setVisibility(View.GONE);
            headerViewHolder.headerLayout.setVisibility(View.GONE);
            return;
        }
        // The bold font is loaded from the app's assets on every header bind and applied to both
        // the title and the more label.
        Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/Lato-Bold.ttf");
        headerViewHolder.title.setText(this.selectedCategory.getSectionName());
        headerViewHolder.title.setTypeface(typeface);
        headerViewHolder.moreButton.setTypeface(typeface);
        // These must be reset because a recycled holder may have been hidden by an earlier
        // empty-name bind.
        headerViewHolder.headerLayout.setVisibility(View.VISIBLE);
        headerViewHolder.title.setVisibility(View.VISIBLE);
        // The listener captures the local category rather than selectedCategory, so a click opens
        // this row's section even after other headers have been bound.
        headerViewHolder.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection no activity starts; a snackbar with the internet error text
                // is shown on MainActivity's root layout instead.
                if (UiUtils.isNetworkConnected(context)) {
                    // The more screen gets the section's name under title and its more URL under
                    // moreUrl.
                    Intent intent = new Intent(context, CategoryMoreActivity.class);
                    intent.putExtra("title", category.getSectionName());
                    intent.putExtra("moreUrl", category.getMoreUrl());
                    context.startActivity(intent);
                    return;
                }
                UiUtils.showSnackbar(MainActivity.rootLayout, context.getString(R.string.errorInternet));
            }
        });
    }

    private void bindContent(ContentViewHolder contentViewHolder, int position) {
        // The cast matches because type 1 is given only to VideoCard items.
        final VideoCard videoCard = (VideoCard) this.items.get(position);
        if (videoCard != null) {
            contentViewHolder.subtitle.setText(videoCard.getTitle());
            contentViewHolder.subtitle.setText(videoCard.getTitle());
            contentViewHolder.views.setText(videoCard.getTotalViews());
            contentViewHolder.time.setText(videoCard.getVideoDuration());
            // The thumbnail loads from the card's icon URL, with the small placeholder set on the
            // drawee hierarchy after the request.
            Uri uri = Uri.parse(videoCard.getVideoIcon());
            contentViewHolder.image.setImageURI(uri);
            contentViewHolder.image.getHierarchy().setPlaceholderImage(R.drawable.thumbanil_118_70);
            // The whole row is the click target; it opens the player with the card's id, detail
            // URL, video link, type, quality flag, icon, preroll and postroll as extras.
            contentViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any exception while building the intent or starting the activity is printed
                    // and swallowed, so one bad card does not crash the list.
                    try {
                        Intent intent = new Intent(context, AppVideoPlayActivity.class);
                        intent.putExtra("videoId", videoCard.getId());
                        intent.putExtra("videoLink", videoCard.getDetailUrl());
                        intent.putExtra("videoLinkURL", videoCard.getVideoLink());
                        intent.putExtra("videoType", videoCard.getVideoType());
                        intent.putExtra("qualityFlag", videoCard.getQualityVideo());
                        intent.putExtra("image", videoCard.getVideoIcon());
                        intent.putExtra("preroll", videoCard.getPreroll());
                        intent.putExtra("postroll", videoCard.getPostroll());
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Same binding as bindContent, but for the large row: it uses the wider placeholder, and only
     * the image, not the whole row, opens the player with the same extras.
     */
    private void bindContentHeader(ContentHeaderViewHolder contentHeaderViewHolder, int position) {
        final VideoCard videoCard = (VideoCard) this.items.get(position);
        if (videoCard != null) {
            contentHeaderViewHolder.subtitle.setText(videoCard.getTitle());
            contentHeaderViewHolder.views.setText(videoCard.getTotalViews());
            contentHeaderViewHolder.time.setText(videoCard.getVideoDuration());
            Uri uri = Uri.parse(videoCard.getVideoIcon());
            contentHeaderViewHolder.image.setImageURI(uri);
            contentHeaderViewHolder.image.getHierarchy().setPlaceholderImage(R.drawable.thumbanil_253_150);
            contentHeaderViewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(context, AppVideoPlayActivity.class);
                        intent.putExtra("videoId", videoCard.getId());
                        intent.putExtra("videoLink", videoCard.getDetailUrl());
                        intent.putExtra("videoLinkURL", videoCard.getVideoLink());
                        intent.putExtra("videoType", videoCard.getVideoType());
                        intent.putExtra("qualityFlag", videoCard.getQualityVideo());
                        intent.putExtra("image", videoCard.getVideoIcon());
                        intent.putExtra("preroll", videoCard.getPreroll());
                        intent.putExtra("postroll", videoCard.getPostroll());
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void bindProgress(ProgressViewHolder progressViewHolder, int position) {
        // The latest progress holder is kept in progressHolder, and its bar is made visible on
        // every bind.
        this.progressHolder = progressViewHolder;
        progressViewHolder.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any animation still running on the row once it leaves the window, so a recycled
        // view does not carry it into its next bind.
        holder.itemView.clearAnimation();
    }

    public void addItem(Object obj) {
        // Appends to the end, so the notified position is always the new last index; e.g. with 4
        // items the new one is at 4.
        this.items.add(obj);
        notifyItemInserted(this.items.size() - 1);
    }

    public void addItems(List<Object> list) {
        // Each item goes through addItem, which sends one insert notice per item rather than a
        // single range notice.
        for (Object item : list) {
            addItem(item);
        }
    }

    public void removeItem(Object obj) {
        // indexOf matches by equals and finds only the first match; an object not in the list
        // leaves both list and view untouched.
        int index = this.items.indexOf(obj);
        if (index > -1) {
            this.items.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void clear() {
        // Turns the progress flag off first, then removes the head item until the list is empty;
        // e.g. 3 items give three removals, each notified at index 0.
        this.showProgress = false;
        while (getItemCount() > 0) {
            removeItem(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * Positions out of range throw IndexOutOfBoundsException from the list.
     */
    public Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Holds the load-more bar, found once when the row is created.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);
            this.progressBar = (ProgressBar) view.findViewById(R.id.loadmore_progress);
        }
    }

    /**
     * Looks up the normal video row's views once at creation; layout is the row container that
     * takes clicks.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        public TextView subtitle;
        public TextView time;
        public SimpleDraweeView image;
        public LinearLayout layout;
        public TextView views;

        public ContentViewHolder(View view) {
            super(view);
            this.subtitle = (TextView) view.findViewById(R.id.subTitle);
            this.views = (TextView) view.findViewById(R.id.videoViews);
            this.time = (TextView) view.findViewById(R.id.videoTime);
            this.image = (SimpleDraweeView) view.findViewById(R.id.videoImage);
            this.layout = (LinearLayout) view.findViewById(R.id.homeLayout);
        }
    }

    /**
     * The same lookups for the large row, but with the views count under a different id and no
     * container, since its image takes the clicks.
     */
    public class ContentHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView subtitle;
        public TextView time;
        public SimpleDraweeView image;
        public TextView views;

        public ContentHeaderViewHolder(View view) {
            super(view);
            this.subtitle = (TextView) view.findViewById(R.id.subTitle);
            this.views = (TextView) view.findViewById(R.id.views);
            this.time = (TextView) view.findViewById(R.id.videoTime);
            this.image = (SimpleDraweeView) view.findViewById(R.id.videoImage);
        }
    }

    /**
     * headerLayout is the header's click target and is hidden together with the title when the
     * section has no name; moreButton only gets the bold font.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout headerLayout;
        public TextView moreButton;
        public TextView title;

        public HeaderViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.headerTitle);
            this.moreButton = (TextView) view.findViewById(R.id.catMore);
            this.headerLayout = (RelativeLayout) view.findViewById(R.id.headerLayout);
        }
    }
}

/*
 * Shows a flat list of schedule headers and scheduled videos in one RecyclerView, with an optional
 * loader row at the end. Rows are held as plain Objects, and each row's runtime class picks its
 * view type. The view type then picks the layout in onCreateViewHolder and the bind method in
 * onBindViewHolder. Content rows alternate white and light gray using a counter that grows with
 * every content bind. Items are only appended, one notifyItemInserted at a time, or the trailing
 * row is removed.
 */
package com.priladex.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.R;
import com.priladex.app.model.ScheduleDay;
import com.priladex.app.model.ScheduledVideo;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private static final int TYPE_CATEGORY = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Any item that is neither a ScheduleDay nor a ScheduledVideo gets this type, including the
     * empty string added by showLoader.
     */
    private static final int LOADING = -1;

    private List<Object> items;
    private Context context;
    /**
     * Counts content-row binds since the adapter was created rather than row positions, so the
     * shade a row gets depends on bind order. Starting at 0, the first bound content row is white
     * and the second gray.
     */
    public int rowCounter = 0;


    public NotificationAdapter(Context context){
        this.context=context;
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof ScheduleDay) {
            return TYPE_CATEGORY;
        } else if (items.get(position) instanceof ScheduledVideo) {
            return TYPE_ITEM;
        } else {
            return LOADING;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Stays null only for a view type outside the three constants, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case TYPE_CATEGORY:
                view = inflater.inflate(R.layout.noti_host_header_category,parent,false);
                viewHolder = new HeaderViewHolder(view);
                break;

            case TYPE_ITEM:
                view = inflater.inflate(R.layout.noti_host_content_category,parent,false);
                viewHolder = new ContentViewHolder(view);
                break;

            case LOADING:
                view = inflater.inflate(R.layout.loader_layout,parent,false);
                viewHolder = new LoaderViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_CATEGORY:
                bindHeader((HeaderViewHolder) holder, position);
                break;

            case TYPE_ITEM:
                bindContent((ContentViewHolder) holder, position);
                break;

            case LOADING:
                break;
        }
    }

    private void bindHeader(HeaderViewHolder holder, int position){
        ScheduleDay header = (ScheduleDay) items.get(position);
        if (header != null) {
            try {
                // The try keeps one bad header from stopping the bind; if setText fails, the row
                // keeps whatever text the recycled view had.
                holder.titleText.setText(header.getScheduleDate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void bindContent(ContentViewHolder holder, int position){
        ScheduledVideo model = (ScheduledVideo) items.get(position);

        if (model != null) {

            // An even counter gives a white card; an odd one gives a light gray background.
            if (rowCounter%2==0) {
                holder.cardView.setCardBackgroundColor(Color.WHITE);
            }else{
                holder.cardView.setBackgroundResource(R.color.light_gray);
            }

            holder.titleText.setText(model.getTitle());
            holder.dateText.setText(model.getScheduleDay());
            holder.likeText.setText(model.getLikeCount());
            holder.unlikeText.setText(model.getDislikeCount());
            rowCounter++;
        }

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears any running animation on the row before RecyclerView reuses it, so the next bind
        // starts from a still view.
        holder.itemView.clearAnimation();
    }

    /**
     * Appends at the end and notifies only that new position, so existing rows are not rebound.
     */
    public void addItem(Object object) {
        items.add(object);
        notifyItemInserted(items.size() - 1);
    }

    public void addItems(List<Object> list) {
        for (Object object : list) {
            addItem(object);
        }
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Appends an empty string; since it is not a header or a video, getItemViewType maps it to
     * LOADING and the loader layout is shown.
     */
    public void showLoader() {
        addItem("");
    }

    /**
     * Removes whatever item is last, so callers must only call it while the loader is the last
     * row. On an empty list, getItem(-1) throws IndexOutOfBoundsException.
     */
    public void removeLoader() {
        int position = items.size() - 1;
        Object item = getItem(position);
        if (item != null) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }


    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.headerTitle);
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText, dateText, likeText, unlikeText;
        public CardView cardView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.notiCardView);
            dateText = (TextView) itemView.findViewById(R.id.notiDate);
            titleText = (TextView) itemView.findViewById(R.id.subTitle);
            likeText = (TextView) itemView.findViewById(R.id.like);
            unlikeText = (TextView) itemView.findViewById(R.id.unlike);
        }
    }

    public class LoaderViewHolder extends RecyclerView.ViewHolder {
        public LoaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}

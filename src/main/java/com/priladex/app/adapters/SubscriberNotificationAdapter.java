/*
 * Shows a subscriber's schedule as a header for each day followed by that day's scheduled videos,
 * with a loader row at the end. setItems, called by ItemsCallback after a successful load,
 * flattens the days into one Object list. It then clears the current rows and appends the new ones
 * plus the loader. Each row's runtime class picks its view type, layout and bind method, and video
 * rows switch between two layouts depending on the video's prefer value. The package-private
 * coordinatorLayout lets the callback show snackbar messages over this list.
 */
package com.priladex.app.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.R;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.model.ScheduleDay;
import com.priladex.app.model.ScheduledVideo;

import java.util.ArrayList;
import java.util.List;

public class SubscriberNotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CATEGORY = 0;
    private static final int TYPE_ITEM = 1;
    private static final int LOADING = -1;

    private List<Object> items;
    private Context context;
    public int count = 0;
    VendorApiInterface apiInterface = ApiClientFactory.createApi();
    private SharedPreferences prefs;
    /**
     * Read by ItemsCallback as the parent for snackbars; it is assigned outside this class and is
     * null until then.
     */
    CoordinatorLayout coordinatorLayout;

    public SubscriberNotificationAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        prefs = context.getApplicationContext().getSharedPreferences("IKTPref", Context.MODE_PRIVATE);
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
            // Items that are neither headers nor videos, such as the "" loader, map to LOADING.
            return LOADING;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Stays null only for a view type outside the three constants.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case TYPE_CATEGORY:
                view = inflater.inflate(R.layout.notifications_row_category, parent, false);
                viewHolder = new HeaderViewHolder(view);
                break;

            case TYPE_ITEM:
                view = inflater.inflate(R.layout.notifications_row_layout, parent, false);
                viewHolder = new ContentViewHolder(view);
                break;

            case LOADING:
                view = inflater.inflate(R.layout.loader_layout, parent, false);
                viewHolder = new LoaderViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch uses the holder's type, so it matches the holder onCreateViewHolder built for
        // this position.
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

    private void bindHeader(HeaderViewHolder headerVH, int position) {
        ScheduleDay header = (ScheduleDay) items.get(position);
        // A null header is skipped, and a failing setText is caught, so one header cannot stop the
        // bind.
        if (header != null) {
            try {
                headerVH.titleText.setText(header.getScheduleDate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any exception, such as a null prefer value, is caught and printed, which leaves the row with
     * whatever fields were set before it.
     */
    private void bindContent(ContentViewHolder contentVH, int position) {
        try {
            final ScheduledVideo model = (ScheduledVideo) items.get(position);

            if (model != null) {

                contentVH.subTitle.setText(model.getTitle());
                contentVH.description.setText(model.getDescription());
                // Each date and time pair is shown on two lines of a single TextView.
                String addInfo = model.getAddDate() + "\n" + model.getAddTime();
                String scheduleInfo = model.getScheduleDate() + "\n" + model.getScheduleTime();

                contentVH.addDate.setText(addInfo);

                // An empty prefer value shows the top row with the schedule date. Any other value
                // hides the top row and shows the bottom row, where the button carries the prefer
                // text in the primary color and the schedule date goes to dateText. Both branches
                // set both visibilities, so a recycled row never shows both rows.
                if (model.getPrefer().equalsIgnoreCase("")) {
                    contentVH.topRow.setVisibility(View.VISIBLE);
                    contentVH.belowRow.setVisibility(View.GONE);
                    contentVH.icon.setBackgroundResource(R.drawable.ic_videocam_white);
                    contentVH.schDate.setText(scheduleInfo);

                } else {
                    contentVH.belowRow.setVisibility(View.VISIBLE);
                    contentVH.topRow.setVisibility(View.GONE);
                    contentVH.icon.setBackgroundResource(R.drawable.ic_videocam_white);
                    contentVH.grayButton.setText(model.getPrefer());
                    contentVH.grayButton.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    contentVH.dateText.setText(scheduleInfo);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        holder.itemView.clearAnimation();
    }

    /**
     * Appends and notifies only the new last position.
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

    /**
     * Looks the item up with indexOf, so it removes the first equal element; an item not in the
     * list is ignored.
     */
    public void removeItem(Object item) {
        int position = items.indexOf(item);
        if (position > -1) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes from the front one row at a time, each with its own notifyItemRemoved, until the
     * list is empty.
     */
    public void clearItems() {
        while (getItemCount() > 0) {
            removeItem(getItem(0));
        }
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Flattens each day into the day followed by all its videos; for example, two days with 3 and
     * 1 videos give 6 rows, and the loader makes 7. The new list is fully built before clearItems
     * runs, so a null video list throws inside the loop and the old rows stay. The final
     * notifyDataSetChanged rebinds every row after the single-row notifications.
     */
    void setItems(List<ScheduleDay> scheduleDayList) {
        try {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < scheduleDayList.size(); i++) {
                list.add(scheduleDayList.get(i));
                list.addAll(scheduleDayList.get(i).getVideos());
            }
            clearItems();
            addItems(list);
            // The loader is appended after the data so it is always last, which removeLoader
            // relies on.
            addLoader();
            notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addLoader() {
        addItem("");
    }

    /**
     * Removes whatever is last, so it must run only while the loader is the final row. On an empty
     * list, getItem(-1) throws IndexOutOfBoundsException.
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

        private ImageView icon;
        private Button grayButton, interestedButton, denyButton;
        public TextView subTitle, addDate, schDate, dateText, description;
        public CardView cardView;
        public LinearLayout belowRow, topRow;

        private ContentViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.notiCardView);
            icon = (ImageView) itemView.findViewById(R.id.notiIcon);
            subTitle = (TextView) itemView.findViewById(R.id.subTitle);
            description = (TextView) itemView.findViewById(R.id.description);
            belowRow = (LinearLayout) itemView.findViewById(R.id.belowRow);
            topRow = (LinearLayout) itemView.findViewById(R.id.topRow);
            addDate = (TextView) itemView.findViewById(R.id.notiAddDate);
            schDate = (TextView) itemView.findViewById(R.id.notiSchDate);
            dateText = (TextView) itemView.findViewById(R.id.dateI);
            grayButton = (Button) itemView.findViewById(R.id.btnGray);
            interestedButton = (Button) itemView.findViewById(R.id.btnInterested);
            denyButton = (Button) itemView.findViewById(R.id.btnDeny);
        }
    }


    public class LoaderViewHolder extends RecyclerView.ViewHolder {
        public LoaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}

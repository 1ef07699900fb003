/*
 * Shows a vertical list of user types, each row holding its title and a nested RecyclerView of
 * that type's features filled by KnowMoreInnerAdapter. Rows arrive through addItem or addItems,
 * and every row has view type 1. Each bind builds a new inner adapter and layout manager and tells
 * it whether this is the first row, which changes how the inner list styles its first feature. The
 * subscribe button is shown on the third row, and tapping it finishes the hosting Activity.
 */
package com.priladex.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.R;
import com.priladex.app.model.UserType;

import java.util.ArrayList;
import java.util.List;

public class KnowMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * firstItem is scratch state, set on every bind and passed straight into the inner adapter.
     */
    private boolean firstItem, loaded = false;
    private Context context;
    private ArrayList<UserType> items;

    public KnowMoreAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                View v1 = layoutInflater.inflate(R.layout.know_more_row, parent, false);
                holder = new KnowMoreViewHolder(v1);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 1:
                bindHolder((KnowMoreViewHolder) holder, position);
                break;
        }
    }

    private void bindHolder(KnowMoreViewHolder holder, final int position) {
        UserType type =  items.get(position);
        holder.titleText.setText(type.getUserType());
        // Only row 0 passes true, so only the first user type gets the inner list's highlightFirst
        // styling.
        if(position == 0){
            firstItem = true;
        }else{
            firstItem = false;
        }
        // Only position 2, the third row, is made to show the subscribe button.
        if(position == 2){
            holder.subscribeButton.setVisibility(View.VISIBLE);
        }

        // A fresh inner adapter per bind means a recycled row never keeps the features of the user
        // type it showed before.
        KnowMoreInnerAdapter adapter = new KnowMoreInnerAdapter(context, firstItem);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.innerList.setLayoutManager(manager);
        holder.innerList.setAdapter(adapter);
        adapter.addItems(type.getUserFeatures());
        // context is cast to Activity, so this adapter must be built with an Activity context for
        // the tap to work.
        holder.subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Add an item to the list
    public void addItem(UserType item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    // Add a list of items
    public void addItems(List<UserType> items) {
        for (UserType item : items) {
            addItem(item);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    public class KnowMoreViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private RecyclerView innerList;
        private Button subscribeButton;

        public KnowMoreViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title_txt);
            innerList = (RecyclerView) itemView.findViewById(R.id.innerRecyclerView);
            subscribeButton = itemView.findViewById(R.id.btnSubscription);
        }
    }
}

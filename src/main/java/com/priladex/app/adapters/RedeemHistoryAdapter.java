/*
 * Shows redeem history grouped by day. Each outer row holds a date and a nested vertical
 * RecyclerView that lists that day's transactions through a TransactionAdapter. Groups are only
 * appended, each with its own insert notification, and every position uses the single TYPE_GROUP
 * view type.
 */
package com.priladex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.R;
import com.priladex.app.model.TransactionDay;

import java.util.ArrayList;
import java.util.List;

public class RedeemHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 1;

    private Context context;
    private ArrayList<TransactionDay> items;
    private boolean loading = false;

    public RedeemHistoryAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        // Stays null for any type but TYPE_GROUP, which getItemViewType always returns.
        RedeemViewHolder holder = null;
        switch (viewType) {
            case TYPE_GROUP:
                view = inflater.inflate(R.layout.redeem_history_row, parent, false);
                holder = new RedeemViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_GROUP:
                bindGroup((RedeemViewHolder) holder, position);
                break;
        }
    }

    private void bindGroup(RedeemViewHolder holder, int position) {
        final TransactionDay day = items.get(position);
        holder.dateText.setText(day.getDate());

        // A fresh adapter and layout manager are built on every bind, so a recycled group row
        // never shows the transactions of the day it showed before.
        TransactionAdapter adapter = new TransactionAdapter(context);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
        holder.innerList.setLayoutManager(layoutManager);
        holder.innerList.setAdapter(adapter);
        // Filled after setAdapter, so its per-item insert notifications reach the nested list; a
        // null transaction list would throw from the for-each in addItems.
        adapter.addItems(day.getTransactions());

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addGroup(TransactionDay transactionDay) {
        items.add(transactionDay);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Appends in list order, one notifyItemInserted per day.
     */
    public void addGroups(List<TransactionDay> transactionDays) {
        for (TransactionDay transactionDay : transactionDays) {
            addGroup(transactionDay);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_GROUP;
    }

    public class RedeemViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView innerList;
        private TextView dateText;

        public RedeemViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.date_txt);
            innerList = (RecyclerView) itemView.findViewById(R.id.innerRecyclerView);
        }
    }
}

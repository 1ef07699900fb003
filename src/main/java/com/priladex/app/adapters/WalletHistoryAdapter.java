/*
 * Shows wallet history as rows of date, name and coin amount, one per WalletRow, all with view
 * type 1. Rows arrive through addItem or addItems, each sending an insert notification. They leave
 * through removeItem, or through clear, which empties the list from the front one removal at a
 * time. isEmpty and getItem read the same backing list.
 */
package com.priladex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.R;
import com.priladex.app.model.WalletRow;

import java.util.ArrayList;
import java.util.List;

public class WalletHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private boolean loaded = false;
    private Context context;
    private ArrayList<WalletRow> items;

    public WalletHistoryAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                View v1 = layoutInflater.inflate(R.layout.wallet_history_row, parent, false);
                holder = new WalletHistoryViewHolder(v1);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 1:
                bindHolder((WalletHistoryViewHolder) holder, position);
                break;
        }
    }

    private void bindHolder(WalletHistoryViewHolder holder, int position) {
        // The row's values are shown exactly as the WalletRow returns them, with no formatting.
        WalletRow row = items.get(position);
        holder.dateText.setText(row.getDate());
        holder.nameText.setText(row.getName());
        holder.coinText.setText(row.getCoin());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Add an item to the list
    public void addItem(WalletRow item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    // Add a list of items
    public void addItems(List<WalletRow> items) {
        for (WalletRow item : items) {
            addItem(item);
        }
    }

    public void removeItem(WalletRow item) {
        // indexOf compares with WalletRow's equals; a row that is not found gives -1 and is
        // ignored.
        int index = items.indexOf(item);
        if (index > -1) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void clear() {
        loaded = false;
        // Always removes position 0, so each notification reports index 0 until the list is empty.
        while (getItemCount() > 0) {
            removeItem(getItem(0));
        }
    }

    /**
     * True exactly when no rows are held, the same count the RecyclerView sees.
     */
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public WalletRow getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    public class WalletHistoryViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText, coinText, dateText;

        public WalletHistoryViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name_txt);
            coinText = (TextView) itemView.findViewById(R.id.coin_txt);
            dateText = (TextView) itemView.findViewById(R.id.date_txt);
        }
    }
}

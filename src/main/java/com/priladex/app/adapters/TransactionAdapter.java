/*
 * Lists single transactions, each row showing a mobile number, a labelled transaction id, a time
 * and a coin value. RedeemHistoryAdapter creates one per day group and fills it with that day's
 * transactions. Rows are only appended, and every position uses the one TYPE_ITEM view type.
 */
package com.priladex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.R;
import com.priladex.app.model.Transaction;

import java.util.ArrayList;
import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 1;

    private Context context;
    private ArrayList<Transaction> items;
    private boolean loading = false;

    public TransactionAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        // Stays null for any type but TYPE_ITEM, which getItemViewType always returns.
        TransactionViewHolder holder = null;
        switch (viewType) {
            case TYPE_ITEM:
                view = inflater.inflate(R.layout.history_inner_row, parent, false);
                holder = new TransactionViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_ITEM:
                bindItem((TransactionViewHolder) holder, position);
                break;
        }
    }

    private void bindItem(TransactionViewHolder holder, int position) {
        Transaction transaction = items.get(position);
        holder.nameText.setText(transaction.getMobileNumber());
        // The id is prefixed with the localized transaction label and a space, so an id of 42
        // shows as that label, a space, and 42.
        holder.transactionIdText.setText(context.getString(R.string.transaction) + " " + transaction.getTransactionId());
        holder.timeText.setText(transaction.getTime());
        holder.coinText.setText(transaction.getCoins());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends at the end and notifies only that position, so already bound rows are not redrawn.
     */
    public void addItem(Transaction transaction) {
        items.add(transaction);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Each element is added one by one with its own insert notification, in list order; a null
     * list throws from the for-each.
     */
    public void addItems(List<Transaction> transactions) {
        for (Transaction transaction : transactions) {
            addItem(transaction);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder {

        /**
         * Held privately; only bindItem in the enclosing adapter writes them.
         */
        private TextView nameText, transactionIdText, timeText, coinText;

        public TransactionViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name_txt);
            transactionIdText = (TextView) itemView.findViewById(R.id.transaction_id);
            timeText = (TextView) itemView.findViewById(R.id.time_txt);
            coinText = (TextView) itemView.findViewById(R.id.coin_txt);
        }
    }
}

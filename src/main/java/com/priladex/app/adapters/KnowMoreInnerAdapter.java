/*
 * Lists the feature names of one user type, each as a text row with a check icon on its left. Both
 * check drawables are loaded once in the constructor and reused by every bind. The highlightFirst
 * flag from KnowMoreAdapter decides how the first row looks: true gives it the same black check
 * and text as the rest, while false gives it a red check and the primary colour.
 */
package com.priladex.app.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.R;

import java.util.ArrayList;
import java.util.List;

public class KnowMoreInnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean highlightFirst, loaded = false;
    private Context context;
    private ArrayList<String> items;
    private Drawable checkBlack, checkRed;

    /**
     * Package-private, so only classes in this adapters package can create it.
     */
    KnowMoreInnerAdapter(Context context, boolean highlightFirst) {
        this.context = context;
        this.highlightFirst = highlightFirst;
        this.items = new ArrayList<>();
        // The drawables are fetched once here, not on every bind.
        checkBlack = context.getResources().getDrawable(R.drawable.ic_check_black_24dp);
        checkRed = context.getResources().getDrawable(R.drawable.ic_check_red_24dp);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                View v1 = layoutInflater.inflate(R.layout.know_more_inner_row, parent, false);
                holder = new KnowMoreInnerViewHolder(v1);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 1:
                bindHolder((KnowMoreInnerViewHolder) holder, position);
                break;
        }
    }

    private void bindHolder(KnowMoreInnerViewHolder holder, int position) {
        String name =  items.get(position);
        holder.nameText.setText(name);
        // With highlightFirst true, row 0 looks like every other row. With false, row 0 alone is
        // red. Rows 1 and up are black either way.
        if(position == 0 && highlightFirst){
            // Every branch sets both the icon and the colour, so a recycled row never keeps the
            // style of its previous position.
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(checkBlack, null, null, null);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.colorBlack));
        }else if(position == 0){
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(checkRed, null, null, null);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }else{
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(checkBlack, null, null, null);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.colorBlack));
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Add an item to the list
    public void addItem(String item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    // Add a list of items
    public void addItems(List<String> items) {
        for (String item : items) {
            addItem(item);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A single constant type, matching the one case in onCreateViewHolder.
        return 1;
    }

    public class KnowMoreInnerViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;

        public KnowMoreInnerViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name_txt);
        }
    }
}

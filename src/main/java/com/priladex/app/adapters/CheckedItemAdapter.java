/*
 * Shows a list of ListItems as toggle buttons and reports each selection change. The constructor
 * wraps every item in an unchecked CheckedItem, and each view holder it builds gets this adapter
 * as its listener. A tap updates the item and calls onItemChecked here; in single-select mode that
 * clears the other items and redraws the list, and in both modes it then forwards the item to the
 * outside listener. getSelectedItems reads the checked flags back at any time.
 */
package com.priladex.app.adapters;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.R;

import java.util.ArrayList;
import java.util.List;

public class CheckedItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CheckedItemViewHolder2.OnItemCheckedListener {

    private final List<CheckedItem> items;
    private boolean multiSelect = false;

    CheckedItemViewHolder2.OnItemCheckedListener listener;

    /**
     * The caller's list is copied into new CheckedItem wrappers, so every item starts unchecked
     * and later changes to that list do not reach the adapter.
     */
    public CheckedItemAdapter(CheckedItemViewHolder2.OnItemCheckedListener listener, List<ListItem> items, boolean multiSelect) {
        this.listener = listener;
        this.multiSelect = multiSelect;
        this.items = new ArrayList<>();
        for (ListItem item : items) {
            this.items.add(new CheckedItem(item, false));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCheckedItemViewHolder(parent, viewType);
    }

    public CheckedItemViewHolder2 createCheckedItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checked_item, parent, false);
        return new CheckedItemViewHolder2(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CheckedItemViewHolder2 checkedItemViewHolder = (CheckedItemViewHolder2) holder;
        CheckedItem item = items.get(position);
        String text = item.getName();
        checkedItemViewHolder.button.setText(text);
        // The background set here is replaced right away by updateState below, which picks the
        // checked or unchecked look.
        if (multiSelect) {
            TypedValue value = new TypedValue();
            checkedItemViewHolder.button.getContext().getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorMultiple, value, true);
            checkedItemViewHolder.button.setBackgroundResource(R.drawable.button_custom_secondary);
        } else {
            checkedItemViewHolder.button.setBackgroundResource(R.drawable.button_custom_secondary);
        }
        // The holder must get its item before updateState runs, because updateState writes the
        // flag back to that item.
        checkedItemViewHolder.item =  item;
        checkedItemViewHolder.updateState(checkedItemViewHolder.item.isChecked());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<ListItem> getSelectedItems() {
        List<ListItem> listItems = new ArrayList<>();
        for (CheckedItem item : items) {
            if (item.isChecked()) {
                listItems.add(item);
            }
        }
        return listItems;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type tells the holder's click handler whether a tap may uncheck an item: 2
        // allows toggling, 1 does not.
        if (multiSelect) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onItemChecked(CheckedItem item) {
        // In single-select mode, uncheck every other item
        if (!multiSelect) {
            for (CheckedItem item1 : items) {
                // The tapped item was already set by its holder, so this pass mostly clears the
                // others; e.g. with A checked and B tapped, A becomes unchecked, B stays checked,
                // and the full redraw shows both.
                if (!item1.equals(item) && item1.isChecked()) {
                    item1.setChecked(false);
                } else if (item1.equals(item) && item.isChecked()) {
                    item1.setChecked(true);
                }
            }
            notifyDataSetChanged();
        }
        // Called in both modes and after any clearing, so the outer listener sees the final state.
        listener.onItemChecked(item);
    }

}

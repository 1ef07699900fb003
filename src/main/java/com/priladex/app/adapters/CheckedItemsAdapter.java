/*
 * Wraps each ChoiceItem as an unchecked CheckedItem, shows them as buttons and hands every holder
 * the same selectedValues list. Holders change an item and that list on click and then call back
 * here. In single-select mode this adapter then unchecks every other item, drops its value and
 * rebinds all rows. In both modes it then passes the item on to the outer listener.
 */
package com.priladex.app.adapters;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.R;
import com.priladex.app.model.ChoiceItem;

import java.util.ArrayList;
import java.util.List;

public class CheckedItemsAdapter extends RecyclerView.Adapter implements CheckedItemViewHolder.CheckedItemListener {
    CheckedItemViewHolder.CheckedItemListener listener;
    private final List<CheckedItem> items;
    private boolean multiSelect = false;
    /**
     * One list instance shared by every holder, so a value added by one row's click can be removed
     * here when another row is chosen.
     */
    ArrayList<String> selectedValues=new ArrayList<String>();



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createCheckedItemHolder(viewGroup, viewType);
    }

    public CheckedItemsAdapter(CheckedItemViewHolder.CheckedItemListener listener, List<ChoiceItem> choices, boolean multiSelect) {
        this.listener = listener;
        this.multiSelect = multiSelect;
        items = new ArrayList<>();
        for (ChoiceItem item :
                choices) {
            items.add(new CheckedItem(item, false));
        }
    }

    public CheckedItemViewHolder createCheckedItemHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.checked_item, viewGroup, false);
        // Passing this adapter as the listener routes every row click through onItemChecked before
        // the outer listener sees it.
        return new CheckedItemViewHolder(v, this,selectedValues);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final CheckedItemViewHolder holder = (CheckedItemViewHolder) viewHolder;
        final CheckedItem item = items.get(position);
        String btnValue = item.getLabel();
        holder.button.setText(btnValue);
        if (multiSelect) {
            TypedValue value = new TypedValue();
            holder.button.getContext().getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorMultiple, value, true);

            holder.button.setBackgroundResource(R.drawable.button_custom_secondary);

        } else {

            holder.button.setBackgroundResource(R.drawable.button_custom_secondary);

        }
        holder.item = item;
        // The final setChecked sets the drawable and text colour from the model, so a reused
        // holder shows its new item's state rather than the state of the item it showed before.
        holder.setChecked(holder.item.isChecked());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The holder reads this type, and type 2 lets a click uncheck an item that is already
        // checked.
        if (multiSelect) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onItemChecked(CheckedItem checkedItem) {
        if (!multiSelect) {
            for (CheckedItem other : items) {
                if (!other.equals(checkedItem) && other.isChecked()) {
                    other.setChecked(false);
                    selectedValues.remove(other.getValue());

                } else if (other.equals(checkedItem) && checkedItem.isChecked()) {
                    other.setChecked(true);

                }
            }
            // Rebinding every row repaints the buttons whose flags were just cleared in the model.
            notifyDataSetChanged();
        }
        listener.onItemChecked(checkedItem);
    }
}

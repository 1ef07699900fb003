/*
 * Shows each ThumbnailItem as an unselected SelectableThumbnail with its bitmap and a radio
 * button. Holders change an item's flag on tap and then call back here. In single-select mode this
 * adapter then clears every other selection and rebinds all rows. In both modes it then passes the
 * item on to the outer listener.
 */
package com.priladex.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.R;
import com.priladex.app.model.ThumbnailItem;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailListAdapter extends RecyclerView.Adapter implements ThumbnailViewHolder.ThumbnailSelectionListener {
    ThumbnailViewHolder.ThumbnailSelectionListener listener;
    private final List<SelectableThumbnail> items;
    private boolean multiSelect = false;



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createThumbnailHolder(viewGroup, viewType);
    }

    /**
     * Copies every thumbnail into a new wrapper, so selection flags live only in this adapter's
     * list and the passed items are not changed.
     */
    public ThumbnailListAdapter(ThumbnailViewHolder.ThumbnailSelectionListener listener, List<ThumbnailItem> thumbnailItems, boolean multiSelect) {
        this.listener = listener;
        this.multiSelect = multiSelect;
        items = new ArrayList<>();
        for (ThumbnailItem thumb :
                thumbnailItems) {
            items.add(new SelectableThumbnail(thumb, false));
        }
    }

    public ThumbnailViewHolder createThumbnailHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.row_thumbnail_list, viewGroup, false);
        return new ThumbnailViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ThumbnailViewHolder holder = (ThumbnailViewHolder) viewHolder;
        final SelectableThumbnail item = items.get(position);
        if (multiSelect) {
            holder.image.setImageBitmap(item.getBitmap());
        } else {
            holder.checkBox.setChecked(true);
            holder.image.setImageBitmap(item.getBitmap());

        }
        holder.item = item;
        // setChecked replaces the radio state set above with the model's flag, so in either mode a
        // row shows only its own selection.
        holder.setChecked(holder.item.isSelected());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The holder reads this type, and type 2 lets a tap clear a selection.
        if (multiSelect) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onSelectionChanged(SelectableThumbnail thumb) {
        // Example in single-select mode: A is selected and B is tapped. The holder marks B
        // selected, the loop clears A, and the full refresh repaints A's radio as unchecked.
        if (!multiSelect) {
            for (SelectableThumbnail other : items) {
                if (!other.equals(thumb) && other.isSelected()) {
                    other.setSelected(false);
                } else if (other.equals(thumb) && thumb.isSelected()) {
                    other.setSelected(true);
                }
            }
            notifyDataSetChanged();
        }
        listener.onSelectionChanged(thumb);
    }
}

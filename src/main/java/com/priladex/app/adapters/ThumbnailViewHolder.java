/*
 * Holds one thumbnail row's image and radio button. A tap on either one runs the same toggle,
 * writes the result to the row's SelectableThumbnail and reports it to the listener. The adapter
 * sets item while binding the row.
 */
package com.priladex.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.R;

public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
    ImageView image;
    RadioButton checkBox;
    SelectableThumbnail item;

    ThumbnailSelectionListener listener;

    public ThumbnailViewHolder(View itemView, ThumbnailSelectionListener listener) {
        super(itemView);
        this.listener = listener;
        image = (ImageView) itemView.findViewById(R.id.catImage);
        checkBox = (RadioButton) itemView.findViewById(R.id.checkThumg);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // view type 2 is the multi-select mode, where a selected item can be unchecked
                if (item.isSelected() && getItemViewType() == 2) {
                    setChecked(false);
                } else {
                    setChecked(true);
                }
                // Reported after the flag has changed, so the adapter's single-select loop sees
                // the new state.
                ThumbnailViewHolder.this.listener.onSelectionChanged(item);
            }
        });

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A RadioButton checks itself when tapped but does not uncheck itself; the
                // setChecked calls below decide its final state, so a tap on a selected item in
                // multi-select mode still ends unchecked.
                if (item.isSelected() && getItemViewType() == 2) {
                    setChecked(false);
                } else {
                    setChecked(true);
                }
                ThumbnailViewHolder.this.listener.onSelectionChanged(item);
            }
        });
    }

    public void setChecked(boolean checked) {
        if (checked) {
            checkBox.setChecked(true);

        } else {
            checkBox.setChecked(false);
        }

        // Keeps the model flag in step with the radio, so a later rebind shows the same state.
        item.setSelected(checked);
    }

    public interface ThumbnailSelectionListener {
        void onSelectionChanged(SelectableThumbnail item);
    }
}

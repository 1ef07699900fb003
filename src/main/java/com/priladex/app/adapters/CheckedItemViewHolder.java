/*
 * Shows one choice as a button and changes its checked state on click, recording chosen values in
 * a list it shares with its adapter. The click updates the item and the shared list first, then
 * reports to the listener; the adapter in this package, which is that listener, then unchecks the
 * other items in single-select mode. setChecked keeps the button's look and the model's flag in
 * step.
 */
package com.priladex.app.adapters;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.R;

import java.util.ArrayList;

public class CheckedItemViewHolder extends RecyclerView.ViewHolder {
    Button button;
    CheckedItem item;
    ArrayList<String> selectedNames;
    CheckedItemListener listener;

    public CheckedItemViewHolder(View itemView, CheckedItemListener listener,ArrayList<String> selectedNames) {
        super(itemView);
        this.listener = listener;
        this.selectedNames=selectedNames;
        button = (Button) itemView.findViewById(R.id.checked_text_item);

        // Dropping the state list animator removes the button's built-in press animation, so only
        // setChecked changes how the button looks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button.setStateListAnimator(null);
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // view type 2 is the multi-select mode; at most two values can be selected
                if (item.isChecked() && getItemViewType() == 2) {
                    selectedNames.remove(item.getValue());
                    setChecked(false);
                } else if(selectedNames.size() < 2) {
                    selectedNames.add(item.getValue());
                    setChecked(true);
                }

                if(selectedNames.size()<3) {
                    // The listener runs after the change above. Example in single-select mode: the
                    // list holds [A] and B is clicked; B is added, giving [A, B], then the adapter
                    // unchecks A and removes its value, leaving [B].
                    CheckedItemViewHolder.this.listener.onItemChecked(item);
                }
            }
        });
    }

    /**
     * Needs item to have been set by onBindViewHolder; writing the flag back to the model makes a
     * later rebind show the same state.
     */
    public void setChecked(boolean checked) {
        if (checked) {
            button.setBackgroundResource(R.drawable.primary_button_background);
            button.setTextColor(Color.WHITE);
        } else {
            button.setBackgroundResource(R.drawable.button_rectangle_gray);
            button.setTextColor(Color.GRAY);
        }
        item.setChecked(checked);
    }

    public interface CheckedItemListener {
        void onItemChecked(CheckedItem item);
    }
}

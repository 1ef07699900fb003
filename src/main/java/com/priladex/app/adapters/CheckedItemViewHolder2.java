/*
 * Binds one selectable button to a CheckedItem and turns taps into changes of its checked state. A
 * tap first updates the button's look and the item's flag through updateState, then passes the
 * item to the listener given at creation. The adapter sets item while binding, and that must
 * happen before any tap.
 */
package com.priladex.app.adapters;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.R;

public class CheckedItemViewHolder2 extends RecyclerView.ViewHolder {

    public interface OnItemCheckedListener {
        void onItemChecked(CheckedItem item);
    }

    OnItemCheckedListener listener;
    Button button;
    CheckedItem item;

    public CheckedItemViewHolder2(View view, CheckedItemViewHolder2.OnItemCheckedListener checkedListener) {
        super(view);
        listener = checkedListener;
        button =  view.findViewById(R.id.checked_text_item);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            button.setStateListAnimator(null);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Multi-select items (view type 2) toggle; single-select items always become checked
                if (item.isChecked() && getItemViewType() == 2) {
                    updateState(false);
                } else {
                    updateState(true);
                }
                listener.onItemChecked(item);
            }
        });
    }


    /**
     * Sets either the checked look (primary background, white text) or the unchecked one (gray
     * background and gray text), and stores the same value in the item.
     */
    public void updateState(boolean value){
        if(value){
            button.setBackgroundResource(R.drawable.primary_button_background);
            button.setTextColor(Color.WHITE);
        } else{
            button.setBackgroundResource(R.drawable.button_rectangle_gray);
            button.setTextColor(Color.GRAY);
        }
        item.setChecked(value);
    }
}

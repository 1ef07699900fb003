/*
 * Ties one plan card to its CheckedSubscription. setSelectedState changes the card's colours and
 * the plan's checked flag together, and the click handler decides the new state before the adapter
 * is told.
 */
package com.priladex.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.R;

/**
 * One plan card in SubscriptionAdapter. A tap selects the plan (or, for view type 2, toggles it)
 * and then tells the listener.
 */
public class PlanViewHolder extends RecyclerView.ViewHolder {

    public interface PlanSelectListener {
        void onPlanSelected(CheckedSubscription plan);
    }

    PlanSelectListener listener;
    Context context;
    TextView titleText, priceText, durationText, offerText;
    View hotDealBadge;
    /**
     * Assigned by the adapter when binding; it must be set before a tap or a call to
     * setSelectedState, since both read it.
     */
    CheckedSubscription planItem;

    public PlanViewHolder(View view, PlanSelectListener selectListener, Context context) {
        super(view);
        this.listener = selectListener;
        this.context = context;
        titleText = view.findViewById(R.id.titleText);
        priceText = view.findViewById(R.id.priceText);
        durationText = view.findViewById(R.id.durationText);
        offerText = view.findViewById(R.id.offerText);
        hotDealBadge = view.findViewById(R.id.hotDealBadge);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Multi-select plans (view type 2) toggle; single-select plans always become selected
                if (planItem.isChecked() && getItemViewType() == 2) {
                    setSelectedState(false);
                } else {
                    setSelectedState(true);
                }
                // The adapter's onPlanSelected runs after the plan's flag is already updated.
                listener.onPlanSelected(planItem);
            }
        });
    }

    /**
     * Sets both the card look and the plan's checked flag. planItem must already be set by the
     * adapter's bind.
     */
    public void setSelectedState(boolean selected) {
        int textColor;
        if (selected) {
            // Selected cards get the primary background with white text, others a gray background
            // with gray text; all four text views follow the same colour.
            itemView.setBackgroundResource(R.drawable.primary_button_background);
            textColor = Color.WHITE;
        } else {
            itemView.setBackgroundResource(R.drawable.button_rectangle_gray);
            textColor = Color.GRAY;
        }
        titleText.setTextColor(textColor);
        priceText.setTextColor(textColor);
        durationText.setTextColor(textColor);
        offerText.setTextColor(textColor);
        // The flag is written after the look, so card and model agree when the method returns.
        planItem.setChecked(selected);
    }
}

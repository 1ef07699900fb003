/*
 * Lists payment plans as selectable rows and reports which plan the user picks. The constructor
 * wraps each plan in a CheckedSubscription with only the first one checked. onBindViewHolder fills
 * a row's title, price, validity, offer and hot deal badge, then sets its selected look from the
 * flag. Selection events come back from each PlanViewHolder to onPlanSelected here, which in
 * single-select mode clears the other plans and redraws, and in both modes forwards the plan to
 * the outer listener.
 */
package com.priladex.app.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.R;
import com.priladex.app.model.PaymentPlan;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PlanViewHolder.PlanSelectListener {

    private final List<CheckedSubscription> items;
    private boolean multiSelect = false;
    Context context;


    PlanViewHolder.PlanSelectListener listener;

    public SubscriptionAdapter(PlanViewHolder.PlanSelectListener listener, List<PaymentPlan> items, boolean multiSelect, Context context) {
        this.listener = listener;
        this.context = context;
        this.multiSelect = multiSelect;
        this.items = new ArrayList<>();
        // The first plan starts out selected
        int i = 0;
        for (PaymentPlan item : items) {
            // The counter only marks index 0; e.g. three plans give checked, unchecked, unchecked,
            // and an empty list yields no selection at all.
            if (i==0){
                this.items.add(new CheckedSubscription(item, true));
            } else {
                this.items.add(new CheckedSubscription(item, false));
            }
            i++;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlanViewHolder(parent, viewType);
    }

    public PlanViewHolder createPlanViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscription_item, parent, false);
        // Each holder gets this adapter as its selection listener, together with the context.
        return new PlanViewHolder(view, this, context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlanViewHolder planViewHolder = (PlanViewHolder) holder;
        CheckedSubscription item = items.get(position);
        String text = item.getName();
        planViewHolder.titleText.setText(text);
        planViewHolder.priceText.setText(item.getPrice());
        planViewHolder.durationText.setText(item.getValidity());
        planViewHolder.offerText.setText(item.getOffer());
        // The badge is set in both branches because a recycled row may still show it from an
        // earlier plan.
        if (item.getHotSale()){
            planViewHolder.hotDealBadge.setVisibility(View.VISIBLE);
        }
        else{
            planViewHolder.hotDealBadge.setVisibility(View.GONE);
        }
        // Only multi-select mode gives the title the secondary background.
        if (multiSelect) {
            TypedValue value = new TypedValue();
            planViewHolder.titleText.getContext().getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorMultiple, value, true);
            planViewHolder.titleText.setBackgroundResource(R.drawable.button_custom_secondary);
        }
        // The holder keeps the plan it shows, and its selected look follows that plan's flag.
        planViewHolder.planItem =  item;
        planViewHolder.setSelectedState(planViewHolder.planItem.isChecked());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Collects the checked plans, in list order, into a new list.
     */
    public List<CheckedSubscription> getSelectedItems() {
        List<CheckedSubscription> listItems = new ArrayList<>();
        for (CheckedSubscription item : items) {
            if (item.isChecked()) {
                listItems.add(item);
            }
        }
        return listItems;
    }

    @Override
    public int getItemViewType(int position) {
        if (multiSelect) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onPlanSelected(CheckedSubscription item) {
        // In single-select mode, unselect every other plan
        if (!multiSelect) {
            for (CheckedSubscription item1 : items) {
                // E.g. with plan 0 checked from the start and plan 2 reported as checked, plan 0
                // is cleared and plan 2 stays checked; a reported plan that is unchecked is left
                // as it is.
                if (!item1.equals(item) && item1.isChecked()) {
                    item1.setChecked(false);
                } else if (item1.equals(item) && item.isChecked()) {
                    item1.setChecked(true);
                }
            }
            notifyDataSetChanged();
        }
        // Forwarded in both modes, after any other plans have been cleared.
        listener.onPlanSelected(item);
    }

}

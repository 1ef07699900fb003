/*
 * Copies every field of a PaymentPlan, from package id and prices through tax amounts, gateway fee
 * and product id, into a new plan that also carries a checked flag. The subscription adapter
 * builds one of these per plan and uses the flag to track which plan is selected.
 */
package com.priladex.app.adapters;

import com.priladex.app.model.PaymentPlan;

public class CheckedSubscription extends PaymentPlan {

    private boolean checked = false;

    public CheckedSubscription(PaymentPlan paymentPlan, boolean checked) {
        super(paymentPlan.getPackageId(),paymentPlan.getName(),paymentPlan.getPrice(),
                paymentPlan.getValidity(),paymentPlan.getOffer(),paymentPlan.getHotSale(),paymentPlan.getCgst(),
                paymentPlan.getSgst(),paymentPlan.getIgst(),paymentPlan.getPaymentGatewayFee(),
                paymentPlan.getPaymentGatewayPrice(),paymentPlan.getCgstPrice(),paymentPlan.getSgstPrice(),
                paymentPlan.getIgstPrice(),paymentPlan.getTotal(),paymentPlan.getPlanValidity(),paymentPlan.getProductId());
        this.checked = checked;
    }
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}

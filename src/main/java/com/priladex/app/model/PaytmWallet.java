/*
 * Gson model for a wallet reply: description, linked mobile number, remaining balance as a string,
 * and an added flag that reads false when its JSON key is absent.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;

public class PaytmWallet {

    @SerializedName("description")
    private String description;

    @SerializedName("mobile_no")
    private String mobileNo;

    @SerializedName("remaining_balance")
    private String remainingBalance;

    @SerializedName("paytm_added")
    private boolean paytmAdded;

    public String getMobileNo() {
        return mobileNo;
    }

    public String getRemainingBalance() {
        return remainingBalance;
    }

    public String getDescription() {
        return description;
    }

    public boolean getPaytmAdded() {
        return paytmAdded;
    }

}

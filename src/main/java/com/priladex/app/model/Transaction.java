/*
 * One wallet transaction parsed by Gson: an id, a coin amount, a mobile number and a time, all
 * strings as sent, grouped by date in TransactionDay.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;

public class Transaction {

    @SerializedName("transaction_id")
    private String transactionId;

    @SerializedName("coins")
    private String coins;

    @SerializedName("mobile_number")
    private String mobileNumber;

    @SerializedName("time")
    private String time;

    public String getTransactionId() {
        return transactionId;
    }

    public String getCoins() {
        return coins;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getTime() {
        return time;
    }

}

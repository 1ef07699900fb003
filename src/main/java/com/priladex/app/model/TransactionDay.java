/*
 * Pairs a date string with the transactions Gson reads from that entry's content array, which is
 * null when absent.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransactionDay {

    @SerializedName("date")
    private String date;

    @SerializedName("content")
    private List<Transaction> transactions;

    public String getDate() {
        return date;
    }

    public List<Transaction> getTransactions() {
        return transactions;
    }

}

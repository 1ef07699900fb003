/*
 * Gson fills date, name and coin from the same-named keys of one history entry (note the key is
 * "coin", not "coins"); ChoiceItem.getHistory returns a list of these.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * One row of wallet history. Coins stay as the received string.
 */
public class WalletRow {

    @SerializedName("date")
    private String date;

    @SerializedName("name")
    private String name;

    @SerializedName("coin")
    private String coin;

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public String getCoin() {
        return coin;
    }

}

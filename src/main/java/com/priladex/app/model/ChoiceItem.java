/*
 * Gson fills the four fields from the wallet reply's keys; the three coin counts stay strings
 * exactly as received, and history holds one WalletRow per entry of the reply's history array.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;
import com.priladex.app.adapters.ListItem;

import java.util.List;

/**
 * Serves two callers: as a ListItem it is a choice for CheckedItemsAdapter, and it carries the
 * wallet summary that walletHistory returns (coin totals plus the history rows).
 */
public class ChoiceItem extends ListItem {

    @SerializedName("total_coins")
    private String totalCoins;

    @SerializedName("offer_coins")
    private String offerCoins;

    @SerializedName("coins")
    private String coins;

    /**
     * Stays null when the reply has no "history" key, because Gson leaves absent fields at their
     * default.
     */
    @SerializedName("history")
    private List<WalletRow> history;

    public String getTotalCoins() {
        return totalCoins;
    }

    public String getOfferCoins() {
        return offerCoins;
    }

    public String getCoins() {
        return coins;
    }

    public List<WalletRow> getHistory() {
        return history;
    }

}

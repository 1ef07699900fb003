/*
 * Holds the share link, the share text and a coin amount as a string, read by Gson from the
 * share_url, share_text and ikt_coins keys.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;

public class ShareInfo {

    @SerializedName("share_url")
    private String shareUrl;

    @SerializedName("ikt_coins")
    private String iktCoins;

    @SerializedName("share_text")
    private String shareText;

    public String getShareUrl() {
        return shareUrl;
    }

    public String getIktCoins() {
        return iktCoins;
    }

    public String getShareText() {
        return shareText;
    }

}

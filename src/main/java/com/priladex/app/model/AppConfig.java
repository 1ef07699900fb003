/*
 * Holds the app configuration parsed by Gson: a list of CategoryItem entries under "data", an app
 * version string and the "sms_key" value. Any field whose key is absent stays null.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppConfig {

    @SerializedName("data")
    private List<CategoryItem> data;
    @SerializedName("appversion")
    private String appVersion;
    @SerializedName("sms_key")
    private String smsKey;

    public String getAppVersion() {
        return appVersion;
    }

    public List<CategoryItem> getData() {
        return data;
    }

    public String getSmsKey() {
        return smsKey;
    }
}

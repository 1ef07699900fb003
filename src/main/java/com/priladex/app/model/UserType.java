/*
 * Holds a user type string and a list of feature strings. The list is null when the user_features
 * key is missing.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserType {

    @SerializedName("user_type")
    private String userType;

    @SerializedName("user_features")
    private List<String> userFeatures;

    public String getUserType() {
        return userType;
    }

    public List<String> getUserFeatures() {
        return userFeatures;
    }

}

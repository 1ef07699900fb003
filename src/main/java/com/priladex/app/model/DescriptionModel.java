/*
 * Wraps the single "description" string of a JSON response, which is null when that key is absent.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;

public class DescriptionModel {
    @SerializedName("description")
    private String description;


    public String getDescription() {
        return description;
    }
}

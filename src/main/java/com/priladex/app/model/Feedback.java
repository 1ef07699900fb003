/*
 * Read-only Gson model for a feedback reply with like and unlike totals, a remark and a favorite
 * value, all kept as strings, so callers must parse any counts themselves.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;

public class Feedback {

    @SerializedName("total_like")
    private String totalLike;

    @SerializedName("total_unlike")
    private String totalUnlike;

    @SerializedName("remark")
    private String remark;

    @SerializedName("favorite")
    private String favorite;

    public String getTotalLike() {
        return totalLike;
    }

    public String getTotalUnlike() {
        return totalUnlike;
    }

    public String getRemark() {
        return remark;
    }

    public String getFavorite() {
        return favorite;
    }

}

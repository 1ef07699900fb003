// Stand-in for the Facebook SDK's GraphResponse, which is not served here: the answer of a Graph
// API request, as a JSON object (null when the request had no signed-in account).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}

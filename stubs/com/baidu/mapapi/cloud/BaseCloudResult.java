/*
 * Stand-in for what the map SDK's cloud results share, which no package registry serves: the
 * status read from the response's JSON.
 */
package com.baidu.mapapi.cloud;

import org.json.JSONException;
import org.json.JSONObject;

abstract class BaseCloudResult {
    public int status;

    public void parseFromJSON(JSONObject json) throws JSONException {
        status = json.getInt("status");
    }
}

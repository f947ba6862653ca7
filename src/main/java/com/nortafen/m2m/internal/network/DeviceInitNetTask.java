/*
 * Device-init request; putting a null push_token removes that key under org.json rules, so the
 * body holds only what the caller already put in.
 */
package com.nortafen.m2m.internal.network;

import org.json.JSONObject;

import org.json.JSONException;

public class DeviceInitNetTask extends PostNetworkTask {

    public DeviceInitNetTask() {
    }

    @Override
    public String getHost() {
        return "api.example";
    }

    @Override
    public String getPath() {
        return "/device/init";
    }

    @Override
    public JSONObject addParams(JSONObject oParams) throws JSONException {

        oParams.put("push_token", null);

        return oParams;
    }

}

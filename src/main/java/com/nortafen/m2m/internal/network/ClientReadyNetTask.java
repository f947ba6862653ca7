/*
 * Client-ready request whose addParams adds nothing of its own: the null location and the null
 * m2m_impr_id both leave the object as passed in, since org.json drops keys put with a null value.
 */
package com.nortafen.m2m.internal.network;

import org.json.JSONObject;

import org.json.JSONException;

public class ClientReadyNetTask extends PostNetworkTask {

    public ClientReadyNetTask() {
    }

    @Override
    public String getHost() {
        return "api.example";
    }

    @Override
    public String getPath() {
        return "/advertiser/client-ready";
    }

    @Override
    public JSONObject addParams(JSONObject oParams) throws JSONException {

        Json.putUserLocation(oParams,null);
        oParams.put("m2m_impr_id", null);

        return oParams;
    }
}

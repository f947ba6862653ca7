/*
 * Builds the advertiser-decision POST body, sending the three public push and link flags as the
 * strings "1" or "0".
 */
package com.nortafen.m2m.internal.network;

import org.json.JSONObject;

import org.json.JSONException;

public class AdvertiserDecisionNetTask extends PostNetworkTask {
	public boolean adPush;
	public boolean pubPush;
	public boolean pubLink;

	public AdvertiserDecisionNetTask() {
    }

	@Override
	public String getHost() {
		return "api.example";
	}
	
	@Override
	public String getPath() {
		return "/advertiser/decision";
	}

	@Override
	public JSONObject addParams(JSONObject oParams) throws JSONException {
		
	       oParams.put("ad_push", String.valueOf( adPush?1:0 ) );
	       oParams.put("pub_push", String.valueOf( pubPush?1:0 ) );
	       oParams.put("pub_link", String.valueOf( pubLink?1:0 ) );
	       // org.json removes a key when given a null value, so impression_id is absent from the
	       // body rather than sent as null.
	       oParams.put("impression_id",null);
		return oParams;
		
	}

}

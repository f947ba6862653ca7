/*
 * Builds the POST body shared by all POST tasks: instance credentials, keywords, beacon ranging
 * values, foreground state, a timestamp, build numbers, a rolling request id and a client status,
 * then the subclass's own fields from addParams(). The body is sent as JSON, or flattened to form
 * encoding when useFormEncoding is set.
 */
package com.nortafen.m2m.internal.network;

import android.text.TextUtils;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.log.Log;

import java.util.ArrayList;

import org.json.JSONObject;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;

// PostNetworkTask
// Generic Post Task
// Subclasses implement addParams
// and the url comes from getPath() by default

abstract public class PostNetworkTask extends OkNetworkTask {


    /**
     * Receives the body with the common fields already in it and adds its own; the return value is
     * ignored, so changes must be made to the passed object.
     */
    public abstract JSONObject addParams(JSONObject postParams) throws JSONException;

    public boolean useFormEncoding = false;

    @Override
    public Request.Builder addBody(Request.Builder requestBuilder) {
        JSONObject postBody = new JSONObject();
        try {
            M2MSvcConfig config = M2MSvcConfig.getInstance();
            if (config != null) {
                if (config.instanceId != null) {
                    postBody.put("inst_id", config.instanceId);
                    postBody.put("inst_sign", config.instanceIdSignature);
                } else if (!(this instanceof PublisherInitNetTask)) {
                    Log.network.error("vendor.M2M-Network", "instanceId is null");
                }
            } else {
                Log.network.error("vendor.M2M-Network", "Config is null");
            }

            if (State.getInstance().getKeywords() != null) {
                // The keywords are sent as the JSON text of an object, not as a nested object.
                JSONObject keywordsJson = new JSONObject(State.getInstance().getKeywords());
                postBody.put("keywords", keywordsJson.toString());
            }

            if (this instanceof IBeaconNotifyWildNetTask) {
                if (State.getInstance().sessionStartTime > 0) {
                    // State times are in milliseconds and are sent as whole seconds in strings,
                    // only when greater than zero.
                    postBody.put("range_start_time", String.valueOf(State.getInstance().sessionStartTime / 1000L));
                }
                if (State.getInstance().sessionEndTime > 0) {
                    postBody.put("range_end_time", String.valueOf(State.getInstance().sessionEndTime / 1000L));
                }
                if (State.getInstance().beaconSleepLevel > 0) {
                    postBody.put("range_num", String.valueOf(State.getInstance().beaconSleepLevel));
                }
            }

            String isBackground = "0";
            if (!State.getInstance().isAppInForeground(State.getInstance().appContext)) {
                isBackground = "1";
            }
            postBody.put("isBackground", isBackground);

            postBody.put("client_timestamp", System.currentTimeMillis() / 1000L);
            postBody.put("m2m_rels", "353");
            postBody.put("m2m_build", String.valueOf(519));

            int requestId = 0;
            // On first use the id is loaded from storage as is; after that it increments, and once
            // it has passed 999999 it restarts at 1. Example: 999999 becomes 1000000, and the next
            // request sends 1. The lock on RequestID.class keeps concurrent tasks from sending the
            // same id.
            synchronized (RequestID.class) {
                if (RequestID.fallbackRequestId < 0) {
                    RequestID.fallbackRequestId = RequestID.getStoredRequestId("request_id");
                } else if (RequestID.fallbackRequestId > 999999) {
                    RequestID.fallbackRequestId = 1;
                } else {
                    ++RequestID.fallbackRequestId;
                }
                requestId = RequestID.fallbackRequestId;
            }

            postBody.put("request_id", requestId);

            JSONObject clientStatus = new JSONObject();
            clientStatus.put("bt_broken", State.getInstance().activityPaused ? Boolean.TRUE : Boolean.FALSE);
            postBody.put("client_status", clientStatus);
            addParams(postBody);
        } catch (Exception e) {
            Log.network.error("vendor.M2M-Network", "Error buiding post for " + this.getClass().getSimpleName());
            Log.network.error("vendor.M2M-Network", "Error " +  e.getMessage() + ":" + e.getCause());
            e.printStackTrace();
        }

        String body;

        // Form encoding flattens the JSON object with Json.flatten and joins the pieces with "&";
        // the media type below follows the same flag.
        if (useFormEncoding) {
            ArrayList<String> params = new ArrayList<>();
            Json.flatten(postBody, "", params);
            body = TextUtils.join("&", params);
        } else {
            body = postBody.toString();
        }

        Log.network.verbose("vendor.M2M-Network", this.getClass().getSimpleName() + ":Request body: " + body);
        requestBuilder.post(RequestBody.create(useFormEncoding ? formMediaType : jsonMediaType, body));
        return requestBuilder;
    }


}

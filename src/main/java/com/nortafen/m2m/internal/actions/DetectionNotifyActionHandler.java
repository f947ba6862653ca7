/*
 * Passes the payload's "info" object to M2MServiceUtil.sendDetectionNotify after a debug log line.
 * info is null when the payload has no "info" object.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.log.Log;

import org.json.JSONObject;

public class DetectionNotifyActionHandler extends ActionHandler {

    public JSONObject info;

    public DetectionNotifyActionHandler(JSONObject obj) {
        super(obj);
        info = obj.optJSONObject("info");
    }

    @Override
    public void handle2(ActionHandlerContext context) {
        Log.sdkLog.debug("DETECTION-NOTIFY", "Sending notify");
        M2MServiceUtil.sendDetectionNotify(info);
    }
}

/*
 * Forwards the payload's "data" object to the shared listener manager as decision data. A payload
 * without a "data" object does nothing beyond the debug log line.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.log.Log;

import org.json.JSONObject;

public class DecisionInfoActionHandler extends ActionHandler {

    public JSONObject data;

    public DecisionInfoActionHandler(JSONObject obj) {
        super(obj);
        data = obj.optJSONObject("data");
    }

    @Override
    public void handle2(ActionHandlerContext context) {
        Log.sdkLog.debug("DETECTION-NOTIFY", "Sending notify");
        if (data != null) {
            State.getInstance().listenerManager.onM2mDecisionWithData(data);
        }
    }
}

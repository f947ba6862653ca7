package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.log.Log;

import o.b.b;

public class DetectionNotifyActionHandler extends ActionHandler {

    public b info;

    public DetectionNotifyActionHandler(b obj) {
        super(obj);
        // Captures info once at construction. handle2 passes it to sendDetectionNotify without a
        // null check.
        info = obj.u("info");
    }

    @Override
    public void handle2(ActionHandlerContext context) {
        Log.sdkLog.debug("DETECTION-NOTIFY", "Sending notify");
        M2MServiceUtil.sendDetectionNotify(info);
    }
}

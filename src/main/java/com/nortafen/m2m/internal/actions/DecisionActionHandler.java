/*
 * Schedules an advertiser decision network request. handle2 injects the analytics manager on first
 * use and sets the request's three flags from the shared State singleton, reading each under its
 * lock. It then records an analytics event and schedules the task on the network executor after
 * the payload's "delay". A success callback records a second event.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.network.AdvertiserDecisionNetTask;
import com.nortafen.m2m.internal.util.ExecutorUtil;

import org.json.JSONObject;

public class DecisionActionHandler extends ActionHandler {

    public AnalyticsManager analyticsManager;

    public DecisionActionHandler(JSONObject obj) {
        super(obj);
    }

    @Override
    public void handle2(ActionHandlerContext context) {
        if(analyticsManager == null) {
            ComponentManager.instance.getAppComponent(context.androidContext).inject(this);
        }
        long delay = json.optLong("delay", 0L);

        AdvertiserDecisionNetTask requestTask = new AdvertiserDecisionNetTask();

        State state = State.getInstance();
        String deviceUuidSource;
        synchronized (state) {
            deviceUuidSource = state.deviceUuidSource;
        }
        // pubLink is true when a device UUID source is known; pubPush is true when an application
        // UUID is known.
        requestTask.pubLink = deviceUuidSource != null;

        state = State.getInstance();
        String applicationUuid;
        synchronized (state) {
            applicationUuid = state.applicationUuid;
        }
        requestTask.pubPush = applicationUuid != null;

        state = State.getInstance();
        synchronized (state) {
            requestTask.adPush = state.bleObtainable;
        }

        // The callback uses this handler's analyticsManager, which is set by this point.
        requestTask.successListener = () -> this.onDecisionSuccess();

        analyticsManager.analytics.trackEvent("on_advertiser_decision_net_task");

        // The long delay is cast to int, so values beyond int range wrap. A missing delay defaults
        // to 0.
        ExecutorUtil.scheduleNetworkTask(requestTask, (int) delay);
    }

    public void onDecisionSuccess() {
        analyticsManager.analytics.trackEvent("on_advertiser_decision_net_task_success");
    }
}

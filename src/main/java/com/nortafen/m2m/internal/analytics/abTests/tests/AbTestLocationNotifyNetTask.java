/*
 * Defines a test that ties its config to five events: interstitial queuing, the web view finishing
 * preload and show, and the location notify net task and its success. When the user is included,
 * each of these events also reports a per-variant goal.
 */
package com.nortafen.m2m.internal.analytics.abTests.tests;

import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.analytics.abTests.AbTestConfig;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;

public class AbTestLocationNotifyNetTask extends AbTestBase {

    /**
     * A/B test over the notification queuing, preloading and showing events.
     */
    public AbTestLocationNotifyNetTask(AbTestsManager abTestsManager, AbTestConfig config, Analytics analytics) {
        super(abTestsManager, config, analytics);
    }

    @Override
    public void registerEvents() {
        // Order does not matter, and a repeated name would be ignored.
        addEventTrigger("queue_interstitial");
        addEventTrigger("m2m_wv_did_finish_preload");
        addEventTrigger("m2m_wv_did_finish_show");
        addEventTrigger("on_location_notify_net_task");
        addEventTrigger("on_location_notify_net_task_success");
    }
}

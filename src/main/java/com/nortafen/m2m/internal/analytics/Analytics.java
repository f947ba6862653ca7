/*
 * Reports each event to the Yandex provider as a goal. It then looks up the A/B tests registered
 * for that event in the shared AbTestsManager, and for each test that is active for this user it
 * reports a second goal named after the event, the test and the user's variant. For example, event
 * "daily_sync" with active test "t1" and user id 42 (even, so variant A) yields the goals
 * "daily_sync" and "daily_sync_t1_a".
 */
package com.nortafen.m2m.internal.analytics;

import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import com.nortafen.m2m.internal.analytics.abTests.tests.AbTestBase;
import com.nortafen.m2m.internal.analytics.yandex.YandexMetricaAnalyticsProvider;

import java.util.ArrayList;

public class Analytics {
    public YandexMetricaAnalyticsProvider provider;
    public AbTestsManager abTestsManager;

    public Analytics(YandexMetricaAnalyticsProvider provider, AbTestsManager abTestsManager) {
        this.provider = provider;
        this.abTestsManager = abTestsManager;
    }

    public void reportEvent(String event) {
        provider.reportGoal(event);

        // Call for A/B tests
        ArrayList<String> testNames = abTestsManager.testsByEvent.get(event);
        // Null when no test has called addEventTrigger for this event, so only the plain goal is
        // sent.
        if (testNames != null) {
            for (String testName: testNames) {
                // False when the test has no config, or when this user fell outside its sample, or
                // when the test is disabled.
                if (abTestsManager.isTestActive(testName)) {
                    // Users with an even id get variant A, odd ones variant B
                    AbTestBase.TestVariant variant = (abTestsManager.getUserId() & 1) == 0
                            ? AbTestBase.TestVariant.VARIANT_A
                            : AbTestBase.TestVariant.VARIANT_B;
                    provider.reportGoal(event +"_"+ testName +"_"+ variant.getVariantString());
                }
            }
        }
    }

    // The same as reportEvent, under the names its callers use
    public void logEvent(String event) {
        reportEvent(event);
    }

    public void trackEvent(String event) {
        reportEvent(event);
    }

    public void httpSendEvent(String event) {
        reportEvent(event);
    }

}

/*
 * Defines an example test whose only trigger is the "daily_sync" event.
 */
package com.nortafen.m2m.internal.analytics.abTests.tests;

public class AbTestExample extends AbTestBase {
    protected AbTestExample() {
        super(null, null, null);
    }

    @Override
    public void registerEvents() {
        addEventTrigger("daily_sync");
    }
}

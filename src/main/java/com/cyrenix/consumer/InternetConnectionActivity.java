/*
 * Holds an offline notice until connectivity returns. On resume and on back it finishes if
 * CyreNixApp.online is true and otherwise calls CyreNixApp.checkConnectionChanged. updateIsOnline
 * finishes it once a true value arrives.
 */
package com.cyrenix.consumer;

import static app.util.Logger.LogLevel.I;

import android.os.Bundle;

import com.cyrenix.CyreNixApp;

import common.helpers.StringBuilders;
import app.base.BaseActivity;
import app.listeners.InternetTryClickListener;

public class InternetConnectionActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.log(I, "onCreate()");
        setContentView(R.layout.activity_internet_connection);
        initialize();
    }

    private void initialize() {
        logger.log(I,"initialize()");
        findViewById(R.id.tryButton).setOnClickListener(new InternetTryClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CyreNixApp.online) {
            finish();
        } else {
            CyreNixApp.checkConnectionChanged();
        }
    }

    /**
     * Back never closes the screen while offline; it only triggers another check.
     */
    @Override
    public void onBackPressed() {
        logger.log(I,StringBuilders.newBuilder("onBackPressed() IsOnline: ").append(CyreNixApp.online).toString());
        if (CyreNixApp.online) {
            finish();
        } else {
            CyreNixApp.checkConnectionChanged();
        }
    }

    /**
     * A false value is ignored, so the screen stays open.
     */
    @Override
    public void updateIsOnline(boolean isOnline) {
        logger.log(I,StringBuilders.concatBoolean("updateIsOnline() isOnline: ", isOnline));
        if (isOnline) {
            finish();
        }
    }

    @Override
    public Object getRequestCanceller() {
        return null;
    }

}

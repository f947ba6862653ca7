package com.cyrenix.consumer;

import android.os.Bundle;

import app.base.BaseActivity;
import app.util.Logger;

/**
 * Stand-in for the LinkedIn sign-in, which cannot be had here. It returns at once with
 * RESULT_CANCELED and stores no token, so ActionConnectSocialActivity connects nothing.
 */
public class LinkedInLoginActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.log(Logger.LogLevel.I, "onCreate() LinkedIn sign-in unavailable");
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public Object getRequestCanceller() {
        return null;
    }
}

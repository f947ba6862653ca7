package com.cyrenix.consumer;

import android.os.Bundle;

import app.base.BaseActivity;
import app.util.Logger;

/**
 * Stand-in for the Yodlee bank-link web flow, which cannot be had here. It returns at once with
 * RESULT_CANCELED and no "user" / "JSONcallBackStatus" extras, so the caller submits nothing.
 */
public class YodleeWebActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.log(Logger.LogLevel.I, "onCreate() bank link unavailable");
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public Object getRequestCanceller() {
        return null;
    }
}

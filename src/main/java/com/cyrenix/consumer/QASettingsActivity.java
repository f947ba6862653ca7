package com.cyrenix.consumer;

import android.os.Bundle;
import android.view.View;

import app.base.BaseActivity;
import app.util.Logger;
import app.util.ThrottledClickListener;

/**
 * Hidden QA screen, opened from the drawer's nav_qa_settings item (which DashboardActivity always
 * hides). It has no settings of its own: QaManager's logging is a no-op in this build.
 */
public class QASettingsActivity extends BaseActivity {

    @Override
    public Object getRequestCanceller() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.log(Logger.LogLevel.I, "onCreate()");
        setContentView(R.layout.activity_qa_settings);

        findViewById(R.id.imageViewBack).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPressed();
            }
        });
    }
}

package com.tapjoy;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/*
 * Stand-in for the Tapjoy offer-wall SDK (com.tapjoy), which the Maven registry does not serve.
 * The screen the SDK shows a placement's content in (declared in the app's manifest). With no
 * Tapjoy service here it shows the placement's name and no offers; the user leaves it with back.
 * It tells the placement's listener when the content is shown and when it is dismissed.
 */
public class TJAdUnitActivity extends Activity {

    private TJPlacement placement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        placement = TJPlacement.shown;
        TextView content = new TextView(this);
        content.setText(placement == null ? "" : placement.getName());
        setContentView(content);
        if (placement != null && placement.listener != null) {
            placement.listener.onContentShow(placement);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (placement != null && placement.listener != null) {
            placement.listener.onContentDismiss(placement);
        }
    }
}

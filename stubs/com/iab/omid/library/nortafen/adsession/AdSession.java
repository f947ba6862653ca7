// Stand-in for the Open Measurement SDK as the beacon SDK bundles it (com.iab.omid.library.nortafen),
// not served: an ad session measures nothing here, it keeps its state. Only the members the SDK calls.
package com.iab.omid.library.nortafen.adsession;

import android.view.View;

/** One ad's measurement session: started, its view registered, finished. */
public final class AdSession {
    public final AdSessionConfiguration configuration;
    public final AdSessionContext context;
    public View adView;
    public boolean started;
    public boolean finished;
    public int impressions;

    private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (configuration == null || context == null) {
            throw new IllegalArgumentException("Configuration and context are required");
        }
        return new AdSession(configuration, context);
    }

    public void registerAdView(View view) {
        if (finished) {
            throw new IllegalStateException("AdSession is finished");
        }
        adView = view;
    }

    public void start() {
        if (finished) {
            throw new IllegalStateException("AdSession is finished");
        }
        started = true;
    }

    public void finish() {
        finished = true;
        adView = null;
    }
}

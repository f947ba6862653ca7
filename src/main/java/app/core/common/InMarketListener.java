package app.core.common;

import com.cyrenix.CyreNixApp;
import com.nortafen.m2m.M2MListener;

/**
 * The app's listener for the in-market SDK: keeps the app's interstitial flags in step with the
 * engagements the SDK shows.
 */
public class InMarketListener extends M2MListener {

    @Override
    public void engagementShowing() {
        super.engagementShowing();
        CyreNixApp.onInMarketInterstitial = true;
        CyreNixApp.engagementShowing = true;
    }

    @Override
    public void engagementDismissed() {
        super.engagementDismissed();
        CyreNixApp.onInMarketInterstitial = false;
        CyreNixApp.engagementShowing = false;
    }
}

package app.core.common;

import com.cyrenix.CyreNixApp;
import com.nortafen.m2m.M2MListener;

/**
 * The app's listener for the in-market SDK. SplashActivity registers one in
 * CyreNixApp.inMarketListener; while the SDK shows an interstitial, CyreNixApp.onInMarketInterstitial
 * is set, so the splash screen does not open the next screen over it.
 */
public class InMarketListener extends M2MListener {

    @Override
    public void engagementShowing() {
        super.engagementShowing();
        CyreNixApp.onInMarketInterstitial = true;
    }

    @Override
    public void engagementDismissed() {
        super.engagementDismissed();
        CyreNixApp.onInMarketInterstitial = false;
    }
}

package app.core.common;

/**
 * The app's listener for the in-market SDK. SplashActivity registers one in
 * CyreNixApp.inMarketListener; it adds nothing to the SDK's defaults.
 */
public class InMarketListener {
}

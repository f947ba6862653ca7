// Stand-in for the Open Measurement SDK as the beacon SDK bundles it (com.iab.omid.library.nortafen),
// not served: an ad session measures nothing here, it keeps its state. Only the members the SDK calls.
package com.iab.omid.library.nortafen.adsession;

/** The events of a session whose impression the app owns. */
public final class AdEvents {
    private final AdSession session;

    private AdEvents(AdSession session) {
        this.session = session;
    }

    public static AdEvents createAdEvents(AdSession session) {
        if (session == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        return new AdEvents(session);
    }

    public void impressionOccurred() {
        if (!session.started || session.finished) {
            throw new IllegalStateException("AdSession is not started");
        }
        session.impressions++;
    }
}

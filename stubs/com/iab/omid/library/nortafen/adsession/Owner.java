// Stand-in for the Open Measurement SDK as the beacon SDK bundles it (com.iab.omid.library.nortafen),
// not served: an ad session measures nothing here, it keeps its state. Only the members the SDK calls.
package com.iab.omid.library.nortafen.adsession;

/** Who sends the session's events. */
public enum Owner {
    NATIVE, JAVASCRIPT, NONE
}

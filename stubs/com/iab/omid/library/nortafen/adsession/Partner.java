// Stand-in for the Open Measurement SDK as the beacon SDK bundles it (com.iab.omid.library.nortafen),
// not served: an ad session measures nothing here, it keeps its state. Only the members the SDK calls.
package com.iab.omid.library.nortafen.adsession;

/** The integration partner's name and version. */
public final class Partner {
    public final String name;
    public final String version;

    private Partner(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static Partner createPartner(String name, String version) {
        if (name == null || name.isEmpty() || version == null || version.isEmpty()) {
            throw new IllegalArgumentException("Partner name and version are required");
        }
        return new Partner(name, version);
    }
}

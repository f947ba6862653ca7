// Stand-in for the beacon SDK's repackaged AltBeacon library (com.nortafen.notouch.altbeacon),
// which is not in the tree nor served. Only the members the SDK calls.
package com.nortafen.notouch.altbeacon.beacon;

import java.io.Serializable;
import java.util.Objects;

/** The beacons with these identifiers (a null identifier matches any value). */
public class Region implements Serializable {
    protected final String mUniqueId;
    private final Identifier id1, id2, id3;

    public Region(String uniqueId, Identifier id1, Identifier id2, Identifier id3) {
        this.mUniqueId = uniqueId;
        this.id1 = id1;
        this.id2 = id2;
        this.id3 = id3;
    }

    public String getUniqueId() {
        return mUniqueId;
    }

    public Identifier getId1() {
        return id1;
    }

    public Identifier getId2() {
        return id2;
    }

    public Identifier getId3() {
        return id3;
    }

    public boolean matchesBeacon(Beacon beacon) {
        Identifier[] ids = {id1, id2, id3};
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] != null && (beacon.mIdentifiers.size() <= i || !ids[i].equals(beacon.getIdentifier(i)))) {
                return false;
            }
        }
        return true;
    }

    /** Regions are the same region when their unique ids are. */
    @Override
    public boolean equals(Object o) {
        return o instanceof Region && Objects.equals(mUniqueId, ((Region) o).mUniqueId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mUniqueId);
    }

    @Override
    public String toString() {
        return "id1: " + id1 + " id2: " + id2 + " id3: " + id3;
    }
}

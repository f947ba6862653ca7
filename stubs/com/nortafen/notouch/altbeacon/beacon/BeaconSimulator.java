// Stand-in for the beacon SDK's repackaged AltBeacon library (com.nortafen.notouch.altbeacon),
// which is not in the tree nor served. The beacons in the device's range (Bluetooth is a device:
// the start command's beacon:uuid,major,minor entry puts one there).
package com.nortafen.notouch.altbeacon.beacon;

import java.util.List;

public interface BeaconSimulator {
    List<Beacon> getBeacons();
}

// Stand-in for the beacon SDK's repackaged AltBeacon library (com.nortafen.notouch.altbeacon),
// which is not in the tree nor served. Only the members the SDK calls.
package com.nortafen.notouch.altbeacon.beacon;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/** What binds to the BeaconManager's scanning. */
public interface BeaconConsumer {
    void onBeaconServiceConnect();

    Context getApplicationContext();

    void unbindService(ServiceConnection connection);

    boolean bindService(Intent intent, ServiceConnection connection, int mode);
}

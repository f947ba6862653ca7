/*
 * Reports Bluetooth adapter status to the device log. The enum lists the outcomes a caller sorts
 * the adapter into, and sendDeviceLogEntryBle passes one outcome as the status text under the
 * "ble" category.
 */
package com.nortafen.m2m.internal.beaconservice;

import android.content.Context;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.log.Log;

public class BLEStateChangeHelper {
    public static final String logTag = "inmarket." + BLEStateChangeHelper.class.getSimpleName();

    /**
     * BeaconPeriodicTasksBroadcastReceiver produces AVAILABLE, UNAVAILABLE and DEADOBJECT from its
     * adapter checks and sends the constant's name as the status.
     */
    public enum BLEServiceEvent {
        BLE_ADAPTER_UNAVAILABLE,        // bluetoothAdapter == null, disabled or not accessible
        BLE_ADAPTER_DEADOBJECT,            //bluetoothAdapter is throwing DeadObjectException
        BLE_ADAPTER_STOPSCANLE_NPE,        //bluetoothAdapter is throwing NullPointer
        BLE_ADAPTER_AVAILABLE            // bluetoothAdapter != null and enabled
    }

    public final void sendDeviceLogEntryBle(Context appContext, String status) {
        Log.trace.verbose("inmarket.BLESTATE", "serviceEventReceiver.sendDeviceLogEntryBLE(" + status + ")");
        M2MServiceUtil.sendDeviceLogEntry(appContext.getApplicationContext(), "ble", status, 0);
    }
}

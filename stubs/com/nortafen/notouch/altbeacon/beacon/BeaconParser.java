// Stand-in for the beacon SDK's repackaged AltBeacon library (com.nortafen.notouch.altbeacon),
// which is not in the tree nor served. Only the members the SDK calls.
package com.nortafen.notouch.altbeacon.beacon;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads a beacon out of a BLE advertisement by a layout such as "m:2-3=0215,i:4-19,i:20-21,
 * i:22-23,p:24-24": m: the bytes that must match, i: the identifiers, p: the calibrated power.
 * Offsets count from the start of the manufacturer-specific data (its company id first).
 */
public class BeaconParser {
    private final String identifier;
    private int matchStart, matchEnd;
    private byte[] matchValue;
    private final List<int[]> identifierRanges = new ArrayList<>();
    private int powerStart = -1, powerEnd = -1;

    public BeaconParser(String identifier) {
        this.identifier = identifier;
    }

    public BeaconParser setBeaconLayout(String layout) {
        for (String term : layout.split(",")) {
            String[] kindAndRange = term.trim().split(":", 2);
            String[] rangeAndValue = kindAndRange[1].split("=", 2);
            String[] range = rangeAndValue[0].split("-");
            int start = Integer.parseInt(range[0]), end = Integer.parseInt(range[1]);
            switch (kindAndRange[0]) {
                case "m":
                    matchStart = start;
                    matchEnd = end;
                    matchValue = hex(rangeAndValue[1]);
                    break;
                case "i":
                    identifierRanges.add(new int[] {start, end});
                    break;
                case "p":
                    powerStart = start;
                    powerEnd = end;
                    break;
                default:
                    throw new IllegalArgumentException("Unknown layout term " + term + " in " + identifier);
            }
        }
        return this;
    }

    /** The beacon this advertisement carries, or null when none of its structures matches the layout. */
    public Beacon fromScanData(byte[] scanData, int rssi, BluetoothDevice device) {
        int i = 0;
        while (i < scanData.length && scanData[i] != 0) {
            int length = scanData[i] & 0xff;
            if (i + length >= scanData.length) {
                break;
            }
            if ((scanData[i + 1] & 0xff) == 0xff) {
                Beacon beacon = fromManufacturerData(Arrays.copyOfRange(scanData, i + 2, i + 1 + length), rssi, device);
                if (beacon != null) {
                    return beacon;
                }
            }
            i += length + 1;
        }
        return null;
    }

    private Beacon fromManufacturerData(byte[] data, int rssi, BluetoothDevice device) {
        if (matchValue == null || data.length <= matchEnd
                || !Arrays.equals(matchValue, Arrays.copyOfRange(data, matchStart, matchEnd + 1))) {
            return null;
        }
        Beacon beacon = new Beacon();
        for (int[] range : identifierRanges) {
            if (data.length <= range[1]) {
                return null;
            }
            beacon.mIdentifiers.add(new Identifier(Arrays.copyOfRange(data, range[0], range[1] + 1)));
        }
        if (powerStart >= 0 && data.length > powerEnd) {
            beacon.mTxPower = data[powerStart];
        }
        beacon.mRssi = rssi;
        beacon.mBluetoothAddress = device != null ? device.getAddress() : null;
        return beacon;
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}

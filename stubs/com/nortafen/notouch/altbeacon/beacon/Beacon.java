// Stand-in for the beacon SDK's repackaged AltBeacon library (com.nortafen.notouch.altbeacon),
// which is not in the tree nor served. Only the members the SDK calls.
package com.nortafen.notouch.altbeacon.beacon;

import java.util.ArrayList;
import java.util.List;

/** A beacon a scan heard: its identifiers, signal and transmit power, and the device's address. */
public class Beacon {
    protected List<Identifier> mIdentifiers = new ArrayList<>();
    protected int mRssi;
    protected int mTxPower;
    protected String mBluetoothAddress;

    public Identifier getIdentifier(int i) {
        return mIdentifiers.get(i);
    }

    public List<Identifier> getIdentifiers() {
        return new ArrayList<>(mIdentifiers);
    }

    public int getRssi() {
        return mRssi;
    }

    public int getTxPower() {
        return mTxPower;
    }

    public String getBluetoothAddress() {
        return mBluetoothAddress;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < mIdentifiers.size(); i++) {
            text.append(i == 0 ? "" : " ").append("id").append(i + 1).append(": ").append(mIdentifiers.get(i));
        }
        return text.toString();
    }

    /** Builds a beacon in range, as the radio hears it. */
    public static class Builder {
        private final Beacon beacon = new Beacon();

        public Builder setId1(String id1) {
            beacon.mIdentifiers.add(Identifier.fromUuid(java.util.UUID.fromString(id1)));
            return this;
        }

        public Builder setId2(String id2) {
            beacon.mIdentifiers.add(Identifier.fromInt(Integer.parseInt(id2)));
            return this;
        }

        public Builder setId3(String id3) {
            beacon.mIdentifiers.add(Identifier.fromInt(Integer.parseInt(id3)));
            return this;
        }

        public Builder setRssi(int rssi) {
            beacon.mRssi = rssi;
            return this;
        }

        public Builder setTxPower(int txPower) {
            beacon.mTxPower = txPower;
            return this;
        }

        public Builder setBluetoothAddress(String address) {
            beacon.mBluetoothAddress = address;
            return this;
        }

        public Beacon build() {
            return beacon;
        }
    }
}

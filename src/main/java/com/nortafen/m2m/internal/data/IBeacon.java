/*
 * Describes one iBeacon sighting: its UUID, major and minor identifiers, signal readings, MAC
 * address, and a count and timestamp for bookkeeping. It is built from a scanned Beacon, copied
 * from another IBeacon, or filled field by field through Field.apply. It is Serializable, so maps
 * of sightings can be written to files. getUniqueKey ignores the MAC address, while equals and
 * hashCode include it.
 */
package com.nortafen.m2m.internal.data;

import com.nortafen.notouch.altbeacon.beacon.Beacon;
import com.nortafen.notouch.altbeacon.beacon.Region;

import java.io.Serializable;

public class IBeacon implements Serializable
{
    public static final long serialVersionUID = 20170809162032L;

    public enum Field
    {
        proximity_uuid,
        major,
        minor;

        /**
         * The text "null" becomes a real null. For major and minor, null or non-numeric text makes
         * Long.parseLong throw NumberFormatException, and a parsed value is narrowed to int.
         */
        public void apply(String value, IBeacon iBeacon)
        {
            value = "null".equals(value) ? null : value;
            switch(this)
            {
                case proximity_uuid:
                    iBeacon.proximityUuid = value;
                    break;
                case major:
                    iBeacon.major = (int)Long.parseLong(value);
                    break;
                case minor:
                    iBeacon.minor = (int)Long.parseLong(value);
                    break;
            }
        }
    }

    public String proximityUuid;
    public int major;
    public int minor;
    public int txPower;
    public int rssi;
    public String macAddress;

    public long count;
    /**
     * Epoch milliseconds of the last sighting, set by BeaconStates.recordBeacon and compared there
     * against the cooldown cutoff.
     */
    public long timestamp;

    public Region region;

    /**
     * -1 marks major and minor as not yet set.
     */
    public IBeacon()
    {
        major = -1;
        minor = -1;
        count = 1;
    }

    public long getCount()
    {
        return count;
    }

    @SuppressWarnings("unused")
    public String getMacAddress()
    {
        return macAddress;
    }


    @SuppressWarnings("unused")
    public int getMajor()
    {
        return major;
    }


    @SuppressWarnings("unused")
    public int getMinor()
    {
        return minor;
    }

    @SuppressWarnings("unused")
    public String getProximityUuid()
    {
        return proximityUuid;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IBeacon)) {
            return false;
        }

        // The hash check rejects most mismatches before fields are compared. Both this and the
        // field checks dereference proximityUuid and macAddress, so both must be non-null.
        if (o.hashCode() != this.hashCode()) {
            return false;
        }

        IBeacon ib = (IBeacon)o;

        return ib.major == this.major &&
                ib.minor == this.minor &&
                ib.proximityUuid.equals(this.proximityUuid) &&
                ib.macAddress.equals(this.macAddress);
    }

    @SuppressWarnings("unused")
    public int getRssi() {
        return rssi;
    }


    @SuppressWarnings("unused")
    public int getTxPower() {
        return txPower;
    }

    public String getUniqueKey() {
        // UUID "ABC", major 1 and minor 2 give "ABC-1-2", so two sightings that differ only in MAC
        // address share one key.
        return String.format("%s-%d-%d", proximityUuid, major, minor);
    }

    @Override
    public int hashCode()
    {
        return proximityUuid.hashCode() ^ major ^ minor ^ macAddress.hashCode();
    }

    @Override
    public String toString()
    {
        return "i.b{" + proximityUuid + '-' + major + '-' + minor + '-' + macAddress + '}';
    }

    /**
     * count, timestamp and region are not copied, so the copy starts with count 0, timestamp 0 and
     * no region.
     */
    public IBeacon(IBeacon other)
    {
        proximityUuid = other.proximityUuid.toUpperCase();
        major = other.major;
        minor = other.minor;
        txPower = other.txPower;
        rssi = other.rssi;
        macAddress = other.macAddress;
    }

    public IBeacon(Beacon beacon)
    {
        // Identifiers 0, 1 and 2 hold UUID, major and minor. The UUID is upper-cased, so keys
        // built here match whatever letter case the scanner reports.
        proximityUuid = beacon.getIdentifier(0).toString().toUpperCase();
        major = beacon.getIdentifier(1).toInt();
        minor = beacon.getIdentifier(2).toInt();
        txPower = beacon.getTxPower();
        rssi = beacon.getRssi();
        macAddress = beacon.getBluetoothAddress();
        count = 1;
    }

    // The values under the names the web view's ranging payload uses
    public String getUuid() {
        return getProximityUuid();
    }

    public String getMac() {
        return getMacAddress();
    }

    public int getSignal() {
        return getRssi();
    }

    public int getTx() {
        return getTxPower();
    }
}

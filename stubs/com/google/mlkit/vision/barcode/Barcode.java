package com.google.mlkit.vision.barcode;

/*
 * Stand-in for ML Kit's Barcode result (com.google.mlkit:barcode-scanning, not served). The
 * stand-in scanner makes one per code ZXing reads; only the members the project calls.
 */
public class Barcode {
    private final int valueType;
    private final String rawValue;

    Barcode(int valueType, String rawValue) {
        this.valueType = valueType;
        this.rawValue = rawValue;
    }

    public int getValueType() {
        return valueType;
    }

    public String getRawValue() {
        return rawValue;
    }
}

package com.google.mlkit.vision.barcode;

/*
 * Stand-in for ML Kit's BarcodeScanning entry point (com.google.mlkit:barcode-scanning, not
 * served). Only the member the project calls.
 */
public final class BarcodeScanning {
    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient() {
        return new BarcodeScanner();
    }
}

package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

/*
 * Stand-in for ML Kit's BarcodeScanner (com.google.mlkit:barcode-scanning, not served). Its model
 * runs in native code, which is not here, so process reports no result: the task fails, which the
 * project's failure and complete listeners handle.
 */
public class BarcodeScanner {
    BarcodeScanner() {
    }

    public Task<List<Barcode>> process(InputImage image) {
        return Tasks.forException(new UnsupportedOperationException("Barcode scanning is not available"));
    }
}

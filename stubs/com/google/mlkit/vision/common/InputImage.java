package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

/*
 * Stand-in for ML Kit's InputImage (com.google.mlkit, not served): the image handed to the
 * recognizers. Written from the project's calls.
 */
public class InputImage {
    private final Bitmap bitmap;
    private final int rotationDegrees;

    private InputImage(Bitmap bitmap, int rotationDegrees) {
        this.bitmap = bitmap;
        this.rotationDegrees = rotationDegrees;
    }

    /** The image's pixels, which the stand-in barcode scanner reads (ML Kit's own accessor). */
    public Bitmap getBitmapInternal() {
        return bitmap;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap, rotationDegrees);
    }
}

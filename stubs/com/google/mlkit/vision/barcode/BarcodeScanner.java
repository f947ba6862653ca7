package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for ML Kit's BarcodeScanner (com.google.mlkit:barcode-scanning, not served). The reading
 * is handed on to ZXing (com.google.zxing:core), which finds the QR and bar codes in the image's
 * pixels; each becomes a Barcode with ML Kit's value type of its content (a link, text, a product
 * number, ...). An image with no code gives an empty list; one whose pixels can't be read fails the
 * task. Only the members the project calls.
 */
public class BarcodeScanner {
    BarcodeScanner() {
    }

    public Task<List<Barcode>> process(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        try {
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        } catch (RuntimeException unreadable) {
            // A bitmap whose pixels can't be read (the test host keeps none for a scaled copy).
            return Tasks.forException(new IllegalArgumentException("The image's pixels can't be read", unreadable));
        }
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        List<Barcode> barcodes = new ArrayList<>();
        try {
            for (Result result : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(binary)) {
                barcodes.add(new Barcode(valueType(result), result.getText()));
            }
        } catch (NotFoundException none) {
            // No code in the image.
        }
        return Tasks.forResult(barcodes);
    }

    /** Holds nothing between calls, so there is nothing to release. */
    public void close() {
    }

    /** ML Kit's Barcode.TYPE_* for the kind of content ZXing parsed. */
    private static int valueType(Result result) {
        switch (ResultParser.parseResult(result).getType()) {
            case ADDRESSBOOK:
                return 1;
            case EMAIL_ADDRESS:
                return 2;
            case ISBN:
                return 3;
            case TEL:
                return 4;
            case PRODUCT:
                return 5;
            case SMS:
                return 6;
            case TEXT:
                return 7;
            case URI:
                return 8;
            case WIFI:
                return 9;
            case GEO:
                return 10;
            case CALENDAR:
                return 11;
            default:
                return 0;
        }
    }
}

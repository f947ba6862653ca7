package com.google.mlkit.vision.text;

/*
 * Stand-in for ML Kit's TextRecognition entry point (com.google.mlkit text recognition, not
 * served). Only the member the project calls.
 */
public final class TextRecognition {
    private TextRecognition() {
    }

    public static TextRecognizer getClient() {
        return new TextRecognizer();
    }
}

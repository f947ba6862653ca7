package com.google.mlkit.vision.text;

/*
 * Stand-in for ML Kit's Text result (com.google.mlkit text recognition, not served). The stand-in
 * recognizer finds no text; only the member the project calls.
 */
public class Text {
    private final String text;

    Text(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

/*
 * Stand-in for ML Kit's TextRecognizer (com.google.mlkit text recognition, not served). Its model
 * runs in native code or Play services, and no served package reads text, so this plain stand-in
 * finds no text in any image: the task succeeds with an empty Text.
 */
public class TextRecognizer {
    TextRecognizer() {
    }

    public Task<Text> process(InputImage image) {
        return Tasks.forResult(new Text(""));
    }

    /** Holds nothing between calls, so there is nothing to release. */
    public void close() {
    }
}

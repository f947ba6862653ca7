package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

/*
 * Stand-in for ML Kit's TextRecognizer (com.google.mlkit text recognition, not served). Its model
 * runs in native code or Play services, neither of which is here, so process reports no result: the
 * task fails, which the project's failure listener handles.
 */
public class TextRecognizer {
    TextRecognizer() {
    }

    public Task<Text> process(InputImage image) {
        return Tasks.forException(new UnsupportedOperationException("Text recognition is not available"));
    }
}

package androidx.camera.core;

import java.io.File;
import java.util.concurrent.Executor;

/*
 * Stand-in for CameraX's ImageCapture use case (androidx.camera:camera-core 1.0.0-alpha06, not
 * served). There is no camera, so every capture fails: the listener's onError is called on the
 * given executor, the path the project already handles. Written from the project's calls.
 */
public class ImageCapture extends UseCase {
    private static final String NO_CAMERA = "No camera available";

    private final ImageCaptureConfig config;

    public ImageCapture(ImageCaptureConfig config) {
        this.config = config;
    }

    public void takePicture(File file, Executor executor, final OnImageSavedListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onError(ImageCaptureError.CAMERA_UNAVAILABLE, NO_CAMERA, null);
            }
        });
    }

    public void takePicture(Executor executor, final OnImageCapturedListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onError(ImageCaptureError.CAMERA_UNAVAILABLE, NO_CAMERA, null);
            }
        });
    }

    public enum CaptureMode {
        MIN_LATENCY
    }

    public enum ImageCaptureError {
        CAMERA_UNAVAILABLE
    }

    public interface OnImageSavedListener {
        void onError(ImageCaptureError imageCaptureError, String message, Throwable cause);
    }

    public abstract static class OnImageCapturedListener {
        public void onCaptureSuccess(ImageProxy image, int rotationDegrees) {
            image.close();
        }

        public void onError(ImageCaptureError imageCaptureError, String message, Throwable cause) {
        }
    }
}

package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;

/*
 * Stand-in for CameraX's ImageCapture use case (androidx.camera:camera-core 1.0.0-alpha06, not
 * served). There is no camera, so a capture is what the device's view would be: the image file the
 * system property stubs.camera.image names, or else a plain grey picture (JPEG). It is written to
 * the file the caller asks for, and the listener hears of it on the given executor, as CameraX's
 * would; a file that can't be written is reported as an error. Written from the project's calls.
 */
public class ImageCapture extends UseCase {

    /** Size of the plain picture taken when no image is named. */
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    private final ImageCaptureConfig config;

    public ImageCapture(ImageCaptureConfig config) {
        this.config = config;
    }

    public void takePicture(final File file, Executor executor, final OnImageSavedListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    capture(file);
                    listener.onImageSaved(file);
                } catch (IOException e) {
                    listener.onError(ImageCaptureError.FILE_IO_ERROR, e.getMessage(), e);
                }
            }
        });
    }

    /** A frame in memory: the caller gets it and closes it. */
    public void takePicture(Executor executor, final OnImageCapturedListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onCaptureSuccess(new ImageProxy() {
                    @Override
                    public void close() {
                    }
                }, 0);
            }
        });
    }

    private static void capture(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        String image = System.getProperty("stubs.camera.image");
        try (OutputStream out = new FileOutputStream(file)) {
            if (image != null && !image.isEmpty()) {
                try (InputStream in = new FileInputStream(image)) {
                    byte[] buffer = new byte[8192];
                    for (int read; (read = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, read);
                    }
                }
            } else {
                Bitmap picture = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
                picture.eraseColor(Color.GRAY);
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                picture.recycle();
            }
        }
    }

    public enum CaptureMode {
        MIN_LATENCY
    }

    public enum ImageCaptureError {
        FILE_IO_ERROR
    }

    public interface OnImageSavedListener {
        void onImageSaved(File file);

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

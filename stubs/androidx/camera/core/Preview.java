package androidx.camera.core;

import android.graphics.SurfaceTexture;

/*
 * Stand-in for CameraX's Preview use case (androidx.camera:camera-core 1.0.0-alpha06, not served).
 * There is no camera to stream from, so the listener is kept but never called: the preview gets no
 * frames. Written from the project's calls.
 */
public class Preview extends UseCase {
    private final PreviewConfig config;
    private OnPreviewOutputUpdateListener listener;

    public Preview(PreviewConfig config) {
        this.config = config;
    }

    public void setOnPreviewOutputUpdateListener(OnPreviewOutputUpdateListener listener) {
        this.listener = listener;
    }

    public interface OnPreviewOutputUpdateListener {
        void onUpdated(PreviewOutput output);
    }

    public interface PreviewOutput {
        SurfaceTexture getSurfaceTexture();
    }
}

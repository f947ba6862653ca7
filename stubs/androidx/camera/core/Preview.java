package androidx.camera.core;

import android.graphics.SurfaceTexture;

/*
 * Stand-in for CameraX's Preview use case (androidx.camera:camera-core 1.0.0-alpha06, not served).
 * When bound (CameraX.bindToLifecycle) it hands its listener the surface texture the camera streams
 * into; there is no camera here, so nothing is drawn into it and a view showing it stays blank.
 * Written from the project's calls.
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

    /** The camera starts: the listener gets the output to show. */
    void start() {
        if (listener != null) {
            final SurfaceTexture texture = new SurfaceTexture(0);
            listener.onUpdated(new PreviewOutput() {
                @Override
                public SurfaceTexture getSurfaceTexture() {
                    return texture;
                }
            });
        }
    }

    public interface OnPreviewOutputUpdateListener {
        void onUpdated(PreviewOutput output);
    }

    public interface PreviewOutput {
        SurfaceTexture getSurfaceTexture();
    }
}

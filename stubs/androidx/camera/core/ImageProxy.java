package androidx.camera.core;

/*
 * Stand-in for CameraX's ImageProxy (androidx.camera:camera-core 1.0.0-alpha06, not served): a
 * captured frame, which the stand-in camera hands over empty; only the member the project calls.
 */
public interface ImageProxy extends AutoCloseable {
    @Override
    void close();
}

package androidx.camera.core;

/*
 * Stand-in for CameraX's FlashMode (androidx.camera:camera-core 1.0.0-alpha06, not served).
 * Only the value the project uses.
 */
public enum FlashMode {
    OFF
}

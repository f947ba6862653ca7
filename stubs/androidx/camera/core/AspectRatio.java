package androidx.camera.core;

/*
 * Stand-in for CameraX's AspectRatio (androidx.camera:camera-core 1.0.0-alpha06, not served).
 * Only the value the project uses.
 */
public enum AspectRatio {
    RATIO_16_9
}

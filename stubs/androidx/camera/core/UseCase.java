package androidx.camera.core;

/*
 * Stand-in for CameraX's UseCase (androidx.camera:camera-core 1.0.0-alpha06, not served): the common
 * type of Preview and ImageCapture that CameraX.bindToLifecycle takes. Written from the project's calls.
 */
public abstract class UseCase {
}

package androidx.camera.core;

/*
 * Stand-in for CameraX (androidx.camera:camera-core 1.0.0-alpha06), which the Maven registry does
 * not serve and which has no camera to drive under the test host. Written for this project from
 * its calls; only those members. Other screens may add the members they call.
 */
public final class CameraX {

    /** Use cases bound to a lifecycle. No camera is opened for them, so they get no frames. */
    private static final java.util.List<UseCase> BOUND = new java.util.ArrayList<>();

    private CameraX() {
    }

    /** Which camera a use case binds to. */
    public enum LensFacing {
        BACK,
        FRONT
    }

    public static void bindToLifecycle(androidx.lifecycle.LifecycleOwner owner, UseCase... useCases) {
        java.util.Collections.addAll(BOUND, useCases);
        for (UseCase useCase : useCases) {
            if (useCase instanceof Preview) {
                ((Preview) useCase).start();
            }
        }
    }

    public static void unbindAll() {
        BOUND.clear();
    }
}

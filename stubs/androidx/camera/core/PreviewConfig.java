/*
 * Keeps preview settings that these stubs never read, so aspect ratio, rotation and lens have no
 * effect, unlike CameraX.
 */
package androidx.camera.core;

/*
 * Stand-in for CameraX's PreviewConfig (androidx.camera:camera-core 1.0.0-alpha06, not served):
 * holds the preview settings the project sets. Written from the project's calls.
 */
public final class PreviewConfig {
    final AspectRatio targetAspectRatio;
    final int targetRotation;
    final CameraX.LensFacing lensFacing;

    PreviewConfig(Builder builder) {
        this.targetAspectRatio = builder.targetAspectRatio;
        this.targetRotation = builder.targetRotation;
        this.lensFacing = builder.lensFacing;
    }

    public static final class Builder {
        private AspectRatio targetAspectRatio;
        private int targetRotation;
        private CameraX.LensFacing lensFacing = CameraX.LensFacing.BACK;

        public Builder setTargetAspectRatio(AspectRatio aspectRatio) {
            this.targetAspectRatio = aspectRatio;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            this.targetRotation = rotation;
            return this;
        }

        public Builder setLensFacing(CameraX.LensFacing lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public PreviewConfig build() {
            return new PreviewConfig(this);
        }
    }
}

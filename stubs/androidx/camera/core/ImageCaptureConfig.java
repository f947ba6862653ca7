/*
 * Keeps capture settings that nothing in these stubs reads, so lens, flash, rotation and mode
 * don't change the picture, unlike CameraX, which applies them.
 */
package androidx.camera.core;

/*
 * Stand-in for CameraX's ImageCaptureConfig (androidx.camera:camera-core 1.0.0-alpha06, not
 * served): holds the capture settings the project sets. Written from the project's calls.
 */
public final class ImageCaptureConfig {
    final ImageCapture.CaptureMode captureMode;
    final int targetRotation;
    final CameraX.LensFacing lensFacing;
    final FlashMode flashMode;

    ImageCaptureConfig(Builder builder) {
        this.captureMode = builder.captureMode;
        this.targetRotation = builder.targetRotation;
        this.lensFacing = builder.lensFacing;
        this.flashMode = builder.flashMode;
    }

    public static final class Builder {
        private ImageCapture.CaptureMode captureMode = ImageCapture.CaptureMode.MIN_LATENCY;
        private int targetRotation;
        private CameraX.LensFacing lensFacing = CameraX.LensFacing.BACK;
        private FlashMode flashMode = FlashMode.OFF;

        public Builder setCaptureMode(ImageCapture.CaptureMode captureMode) {
            this.captureMode = captureMode;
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

        public Builder setFlashMode(FlashMode flashMode) {
            this.flashMode = flashMode;
            return this;
        }

        public ImageCaptureConfig build() {
            return new ImageCaptureConfig(this);
        }
    }
}

/* Stand-in for CameraX's androidx.camera.core.ImageAnalysis (CameraX is not served by the
 * registry). The app binds it without an analyzer, so it only takes part in binding. */
package androidx.camera.core;

public final class ImageAnalysis extends UseCase {

    private ImageAnalysis() {
    }

    public static final class Builder {
        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}

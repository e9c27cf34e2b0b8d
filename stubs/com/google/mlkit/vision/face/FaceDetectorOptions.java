/* Stand-in for ML Kit's com.google.mlkit.vision.face.FaceDetectorOptions (not served by the
 * registry). The stand-in detector finds faces by one marker-colour rule (see FaceDetector) and
 * reports bounding boxes only, so no mode changes what it finds: the builder takes them and keeps
 * none. */
package com.google.mlkit.vision.face;

public final class FaceDetectorOptions {

    /** Mode values as in ML Kit. */
    public static final int PERFORMANCE_MODE_ACCURATE = 2;
    public static final int LANDMARK_MODE_NONE = 1;
    public static final int CLASSIFICATION_MODE_NONE = 1;
    public static final int CONTOUR_MODE_NONE = 1;

    private FaceDetectorOptions() {
    }

    public static final class Builder {

        public Builder setPerformanceMode(int mode) {
            return this;
        }

        public Builder setLandmarkMode(int mode) {
            return this;
        }

        public Builder setClassificationMode(int mode) {
            return this;
        }

        public Builder setContourMode(int mode) {
            return this;
        }

        public Builder enableTracking() {
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions();
        }
    }
}

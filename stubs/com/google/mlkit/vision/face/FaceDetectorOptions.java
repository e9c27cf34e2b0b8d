/* Stand-in for ML Kit's com.google.mlkit.vision.face.FaceDetectorOptions (not served by the
 * registry). The stand-in detector finds faces by one marker-colour rule (see FaceDetector) and
 * reports bounding boxes only, so no mode changes what it finds: the builder takes them and keeps
 * none. */
package com.google.mlkit.vision.face;

public final class FaceDetectorOptions {

    private FaceDetectorOptions() {
    }

    /** Mode values as in ML Kit: performance 1 = fast, 2 = accurate; the others 1 = none, 2 = all. */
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

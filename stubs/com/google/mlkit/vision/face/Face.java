/* Stand-in for ML Kit's com.google.mlkit.vision.face.Face (not served by the registry): one face
 * found by the stand-in FaceDetector, known by its bounding box. */
package com.google.mlkit.vision.face;

import android.graphics.Rect;

public final class Face {

    private final Rect boundingBox;

    Face(Rect boundingBox) {
        this.boundingBox = boundingBox;
    }

    /** The face's box in the upright image's pixels; a new copy on each call. */
    public Rect getBoundingBox() {
        return new Rect(boundingBox);
    }
}

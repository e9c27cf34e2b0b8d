/* Stand-in for ML Kit's com.google.mlkit.vision.face.FaceDetector (not served by the registry).
 * It finds faces by one documented rule instead of a model:
 *   every 4-connected region of marker pixels holding at least MIN_FACE_PIXELS pixels is one face,
 *   and the face's bounding box is the region's box.
 * A marker pixel is an opaque pixel whose red, green and blue each lie within MARKER_TOLERANCE of
 * the marker colour MARKER_COLOR (pure magenta #FF00FF); the tolerance lets the colour survive
 * JPEG compression. So a picture with no, one or several magenta patches has 0, 1 or many faces. */
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

public final class FaceDetector {

    public static final int MARKER_COLOR = 0xFFFF00FF;
    public static final int MARKER_TOLERANCE = 48;
    public static final int MIN_FACE_PIXELS = 100;

    FaceDetector(FaceDetectorOptions options) {
    }

    /**
     * Runs the detection on the calling thread and returns a finished task: the faces, or an
     * IllegalArgumentException when the image has no usable bitmap (null or recycled). Listeners
     * added to the task run on the main thread, as with ML Kit.
     */
    public Task<List<Face>> process(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        if (bitmap == null || bitmap.isRecycled()) {
            return Tasks.forException(new IllegalArgumentException("InputImage has no usable bitmap"));
        }
        if (image.getRotationDegrees() != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(image.getRotationDegrees());
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return Tasks.forResult(findFaces(bitmap));
    }

    private static List<Face> findFaces(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        boolean[] marker = new boolean[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            marker[i] = isMarker(pixels[i]);
        }

        List<Face> faces = new ArrayList<>();
        // The colours are no longer needed, so their array serves as the fill queue.
        int[] queue = pixels;
        for (int start = 0; start < pixels.length; start++) {
            if (!marker[start]) {
                continue;
            }
            // Flood fill; a visited pixel is cleared so it is counted once.
            marker[start] = false;
            int head = 0;
            int tail = 0;
            queue[tail++] = start;
            int left = width, top = height, right = -1, bottom = -1;
            while (head < tail) {
                int index = queue[head++];
                int x = index % width;
                int y = index / width;
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
                if (x > 0 && marker[index - 1]) {
                    marker[index - 1] = false;
                    queue[tail++] = index - 1;
                }
                if (x < width - 1 && marker[index + 1]) {
                    marker[index + 1] = false;
                    queue[tail++] = index + 1;
                }
                if (y > 0 && marker[index - width]) {
                    marker[index - width] = false;
                    queue[tail++] = index - width;
                }
                if (y < height - 1 && marker[index + width]) {
                    marker[index + width] = false;
                    queue[tail++] = index + width;
                }
            }
            // tail is the region's pixel count.
            if (tail >= MIN_FACE_PIXELS) {
                faces.add(new Face(new Rect(left, top, right + 1, bottom + 1)));
            }
        }
        return faces;
    }

    private static boolean isMarker(int pixel) {
        return Color.alpha(pixel) == 255
                && Math.abs(Color.red(pixel) - Color.red(MARKER_COLOR)) <= MARKER_TOLERANCE
                && Math.abs(Color.green(pixel) - Color.green(MARKER_COLOR)) <= MARKER_TOLERANCE
                && Math.abs(Color.blue(pixel) - Color.blue(MARKER_COLOR)) <= MARKER_TOLERANCE;
    }
}

/*
 * Stateless bitmap helpers: an aspect-preserving scale drawn through a canvas matrix, a choice of
 * 0 or 90 degrees based on the bitmap's shape, and a matrix rotation into a new bitmap.
 */
package app.photo.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public abstract class BitmapUtils {
    public static Bitmap scaleBitmap(Bitmap originalBitmap, int requestedWidth, int requestedHeight) {
        int newHeight;
        float widthRatio = (float) originalBitmap.getWidth() / requestedWidth;
        float heightRatio = (float) originalBitmap.getHeight() / requestedHeight;
        // The side with the smaller ratio is set to its requested size and the other follows the
        // aspect ratio, so the result covers the requested box. For example, a 1000x500 bitmap
        // asked for 400x400 gives ratios 2.5 and 1.25 and becomes 800x400.
        if (widthRatio <= heightRatio) {
            newHeight = (int) ((float) requestedWidth / originalBitmap.getWidth() * originalBitmap.getHeight());
        } else {
            newHeight = requestedHeight;
            requestedWidth = (int) ((float) requestedHeight / originalBitmap.getHeight() * originalBitmap.getWidth());
        }
        Bitmap scaledBitmap = Bitmap.createBitmap(requestedWidth, newHeight, Bitmap.Config.ARGB_8888);
        float scaleX = (float) requestedWidth / originalBitmap.getWidth();
        float scaleY = (float) newHeight / originalBitmap.getHeight();
        float pivotX = requestedWidth / 2.0f;
        float pivotY = newHeight / 2.0f;
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, pivotX, pivotY);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(matrix);
        // The matrix scales about the new bitmap's centre and the source is drawn centred there,
        // so it fills the result. The halves are whole pixels.
        canvas.drawBitmap(originalBitmap, pivotX - originalBitmap.getWidth() / 2, pivotY - originalBitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaledBitmap;
    }

    public static int getOrientationAngle(Bitmap bitmap, boolean needLandscape) {
        // Returns 90 for a wider-than-tall bitmap when landscape is asked for, and for a
        // taller-than-wide one otherwise; square bitmaps get 0.
        if (needLandscape) {
            if (bitmap.getWidth() > bitmap.getHeight()) {
                return 90;
            }
        } else if (bitmap.getWidth() < bitmap.getHeight()) {
            return 90;
        }
        return 0;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float rotationAngle) {
        Matrix rotationMatrix = new Matrix();
        rotationMatrix.postRotate(rotationAngle);
        // Filtering is on, and the output takes the rotated bounds, so a 90 degree turn swaps
        // width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotationMatrix, true);
    }
}

package app.photo.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public abstract class BitmapUtils {
    /**
     * Scales so the bitmap covers the requested box while keeping its aspect ratio; one side
     * matches and the other may exceed. A 400x200 bitmap requested at 100x100 gives 200x100.
     */
    public static Bitmap scaleBitmap(Bitmap originalBitmap, int requestedWidth, int requestedHeight) {
        int newHeight;
        float aspect1 = ((float) originalBitmap.getWidth()) / ((float) requestedWidth);
        float aspect2 = ((float) originalBitmap.getHeight()) / ((float) requestedHeight);
        if (aspect1 <= aspect2) {
            newHeight = (int) (((float) requestedWidth) / ((float) originalBitmap.getWidth()) * ((float) originalBitmap.getHeight()));
        } else {
            newHeight = requestedHeight;
            requestedWidth = (int) (((float) requestedHeight) / ((float) originalBitmap.getHeight()) * ((float) originalBitmap.getWidth()));
        }
        Bitmap scaledBitmap = Bitmap.createBitmap(requestedWidth, newHeight, Bitmap.Config.ARGB_8888);
        float scaleX = ((float) requestedWidth) / ((float) originalBitmap.getWidth());
        float scaleY = ((float) newHeight) / ((float) originalBitmap.getHeight());
        float pivotX = ((float) requestedWidth) / 2.0f;
        float pivotY = ((float) newHeight) / 2.0f;
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, pivotX, pivotY);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(matrix);
        // The matrix scales about the new bitmap's centre and the source is drawn centred there,
        // so it fills the result. Paint flag 2 enables bitmap filtering.
        canvas.drawBitmap(originalBitmap, pivotX - ((float) (originalBitmap.getWidth() / 2)), pivotY - ((float) (originalBitmap.getHeight() / 2)), new Paint(2));
        return scaledBitmap;
    }

    /**
     * Returns 90 if needLandscape and the bitmap is wider than tall, or if not needLandscape and
     * taller than wide. Otherwise, including square bitmaps, returns 0.
     */
    public static int getOrientationAngle(Bitmap bitmap, boolean needLandscape) {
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
        // The result takes the rotated bounds; rotating 400x200 by 90 gives 200x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotationMatrix, true);
    }
}

/*
 * Reads the EXIF orientation tag of an image file and returns a mutable ARGB_8888 copy of the
 * given bitmap, rotated by 90, 180 or 270 degrees when the tag names one of those turns. As a side
 * effect it records the source bitmap's width and height in the package-wide static fields.
 */
package app.photo.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public abstract class BitmapOrientationUtils {
    static int imageHeight;
    static int imageWidth;

    /**
     * Returns null when the EXIF data can't be read (IOException); any tag other than the three
     * rotations leaves the pixels unturned.
     */
    public static Bitmap correctOrientation(File file, Bitmap bitmap) {
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface
                    .ORIENTATION_UNDEFINED);
            int rotation = 0;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotation = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotation = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotation = 270;
            } else if (orientation == ExifInterface.ORIENTATION_NORMAL) {
                // NORMAL maps to 1, not 0, but the rotation > 1 test below treats 0 and 1 alike,
                // so both skip the matrix step.
                rotation = 1;
            }
            Matrix matrix = new Matrix();
            // The size is taken before rotating, so for a 90-degree turn of a 400x300 bitmap
            // imageWidth stays 400 though the result is 300 wide.
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
            if (rotation > 1) {
                matrix.preRotate(rotation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight, matrix, false);
            }
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } catch (IOException e) {
            return null;
        }
    }
}

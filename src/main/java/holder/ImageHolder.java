package holder;

import android.graphics.Bitmap;

/**
 * Hands photos between the old editor's screens: image is the photo Home shows (and the crop
 * screen's input), originalImage the photo as first captured or cut, bitmap the cut the crop
 * screen hands to the erase screen and gets back from it.
 */
public class ImageHolder {
    public static Bitmap image;
    public static Bitmap originalImage;
    public static Bitmap bitmap;
}

/*
 * Runs CropImageActivity on real decoded images with native graphics, covering a missing image
 * extra, a photo with no face, one face and two faces in an EXIF-rotated photo. Images come from
 * FaceSwapTest's picture and write helpers, which draw magenta boxes on white; crop() starts the
 * activity with an image_uri extra and waits until its panel shows. On save, saved() requires
 * RESULT_OK, checks that the written file lies in the faces folder and reads it back with ImageIO
 * so its size can be checked.
 */
package best.edtphoto.horsewithman_photo_suit;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import app.support.MediaUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import static best.edtphoto.horsewithman_photo_suit.FaceSwapTest.picture;
import static best.edtphoto.horsewithman_photo_suit.FaceSwapTest.touch;
import static best.edtphoto.horsewithman_photo_suit.FaceSwapTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * CropImageActivity on real pixels (native graphics, the framework's own decode): 0, 1 and 2 faces
 * by the face-detection stand-in's magenta markers. It never reaches NativeLib, whose library
 * loads in one sandbox only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FaceCropTest.DecodingMedia.class)
public class FaceCropTest {
    /**
     * Application context used to build intents and to locate the files and faces folders.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The framework's own decode; Robolectric's default getBitmap answers a blank 100 x 100 bitmap. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // try-with-resources closes the stream even when decoding fails; decodeStream gives
            // null for data it cannot decode.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    private CropImageActivity crop(File image) throws InterruptedException {
        // The URI goes as a string extra with the file scheme, built from the image's path.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, new Intent(app, CropImageActivity.class)
                .putExtra("image_uri", Uri.fromFile(image).toString())).setup().get();
        // Waits until the panel shows, which these tests take as the point where detection has
        // finished and the title is set.
        TestData.waitFor(250, () -> crop.binding.panel.getVisibility() == View.VISIBLE);
        return crop;
    }

    private BufferedImage saved(CropImageActivity crop) throws IOException {
        // RESULT_OK is checked first, so a cancelled crop fails here rather than on a null path
        // below.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        File saved = new File(shadowOf(crop).getResultIntent().getStringExtra("crop_image_path"));
        assertEquals(MediaUtils.getFacesDir(app), saved.getParentFile());
        return ImageIO.read(saved);
    }

    @Test
    public void cancelsWithoutImageAndWhenNoFaceIsFound() throws Exception {
        // No image_uri extra at all: the activity must finish at once with RESULT_CANCELED.
        CropImageActivity missing = Robolectric.buildActivity(CropImageActivity.class, new Intent(app, CropImageActivity.class)).setup().get();
        assertTrue(missing.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(missing).getResultCode());

        // picture(200, 200) is passed no boxes, so there is no face marker to find.
        CropImageActivity crop = crop(write(picture(200, 200), new File(app.getFilesDir(), "temps/plain.png")));
        assertEquals("No Face Detected", crop.binding.titleText.getText().toString());
        // With no face the save button is hidden, leaving only cancel.
        assertEquals(View.GONE, crop.binding.saveButton.getVisibility());
        crop.binding.cancelButton.performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    @Test
    public void oneFaceSavesTheWholePhotoIntoFaces() throws Exception {
        // One marker from (100,100) to (200,220) in a 300 x 400 photo.
        CropImageActivity crop = crop(write(picture(300, 400, 100, 100, 200, 220), new File(app.getFilesDir(), "temps/one.png")));
        assertEquals("Face Detected", crop.binding.titleText.getText().toString());
        crop.binding.saveButton.performClick();
        BufferedImage saved = saved(crop);
        // The saved file keeps the full 300 x 400 size, so a single face saves the whole photo
        // rather than a crop.
        assertEquals(300, saved.getWidth());
        assertEquals(400, saved.getHeight());
    }

    @Test
    public void doubleTapCropsThePaddedFaceOfTheOrientedPhoto() throws Exception {
        // Upright 300 x 500 with faces at (40,220)-(100,280) and (200,220)-(260,280), stored turned
        // a quarter left with EXIF "rotate 90" as a camera saves it.
        BufferedImage upright = picture(300, 500, 40, 220, 100, 280, 200, 220, 260, 280);
        // Upright pixel (x, y) goes to stored (y, 299 - x), turning the image a quarter left: the
        // 300 x 500 upright becomes 500 wide and 300 high, and upright (0,0) lands at stored
        // (0,299), the bottom-left.
        BufferedImage stored = new BufferedImage(500, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 500; y++) {
                stored.setRGB(y, 299 - x, upright.getRGB(x, y));
            }
        }
        File file = write(stored, new File(app.getFilesDir(), "temps/camera.jpg"));
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // ORIENTATION_ROTATE_90 tells a reader to turn the stored pixels back upright; the face
        // coordinates below only line up if the activity honours it.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        CropImageActivity crop = crop(file);
        assertEquals("2 Faces Detected \nDouble tap on the face you want to swap", crop.binding.titleText.getText().toString());
        View image = crop.binding.photoImage;
        // (70,250) is the centre of the left face box (40..100, 220..280), scaled from image
        // pixels to the view's size on the assumption that the view shows the upright 300 x 500
        // image across its full width and height.
        float x = 70f * image.getWidth() / 300, y = 250f * image.getHeight() / 500;
        long t = SystemClock.uptimeMillis();
        // Two down/up pairs with the same position; the second down comes 100 ms after the first
        // up, inside GestureDetector's double-tap window, so it counts as a double tap on that
        // face.
        touch(image, MotionEvent.ACTION_DOWN, x, y, t, t);
        touch(image, MotionEvent.ACTION_UP, x, y, t, t + 50);
        touch(image, MotionEvent.ACTION_DOWN, x, y, t + 150, t + 150);
        touch(image, MotionEvent.ACTION_UP, x, y, t + 150, t + 200);
        // The preview dialog opens only after the double tap has been turned into a crop.
        TestData.waitFor(250, () -> crop.previewDialog.isShowing());
        crop.previewBinding.saveButton.performClick();

        // The box padded by 50 left/right and 200 top/bottom, clamped: (0,20)-(150,480).
        BufferedImage saved = saved(crop);
        // Box (40,220)-(100,280) padded gives left 40 - 50 = -10, clamped to 0, right 100 + 50 =
        // 150, top 220 - 200 = 20, bottom 280 + 200 = 480, so 150 wide and 460 high, with 3 pixels
        // of tolerance for rounding.
        assertEquals(150, saved.getWidth(), 3);
        assertEquals(460, saved.getHeight(), 3);
    }
}

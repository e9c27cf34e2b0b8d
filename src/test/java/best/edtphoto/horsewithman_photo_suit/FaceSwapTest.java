/*
 * Covers the face-swap flow under Robolectric: SelectPhotoActivity pages through a category's
 * target photos and lists saved faces, adds a face from the gallery or the camera through
 * CropImageActivity and runs the swap, and SelectTargetActivity shows, caches and compares the
 * results. setUp prepares the device and installs the category data under filesDir, which
 * category() reads back sorted by name. Helpers draw marker images, save faces with chosen
 * modification times, build both screens from intents and query HTTP endpoints named by the
 * S3_ENDPOINT and NATIVELIB_API_URL system properties to check what was stored. step() advances
 * the main looper clock by 250 ms so delayed work runs between actions.
 */
package best.edtphoto.horsewithman_photo_suit;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import best.edtphoto.NativeLib;

import app.support.FaceSwapPrefs;
import app.support.MediaUtils;
import app.support.SpacesUploader;

import model.Category;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.FutureTask;

import javax.imageio.ImageIO;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Face swap: browse the targets, add a face by camera or gallery, swap it through the stand-in
 * server, view the result and swap again (the crop itself: FaceCropTest).
 */
@RunWith(RobolectricTestRunner.class)
public class FaceSwapTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        // The device is prepared first, then installData writes the category photos that
        // category() lists.
        TestData.device(app);
        TestData.installData(app);
    }

    private static void step() {
        // idleFor moves the looper clock forward and runs every task that falls due inside those
        // 250 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    /** A white w x h image with a magenta face marker for each left, top, right, bottom quadruple. */
    static BufferedImage picture(int w, int h, int... boxes) {
        // Set before the first AWT use, so images can be drawn without a display.
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(0xFF00FF));
        // Boxes are read in fours as left, top, right, bottom; fillRect wants width and height, so
        // (100,100,200,220) fills a 100 x 120 rectangle. A trailing group shorter than four throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < boxes.length; i += 4) {
            g.fillRect(boxes[i], boxes[i + 1], boxes[i + 2] - boxes[i], boxes[i + 3] - boxes[i + 1]);
        }
        g.dispose();
        return image;
    }

    static File write(BufferedImage image, File file) throws IOException {
        file.getParentFile().mkdirs();
        // Only a ".png" name gives PNG; any other name, ".jpg" or not, is written as JPEG.
        ImageIO.write(image, file.getName().endsWith(".png") ? "png" : "jpg", file);
        return file;
    }

    /** A saved face in filesDir/faces. */
    private File face(String name, long modified) throws IOException {
        // A plain 120 x 160 white image with no markers, saved straight into the faces folder.
        File file = write(picture(120, 160), new File(MediaUtils.getFacesDir(app), name));
        // The modification time sets the faces' order, which the screens list newest first.
        file.setLastModified(modified);
        return file;
    }

    private Category category() {
        File dir = new File(app.getFilesDir(), "horse_rider_data/photos/01_Classic");
        ArrayList<File> photos = new ArrayList<>(Arrays.asList(dir.listFiles()));
        // listFiles gives no set order, so the list is sorted by name; target_position and result
        // positions index this sorted list.
        photos.sort(Comparator.comparing(File::getName));
        return new Category(dir.getName(), photos);
    }

    private void premium() {
        // Tests that set "premiumOnOff" go straight to the loading dialog on swap, while the swap
        // test without it first passes through the ad dialog.
        app.getSharedPreferences("isapp", 0).edit().putBoolean("premiumOnOff", true).commit();
    }

    private SelectPhotoActivity selectPhoto(int position) {
        Intent intent = new Intent(app, SelectPhotoActivity.class)
                .putExtra("category", category()).putExtra("target_position", position);
        SelectPhotoActivity activity = Robolectric.buildActivity(SelectPhotoActivity.class, intent).setup().get();
        // Lets the pager and lists settle after setup before the caller reads them.
        step();
        return activity;
    }

    private ActivityController<SelectTargetActivity> selectTarget(File target, File face, String resultUrl) {
        Intent intent = new Intent(app, SelectTargetActivity.class).putExtra("category", category())
                .putExtra("target", target.getAbsolutePath()).putExtra("swap_photo_path", face.getAbsolutePath())
                .putExtra("result_url", resultUrl);
        // Returns the controller rather than the activity, so a test can drive later lifecycle
        // steps such as pause, stop and destroy.
        return Robolectric.buildActivity(SelectTargetActivity.class, intent).setup();
    }

    private static void clickItem(ViewGroup list, int position) throws InterruptedException {
        // getChildAt indexes laid-out children, so it waits until enough rows exist for position
        // to be one of them.
        TestData.waitFor(250, () -> list.getChildCount() > position);
        list.getChildAt(position).performClick();
    }

    private static int status(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Only the status code is read; the body is never consumed, and the connection is
            // closed in finally.
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    static void touch(View view, int action, float x, float y, long downTime, long time) {
        // A single-pointer event with no meta state, dispatched through the normal touch path and
        // then returned to the pool.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static GuideView tip(Activity activity) {
        // Looks only at direct children of the decor view, where the tip view is found; gives null
        // when no tip is up.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof GuideView) {
                return (GuideView) decor.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void pagerStartsAtPositionWithCounterArrowsAndNewestFacesFirst() throws Exception {
        // Two faces with older and newer times, so the expected list order is newer then older.
        File older = face("1000.jpg", 1_000_000L);
        File newer = face("2000.jpg", 2_000_000L);
        SelectPhotoActivity activity = selectPhoto(1);
        assertEquals(1, activity.binding.pager.getCurrentItem());
        // target_position 1 shows as "2/3": a 1-based index over the three category photos.
        assertEquals("2/3", activity.binding.titleText.getText().toString());
        assertEquals(Arrays.asList(newer, older), activity.faceFiles);

        activity.binding.nextButton.performClick();
        step();
        assertEquals(2, activity.binding.pager.getCurrentItem());
        assertEquals("3/3", activity.binding.titleText.getText().toString());
        // On the last page next turns INVISIBLE while previous stays visible.
        assertEquals(View.INVISIBLE, activity.binding.nextButton.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.previousButton.getVisibility());
    }

    @Test
    public void galleryPhotoIsCheckedBeforeCropAndItsFaceSelectedInTheStrip() throws Exception {
        // A text file with no image data, passed through FileProvider like a real pick, which must
        // be rejected before any crop starts.
        File text = new File(app.getFilesDir(), "gallery/notes.txt");
        text.getParentFile().mkdirs();
        text.createNewFile();
        File photo = write(picture(300, 400, 100, 100, 200, 220), new File(app.getFilesDir(), "gallery/one.png"));
        SelectPhotoActivity activity = selectPhoto(0);
        ShadowActivity shadow = shadowOf(activity);

        activity.binding.addFaceButton.performClick();
        activity.sourceBinding.galleryOption.performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(app, app.getPackageName() + ".provider", text)));
        // The preparing dialog closes once the check ends, and the toast then names the failure.
        TestData.waitFor(250, () -> !activity.preparingDialog.isShowing());
        assertEquals("Invalid photo", ShadowToast.getTextOfLatestToast());

        activity.sourceBinding.galleryOption.performClick();
        pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(app, app.getPackageName() + ".provider", photo)));
        // The second pick is a valid photo, so the next started activity is the crop screen.
        TestData.waitFor(250, () -> shadow.peekNextStartedActivityForResult() != null);
        Intent cropIntent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), cropIntent.getComponent().getClassName());

        // The crop gets the same content URI that was picked, not a copy's path.
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".provider", photo).toString(),
                cropIntent.getStringExtra("image_uri"));

        // CropImageActivity (FaceCropTest) answers with the new face.
        File saved = face("9000.jpg", System.currentTimeMillis());
        // The crop result carries the new face's path; the strip must select it and list it first
        // as the newest face.
        shadow.receiveResult(cropIntent, Activity.RESULT_OK, new Intent().putExtra("crop_image_path", saved.getAbsolutePath()));
        assertEquals(saved, activity.photoAdapter.selectedFile);
        assertEquals(saved, activity.faceFiles.get(0));
        assertEquals(View.VISIBLE, activity.binding.itemList.getVisibility());
    }

    @Test
    public void cameraAsksPermissionOffersSettingsOnRefusalAndCapturesIntoTemps() throws Exception {
        SelectPhotoActivity activity = selectPhoto(0);
        ShadowActivity shadow = shadowOf(activity);
        activity.sourceBinding.cameraOption.performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // The permission result is delivered by hand with a denial, which must lead to the dialog
        // offering the app's settings page.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.cameraPermissionDialog.isShowing());
        activity.permissionBinding.settingsButton.performClick();
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // With the permission granted, the camera option starts the capture at once without asking
        // again.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.sourceBinding.cameraOption.performClick();
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(app.getPackageName() + ".provider", output.getAuthority());
        // The capture file lies in the temps folder and is handed to the camera through the app's
        // FileProvider.
        assertEquals(MediaUtils.getTempsDir(app), activity.capturedPhoto.getParentFile());
        // Writes the picture where a camera would have written it before the result arrives.
        write(picture(200, 200, 50, 50, 150, 150), activity.capturedPhoto);
        // The camera result carries no data, so the crop must be fed from the activity's own
        // capturedPhoto, passed as a file URI.
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        Intent cropIntent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(activity.capturedPhoto).toString(), cropIntent.getStringExtra("image_uri"));
    }

    @Test
    public void swapGoesThroughAdUploadRunPollAndDeleteToTheResultScreen() throws Exception {
        File face = face("3000.jpg", 3_000_000L);
        SelectPhotoActivity activity = selectPhoto(1);
        // The only saved face is row 0 of the strip.
        clickItem(activity.binding.itemList, 0);
        assertEquals(face, activity.photoAdapter.selectedFile);

        activity.binding.swapButton.performClick();
        // Without premium the swap first shows the ad dialog; clicking its watch button lets the
        // swap go ahead.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.watchAdButton).performClick();
        TestData.waitFor(250, () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectTargetActivity.class.getName(), result.getComponent().getClassName());
        // The target is category photo 1, matching the target_position the screen was opened with.
        assertEquals(category().getFiles().get(1).getAbsolutePath(), result.getStringExtra("target"));
        assertEquals(face.getAbsolutePath(), result.getStringExtra("swap_photo_path"));
        // The result is the (white) face pasted over the target's magenta marker.
        BufferedImage swapped = ImageIO.read(new URL(result.getStringExtra("result_url")));
        // Magenta has green 0 and white has green 255, so high green at (180,155) in the result
        // means the marker area now shows the white face.
        assertTrue(new Color(swapped.getRGB(180, 155)).getGreen() > 200);
        // A 404 for the face's key shows the upload is removed from storage once the result comes
        // back.
        assertEquals(404, status(System.getProperty("S3_ENDPOINT") + "/example-bucket/HorsewithmanPhotoSuit/3000.jpg"));

        SelectTargetActivity target = Robolectric.buildActivity(SelectTargetActivity.class, result).setup().get();
        TestData.waitFor(250, () -> target.binding.leftFrame.getVisibility() == View.VISIBLE);
        // The result screen is ready when its left frame shows, and by then its photo view holds
        // an image.
        assertTrue(target.binding.photoView.getDrawable() != null);
    }

    @Test
    public void targetScreenWithoutItsExtrasCloses() {
        // No target, face or result extras: the screen must finish at once.
        SelectTargetActivity target = Robolectric.buildActivity(SelectTargetActivity.class, new Intent(app, SelectTargetActivity.class)).setup().get();
        assertTrue(target.isFinishing());
    }

    /** The swap URL is sent as soon as the upload returns, so it returns only once the file is stored. */
    @Test
    public void uploadReturnsOnceTheFaceIsStored() throws Exception {
        File face = face("8000.jpg", 8_000_000L);
        NativeLib nativeLib = new NativeLib();
        // The uploader is built with the keys NativeLib supplies, the same route the screens use.
        SpacesUploader uploader = new SpacesUploader(app, nativeLib.getAccessKey(), nativeLib.getSecretKey());
        FutureTask<Integer> upload = new FutureTask<>(() -> uploader.uploadFile(face));
        new Thread(upload).start();
        // The upload runs on its own thread and is polled until the task completes.
        TestData.waitFor(0, upload::isDone);
        // A positive return, followed by a 200 for the face's key, shows the file is readable as
        // soon as uploadFile returns.
        assertTrue(upload.get() > 0);
        assertEquals(200, status(System.getProperty("S3_ENDPOINT") + "/example-bucket/HorsewithmanPhotoSuit/8000.jpg"));
    }

    @Test
    public void refusedRunEndsInItsToast() throws Exception {
        premium();
        String key = System.getProperty("NATIVELIB_API_KEY");
        // A wrong key makes the swap request fail; the old value is restored in finally so later
        // tests keep the right key even if this one fails.
        System.setProperty("NATIVELIB_API_KEY", "wrong-key");
        try {
            face("5000.jpg", 5_000_000L);
            SelectPhotoActivity activity = selectPhoto(0);
            clickItem(activity.binding.itemList, 0);
            activity.binding.swapButton.performClick();
            assertTrue(activity.loadingDialog.isShowing());
            TestData.waitFor(250, () -> !activity.loadingDialog.isShowing());
            // The exact text of the failure toast, shown after the loading dialog closes.
            assertEquals("Failed to generate photo, try again3.", ShadowToast.getTextOfLatestToast());
            // A failed swap must open no result screen.
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            System.setProperty("NATIVELIB_API_KEY", key);
        }
    }

    @Test
    public void reswapWithAnotherTargetIsCachedPerTargetAndFace() throws Exception {
        premium();
        File face = face("4000.jpg", 4_000_000L);
        ArrayList<File> photos = category().getFiles();
        String firstUrl = System.getProperty("NATIVELIB_API_URL") + "horse_with_man/01_Classic/photo1.png";
        SelectTargetActivity activity = selectTarget(photos.get(0), face, firstUrl).get();

        // Picking the second target with the same face needs a new swap, so the loading dialog
        // shows until it ends.
        clickItem(activity.binding.targetList, 1);
        assertTrue(activity.loadingDialog.isShowing());
        TestData.waitFor(250, () -> !activity.loadingDialog.isShowing());
        assertEquals(photos.get(1).getAbsolutePath(), activity.targetPath);
        assertNotEquals(firstUrl, activity.resultUrl);
        // Two results now: the one the screen was opened with and the new one.
        assertEquals(2, activity.resultItems.size());

        // The first pair is cached: no upload, no request, the first result at once.
        activity.binding.targetList.getChildAt(0).performClick();
        // Going back to the first pair is answered from the cache, so no loading dialog appears.
        assertFalse(activity.loadingDialog.isShowing());
        assertEquals(firstUrl, activity.resultUrl);
        assertEquals(photos.get(0).getAbsolutePath(), activity.targetPath);
        assertEquals(2, activity.resultItems.size());
    }

    @Test
    public void resultShowsTipsOnceAndTheTargetWhileHeld() throws Exception {
        File face = face("6000.jpg", 6_000_000L);
        // A square result beside the 3:4 target photos, so the two tell apart by their shape.
        String resultUrl = System.getProperty("S3_ENDPOINT") + "/example-bucket/results/square.png";
        // Stores a 200 x 200 PNG at the result URL with a PUT; the 200 response confirms the store
        // took it.
        HttpURLConnection put = (HttpURLConnection) new URL(resultUrl).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            ImageIO.write(picture(200, 200), "png", out);
        }
        assertEquals(200, put.getResponseCode());
        SelectTargetActivity activity = selectTarget(category().getFiles().get(0), face, resultUrl).get();
        // The left frame showing is the sign that the result has loaded.
        TestData.waitFor(250, () -> activity.binding.leftFrame.getVisibility() == View.VISIBLE);

        // Back waits while a tip is up; the two tips end the guide for good.
        assertTrue(activity.tipShown);
        // With a tip up, back does nothing, so no exit dialog appears.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(activity.exitDialog.isShowing());
        // Each click dismisses the current tip; after the second none is left and the guide
        // preference is off.
        tip(activity).performClick();
        tip(activity).performClick();
        assertNull(tip(activity));
        assertFalse(activity.tipShown);
        assertFalse(new FaceSwapPrefs(app).getShowGuide());

        // The square result shows at width over height 1.
        assertEquals(1f, aspect(activity), 0.05f);
        long t = SystemClock.uptimeMillis();
        // Holding the compare button swaps in the 3:4 target photo, width over height 0.75.
        touch(activity.binding.compareButton, MotionEvent.ACTION_DOWN, 5, 5, t, t);
        TestData.waitFor(250, () -> Math.abs(aspect(activity) - 0.75f) < 0.05f);
        // Releasing brings the square result back and the left frame shows again.
        touch(activity.binding.compareButton, MotionEvent.ACTION_UP, 5, 5, t, t + 100);
        TestData.waitFor(250, () -> Math.abs(aspect(activity) - 1f) < 0.05f && activity.binding.leftFrame.getVisibility() == View.VISIBLE);
        // The guide is off, so no tip returns after the compare.
        assertNull(tip(activity));
    }

    /** Width over height of what the photo view shows, 0 while it shows nothing. */
    private static float aspect(SelectTargetActivity activity) {
        Drawable shown = activity.binding.photoView.getDrawable();
        // Gives 0 when there is no drawable or its height is not positive, so the division never
        // runs on zero.
        return shown == null || shown.getIntrinsicHeight() <= 0 ? 0 : (float) shown.getIntrinsicWidth() / shown.getIntrinsicHeight();
    }

    @Test
    public void resultButtonOpensResultAndBackAsksBeforeLeavingAndEmptyingTemps() throws Exception {
        // Turns the guide off, so no tip holds back the back presses below.
        new FaceSwapPrefs(app).setShowGuide(false);
        File face = face("7000.jpg", 7_000_000L);
        String resultUrl = System.getProperty("NATIVELIB_API_URL") + "horse_with_man/01_Classic/photo2.png";
        ActivityController<SelectTargetActivity> controller = selectTarget(category().getFiles().get(0), face, resultUrl);
        SelectTargetActivity activity = controller.get();
        // The result button is enabled only once the result has loaded.
        TestData.waitFor(250, () -> activity.binding.includedBar.resultButton.isEnabled());

        activity.binding.includedBar.resultButton.performClick();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(resultUrl, result.getStringExtra("result_url"));

        activity.getOnBackPressedDispatcher().onBackPressed();
        // Back opens the exit dialog; cancel keeps the screen, confirm finishes it.
        assertTrue(activity.exitDialog.isShowing());
        activity.exitBinding.cancelButton.performClick();
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        activity.exitBinding.confirmButton.performClick();
        assertTrue(activity.isFinishing());

        // A file placed in the temps folder; destroying the screen must remove the whole folder,
        // not just its files.
        File temp = new File(MediaUtils.getTempsDir(app), "capture.jpg");
        temp.createNewFile();
        controller.pause().stop().destroy();
        assertFalse(temp.getParentFile().exists());
    }
}

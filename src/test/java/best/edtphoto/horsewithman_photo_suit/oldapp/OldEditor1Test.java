/*
 * Robolectric tests, with native graphics so that bitmaps hold real pixels, of the old editor
 * flow. They cover the suit picker, the Home screen's camera, flip, gallery and erase tools, the
 * crop outline screen, the erase screen, and the done and leave steps. setUp links the unpacked
 * suit data into the files dir, sorts the suit names and selects the first, clears the static
 * bitmaps and views that the screens share, and declares a front camera. Screens are chained by
 * hand: a test takes the intent a screen started (often for a result), builds the next activity
 * from it, and returns results with receiveResult. Pixel checks compare alpha for erased and kept
 * areas, and use near() for colors that JPEG may have shifted.
 */
package best.edtphoto.horsewithman_photo_suit.oldapp;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import best.edtphoto.horsewithman_photo_suit.CategoryListActivity;
import best.edtphoto.horsewithman_photo_suit.R;
import best.edtphoto.horsewithman_photo_suit.TestData;
import best.edtphoto.horsewithman_photo_suit.oldapp.cutshape.Best_Photo_CropPictureActivity;

import com.google.android.gms.ads.AdView;

import holder.ImageHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old editor, part 1: suit picker, Home (camera, erase tools, done, leave), cut-out and erase screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OldEditor1Test {
    /**
     * Set in setUp, after which installData fills its files dir.
     */
    private Application app;
    /**
     * Suit file names sorted case-insensitively. suits[i] is expected to match picker position i,
     * as the picker test checks for position 1.
     */
    private String[] suits;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        TestData.installData(app);
        // File.list gives no fixed order, hence the sort on the next line.
        suits = new File(app.getFilesDir(), "horse_rider_data/horsewithman_suit").list();
        Arrays.sort(suits, String::compareToIgnoreCase);
        // Selects the first suit, so Home has a suit to show even when a test does not go through
        // the picker.
        Best_Photo_SelectAssetActivity.selectedFileName = suits[0];
        // Home, Erase and ImageHolder pass bitmaps and the erase view through static fields, which
        // would otherwise carry one test's photo into the next.
        Best_Photo_HomeActivity.eraseView = null;
        Best_Photo_HomeActivity.savedBitmap = null;
        Best_Photo_ErasePhotoActivity.resultBitmap = null;
        ImageHolder.image = ImageHolder.originalImage = ImageHolder.bitmap = null;
        TestData.online(app);
        // Declares a front camera. The mirror test relies on Home starting on the front lens.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
    }

    // ---- helpers ----

    private static void idle() {
        // Runs every main-looper task already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static ShadowActivity.IntentForResult nextForResult(Activity activity) {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; metaState is 0. Each event is recycled after
        // dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger stroke through the points; the view draws (as a frame would) before the finger lifts. */
    private static void stroke(View view, float... xy) {
        // Needs at least one x,y pair. The first pair is the finger going down and the last pair
        // is where it lifts.
        touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            touch(view, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        // Drawing into a throwaway bitmap of the view's size stands for the frame the screen would
        // draw before the finger lifts. The view must already be laid out with a non-zero size.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        touch(view, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String dialogTitle() {
        // Reads the header TextView of the custom dialog shown last; it throws if that dialog has
        // no header.
        return ((TextView) latestDialog().findViewById(R.id.header)).getText().toString();
    }

    private static int alpha(Bitmap bitmap, float x, float y) {
        // Coordinates are truncated to ints, so getPixel throws for points outside the bitmap.
        return Color.alpha(bitmap.getPixel((int) x, (int) y));
    }

    private static boolean near(int expected, int actual) {
        // Alpha is ignored and each color channel may differ by up to 11. For example,
        // (200,100,50) matches (211,95,55) but not (212,100,50).
        return Math.abs(Color.red(expected) - Color.red(actual)) < 12
                && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12;
    }

    private Best_Photo_HomeActivity startHome() {
        Best_Photo_HomeActivity home = Robolectric.buildActivity(Best_Photo_HomeActivity.class).setup().get();
        // Runs the work the screen posted while starting, before any test taps it.
        idle();
        return home;
    }

    /** Taps capture after the debounce window and waits until the photo is decoded and shown. */
    private void capture(Best_Photo_HomeActivity home) throws InterruptedException {
        // Two seconds moves the clock past capture's debounce window, so the click is not ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home.binding.captureButton.performClick();
        // Capture finishes off the main thread, so this polls in real time with step 0 until the
        // erase view exists and the flag is set.
        TestData.waitFor(0, () -> Best_Photo_HomeActivity.eraseView != null && home.photoCaptured);
        idle();
    }

    // ---- J1: suit picker ----

    @Test
    public void pickingASuitStoresItAndOpensHomeWithIt() {
        Best_Photo_SelectAssetActivity picker = Robolectric.buildActivity(Best_Photo_SelectAssetActivity.class).setup().get();
        idle();
        // A free user sees the banner, with an AdView added to the frame.
        assertEquals(View.VISIBLE, picker.binding.bannerLayout.getVisibility());
        assertTrue(picker.binding.adFrame.getChildAt(0) instanceof AdView);
        RecyclerView grid = picker.binding.recyclerView;
        assertEquals(suits.length, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // 100 ms lets the click's posted handling run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The tapped position is stored as "s1" under "name", and the suit's file name under
        // "position".
        assertEquals("s1", PreferenceManager.getDefaultSharedPreferences(app).getString("name", null));
        assertEquals(suits[1], PreferenceManager.getDefaultSharedPreferences(app).getString("position", null));
        Intent next = nextStarted(picker);
        assertEquals(Best_Photo_HomeActivity.class.getName(), next.getComponent().getClassName());
        // Opened with a plain start, the picker stays open. Opened for a result, it finishes, as
        // the flip test shows.
        assertFalse(picker.isFinishing());

        Best_Photo_HomeActivity home = Robolectric.buildActivity(Best_Photo_HomeActivity.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) home.binding.zoomView.getDrawable()).getBitmap();
        Bitmap suit = BitmapFactory.decodeFile(new File(app.getFilesDir(), "horse_rider_data/horsewithman_suit/" + suits[1]).getPath());
        // One pixel of the suit decoded from disk is compared exactly with the bitmap Home
        // displays.
        assertEquals(suit.getPixel(180, 400), shown.getPixel(180, 400));
    }

    @Test
    public void pickerShowsNoBannerForPremiumAndClosesWithoutData() throws IOException {
        // With premium stored, no banner is shown and no ad view is added.
        app.getSharedPreferences("isapp", 0).edit().putBoolean("premiumOnOff", true).commit();
        Best_Photo_SelectAssetActivity picker = Robolectric.buildActivity(Best_Photo_SelectAssetActivity.class).setup().get();
        assertEquals(View.GONE, picker.binding.bannerLayout.getVisibility());
        assertEquals(0, picker.binding.adFrame.getChildCount());
        assertFalse(picker.isFinishing());

        java.nio.file.Path data = app.getFilesDir().toPath().resolve("horse_rider_data");
        // Moving the data folder away makes the picker finish as soon as it starts.
        java.nio.file.Files.move(data, app.getFilesDir().toPath().resolve("moved_away"));
        try {
            assertTrue(Robolectric.buildActivity(Best_Photo_SelectAssetActivity.class).setup().get().isFinishing());
        } finally {
            // Runs even if the assertion fails, so the data folder is back in place for later
            // tests.
            java.nio.file.Files.move(app.getFilesDir().toPath().resolve("moved_away"), data);
        }
    }

    // ---- J2: Home, camera ----

    @Test
    public void captureShowsThePhotoUnderTheSuitWithTheHintOnce() throws InterruptedException {
        Best_Photo_HomeActivity home = startHome();
        // Before a capture the camera preview is shown and flip is hidden.
        assertEquals(View.VISIBLE, home.binding.previewView.getVisibility());
        assertEquals(View.GONE, home.binding.flipButton.getVisibility());
        capture(home);

        View photoLayout = home.binding.photoLayout;
        // The captured photo is scaled to exactly the size of the photo area.
        assertEquals(photoLayout.getWidth(), ImageHolder.image.getWidth());
        assertEquals(photoLayout.getHeight(), ImageHolder.image.getHeight());
        // A corner pixel must be close to FRONT_FRAME_COLOR, the color the front lens gives here.
        assertTrue(near(androidx.camera.core.Camera.FRONT_FRAME_COLOR, ImageHolder.image.getPixel(10, 10)));
        assertEquals(View.GONE, home.binding.previewView.getVisibility());
        // The capture builds the erase view and places it as the first child of the photo
        // container.
        assertSame(Best_Photo_HomeActivity.eraseView, home.binding.photoContainer.getChildAt(0));
        // The suit stays on top of the photo.
        assertSame(home.binding.zoomView, home.binding.photoLayout.getChildAt(home.binding.photoLayout.getChildCount() - 1));
        assertEquals(View.VISIBLE, home.binding.flipButton.getVisibility());
        assertEquals(View.GONE, home.binding.switchCameraButton.getVisibility());
        // A hint dialog with a rowImage follows the first capture, and the "digpref" value in
        // "dialogpref" records that it was shown.
        assertTrue(latestDialog().isShowing());
        assertNotNull(latestDialog().findViewById(R.id.rowImage));
        assertEquals("yes", app.getSharedPreferences("dialogpref", 0).getString("digpref", null));

        // A second capture asks first; confirming returns to the camera, with no hint this time.
        latestDialog().findViewById(R.id.rowImage).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home.binding.captureButton.performClick();
        // With a photo on screen, capture asks before replacing it.
        assertEquals("Reset Photo", dialogTitle());
        // itemPreview confirms. The photo and erase view are cleared and the preview returns.
        latestDialog().findViewById(R.id.itemPreview).performClick();
        idle();
        assertNull(ImageHolder.image);
        assertNull(Best_Photo_HomeActivity.eraseView);
        assertEquals(View.VISIBLE, home.binding.previewView.getVisibility());
        capture(home);
        // After the second capture the latest dialog has no hint row, because the stored value
        // stops it.
        assertNull(latestDialog().findViewById(R.id.rowImage));
    }

    @Test
    public void captureThatCannotBeSavedEndsItsProgressWithAMessage() throws InterruptedException {
        Best_Photo_HomeActivity home = startHome();
        // A folder where the photo file goes, so the camera cannot write it.
        assertTrue(new File(app.getFilesDir(), app.getString(R.string.h) + "/.temp/photo.jpg").mkdirs());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home.binding.captureButton.performClick();
        assertTrue(home.progressDialog.isShowing());
        // Polls until the progress dialog closes after the write fails.
        TestData.waitFor(0, () -> !home.progressDialog.isShowing());
        assertEquals("Capturing failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void frontLensPhotosAreMirroredAndSwitchingLensStopsIt() {
        Best_Photo_HomeActivity home = startHome();
        // A 4×2 red bitmap with one blue pixel at (3,0). A horizontal mirror maps x=3 to x=0, so
        // (0,0) turns blue.
        Bitmap halves = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.RED);
        halves.setPixel(3, 0, Color.BLUE);
        assertEquals(Color.BLUE, home.mirrorIfNeeded(halves).getPixel(0, 0));

        // Switches to the back lens. mirrorIfNeeded then leaves the bitmap as it is, so (0,0)
        // stays red.
        home.binding.switchCameraButton.performClick();
        idle();
        assertEquals(Color.RED, home.mirrorIfNeeded(halves).getPixel(0, 0));
        assertEquals(androidx.camera.core.Camera.BACK_FRAME_COLOR,
                ((android.graphics.drawable.ColorDrawable) home.binding.previewView.getBackground()).getColor());
    }

    @Test
    public void flipMirrorsThePhotoAndAnotherSuitCanBeChosen() throws InterruptedException {
        Best_Photo_HomeActivity home = startHome();
        capture(home);
        Bitmap before = ImageHolder.image;
        home.binding.flipButton.performClick();
        // Flip mirrors the erase view with scaleX −1 and puts a new bitmap in ImageHolder.image. A
        // second flip sets scaleX back to 1.
        assertEquals(-1.0f, Best_Photo_HomeActivity.eraseView.getScaleX(), 0f);
        assertNotSame(before, ImageHolder.image);
        home.binding.flipButton.performClick();
        assertEquals(1.0f, Best_Photo_HomeActivity.eraseView.getScaleX(), 0f);

        home.binding.suitButton.performClick();
        ShadowActivity.IntentForResult choose = nextForResult(home);
        // 453 is the request code Home uses for choosing a suit.
        assertEquals(453, choose.requestCode);
        Best_Photo_SelectAssetActivity picker = Robolectric.buildActivity(Best_Photo_SelectAssetActivity.class, choose.intent).setup().get();
        idle();
        picker.binding.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Opened for a result, the picker finishes with RESULT_OK after the tap.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result is delivered with no data; Home must then show suits[2], which the picker
        // stored.
        shadowOf(home).receiveResult(choose.intent, Activity.RESULT_OK, null);
        Bitmap shown = ((BitmapDrawable) home.binding.zoomView.getDrawable()).getBitmap();
        Bitmap suit = BitmapFactory.decodeFile(new File(app.getFilesDir(), "horse_rider_data/horsewithman_suit/" + suits[2]).getPath());
        assertEquals(suit.getPixel(180, 400), shown.getPixel(180, 400));
    }

    @Test
    public void galleryPickGoesToTheCutOutScreen() throws IOException {
        Best_Photo_HomeActivity home = startHome();
        home.binding.galleryButton.performClick();
        ShadowActivity.IntentForResult pick = nextForResult(home);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // A 60×40 solid green PNG in the cache dir, handed back as a file URI as if the gallery
        // had picked it.
        File photo = new File(app.getCacheDir(), "picked.png");
        Bitmap picked = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertNotNull(ImageHolder.image);
        // Returning from the gallery must not show an app-open ad. The static flag is reset so it
        // does not leak into other tests.
        assertTrue(CategoryListActivity.skipNextAppOpenAd);   // no app-open ad on the way back
        CategoryListActivity.skipNextAppOpenAd = false;
        ShadowActivity.IntentForResult crop = nextForResult(home);
        // 503 is the request code for the crop screen, which both the gallery and the cut button
        // use.
        assertEquals(503, crop.requestCode);
        assertEquals(Best_Photo_CropPictureActivity.class.getName(), crop.intent.getComponent().getClassName());
    }

    // ---- J3: erase tools on Home ----

    @Test
    public void homeEraseThenUndoRestoresAndResetClearsAll() throws InterruptedException {
        Best_Photo_HomeActivity home = startHome();
        capture(home);
        home.binding.toolsButton.performClick();
        Best_Photo_HomeActivity.EraseDrawView view = Best_Photo_HomeActivity.eraseView;
        // The tools button switches the erase view to draw mode and opens both panels.
        assertTrue(view.isDrawMode());
        assertEquals(View.VISIBLE, home.binding.toolPanel.getVisibility());
        assertEquals(View.VISIBLE, home.binding.brushPanel.getVisibility());
        home.binding.offsetSeekBar.setProgress(10);          // offset 20 px above the finger
        home.binding.brushSizeSeekBar.setProgress(60);          // 60 px wide
        home.binding.brushSizeSeekBar.setProgress(20);          // 25 or less keeps the width
        // The offset is twice the progress (10 gives 20) and the radius is half the width (60
        // gives 30); the later progress of 20 left the width unchanged.
        assertEquals(20, view.cursorOffset);
        assertEquals(30f, view.brushRadius, 0f);

        float y = view.getHeight() / 2f;
        // The stroke runs 20 px below y, and the 20 px offset moves the brush up onto y.
        stroke(view, 40, y + 20, 120, y + 20);
        assertEquals(0, alpha(view.editBitmap, 70, y));
        // y+40 is 40 px from the brush line, beyond the 30 px radius, so it stays opaque.
        assertEquals(255, alpha(view.editBitmap, 70, y + 40));
        home.binding.undoButton.performClick();
        assertEquals(255, alpha(view.editBitmap, 70, y));
        home.binding.redoButton.performClick();
        assertEquals(0, alpha(view.editBitmap, 70, y));
        home.binding.resetButton.performClick();
        assertEquals(255, alpha(view.editBitmap, 70, y));
        // Reset reverts every stroke and also empties the static path history.
        assertTrue(Best_Photo_HomeActivity.pathHistory.isEmpty());
        assertEquals("Reset Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeRestoreModePaintsBackAndClosingToolsStopsDrawing() throws InterruptedException {
        Best_Photo_HomeActivity home = startHome();
        capture(home);
        home.binding.toolsButton.performClick();
        Best_Photo_HomeActivity.EraseDrawView view = Best_Photo_HomeActivity.eraseView;
        // Offset 0 makes the brush draw right under the finger.
        home.binding.offsetSeekBar.setProgress(0);
        float y = view.getHeight() / 2f;
        stroke(view, 40, y, 120, y);
        assertEquals(0, alpha(view.editBitmap, 70, y));
        // Restore mode paints the original pixels back where the stroke passes.
        home.binding.restoreButton.performClick();
        stroke(view, 40, y, 120, y);
        assertEquals(255, alpha(view.editBitmap, 70, y));

        home.binding.restoreButton.performClick();         // back to erasing
        home.binding.closeToolsButton.performClick();        // close: touches no longer draw
        // Closing the tools leaves draw mode, so the last stroke must change nothing.
        assertFalse(view.isDrawMode());
        assertEquals(View.GONE, home.binding.toolPanel.getVisibility());
        stroke(view, 40, y, 120, y);
        assertEquals(255, alpha(view.editBitmap, 70, y));
    }

    // ---- J4: cut-out, through Erase, back to Home ----

    @Test
    public void cutOutlinedShapeGoesThroughEraseBackToHome() throws InterruptedException {
        Best_Photo_HomeActivity home = startHome();
        capture(home);
        home.binding.cutButton.performClick();
        ShadowActivity.IntentForResult toCrop = nextForResult(home);
        assertEquals(503, toCrop.requestCode);

        Best_Photo_CropPictureActivity crop = Robolectric.buildActivity(Best_Photo_CropPictureActivity.class, toCrop.intent).setup().get();
        idle();
        // The outline view is the first child of cropCanvas; its centre is used as the diamond's
        // centre.
        View outline = ((ViewGroup) crop.findViewById(R.id.cropCanvas)).getChildAt(0);
        float cx = outline.getWidth() / 2f;
        float cy = outline.getHeight() / 2f;
        // A diamond 80 px across around the centre.
        touch(outline, MotionEvent.ACTION_DOWN, cx, cy - 40);
        touch(outline, MotionEvent.ACTION_MOVE, cx + 40, cy);
        touch(outline, MotionEvent.ACTION_MOVE, cx, cy + 40);
        touch(outline, MotionEvent.ACTION_MOVE, cx - 40, cy);
        touch(outline, MotionEvent.ACTION_UP, cx - 40, cy);
        crop.findViewById(R.id.cropDoneButton).performClick();

        Bitmap cut = ImageHolder.bitmap;
        // The cut must be 80×80 within 2 px.
        assertTrue(Math.abs(cut.getWidth() - 80) <= 2 && Math.abs(cut.getHeight() - 80) <= 2);
        // Points 2 px in from the top-left and 3 px in from the bottom-right lie outside the
        // diamond, so they must be transparent; the centre must be opaque.
        assertEquals(0, alpha(cut, 2, 2));
        assertEquals(0, alpha(cut, cut.getWidth() - 3, cut.getHeight() - 3));
        assertEquals(255, alpha(cut, cut.getWidth() / 2f, cut.getHeight() / 2f));
        assertTrue(near(androidx.camera.core.Camera.FRONT_FRAME_COLOR, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2)));
        // Done on the crop screen starts the erase screen for a result, with the cut in
        // ImageHolder.bitmap.
        ShadowActivity.IntentForResult toErase = nextForResult(crop);
        assertEquals(Best_Photo_ErasePhotoActivity.class.getName(), toErase.intent.getComponent().getClassName());

        Best_Photo_ErasePhotoActivity erase = Robolectric.buildActivity(Best_Photo_ErasePhotoActivity.class, toErase.intent).setup().get();
        idle();
        // Apply returns OK with a result as wide as the cut.
        erase.findViewById(R.id.applyButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(erase).getResultCode());
        Bitmap result = Best_Photo_ErasePhotoActivity.resultBitmap;
        assertEquals(cut.getWidth(), result.getWidth());

        // The erase result goes back to the crop screen, which finishes OK and puts the result in
        // ImageHolder.image.
        shadowOf(crop).receiveResult(toErase.intent, Activity.RESULT_OK, null);
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertSame(result, ImageHolder.image);

        // Home's crop result rebuilds the erase view from that image, centred in the photo area.
        shadowOf(home).receiveResult(toCrop.intent, Activity.RESULT_OK, null);
        idle();
        Best_Photo_HomeActivity.EraseDrawView view = Best_Photo_HomeActivity.eraseView;
        assertSame(view, home.binding.photoContainer.getChildAt(0));
        // The cut sits centred in the photo area; the rest is transparent.
        assertEquals(255, alpha(view.editBitmap, view.editBitmap.getWidth() / 2f, view.editBitmap.getHeight() / 2f));
        assertEquals(0, alpha(view.editBitmap, 2, 2));
    }

    @Test
    public void cutNeedsAClosedOutlineAndCancelRestoresHomesPhoto() throws InterruptedException {
        Best_Photo_HomeActivity home = startHome();
        capture(home);
        // The photo Home held before the cut, which a cancel must bring back.
        Bitmap had = Best_Photo_HomeActivity.eraseView.getBaseBitmap();
        home.binding.cutButton.performClick();
        ShadowActivity.IntentForResult toCrop = nextForResult(home);
        Best_Photo_CropPictureActivity crop = Robolectric.buildActivity(Best_Photo_CropPictureActivity.class, toCrop.intent).setup().get();
        idle();
        View outline = ((ViewGroup) crop.findViewById(R.id.cropCanvas)).getChildAt(0);
        touch(outline, MotionEvent.ACTION_DOWN, 10, 10);
        touch(outline, MotionEvent.ACTION_MOVE, 60, 10);
        touch(outline, MotionEvent.ACTION_MOVE, 60, 60);
        // The finger has not lifted yet, so the outline is still open and done starts nothing.
        crop.findViewById(R.id.cropDoneButton).performClick();   // still drawing: not closed
        assertNull(nextForResult(crop));
        assertEquals(app.getString(R.string.old1_cut_missing), ShadowToast.getTextOfLatestToast());
        touch(outline, MotionEvent.ACTION_UP, 10, 60);
        // After the finger lifts, reset clears the outline, so done is refused again.
        crop.findViewById(R.id.cropResetButton).performClick();
        crop.findViewById(R.id.cropDoneButton).performClick();
        assertNull(nextForResult(crop));

        crop.findViewById(R.id.cropBackButton).performClick();
        assertTrue(crop.isFinishing());
        // Back on the crop screen gives RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        // Nulling the image shows that Home's cancel handling restores the photo it held, and not
        // just the image left in place.
        ImageHolder.image = null;
        shadowOf(home).receiveResult(toCrop.intent, Activity.RESULT_CANCELED, null);
        assertSame(had, ImageHolder.image);
    }

    // ---- J5: erase screen ----

    private Best_Photo_ErasePhotoActivity startErase() {
        // A 100×100 red bitmap placed in ImageHolder.bitmap as the erase screen's input.
        Bitmap source = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        ImageHolder.bitmap = source;
        Best_Photo_ErasePhotoActivity erase = Robolectric.buildActivity(Best_Photo_ErasePhotoActivity.class).setup().get();
        idle();
        return erase;
    }

    /** The result-bitmap pixel under the brush when the finger is at (x, y). */
    private static int resultAlpha(Best_Photo_ErasePhotoActivity.ErasePhotoView view, float x, float y) {
        // The brush sits offsetY above the finger, so that is subtracted first; the inverse matrix
        // then maps the point from view to bitmap coordinates.
        float[] p = {x, y - view.offsetY};
        view.inverseMatrix.mapPoints(p);
        return alpha(view.resultBitmap, p[0], p[1]);
    }

    @Test
    public void eraseScreenErasesUndoesRedoesResetsAndApplies() {
        Best_Photo_ErasePhotoActivity erase = startErase();
        Best_Photo_ErasePhotoActivity.ErasePhotoView view = erase.eraseView;
        // The screen starts in move mode; opening the options turns on erasing.
        assertFalse(view.isEraseMode());
        erase.findViewById(R.id.toggleOptionsButton).performClick();
        assertTrue(view.isEraseMode());
        assertEquals(View.VISIBLE, erase.optionsLayout.getVisibility());

        // Adding offsetY places the brush on the view's vertical middle, where the photo lies.
        float y = view.getHeight() / 2f + view.offsetY;
        stroke(view, 40, y, 140, y);
        assertEquals(0, resultAlpha(view, 70, y));
        erase.findViewById(R.id.undoButton).performClick();
        assertEquals(255, resultAlpha(view, 70, y));
        erase.findViewById(R.id.undoButton).performClick();
        // With one stroke already undone, a second undo has nothing left and shows a toast.
        assertEquals("No more undo", ShadowToast.getTextOfLatestToast());
        erase.findViewById(R.id.redoButton).performClick();
        assertEquals(0, resultAlpha(view, 70, y));

        erase.findViewById(R.id.resetButton).performClick();
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(255, resultAlpha(view, 70, y));
        assertTrue(erase.undoStack.isEmpty() && erase.redoStack.isEmpty());
        assertFalse(view.isEraseMode());               // reset returns to moving the photo

        erase.findViewById(R.id.toggleOptionsButton).performClick();
        stroke(view, 40, y, 140, y);
        // Apply finishes OK, and the edited bitmap is published in both static fields.
        erase.findViewById(R.id.applyButton).performClick();
        assertTrue(erase.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(erase).getResultCode());
        assertSame(view.resultBitmap, Best_Photo_ErasePhotoActivity.resultBitmap);
        assertSame(view.resultBitmap, ImageHolder.bitmap);
        assertEquals(0, resultAlpha(view, 70, y));
    }

    @Test
    public void eraseScreenRepairsMovesWithOptionsClosedAndBackAsks() {
        Best_Photo_ErasePhotoActivity erase = startErase();
        Best_Photo_ErasePhotoActivity.ErasePhotoView view = erase.eraseView;
        erase.findViewById(R.id.toggleOptionsButton).performClick();
        float y = view.getHeight() / 2f + view.offsetY;
        stroke(view, 40, y, 140, y);
        // Repair switches the brush to painting back and hides the options panel.
        erase.findViewById(R.id.repairButton).performClick();
        assertEquals(View.GONE, erase.optionsLayout.getVisibility());
        stroke(view, 40, y, 140, y);
        assertEquals(255, resultAlpha(view, 70, y));

        // Options closed: a drag moves the photo and erases nothing.
        erase.findViewById(R.id.toggleOptionsButton).performClick();
        assertFalse(view.isEraseMode());
        float[] before = new float[9];
        view.imageMatrix.getValues(before);
        stroke(view, 50, 50, 80, 70);
        float[] after = new float[9];
        view.imageMatrix.getValues(after);
        // Matrix values 2 and 5 are the x and y translation. The drag from (50,50) to (80,70)
        // moves the photo by exactly (30,20).
        assertEquals(before[2] + 30, after[2], 0.01f);
        assertEquals(before[5] + 20, after[5], 0.01f);
        // Two entries, the erase stroke and the repair stroke; moving the photo adds none.
        assertEquals(2, erase.undoStack.size());

        // Back does not leave at once; it asks first.
        erase.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(erase.isFinishing());
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(erase.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(erase).getResultCode());
    }

    // ---- J6, J7: done and leave ----

    @Test
    public void doneStoresThePhotoWithTheSuitAndOpensAddBackground() throws InterruptedException {
        Best_Photo_HomeActivity home = startHome();
        // Done with no photo shows a toast and starts nothing.
        home.binding.doneButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Capture photo first", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(home));

        capture(home);
        home.binding.doneButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Bitmap saved = Best_Photo_HomeActivity.savedBitmap;
        // The saved bitmap is the photo area, with the suit drawn over the photo.
        assertEquals(home.binding.photoLayout.getWidth(), saved.getWidth());
        assertEquals(home.binding.photoLayout.getHeight(), saved.getHeight());
        // The suit's face opening shows the photo; its body shows the suit.
        float[] face = {180, 155};
        float[] body = {180, 400};
        // Points in the suit bitmap are mapped through zoomView's image matrix to find them in the
        // saved bitmap.
        home.binding.zoomView.getImageMatrix().mapPoints(face);
        home.binding.zoomView.getImageMatrix().mapPoints(body);
        Bitmap suit = ((BitmapDrawable) home.binding.zoomView.getDrawable()).getBitmap();
        assertTrue(near(androidx.camera.core.Camera.FRONT_FRAME_COLOR, saved.getPixel((int) face[0], (int) face[1])));
        assertTrue(near(suit.getPixel(180, 400), saved.getPixel((int) body[0], (int) body[1])));
        // Face and body pixels must differ, so the photo must not have covered the whole suit, nor
        // the suit the whole photo.
        assertNotEquals(saved.getPixel((int) face[0], (int) face[1]), saved.getPixel((int) body[0], (int) body[1]));
        assertEquals(Best_Photo_AddBackgroundActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void leavingAsksFirst() {
        Best_Photo_HomeActivity home = startHome();
        home.getOnBackPressedDispatcher().onBackPressed();
        // Back shows a "Go Back" dialog instead of leaving.
        assertEquals("Go Back", dialogTitle());
        // itemImage cancels and the screen stays open.
        latestDialog().findViewById(R.id.itemImage).performClick();
        assertFalse(home.isFinishing());
        home.getOnBackPressedDispatcher().onBackPressed();
        // itemPreview confirms; after idle the screen is finishing.
        latestDialog().findViewById(R.id.itemPreview).performClick();
        idle();
        assertTrue(home.isFinishing());
    }
}

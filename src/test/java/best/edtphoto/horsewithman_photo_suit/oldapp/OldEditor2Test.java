/*
 * Robolectric tests drive the old editor's composer, Best_Photo_AddBackgroundActivity, and the
 * screens it launches: background crop, add text, sticker grid and preview. Before each test, the
 * setup installs test data, seeds Best_Photo_HomeActivity.savedBitmap with a snapshot, builds the
 * composer and waits for its main image. A test that crosses screens builds the child activity by
 * hand from the intent the composer started. It then hands the child's result back through
 * receiveResult. Bitmaps also travel between screens through static fields: savedBitmap,
 * pickedBitmap, croppedBitmap and previewBitmap. A test therefore sets or reads those fields
 * around the activity calls.
 */
package best.edtphoto.horsewithman_photo_suit.oldapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import app.photo.ui.HatStickerFragment;
import app.photo.ui.TextStyleOptions;
import best.edtphoto.horsewithman_photo_suit.PreviewActivity;
import best.edtphoto.horsewithman_photo_suit.R;
import best.edtphoto.horsewithman_photo_suit.TestData;
import best.edtphoto.horsewithman_photo_suit.ViewIds;
import best.edtphoto.horsewithman_photo_suit.stickerview.imagesticker.StickerView;
import sticker.ImageSticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Old editor, part 2: the composer (background, draw, text, stickers, save) and its screens. */
@RunWith(RobolectricTestRunner.class)
public class OldEditor2Test {
    /**
     * Application context, used for files and cache folders, shared preferences, resources and the
     * content resolver shadow.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The composer under test, built fresh for every test by openComposer.
     */
    private Best_Photo_AddBackgroundActivity ab;

    @Before
    public void openComposer() throws Exception {
        // Tests below count files under horse_rider_data in the files folder, so the data is
        // installed before any activity reads it.
        TestData.installData(app);
        TestData.device((Application) app);
        // Home leaves its snapshot here: a 20 x 10 red cut-out on white.
        Bitmap snapshot = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        snapshot.eraseColor(Color.WHITE);
        // Columns 10 to 29 and rows 5 to 14 give exactly 20 x 10 red pixels. The first test
        // expects the main image to be this block, not the whole 60 x 40 snapshot.
        for (int x = 10; x < 30; x++) {
            for (int y = 5; y < 15; y++) {
                snapshot.setPixel(x, y, Color.RED);
            }
        }
        // Assigned before buildActivity so the composer finds the snapshot when it is created.
        Best_Photo_HomeActivity.savedBitmap = snapshot;
        ab = Robolectric.buildActivity(Best_Photo_AddBackgroundActivity.class).setup().get();
        // Setup may finish before the main image R.id.d has a drawable, so this polls for it;
        // every test can then read the image directly.
        TestData.waitFor(20, () -> ((ImageView) ab.findViewById(R.id.d)).getDrawable() != null);
    }

    private static void idle(long ms) {
        // Runs the main-looper tasks due within ms of virtual time, so posted work and animations
        // started by a click finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal and metaState is 0. The event goes through
        // dispatchTouchEvent, so the view's touch listeners see it, and is recycled straight
        // after.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(View view, float x, float y) {
        // A tap is a DOWN and an UP at one point with no MOVE between them.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private Intent clickForResult(int id) {
        // The 200 ms idle lets a launch that the click posts actually happen before the
        // started-for-result intent is taken; taking it removes it from the shadow's queue.
        ab.findViewById(id).performClick();
        idle(200);
        return shadowOf(ab).getNextStartedActivityForResult().intent;
    }

    private Intent runAddText(Intent launch, String text) {
        // The launch intent is passed in so its extras reach AddText. The 600 ms idle lets its
        // screen settle, and done must set RESULT_OK. The returned result intent is what the
        // caller feeds back to the composer.
        Best_Photo_AddTextActivity at = Robolectric.buildActivity(Best_Photo_AddTextActivity.class, launch).setup().get();
        idle(600);
        ((EditText) at.findViewById(R.id.editText)).setText(text);
        at.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(at).getResultCode());
        return shadowOf(at).getResultIntent();
    }

    private static String shownText(TextStickerView sticker) {
        // The text lives in the sticker's first child, which is a TextView.
        return ((TextView) sticker.getChildAt(0)).getText().toString();
    }

    @Test
    public void opensWithTheCutOutOnTheFirstBackgroundAndMovesIt() {
        // The main image holds the cropped red block, the background R.id.D has a picture and the
        // hint R.id.u is visible; opening also stores "yes" under arrowanim.
        Bitmap cutOut = ((BitmapDrawable) ((ImageView) ab.findViewById(R.id.d)).getDrawable()).getBitmap();
        assertEquals(20, cutOut.getWidth());
        assertEquals(10, cutOut.getHeight());
        assertNotNull(((ImageView) ab.findViewById(R.id.D)).getDrawable());
        assertEquals(View.VISIBLE, ab.findViewById(R.id.u).getVisibility());
        assertEquals("yes", app.getSharedPreferences("dialogpref", 0).getString("arrowanim", null));

        View mainImage = ab.findViewById(R.id.d);
        // Down at (5, 5) and move to (25, 12) is a drag of (20, 7), which must equal the view's
        // new translation.
        touch(mainImage, MotionEvent.ACTION_DOWN, 5, 5);
        touch(mainImage, MotionEvent.ACTION_MOVE, 25, 12);
        touch(mainImage, MotionEvent.ACTION_UP, 25, 12);
        assertEquals(20f, mainImage.getTranslationX(), 0.01f);
        assertEquals(7f, mainImage.getTranslationY(), 0.01f);
    }

    @Test
    public void everyBackgroundOfTheListShowsAndWhiteAndColourReplaceIt() {
        ab.findViewById(R.id.z).performClick();
        idle(200);
        RecyclerView list = ab.findViewById(R.id.A);
        // The list holds two fixed items before the background files, so it has files + 2 items.
        // Position 0 opens the picture source dialog and position 1 gives white.
        int files = new File(app.getFilesDir(), "horse_rider_data/backgrounds").list().length;
        assertEquals(files + 2, list.getAdapter().getItemCount());
        list.scrollToPosition(files + 1);
        idle(100);
        // Position files + 1 is the last item. It must show the last file in sorted name order,
        // names[files - 1], and not the first file, so the list follows that sorted order.
        list.findViewHolderForAdapterPosition(files + 1).itemView.findViewById(R.id.p1).performClick();
        idle(200);
        String[] names = new File(app.getFilesDir(), "horse_rider_data/backgrounds").list();
        Arrays.sort(names);
        Bitmap shown = ((BitmapDrawable) ((ImageView) ab.findViewById(R.id.D)).getDrawable()).getBitmap();
        File folder = new File(app.getFilesDir(), "horse_rider_data/backgrounds");
        assertTrue(shown.sameAs(BitmapFactory.decodeFile(new File(folder, names[files - 1]).getPath())));
        assertFalse(shown.sameAs(BitmapFactory.decodeFile(new File(folder, names[0]).getPath())));

        list.scrollToPosition(1);
        idle(100);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.p1).performClick();
        ImageView background = ab.findViewById(R.id.D);
        // White leaves the image with no bitmap and puts a white ColorDrawable behind it.
        assertNull(((BitmapDrawable) background.getDrawable()).getBitmap());
        assertEquals(Color.WHITE, ((ColorDrawable) background.getBackground()).getColor());

        // A solid colour from the colour seek; blur then refuses to open.
        ab.findViewById(R.id.v0).performClick();
        idle(200);
        Best_Photo_ColorSeek colorSeek = ab.findViewById(R.id.w0);
        // A tap at the seek's far right end must give the colour asserted next. Blur on R.id.E
        // then shows the toast and keeps its panel R.id.F gone.
        tap(colorSeek, colorSeek.getWidth() - 1, colorSeek.getHeight() / 2f);
        assertEquals(Color.parseColor("#8D6E63"), ((ColorDrawable) background.getBackground()).getColor());
        ab.findViewById(R.id.E).performClick();
        idle(200);
        assertEquals("Blur will not apply on color", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, ab.findViewById(R.id.F).getVisibility());
    }

    @Test
    public void galleryPictureGoesThroughTheCropScreenToTheBackground() throws Exception {
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 400 x 300 PNG is registered with the content resolver shadow so the composer can
            // open the picked uri as a stream.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(picture);
        shadowOf(app.getContentResolver()).registerInputStream(uri, new FileInputStream(picture));

        ab.findViewById(R.id.z).performClick();
        idle(200);
        RecyclerView list = ab.findViewById(R.id.A);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.p1).performClick();
        // In the dialog opened by position 0, R.id.k1 starts ACTION_PICK. Returning the uri makes
        // the composer start the crop screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.k1).performClick();
        Intent pick = shadowOf(ab).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(ab).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        Intent toCrop = shadowOf(ab).getNextStartedActivityForResult().intent;
        assertEquals(Best_Photo_CropBackgroundActivity.class.getName(), toCrop.getComponent().getClassName());
        Best_Photo_CropBackgroundActivity crop = Robolectric.buildActivity(Best_Photo_CropBackgroundActivity.class, toCrop).setup().get();
        idle(100);
        // Done without any drag keeps the full picture width, so croppedBitmap is as wide as
        // pickedBitmap.
        crop.findViewById(R.id.cropDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(Best_Photo_AddBackgroundActivity.pickedBitmap.getWidth(), Best_Photo_CropBackgroundActivity.croppedBitmap.getWidth());
        // The result carries no data: the composer uses the static croppedBitmap itself, the same
        // object, scaled CENTER_CROP.
        shadowOf(ab).receiveResult(toCrop, Activity.RESULT_OK, null);

        ImageView background = ab.findViewById(R.id.D);
        assertSame(Best_Photo_CropBackgroundActivity.croppedBitmap, ((BitmapDrawable) background.getDrawable()).getBitmap());
        assertEquals(ImageView.ScaleType.CENTER_CROP, background.getScaleType());
    }

    @Test
    public void cameraPhotoIsCroppedAndItsTempFileDeleted() throws Exception {
        ab.findViewById(R.id.z).performClick();
        idle(200);
        ((RecyclerView) ab.findViewById(R.id.A)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.p1).performClick();
        // R.id.f0 in the source dialog starts the camera with an EXTRA_OUTPUT uri.
        ShadowDialog.getLatestDialog().findViewById(R.id.f0).performClick();
        Intent capture = shadowOf(ab).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test acts as the camera app and writes a 300 x 200 JPEG where the uri's last segment
        // names a file in the files folder.
        File photo = new File(app.getFilesDir(), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // After the result, the composer decodes the photo into pickedBitmap (300 wide), deletes
        // the file and starts the crop screen.
        shadowOf(ab).receiveResult(capture, Activity.RESULT_OK, null);

        Intent toCrop = shadowOf(ab).getNextStartedActivityForResult().intent;
        assertEquals(Best_Photo_CropBackgroundActivity.class.getName(), toCrop.getComponent().getClassName());
        assertEquals(300, Best_Photo_AddBackgroundActivity.pickedBitmap.getWidth());
        assertFalse(photo.exists());
    }

    @Test
    public void cropCornerDragCutsThePicture() {
        // The crop screen is built without an intent and reads this static 400 x 400 picture.
        Best_Photo_AddBackgroundActivity.pickedBitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Best_Photo_CropBackgroundActivity crop = Robolectric.buildActivity(Best_Photo_CropBackgroundActivity.class).setup().get();
        idle(100);
        View cropView = ((FrameLayout) crop.findViewById(R.id.cropFrame)).getChildAt(0);
        int side = Math.min(cropView.getWidth(), cropView.getHeight());
        // side is the crop view's shorter edge. With the square picture fitted as a centred square
        // of that side, (right, bottom) is its bottom-right corner.
        float right = (cropView.getWidth() + side) / 2f, bottom = (cropView.getHeight() + side) / 2f;
        touch(cropView, MotionEvent.ACTION_DOWN, right, bottom);
        // The corner moves left by side / 2 and up by side / 4, leaving half the width and three
        // quarters of the height. Of 400 pixels that gives 200 x 300, with 1 pixel allowed for
        // rounding.
        touch(cropView, MotionEvent.ACTION_MOVE, right - side / 2f, bottom - side / 4f);
        touch(cropView, MotionEvent.ACTION_UP, right - side / 2f, bottom - side / 4f);
        crop.findViewById(R.id.cropDone).performClick();
        assertEquals(200, Best_Photo_CropBackgroundActivity.croppedBitmap.getWidth(), 1);
        assertEquals(300, Best_Photo_CropBackgroundActivity.croppedBitmap.getHeight(), 1);
    }

    /** Whether the view draws any pixel that is not transparent. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void strokeThenUndoLeavesTheDrawingEmpty() {
        // NATIVE graphics lets drawsAnything see real pixels. R.id.L0 opens drawing, R.id.i4 is
        // undo and R.id.c3 is redo.
        ab.findViewById(R.id.L0).performClick();
        idle(200);
        Best_Photo_DrawPaintView drawView = ab.findViewById(R.id.N0);
        assertTrue(drawView.isDrawTouch());
        touch(drawView, MotionEvent.ACTION_DOWN, 10, 10);
        touch(drawView, MotionEvent.ACTION_MOVE, 60, 40);
        touch(drawView, MotionEvent.ACTION_UP, 80, 50);
        assertTrue(TestData.drawsAnything(drawView));

        // The first undo removes the only stroke without a toast; the second has nothing left and
        // shows the undo toast.
        ab.findViewById(R.id.i4).performClick();
        idle(200);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(TestData.drawsAnything(drawView));
        ab.findViewById(R.id.i4).performClick();
        idle(200);
        assertEquals("No more item for undo", ShadowToast.getTextOfLatestToast());
        // Redo restores the stroke, and the latest toast is still the undo one, so this redo
        // showed none; the second redo has nothing left.
        ab.findViewById(R.id.c3).performClick();
        idle(200);
        assertEquals("No more item for undo", ShadowToast.getTextOfLatestToast());
        assertTrue(TestData.drawsAnything(drawView));
        ab.findViewById(R.id.c3).performClick();
        idle(200);
        assertEquals("No more item for redo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textFromAddTextAppearsAndAnEditChangesIt() {
        // R.id.i starts AddText; its "Hello" result adds one bordered sticker to R.id.b4 and shows
        // the text panel R.id.a4.
        Intent toText = clickForResult(R.id.i);
        assertEquals(Best_Photo_AddTextActivity.class.getName(), toText.getComponent().getClassName());
        shadowOf(ab).receiveResult(toText, Activity.RESULT_OK, runAddText(toText, "Hello"));
        idle(100);
        FrameLayout texts = ab.findViewById(R.id.b4);
        assertEquals(1, texts.getChildCount());
        TextStickerView sticker = (TextStickerView) texts.getChildAt(0);
        assertEquals("Hello", shownText(sticker));
        assertTrue(sticker.getBorderVisibility());
        assertEquals(View.VISIBLE, ab.findViewById(R.id.a4).getVisibility());

        // The edit handle (top right) reopens AddText on this text.
        float handle = 12 * app.getResources().getDisplayMetrics().density;
        tap(sticker, sticker.getWidth() - handle, handle);
        Intent toEdit = shadowOf(ab).getNextStartedActivityForResult().intent;
        // An edit is sent with isnew "no" and the current text, and comes back with the old text
        // under oldtext.
        assertEquals("no", toEdit.getStringExtra("isnew"));
        assertEquals("Hello", toEdit.getStringExtra("text"));
        Intent edited = runAddText(toEdit, "Bye");
        assertEquals("Hello", edited.getStringExtra("oldtext"));
        shadowOf(ab).receiveResult(toEdit, Activity.RESULT_OK, edited);
        // The edit changes this same sticker view in place; no second sticker is added.
        assertEquals(1, texts.getChildCount());
        assertEquals("Bye", shownText(sticker));
    }

    @Test
    public void selectedTextTakesTheSeekColourAndItsDeleteHandleRemovesIt() {
        // A sticker built by hand at 200 x 120, with the composer as its listener, so a tap at its
        // centre (100, 60) selects it.
        TextStickerView sticker = new TextStickerView(ab);
        FrameLayout texts = ab.findViewById(R.id.b4);
        texts.addView(sticker);
        TextStyleOptions options = new TextStyleOptions();
        options.setText("Gone");
        options.setWidth(200);
        options.setHeight(120);
        sticker.setTextInfo(options);
        sticker.setTextStickerListener(ab);
        idle(100);
        tap(sticker, 100, 60);
        assertTrue(sticker.getBorderVisibility());
        assertEquals(View.VISIBLE, ab.findViewById(R.id.a4).getVisibility());
        idle(100);
        // A tap at x = 0 on the colour seek R.id.Y3 picks the first colour, index 0, and the
        // selected text takes it.
        tap(ab.findViewById(R.id.Y3), 0, 10);
        assertEquals(Color.parseColor("#E64A19"), ((TextView) sticker.getChildAt(0)).getCurrentTextColor());
        assertEquals(0, sticker.getTextColorIndex());

        float handle = 12 * app.getResources().getDisplayMetrics().density;
        // The delete handle sits 12 dp in from the top-left corner; removing the sticker also
        // hides R.id.a4.
        tap(sticker, handle, handle);
        assertEquals(0, texts.getChildCount());
        assertEquals(View.GONE, ab.findViewById(R.id.a4).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stickerFromTheGridIsAddedToTheComposition() throws Exception {
        // R.id.h starts the sticker grid, whose hat tab must list one cell per file in
        // horse_rider_data/hats.
        Intent toStickers = clickForResult(R.id.h);
        Best_Photo_StickerGridActivity grid = Robolectric.buildActivity(Best_Photo_StickerGridActivity.class, toStickers).setup().get();
        idle(100);
        Fragment hats = null;
        for (Fragment fragment : grid.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HatStickerFragment) {
                hats = fragment;
            }
        }
        GridView gridView = hats.getView().findViewById(R.id.stickerGridView);
        assertEquals(new File(app.getFilesDir(), "horse_rider_data/hats").list().length, gridView.getAdapter().getCount());
        ImageView cell = gridView.getChildAt(0).findViewById(R.id.itemImage);
        // A non-zero height shows the cell is laid out; its picture may load later, so it is
        // polled.
        assertTrue(cell.getHeight() > 0);
        TestData.waitFor(20, () -> cell.getDrawable() != null);
        // Picking cell 0 finishes the grid with RESULT_OK and fills the static previewBitmap.
        gridView.performItemClick(null, 0, 0);
        idle(200);
        ShadowActivity shadowGrid = shadowOf(grid);
        assertTrue(grid.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowGrid.getResultCode());
        assertNotNull(Best_Photo_StickerGridActivity.previewBitmap);
        StickerView stickers = ab.findViewById(R.id.F3);
        // Border and icons are hidden so drawsAnything sees only sticker pixels. The view must be
        // blank before the result and drawn after it, although the result carries no data.
        stickers.setShowBorder(false);
        stickers.setShowIcons(false);
        assertFalse(TestData.drawsAnything(stickers));
        shadowOf(ab).receiveResult(toStickers, Activity.RESULT_OK, null);
        assertTrue(TestData.drawsAnything(stickers));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageStickerDragsAndItsDeleteIconRemovesIt() {
        StickerView stickers = new StickerView(app, null);
        // Laid out at 400 x 400 by hand, so a 100 x 100 sticker added to it is centred at x = 200.
        stickers.layout(0, 0, 400, 400);
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ImageSticker sticker = new ImageSticker(new BitmapDrawable(app.getResources(), picture));
        stickers.addSticker(sticker);
        PointF center = sticker.getMappedCenterPoint();
        assertEquals(200f, center.x, 0.5f);

        // A drag from the centre to (250, 180) moves the centre by (+50, -20), to exactly the
        // release point.
        touch(stickers, MotionEvent.ACTION_DOWN, 200, 200);
        touch(stickers, MotionEvent.ACTION_MOVE, 250, 180);
        touch(stickers, MotionEvent.ACTION_UP, 250, 180);
        assertEquals(250f, sticker.getMappedCenterPoint().x, 0.5f);
        assertEquals(180f, sticker.getMappedCenterPoint().y, 0.5f);

        long now = SystemClock.uptimeMillis();
        assertFalse("a touch beside the sticker falls through",
                stickers.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 395, 0)));
        // The first two values are the first mapped corner. A tap there hits the delete icon and
        // leaves nothing drawn.
        float[] corners = sticker.getMappedBoundPoints();
        tap(stickers, corners[0], corners[1]);
        assertFalse(TestData.drawsAnything(stickers));
    }

    @Test
    public void addTextOffersAll33GradientsRestoresPaletteColourZeroAndShadowsWithoutAStoredColour() {
        // An edit launch with a stored text colour at palette index 0 and no shadow colour extra.
        Intent edit = new Intent(app, Best_Photo_AddTextActivity.class)
                .putExtra("text", "Hi").putExtra("isnew", "no").putExtra("tColorpos", 0)
                .putExtra("tColor", Color.parseColor("#E64A19"));
        Best_Photo_AddTextActivity at = Robolectric.buildActivity(Best_Photo_AddTextActivity.class, edit).setup().get();
        idle(600);
        assertEquals(33, ((RecyclerView) at.findViewById(R.id.gradient_list)).getAdapter().getItemCount());
        EditText input = at.findViewById(R.id.editText);
        assertEquals(Color.parseColor("#E64A19"), input.getCurrentTextColor());
        // No shadow colour was stored: a drag of the shadow bar shadows in white.
        at.onProgressChanged(at.findViewById(ViewIds.shadowSeekBar), 6, true);
        assertEquals(Color.WHITE, input.getShadowColor());
        assertEquals(6f, input.getShadowRadius(), 0f);
    }

    @Test
    public void withoutBackgroundFilesBlurDoesNotOpen() throws Exception {
        // The backgrounds folder is moved away so a second composer opens with no background
        // files.
        java.nio.file.Path backgrounds = app.getFilesDir().toPath().resolve("horse_rider_data/backgrounds");
        java.nio.file.Path away = app.getFilesDir().toPath().resolve("moved_away");
        java.nio.file.Files.move(backgrounds, away);
        try {
            Best_Photo_AddBackgroundActivity bare = Robolectric.buildActivity(Best_Photo_AddBackgroundActivity.class).setup().get();
            bare.findViewById(R.id.E).performClick();
            idle(200);
            assertEquals("Blur will not apply on color", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, bare.findViewById(R.id.F).getVisibility());
        } finally {
            java.nio.file.Files.move(away, backgrounds);
        }
    }

    @Test
    public void saveWritesThePictureAndOpensItsPreview() throws Exception {
        // R.id.d0 saves. The preview launch is polled for, and the lambda stores it through a
        // one-element array because it cannot assign a local.
        ab.findViewById(R.id.d0).performClick();
        Intent[] next = new Intent[1];
        TestData.waitFor(20, () -> (next[0] = shadowOf(ab).getNextStartedActivity()) != null);
        assertEquals(PreviewActivity.class.getName(), next[0].getComponent().getClassName());
        // The preview gets appType "old" and position 0, and the composer finishes.
        assertEquals("old", next[0].getStringExtra("appType"));
        assertEquals(0, next[0].getIntExtra("preview_file_position", -1));
        assertTrue(ab.isFinishing());
        // Exactly one non-empty Picture-<digits>.png lands in the folder named by R.string.h under
        // the first external media folder.
        File[] saved = new File(app.getExternalMediaDirs()[0], app.getString(R.string.h)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Picture-\\d+\\.png"));
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void backClosesTheHintThenTheOpenPanelThenAsks() {
        // The first back only hides the hint R.id.u.
        ab.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.GONE, ab.findViewById(R.id.u).getVisibility());
        ab.findViewById(R.id.z).performClick();
        idle(200);
        assertEquals(View.VISIBLE, ab.findViewById(R.id.A).getVisibility());
        // With the background list R.id.A open, back closes the list and the composer stays open.
        ab.getOnBackPressedDispatcher().onBackPressed();
        idle(200);
        assertEquals(View.GONE, ab.findViewById(R.id.A).getVisibility());
        assertFalse(ab.isFinishing());

        // Only when nothing is open does back show the "Go Back" dialog; its R.id.itemPreview
        // button finishes the composer.
        ab.getOnBackPressedDispatcher().onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("Go Back", ((TextView) ask.findViewById(R.id.header)).getText().toString());
        ask.findViewById(R.id.itemPreview).performClick();
        assertTrue(ab.isFinishing());
    }
}

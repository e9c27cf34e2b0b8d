/*
 * Drives ResultActivity under Robolectric on a swap result that it loads from the URL built from
 * NATIVELIB_API_URL. start installs the data and device setup, builds the screen with the
 * result_url extra, and openLoaded also waits until the preview image has a drawable. The tests
 * reach the text and sticker dialog fragments by their fragment tags and click list items through
 * bound view holders. They then check text colours, the sticker canvas drawing, dialogs that
 * survive recreation, the saved album file with its preview intent, and that a failed load saves
 * nothing. The main looper is run after each click because the dialogs and colour changes are
 * posted work.
 */
package best.edtphoto.horsewithman_photo_suit;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.support.MediaUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import widgets.ColorTextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ResultActivity: open the swap result, add text and stickers, recolour the text, save. */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    private static void idle() {
        // Runs only tasks that are already due on the main looper, which is enough for fragment
        // transactions and click handlers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen as SelectTargetActivity opens it, on a result the stand-in server serves. */
    private static ActivityController<ResultActivity> start(String resultPath) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Data and device setup come before the build, so the activity finds both in place when it
        // is created.
        TestData.installData(app);
        TestData.device(app);
        // The result URL is the API base from the system property plus a path on the server, so a
        // path the server lacks gives a failed load.
        Intent intent = new Intent(app, ResultActivity.class)
                .putExtra("result_url", System.getProperty("NATIVELIB_API_URL") + resultPath);
        return Robolectric.buildActivity(ResultActivity.class, intent).setup();
    }

    private static ResultActivity open(String resultPath) throws Exception {
        return start(resultPath).get();
    }

    private static ResultActivity openLoaded() throws Exception {
        ResultActivity activity = open("horse_with_man/01_Classic/photo1.png");
        // A drawable on the preview marks a finished load; editing and saving before then would
        // act on an empty photo.
        TestData.waitFor(0, () -> activity.binding.previewImage.getDrawable() != null);
        return activity;
    }

    private static void clickItem(RecyclerView list, int position) {
        // Clicks the view bound to the given adapter position; the item must already have a bound
        // view holder, or this throws a NullPointerException.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Types the text, picks palette colour paletteIndex and presses Done in the text dialog. */
    private static ColorTextView addText(ResultActivity activity, String text, int paletteIndex) {
        activity.binding.addTextButton.performClick();
        idle();
        // The text dialog is a DialogFragment found by the tag "text_edit", and requireView throws
        // if it has not been created yet.
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("text_edit")).requireView();
        ((EditText) dialog.findViewById(R.id.textInput)).setText(text);
        clickItem(dialog.findViewById(R.id.colorRecycler), paletteIndex);
        dialog.findViewById(R.id.doneButton).performClick();
        idle();
        // After Done the activity keeps the added text view in this field, and the tests read it
        // back from there.
        return activity.colorTextView;
    }

    @Test
    public void textFromDialogAppearsInChosenColourAndPaletteRecoloursIt() throws Exception {
        ResultActivity activity = openLoaded();
        // Padding around the typed text is trimmed, and palette position 2 must colour it #616161.
        ColorTextView text = addText(activity, "  Hello  ", 2);

        // Done must remove the dialog fragment and add the text view to the canvas frame over the
        // photo.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("text_edit"));
        assertEquals(activity.binding.canvasFrame, text.getParent());
        assertEquals("Hello", text.getText().toString());
        assertEquals(Color.parseColor("#616161"), text.getCurrentTextColor());
        assertEquals("#616161", activity.colorAdapter.selectedColor);

        // A tap on the screen's own palette recolours the text already placed; position 1 is
        // #212121.
        clickItem(activity.binding.paletteList, 1);
        assertEquals(Color.parseColor("#212121"), text.getCurrentTextColor());
    }

    @Test
    public void pickerColourReachesTheText() throws Exception {
        ResultActivity activity = openLoaded();
        ColorTextView text = addText(activity, "One", 1);

        activity.binding.colorPickerButton.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker takes an ARGB hex string: alpha FF, red 00, green 00 and blue FF give opaque
        // blue, which equals Color.BLUE.
        findEditText(picker.getWindow().getDecorView()).setText("#FF0000FF");
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.BLUE, text.getCurrentTextColor());
        // A picker colour must also clear the palette selection, so no palette item stays marked
        // as chosen.
        assertTrue(activity.colorFromPicker);
        assertNull(activity.colorAdapter.selectedColor);
    }

    /**
     * Depth-first search that returns the first EditText in view order, or null when the tree has
     * none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stickerFromListAppearsOnPhoto() throws Exception {
        ResultActivity activity = openLoaded();
        // With the border and icons hidden, only sticker content can make the view draw something;
        // the view must start empty.
        activity.binding.stickerView.setShowBorder(false);
        activity.binding.stickerView.setShowIcons(false);
        assertFalse(TestData.drawsAnything(activity.binding.stickerView));
        activity.binding.stickerIcon.performClick();
        idle();
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("sticker_list")).requireView();
        // Choosing the first sticker must close the sticker list and place that sticker on the
        // photo.
        clickItem(dialog.findViewById(R.id.stickerRecycler), 0);
        idle();

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("sticker_list"));
        assertTrue(TestData.drawsAnything(activity.binding.stickerView));
    }

    @Test
    public void dialogsOpenWhenTheScreenIsRecreatedStillWork() throws Exception {
        // The screen is not waited on here: the dialog is opened, the activity is recreated, and
        // the fragment restored by the fragment manager must still talk to the new activity.
        ActivityController<ResultActivity> controller = start("horse_with_man/01_Classic/photo1.png");
        controller.get().binding.stickerIcon.performClick();
        idle();
        ResultActivity activity = controller.recreate().get();
        idle();
        View stickers = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("sticker_list")).requireView();
        // A click in the restored sticker list must still close it through the recreated activity.
        clickItem(stickers.findViewById(R.id.stickerRecycler), 0);
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("sticker_list"));

        activity.binding.addTextButton.performClick();
        idle();
        // The text dialog goes through the same recreation; after Done, the text must reach the
        // new activity's colorTextView.
        activity = controller.recreate().get();
        idle();
        View text = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("text_edit")).requireView();
        ((EditText) text.findViewById(R.id.textInput)).setText("Kept");
        text.findViewById(R.id.doneButton).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("text_edit"));
        assertEquals("Kept", activity.colorTextView.getText().toString());
    }

    @Test
    public void saveWritesEditedPhotoToAlbumAndOpensPreview() throws Exception {
        ResultActivity activity = openLoaded();
        addText(activity, "Saved", 0);
        activity.binding.saveIcon.performClick();
        // Saving runs in the background and finishes the activity when done, so the test waits on
        // isFinishing.
        TestData.waitFor(0, activity::isFinishing);

        File[] saved = MediaUtils.getExternalAlbumDir(activity).listFiles();
        // Exactly one non-empty .jpg in the album shows that a single save wrote the edited photo.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        // The preview opens in its "new" mode at position 0, the file that was just saved.
        assertEquals("new", next.getStringExtra("appType"));
        assertEquals(0, next.getIntExtra("preview_file_position", -1));
    }

    @Test
    public void resultThatFailsToLoadIsNotSaved() throws Exception {
        // The server has no file at this path, so the load fails; the loading bar hidden is the
        // only sign that the attempt has ended.
        ResultActivity activity = open("horse_with_man/01_Classic/missing.png");
        TestData.waitFor(0, () -> activity.binding.loadingBar.getVisibility() == View.GONE);
        activity.binding.saveIcon.performClick();
        idle();

        // Save is ignored after a failed load: the activity stays open and the album stays empty.
        assertTrue(!activity.isFinishing());
        assertEquals(0, MediaUtils.getExternalAlbumDir(activity).listFiles().length);
    }
}

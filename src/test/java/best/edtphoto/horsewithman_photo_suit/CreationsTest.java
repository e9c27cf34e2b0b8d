/*
 * Drives the My Creation, Preview and My Work screens under Robolectric against real PNG files
 * written into the app's album and app folders, then checks the intents they start, the files left
 * on disk and what the screens show. Each test writes its photos with photos(), builds a screen,
 * waits with grid() until the first pager page has laid out its RecyclerView, clicks items through
 * tap() and confirms deletes through confirmCardDialog(). The main looper is idled after each
 * click so that posted work, dialogs and started activities are in place before the assertions
 * read them.
 */
package best.edtphoto.horsewithman_photo_suit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import app.support.MediaUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My Creation (grid, selection, delete, share, back), Preview and the older My Work screen. */
@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    /**
     * Application context for every test here; MediaUtils resolves the album and app folders
     * against it.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** An online device with shared storage, where getExternalMediaDirs() lives (Robolectric has none by default). */
    @Before
    public void device() {
        // Runs before each test method, so every photo a test writes goes onto the device state
        // TestData sets up.
        TestData.device(RuntimeEnvironment.getApplication());
    }

    /** Writes PNGs into dir, the first one newest; returns them in that order. */
    private static File[] photos(File dir, String... names) throws IOException {
        File[] files = new File[names.length];
        // One 8 x 8 bitmap is compressed into every file, so the files differ only by name and
        // modification time.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < names.length; i++) {
            files[i] = new File(dir, names[i]);
            try (FileOutputStream out = new FileOutputStream(files[i])) {
                // PNG is lossless, so the quality argument of 100 has no effect on the bytes
                // written.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Each later name is one minute older: index 0 gets the base time, index 1 the base
            // minus 60000 ms, index 2 minus 120000 ms, so argument order is newest-first order;
            // assertTrue fails the test if the filesystem refuses the timestamp.
            assertTrue(files[i].setLastModified(2_000_000_000_000L - i * 60_000L));
        }
        return files;
    }

    /** The first tab's grid once it shows its photos. */
    private static RecyclerView grid(AppCompatActivity activity) throws InterruptedException {
        // A one-element array, because the lambda can only capture effectively final locals and
        // still has to hand the found view back.
        RecyclerView[] grid = new RecyclerView[1];
        TestData.waitFor(50, () -> {
            // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, so
            // with default ids "f0" is the first page.
            androidx.fragment.app.Fragment page = activity.getSupportFragmentManager().findFragmentByTag("f0");
            // Stays null until the fragment exists and has inflated its view, which the polled
            // condition tolerates.
            grid[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.photoRecycler);
            // Requiring visible and at least one laid-out child means the adapter has loaded the
            // files, not just that the view was inflated.
            return grid[0] != null && grid[0].getVisibility() == View.VISIBLE && grid[0].getChildCount() > 0;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the screen's delayed page set-up
        return grid[0];
    }

    /** Clicks the item at position, or its child viewId. */
    private static void tap(RecyclerView grid, int position, int viewId) {
        // Lets a pending layout pass run so the holder for position is bound;
        // findViewHolderForAdapterPosition gives null for an unbound position, and the next line
        // would then throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View item = grid.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? item : item.findViewById(viewId)).performClick();
        // Runs what the click posted, such as a dialog or a started activity, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirmCardDialog() {
        // Clicks the view with id itemPreview in the most recently shown dialog; the delete tests
        // use it as the confirming step.
        ShadowDialog.getLatestDialog().findViewById(R.id.itemPreview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The names are written newest first, so the grid order is b, c, a; tapping position 1 must
     * open Preview on c.png, and sharing from Preview must send that same file, which proves the
     * pager starts at the passed position.
     */
    @Test
    public void gridListsNewestFirstAndOpensPreviewAtThatFile() throws Exception {
        File[] files = photos(MediaUtils.getExternalAlbumDir(app), "b.png", "c.png", "a.png");
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        RecyclerView grid = grid(creations);
        assertEquals(3, grid.getAdapter().getItemCount());

        tap(grid, 1, 0);
        Intent open = shadowOf(creations).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), open.getComponent().getClassName());
        // The album photos travel with appType "new"; the app-folder tests below use "old".
        assertEquals("new", open.getStringExtra("appType"));
        assertEquals(1, open.getIntExtra("preview_file_position", -1));

        // Preview is built from the very intent My Creation started, so its extras are exactly
        // what the grid sent.
        Activity preview = Robolectric.buildActivity(PreviewActivity.class, open).setup().get();
        ViewPager2 pager = preview.findViewById(R.id.pager);
        TestData.waitFor(50, () -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
        preview.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        // The chooser wraps the send intent in EXTRA_INTENT, and that inner intent carries the
        // shared file in EXTRA_STREAM.
        Uri shown = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(shown.getPath().endsWith("/" + files[1].getName()));
    }

    /**
     * Deletes the newer of two photos from its card button, then shares the survivor, which after
     * the delete sits at position 0.
     */
    @Test
    public void deleteOneFromTheGridAndShareAnother() throws Exception {
        File[] files = photos(MediaUtils.getExternalAlbumDir(app), "one.png", "two.png");
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        RecyclerView grid = grid(creations);

        tap(grid, 0, R.id.galleryDelete);
        confirmCardDialog();
        // confirmCardDialog idles the looper, so the delete has finished on disk by here.
        assertFalse(files[0].exists());
        assertEquals(1, grid.getAdapter().getItemCount());

        tap(grid, 0, R.id.galleryShare);
        Intent chooser = shadowOf(creations).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The share goes as a content URI of the app's FileProvider authority, the package name
        // plus ".provider", rather than a file URI.
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/" + files[1].getName()));
    }

    @Test
    public void selectionModeDeletesTheSelectedOrAllAndBackLeavesItThenGoesHome() throws Exception {
        File[] files = photos(MediaUtils.getExternalAlbumDir(app), "p1.png", "p2.png", "p3.png");
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        RecyclerView grid = grid(creations);
        View select = creations.findViewById(R.id.selectButton);
        View delete = creations.findViewById(R.id.deleteButton);

        // In selection mode taps mark items instead of opening Preview, which the null next
        // started activity checks.
        select.performClick();
        tap(grid, 0, 0);
        tap(grid, 2, 0);
        assertTrue(shadowOf(creations).getNextStartedActivity() == null);
        delete.performClick();
        confirmCardDialog();
        // The toast is polled because the delete finishes asynchronously; two marked items give "2
        // images deleted".
        TestData.waitFor(50, () -> "2 images deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(files[0].exists());
        assertTrue(files[1].exists());
        assertFalse(files[2].exists());
        // Of p1, p2 and p3 only p2 at position 1 was left unmarked, so one item remains.
        assertEquals(1, grid.getAdapter().getItemCount());

        // Back in selection mode only leaves it; the next back goes home as a fresh task.
        select.performClick();
        creations.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.GONE, delete.getVisibility());
        assertFalse(creations.isFinishing());

        // Select all, then delete: the page is empty and has nothing left to select.
        select.performClick();
        creations.findViewById(R.id.selectCancelButton).performClick();
        delete.performClick();
        confirmCardDialog();
        // Only p2 was left, so the count in the toast is 1.
        TestData.waitFor(50, () -> "1 images deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(files[1].exists());
        // With no photos left the select button is hidden.
        assertEquals(View.GONE, select.getVisibility());

        // Selection mode has ended, so this back press leaves the screen instead of only leaving a
        // mode.
        creations.getOnBackPressedDispatcher().onBackPressed();
        Intent home = shadowOf(creations).getNextStartedActivity();
        assertEquals(CategoryListActivity.class.getName(), home.getComponent().getClassName());
        // Compares all flags at once, so any extra flag on the home intent fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(creations.isFinishing());
    }

    /**
     * Preview is opened on the app folder with appType "old" at position 0; deleting its only
     * photo must return to My Creation with the same appType and finish Preview.
     */
    @Test
    public void deletingTheLastPhotoInPreviewReturnsToMyCreationOnItsEmptyTab() throws Exception {
        File[] files = photos(MediaUtils.getExternalAppDir(app), "Picture-1.png");
        Intent open = new Intent(app, PreviewActivity.class).putExtra("appType", "old").putExtra("preview_file_position", 0);
        Activity preview = Robolectric.buildActivity(PreviewActivity.class, open).setup().get();
        ViewPager2 pager = preview.findViewById(R.id.pager);
        TestData.waitFor(50, () -> pager.getAdapter() != null);

        preview.findViewById(R.id.deleteButton).performClick();
        confirmCardDialog();
        assertFalse(files[0].exists());
        Intent back = shadowOf(preview).getNextStartedActivity();
        assertEquals(MyCreationActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("old", back.getStringExtra("appType"));
        assertTrue(preview.isFinishing());

        // Built from the intent Preview started; the page tagged "f1" is the second tab and must
        // reach its empty view.
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class, back).setup().get();
        TestData.waitFor(50, () -> {
            androidx.fragment.app.Fragment page = creations.getSupportFragmentManager().findFragmentByTag("f1");
            return page != null && page.getView() != null
                    && page.getView().findViewById(R.id.emptyView).getVisibility() == View.VISIBLE;
        });
        // The pager itself must sit on that second tab, not only have created it.
        assertEquals(1, ((ViewPager2) creations.findViewById(R.id.viewPager)).getCurrentItem());
    }

    /**
     * note.jpg holds PNG bytes like the Picture files, so listing two rows and keeping it on disk
     * after delete-all shows the screen picks files by name rather than by content.
     */
    @Test
    public void myWorkListsTheOldFolderPngsOpensPreviewAndDeletesAll() throws Exception {
        File dir = MediaUtils.getExternalAppDir(app);
        File[] files = photos(dir, "Picture-2.png", "Picture-1.png");
        File other = photos(dir, "note.jpg")[0];
        Activity myWork = Robolectric.buildActivity(Best_photo_MyWorkActivity.class).setup().get();
        RecyclerView grid = myWork.findViewById(R.id.recycler_view);
        // Exactly two rows, one per Picture PNG.
        TestData.waitFor(50, () -> grid.getChildCount() == 2);

        // Position 1 is Picture-1.png, the older of the two, so the list is ordered newest first
        // and Preview gets that file's path.
        tap(grid, 1, R.id.thumbnail);
        Intent open = shadowOf(myWork).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("old", open.getStringExtra("appType"));
        assertEquals(files[1].getPath(), open.getStringExtra("path"));

        // A fresh My Work screen for the delete-all half, built after the tap above started
        // Preview.
        myWork = Robolectric.buildActivity(Best_photo_MyWorkActivity.class).setup().get();
        myWork.findViewById(R.id.select_all).performClick();
        myWork.findViewById(R.id.delete).performClick();
        // Idles so the confirmation AlertDialog is showing before its positive button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(files[0].exists() || files[1].exists());
        assertTrue(other.exists());
        // The empty text appears once both Picture PNGs are gone.
        assertEquals(View.VISIBLE, myWork.findViewById(R.id.empty_text).getVisibility());
    }
}

/*
 * Robolectric tests for the settings screen and for the policy and terms pages, run on a 360×800
 * dp configuration. Each test starts from an online device. Some tests first write small JPEG
 * faces into files/faces, and each opens SettingActivity through openSettings, which polls until
 * the loading view hides. The tests then tap the grid, dialogs and buttons and check view
 * visibility, the intents that were started and the files on disk. Premium state is the
 * "premiumOnOff" flag in the "isapp" preferences, and it is set before the screen under test is
 * built. The main looper only runs posted work when a test calls idle.
 */
package best.edtphoto.horsewithman_photo_suit;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;

import app.photo.ui2.ImagePreviewFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, privacy policy and terms (issue 7). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SettingsTest {
    /**
     * The application context behind the files dir, preferences, strings and package name that the
     * assertions compare against.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Every test here begins with mobile data connected and Wi-Fi disconnected, so the screens
        // see the device as online.
        TestData.online(app);
    }

    private void idle(long millis) {
        // Runs the main-looper tasks that fall due within the given span and moves the paused
        // clock on by that much; idle(0) runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Saves faces as the crop screen does (files/faces/<millis>.jpg), oldest first. */
    private File[] saveFaces(int count) throws Exception {
        File dir = new File(app.getFilesDir(), "faces");
        // The result is ignored because the folder may already exist from an earlier call.
        dir.mkdirs();
        File[] faces = new File[count];
        for (int i = 0; i < count; i++) {
            // Names run 1000.jpg, 1001.jpg and so on, so a later index also gets a larger name.
            faces[i] = new File(dir, (1000 + i) + ".jpg");
            try (FileOutputStream out = new FileOutputStream(faces[i])) {
                // Each face is an 8×8 bitmap compressed as JPEG at quality 90, which is enough for
                // the grid to decode.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Modification times are one minute apart from a fixed base. For count 3 that gives
            // base, base+60 s and base+120 s, so faces[2] is the newest.
            faces[i].setLastModified(1_600_000_000_000L + i * 60_000L);
        }
        return faces;
    }

    /** Opens the settings screen and waits until its grid has been filled off the main thread. */
    private SettingActivity openSettings() throws InterruptedException {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Polls at most 100 times, with a 20 ms real sleep each time (about 2 s in all), while the
        // background load runs. idle(0) delivers whatever that load posted back to the main
        // thread. If time runs out the loop just ends and the later assertions fail.
        for (int i = 0; i < 100 && settings.binding.loadingView.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            idle(0);
        }
        // Runs anything posted after the loading view was hidden, such as adapter updates.
        idle(100);
        return settings;
    }

    private void setPremium(boolean premium) {
        // commit writes synchronously, so the flag is stored before the next screen is opened.
        app.getSharedPreferences("isapp", 0).edit().putBoolean("premiumOnOff", premium).commit();
    }

    @Test
    public void gridListsSavedFacesNewestFirst() throws Exception {
        File[] faces = saveFaces(3);
        SettingActivity settings = openSettings();
        // The expected order comes only from the timestamps saveFaces set. items holds File
        // objects, which compare by path.
        assertEquals(Arrays.asList(faces[2], faces[1], faces[0]), settings.items);
        assertEquals(3, settings.binding.photosRecycler.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, settings.binding.photosRecycler.getVisibility());
        assertEquals(View.GONE, settings.binding.emptyView.getVisibility());
    }

    @Test
    public void noSavedFacesShowsTheEmptyView() throws Exception {
        // No face is saved here, so the faces folder is never created. Loading must still end and
        // show the empty view.
        SettingActivity settings = openSettings();
        assertEquals(View.VISIBLE, settings.binding.emptyView.getVisibility());
        assertEquals(View.GONE, settings.binding.loadingView.getVisibility());
        assertEquals(View.GONE, settings.binding.photosRecycler.getVisibility());
    }

    @Test
    public void tappingAFaceShowsItsPreviewBackClosesItThenLeaves() throws Exception {
        saveFaces(2);
        SettingActivity settings = openSettings();
        RecyclerView grid = settings.binding.photosRecycler;
        // Position 0 is the newest face. The tap goes to its faceImage child, not to the whole
        // item view.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.faceImage).performClick();
        // 500 ms lets the fragment transaction that shows the preview complete.
        idle(500);
        assertTrue(settings.getSupportFragmentManager().findFragmentById(settings.binding.previewContainer.getId())
                instanceof ImagePreviewFragment);
        assertEquals(View.VISIBLE, settings.binding.previewContainer.getVisibility());
        assertEquals(View.GONE, settings.binding.settingsContent.getVisibility());

        // The first back only pops the preview: the fragment is removed, settings content comes
        // back and the activity keeps running.
        settings.getOnBackPressedDispatcher().onBackPressed();
        idle(1000);
        assertNull(settings.getSupportFragmentManager().findFragmentById(settings.binding.previewContainer.getId()));
        assertEquals(View.GONE, settings.binding.previewContainer.getVisibility());
        assertEquals(View.VISIBLE, settings.binding.settingsContent.getVisibility());
        assertFalse(settings.isFinishing());

        // With no preview open, back leaves the screen.
        settings.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void deletingTheLastFaceRemovesItsFileAndShowsTheEmptyView() throws Exception {
        File face = saveFaces(1)[0];
        SettingActivity settings = openSettings();
        // The delete icon does not remove the file at once; it opens a confirmation dialog.
        settings.binding.photosRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.faceDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // itemPreview is the confirming control in that dialog; idle(0) then runs the deletion's
        // follow-up on the main thread.
        dialog.findViewById(R.id.itemPreview).performClick();
        idle(0);
        assertFalse(face.exists());
        assertFalse(dialog.isShowing());
        // Removing the only face empties the adapter, which switches the screen to its empty view.
        assertEquals(0, settings.binding.photosRecycler.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, settings.binding.emptyView.getVisibility());
    }

    @Test
    public void shareSendsTheAppNameAndStoreAddress() throws Exception {
        SettingActivity settings = openSettings();
        settings.binding.shareButton.performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        // Share goes through a chooser, so the real ACTION_SEND intent is the chooser's
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(app.getString(R.string.app_name)));
        // The text must carry the store page address built from this package name.
        assertTrue(text.contains("http://play.google.com/store/apps/details?id=" + app.getPackageName()));
    }

    @Test
    public void rateOpensTheStorePageAndExitLeavesTheScreen() throws Exception {
        SettingActivity settings = openSettings();
        settings.binding.rateButton.performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        // ratingFirstId opens the market: URI for this package and keeps the screen open.
        rating.findViewById(R.id.ratingFirstId).performClick();
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(settings).getNextStartedActivity().getDataString());
        assertFalse(settings.isFinishing());

        settings.binding.rateButton.performClick();
        // A fresh rating dialog is opened; its ratingSecondId choice finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.ratingSecondId).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void supportMailsForPremiumUsersAndOffersPremiumToOthers() throws Exception {
        SettingActivity free = openSettings();
        free.binding.supportButton.performClick();
        assertEquals(PremiumActivity.class.getName(), shadowOf(free).getNextStartedActivity().getComponent().getClassName());

        // The flag changes only after the free screen was built, so a second SettingActivity is
        // opened to see the premium path.
        setPremium(true);
        SettingActivity premium = openSettings();
        premium.binding.supportButton.performClick();
        Intent chooser = shadowOf(premium).getNextStartedActivity();
        // The mail intent is wrapped in a chooser like share; its data must be a mailto: URI of
        // the support_email string.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + app.getString(R.string.support_email), mail.getDataString());
    }

    @Test
    public void premiumButtonOpensThePremiumScreenAndIsHiddenForPremiumUsers() throws Exception {
        SettingActivity free = openSettings();
        assertEquals(View.VISIBLE, free.binding.premiumButton.getVisibility());
        free.binding.premiumButton.performClick();
        assertEquals(PremiumActivity.class.getName(), shadowOf(free).getNextStartedActivity().getComponent().getClassName());

        setPremium(true);
        // A screen opened after the flag is set hides the premium button entirely rather than
        // disabling it.
        assertEquals(View.GONE, openSettings().binding.premiumButton.getVisibility());
    }

    @Test
    public void policyAndTermsShowTheirShippedPages() throws Exception {
        Activity[] screens = {
                Robolectric.buildActivity(PolicyActivity.class).setup().get(),
                Robolectric.buildActivity(TermsOfUsesActivity.class).setup().get(),
                Robolectric.buildActivity(Best_photo_PolicyActivity.class).setup().get()};
        // pages, titles and backs are parallel to screens and indexed by i. The third screen loads
        // the same privacy page as the first.
        String[] pages = {"privacyfile.html", "termsosuses.html", "privacyfile.html"};
        // A null entry skips the title check, because that screen is not checked for a titleText
        // view.
        String[] titles = {"Privacy Policy", "Terms of Uses", null};
        // The third screen's back control has its own id, policy_back.
        int[] backs = {R.id.backButton, R.id.backButton, R.id.policy_back};
        for (int i = 0; i < screens.length; i++) {
            WebView page = screens[i].findViewById(R.id.web_view);
            // The WebView must have loaded the page from the app's assets, not from a remote
            // address.
            assertEquals("file:///android_asset/" + pages[i], shadowOf(page).getLastLoadedUrl());
            try (InputStream in = app.getAssets().open(pages[i])) {
                // Reads the shipped asset itself, so a missing file throws and an empty page fails
                // the <h1> check. The bytes are decoded with the default charset.
                assertTrue(new String(in.readAllBytes()).contains("<h1>"));
            }
            if (titles[i] != null) {
                assertEquals(titles[i], ((TextView) screens[i].findViewById(R.id.titleText)).getText().toString());
            }
            screens[i].findViewById(backs[i]).performClick();
            assertTrue(screens[i].isFinishing());
        }
    }
}

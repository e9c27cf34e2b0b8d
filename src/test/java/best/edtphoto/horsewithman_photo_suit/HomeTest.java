/*
 * Drives CategoryListActivity and CategoryGridActivity under Robolectric against the server that
 * TestData.server() sets up. The tests cover the first-run download, offline and failure retries,
 * list and grid navigation, toolbar gates, the notification prompt, premium sync on resume and the
 * rating dialog on back. Every test starts online because setUp calls TestData.online, and
 * offline() removes the network where a test needs it. Tests that skip the download go through
 * startWithData, which installs the data, builds the activity and forces a layout so RecyclerView
 * children exist for getChildAt and clicks. Results of clicks are asserted only after idle() or
 * TestData.waitFor.
 */
package best.edtphoto.horsewithman_photo_suit;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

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

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import best.edtphoto.horsewithman_photo_suit.oldapp.Best_Photo_SelectAssetActivity;

import app.support.MediaUtils;

import model.Category;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home screen: data download and unzip, the category list and grid, the toolbar and prompts. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Shared by the helpers below, so each file and SharedPreferences check reads the same
     * application sandbox that the activities write to.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test begins with a network, so a test that needs one does not have to ask for it;
        // offline() undoes this for a single test.
        TestData.online(app);
    }

    @Test
    public void firstRunDownloadsUnzipsAndListsCategories() throws Exception {
        // No data is installed here, so the activity has to fetch the archive from this server and
        // unzip it before the list fills.
        TestData.server();
        CategoryListActivity home = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        TestData.waitFor(50, () -> home.categoryAdapter.getItemCount() > 0);

        File data = new File(app.getFilesDir(), "horse_rider_data");
        // One category per entry in the extracted photos folder, so the adapter count must equal
        // the directory listing.
        assertEquals(new File(data, "photos").list().length, home.categoryAdapter.getItemCount());
        // The downloaded archive must be removed once it has been extracted.
        assertFalse(new File(app.getFilesDir(), "asset.zip").exists());
        // The progress dialog must have been shown during the download and then dismissed, not
        // merely never opened.
        assertTrue(ShadowDialog.getShownDialogs().contains(home.progressDialog));
        assertFalse(home.progressDialog.isShowing());
        assertEquals("Preparing data...", home.progressDialogBinding.messageText.getText().toString());
        // Validation runs over the freshly extracted folder, and the folder must still exist
        // afterwards, so the app's own check accepts what it downloaded.
        MediaUtils.validateHorseData(app);
        assertTrue("the app must accept its own data", data.exists());
        assertEquals(View.VISIBLE, home.binding.listFrame.getVisibility());
    }

    @Test
    public void offlineShowsInternetDialogAndRetryDownloads() throws Exception {
        TestData.server();
        // Taken offline before the activity is built, so its first download attempt finds no
        // network.
        offline();
        CategoryListActivity home = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        assertTrue(home.internetDialog.isShowing());
        assertEquals("Please turn on internet to download data.", home.internetDialogBinding.messageText.getText().toString());
        assertEquals(View.VISIBLE, home.binding.retryPanel.getVisibility());
        home.internetDialogBinding.closeButton.performClick();
        assertFalse(home.internetDialog.isShowing());

        // The network comes back before retry is pressed, so the retry can download, and the retry
        // panel hides once categories arrive.
        TestData.online(app);
        home.binding.retryButton.performClick();
        TestData.waitFor(50, () -> home.categoryAdapter.getItemCount() > 0);
        assertEquals(View.GONE, home.binding.retryPanel.getVisibility());
    }

    @Test
    public void failedDownloadOrExtractShowsRetryPanel() throws Exception {
        StandInServer server = TestData.server();
        // Extraction reads its password from this system property. Saving it lets the finally
        // block put the correct value back for later tests.
        String password = System.getProperty("NATIVELIB_ZIP_PASS");
        // A 404 for the archive makes the download step fail, which must end in the retry panel
        // and the "Failed to download data." toast, with the progress dialog closed.
        server.setZipStatus(404);
        try {
            CategoryListActivity home = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
            TestData.waitFor(50, () -> home.binding.retryPanel.getVisibility() == View.VISIBLE);
            assertFalse(home.progressDialog.isShowing());
            assertEquals("Failed to download data.", ShadowToast.getTextOfLatestToast());

            server.setZipStatus(200);
            // The download now succeeds, but the altered password makes extraction fail, which
            // exercises the second error path and its own toast.
            System.setProperty("NATIVELIB_ZIP_PASS", password + "-wrong");
            home.binding.retryButton.performClick();
            TestData.waitFor(50, () -> "Failed to extract data.".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.VISIBLE, home.binding.retryPanel.getVisibility());
            assertFalse(home.progressDialog.isShowing());
        } finally {
            // Restores the server status and the password even when an assertion fails, since both
            // are shared with later tests.
            server.setZipStatus(200);
            System.setProperty("NATIVELIB_ZIP_PASS", password);
        }
    }

    @Test
    public void listRowsOpenGridAndPicksWithInterstitialEverySecondPick() throws Exception {
        CategoryListActivity home = startWithData();
        RecyclerView list = home.binding.list;
        Category first = (Category) home.categories.get(0);
        // Each name must be strictly less than the next one, so the categories are in ascending
        // name order with no duplicates.
        for (int i = 1; i < home.categories.size(); i++) {
            assertTrue(((Category) home.categories.get(i - 1)).getName().compareTo(((Category) home.categories.get(i)).getName()) < 0);
        }
        View row = list.getChildAt(0);
        // The row title drops the first three characters of the category name; a folder named
        // 01_Classic, for example, would show as Classic.
        assertEquals(first.getName().substring(3), ((TextView) row.findViewById(R.id.categoryTitle)).getText().toString());

        row.findViewById(R.id.categoryAll).performClick();
        Intent grid = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryGridActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals(first.getName(), ((Category) grid.getParcelableExtra("category")).getName());

        // The ad is held in a non-public field, so it is read by reflection in order to attach a
        // callback that counts how often it reaches the screen.
        Field field = CategoryListActivity.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        int[] shown = {0};
        ((InterstitialAd) field.get(home)).setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                shown[0]++;
            }
        });
        RecyclerView strip = row.findViewById(R.id.categoryPhotos);
        // Taps the second photo of the first row four times; each tap must open
        // SelectPhotoActivity at position 1 of that category, whether or not an ad appears.
        for (int pick = 0; pick < 4; pick++) {
            strip.getChildAt(1).performClick();
            idle();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(SelectPhotoActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(1, intent.getIntExtra("target_position", -1));
            assertEquals(first.getName(), ((Category) intent.getParcelableExtra("category")).getName());
        }
        // Two ads in four picks matches an interstitial on every second pick.
        assertEquals(2, shown[0]);
    }

    @Test
    public void gridPickPassesIndexOfTappedPhotoInNameOrder() throws Exception {
        TestData.server();
        TestData.installData(app);
        // Installs the data directly and builds a Category from the first photo folder, so the
        // grid can be started without the home screen.
        File folder = new File(app.getFilesDir(), "horse_rider_data/photos").listFiles(File::isDirectory)[0];
        ArrayList<File> photos = new ArrayList<>(Arrays.asList(folder.listFiles(File::isFile)));
        // The photos are passed in reverse name order on purpose, so the grid's order differs from
        // the name order that SelectPhotoActivity uses.
        photos.sort(Comparator.comparing(File::getName, Collections.reverseOrder()));
        Category category = new Category(folder.getName(), photos);
        Intent start = new Intent(app, CategoryGridActivity.class).putExtra("category", category);
        CategoryGridActivity grid = Robolectric.buildActivity(CategoryGridActivity.class, start).setup().get();
        assertEquals(folder.getName().substring(3), grid.binding.includedToolbar.titleText.getText().toString());
        layout(grid);

        grid.binding.list.getChildAt(0).performClick();
        Intent pick = shadowOf(grid).getNextStartedActivity();
        assertEquals(SelectPhotoActivity.class.getName(), pick.getComponent().getClassName());
        // SelectPhotoActivity opens target_position in the category's photos sorted by name.
        ArrayList<File> opened = new ArrayList<>(((Category) pick.getParcelableExtra("category")).getPhotoFiles());
        opened.sort(Comparator.comparing(File::getName));
        // With photos a, b and c, the category holds c, b, a; tapping the first cell (c) must send
        // target_position 2, the index of c in a, b, c.
        assertEquals(category.getPhotos().get(0), opened.get(pick.getIntExtra("target_position", -1)));

        // Started without a category extra, the grid activity must finish itself at once.
        CategoryGridActivity empty = Robolectric.buildActivity(CategoryGridActivity.class).setup().get();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void toolbarButtonsOpenTheirScreensBehindTheirGates() throws Exception {
        // Camera is denied before the home screen starts, so the first tap on the select-asset
        // button must ask for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        CategoryListActivity home = startWithData();
        ShadowActivity shadow = shadowOf(home);
        home.binding.includedToolbar.selectAssetButton.performClick();
        answerPermission(home, Manifest.permission.CAMERA, false);
        // Robolectric records the permission request as a started activity; after a denial nothing
        // else must start, and the camera dialog appears instead.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        assertNull(shadow.getNextStartedActivity());
        assertTrue(home.cameraDialog.isShowing());
        home.cameraDialogBinding.settingsButton.performClick();
        // The dialog's settings button opens this app's details page, where the user can grant the
        // permission by hand.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadow.getNextStartedActivity().getAction());

        // Once the permission is granted, the same button opens the asset screen directly, without
        // a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.binding.includedToolbar.selectAssetButton.performClick();
        assertEquals(Best_Photo_SelectAssetActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.binding.includedToolbar.myCreationButton.performClick();
        assertEquals(MyCreationActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.binding.includedToolbar.settingsButton.performClick();
        assertEquals(SettingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.binding.includedToolbar.premiumButton.performClick();
        assertEquals(PremiumActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Only the premium button is checked offline: it opens nothing and shows a toast instead.
        offline();
        home.binding.includedToolbar.premiumButton.performClick();
        assertNull(shadow.getNextStartedActivity());
        assertEquals("Turn on the internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationPromptLaterAllowAndDenied() throws Exception {
        CategoryListActivity home = startWithData();
        // The notification prompt is posted with a delay, so the main looper is run one second
        // ahead before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(home.notificationDialog.isShowing());
        home.notificationDialogBinding.laterButton.performClick();
        assertFalse(home.notificationDialog.isShowing());
        // Later postpones the prompt by about 48 hours: 48 h is 172,800,000 ms, and the bound
        // allows 100 s of slack for time spent in the test.
        assertTrue(home.preferences.getNotificationTime() >= System.currentTimeMillis() + 172_700_000L);
        // Retry goes through the home screen's flow again; after another second the prompt must
        // still stay hidden because it has been postponed.
        home.binding.retryButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse("postponed by 48 h", home.notificationDialog.isShowing());

        home.notificationDialogBinding.allowButton.performClick();
        answerPermission(home, Manifest.permission.POST_NOTIFICATIONS, true);
        // Granting the permission stores -1, which turns the prompt off.
        assertEquals(-1L, home.preferences.getNotificationTime());
        home.notificationDialogBinding.allowButton.performClick();
        // A denied request sends the user to the app's settings page instead.
        answerPermission(home, Manifest.permission.POST_NOTIFICATIONS, false);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void resumeSyncsPremiumStoresRemoteFlagAndKeepsOneBanner() throws Exception {
        // The stored premium flag is set to true before start, so the test can see the billing
        // check on resume clear it back to false.
        setPremium(true);
        ActivityController<CategoryListActivity> controller = startControllerWithData();
        CategoryListActivity home = controller.get();
        TestData.waitFor(50, () -> home.binding.header.getVisibility() == View.VISIBLE);
        assertFalse("the stand-in billing answers unpaid", isPremium());
        assertEquals(View.VISIBLE, home.binding.includedToolbar.premiumButton.getVisibility());
        // During start the activity stores the notification_on_off value "on" in the myapp
        // preferences.
        assertEquals("on", app.getSharedPreferences("myapp", 0).getString("notification_on_off", null));

        // Each resume replaces the banner; the content frame must end up with a new child and
        // still exactly one, so banners do not stack.
        View banner = home.binding.content.getChildAt(0);
        controller.pause().resume();
        TestData.waitFor(50, () -> home.binding.content.getChildAt(0) != banner);
        assertEquals(1, home.binding.content.getChildCount());

        // Adds a purchase of the premium product in state 1 (purchased) to the billing client's
        // static list, so the next resume finds an owned premium.
        BillingClient.testPurchases.add(new Purchase("{\"productIds\":[\"premium\"],\"purchaseToken\":\"t\",\"purchaseState\":1}", ""));
        try {
            controller.pause().resume();
            TestData.waitFor(50, () -> home.binding.header.getVisibility() == View.GONE);
            assertTrue(isPremium());
            assertEquals(View.GONE, home.binding.includedToolbar.premiumButton.getVisibility());
        } finally {
            // The purchase list is static and shared across tests, so it is emptied even if an
            // assertion fails.
            BillingClient.testPurchases.clear();
        }
    }

    @Test
    public void backShowsRatingDialogWhoseExitFinishes() throws Exception {
        CategoryListActivity home = startWithData();
        // Back does not close the home screen directly; it opens a rating dialog, and only that
        // dialog's exit button finishes the activity.
        home.getOnBackPressedDispatcher().onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        assertFalse(home.isFinishing());
        rating.findViewById(ViewIds.ratingSecondId).performClick();
        assertTrue(home.isFinishing());
    }

    private CategoryListActivity startWithData() throws Exception {
        // The data is installed before the build, so no download runs and the list is filled from
        // local files.
        CategoryListActivity home = startControllerWithData().get();
        // Robolectric does not lay out views by itself; without this, RecyclerView has no child
        // views to click.
        layout(home);
        return home;
    }

    private ActivityController<CategoryListActivity> startControllerWithData() throws Exception {
        TestData.server();
        TestData.installData(app);
        return Robolectric.buildActivity(CategoryListActivity.class).setup();
    }

    private void offline() {
        // Both calls are needed: removing the networks and clearing the active network info leaves
        // the app with no connection however it checks.
        shadowOf(app.getSystemService(ConnectivityManager.class)).clearAllNetworks();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** Answers the permission request the activity just made. */
    private static void answerPermission(Activity activity, String permission, boolean granted) {
        // Only the most recent request is answered, and its first permission must be the expected
        // one, which catches a request for the wrong permission.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(permission, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // Runs the work that the result callback posted, such as showing a dialog or starting the
        // settings screen.
        idle();
    }

    private static void layout(Activity activity) {
        // Runs pending main-thread work first, so views added by posted tasks are measured as
        // well.
        idle();
        View root = activity.getWindow().getDecorView();
        // Fixed exact sizes of 480 by 1600 pixels give the lists room to bind their first items.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    private static void idle() {
        // Runs only the tasks that are already due; delayed tasks need idleFor, as the
        // notification test does.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The premium flag the app keeps in prefs isapp/premiumOnOff. */
    private void setPremium(boolean value) {
        // commit writes the value before the activity starts reading the preferences.
        app.getSharedPreferences("isapp", 0).edit().putBoolean("premiumOnOff", value).commit();
    }

    private boolean isPremium() {
        return app.getSharedPreferences("isapp", 0).getBoolean("premiumOnOff", false);
    }
}

/*
 * Shows saved photos in a swiping full-screen pager with share and delete actions. Online users
 * without premium also see a banner ad. onCreate sets up the window and the ad, then
 * setupFromIntent reads appType and the start position, builds the delete dialog and lists the
 * photo folder on a background thread. loadFiles picks the folder from appType, orders the files
 * newest first and posts setupPager to the main thread, or finishes when the folder is missing or
 * empty. Back, or deleting the last photo, returns to MyCreationActivity.
 */
package best.edtphoto.horsewithman_photo_suit;

import app.binding.CardItemBinding;
import app.binding.PagerScreenBinding;
import app.support.MediaUtils;
import app.support.NetworkUtils;
import app.support.PrefsHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import androidx.activity.OnBackPressedCallback;

import startup.StartupHelper;

import androidx.core.graphics.Insets;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import adapters.PhotoPagerAdapter;

import transition.AdTransitionUtils;

import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.glide.GlideImageLoader;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;
import java.util.concurrent.Executors;

public class PreviewActivity extends AppCompatActivity {

    PagerScreenBinding binding;
    PhotoPagerAdapter adapter;
    String appType;
    ArrayList<File> files;
    int previewPosition;
    Dialog deleteDialog;
    CardItemBinding dialogBinding;
    /**
     * The activity itself, kept as a field for the callbacks and lambdas below.
     */
    Context context = this;
    /**
     * Created only when the ad branch in onCreate runs, and null otherwise.
     */
    private AdView adView;

    /**
     * Back returns to MyCreationActivity with the same appType rather than only finishing.
     */
    OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            Intent intent = new Intent(context, MyCreationActivity.class);
            intent.putExtra("appType", appType);
            startActivity(intent);
            finish();
            AdTransitionUtils.INSTANCE.showTransition(context);
        }
    };

    private void bindClickListeners() {
        binding.includedBar.backButton.setOnClickListener(this::onBackClick);
        binding.includedBar.shareButton.setOnClickListener(this::onShareClick);
        binding.includedBar.deleteButton.setOnClickListener(this::onDeleteClick);
    }

    /**
     * Each call makes a new single-thread executor; loadFiles posts its UI changes back with
     * runOnUiThread.
     */
    private void loadFilesInBackground() {
        Executors.newSingleThreadExecutor().execute(this::loadFiles);
    }

    private void setupFromIntent() {

        appType = getIntent().getStringExtra("appType");

        // Index into the newest-first list built by loadFiles; it defaults to 0, the newest photo.
        previewPosition = getIntent().getIntExtra("preview_file_position", 0);

        getOnBackPressedDispatcher().addCallback(backCallback);
        binding.includedBar.backButton.setVisibility(View.VISIBLE);
        binding.includedBar.shareButton.setVisibility(View.VISIBLE);
        binding.includedBar.deleteButton.setVisibility(View.VISIBLE);
        binding.includedBar.titleText.setText("Preview");
        createDeleteDialog();
        loadFilesInBackground();
    }

    /**
     * Banner width in dp is screen width in pixels divided by density; for example, 1080 px at
     * density 3.0 gives 360.
     */
    private AdSize computeAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth =(int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Built once and reused for each delete. It can't be cancelled, so only its buttons close it;
     * the width is fixed at 320 dp and a 0.98 dim almost blacks out the screen behind.
     */
    private void createDeleteDialog() {

        dialogBinding = CardItemBinding.inflate(getLayoutInflater());
        deleteDialog = new Dialog(context);
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setCancelable(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) MediaUtils.dpToPx(context.getResources(), 320),
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        deleteDialog.setContentView(dialogBinding.getRoot(), params);
        deleteDialog.getWindow().setLayout((int)MediaUtils.dpToPx(context.getResources(), 320), LinearLayout.LayoutParams.WRAP_CONTENT);
        deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        deleteDialog.getWindow().setDimAmount(0.98f);

    }

    private void onBackClick(View v) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    private void onShareClick(View v) {
        // Nothing to share until the background load has listed the files.
        if (files == null) return;
        MediaUtils.shareImage(context, files.get(binding.pager.getCurrentItem()), appType);
    }

    private void onCancelDeleteClick(View v) {
        deleteDialog.dismiss();
    }

    /**
     * Deletes the file on the current page from storage, then from the list and the adapter. A
     * failed delete only shows a toast and leaves the list unchanged.
     */
    private void onConfirmDeleteClick(View v) {

        deleteDialog.dismiss();
        File file = files.get(binding.pager.getCurrentItem());
        if (file.delete()) {
            files.remove(file);
            adapter.updateFiles(files, false);
            adapter.notifyItemRemoved(binding.pager.getCurrentItem());

            MediaUtils.showToast(context, "Photo deleted", Toast.LENGTH_SHORT, 1);

            if (files.isEmpty()) {
                Intent intent = new Intent(context, MyCreationActivity.class);
                intent.putExtra("appType", appType);
                startActivity(intent);
                finish();
                AdTransitionUtils.INSTANCE.showTransition(context);
            }
        } else {
            MediaUtils.showToast(context, "Failed to delete this photo, try again.", Toast.LENGTH_SHORT, 3);
        }

    }

    /**
     * Fills in the shared dialog's text and listeners each time before showing it; the tap is
     * ignored until files is loaded.
     */
    private void onDeleteClick(View v) {
        if (files == null) return;

        dialogBinding.iconImage.setImageResource(DrawableIds.deleteIcon);
        dialogBinding.titleText.setText("Delete Photo");
        dialogBinding.messageText.setText("Do you really want to delete this photo ?");

        dialogBinding.cancelButton.setOnClickListener(this::onCancelDeleteClick);
        dialogBinding.confirmButton.setOnClickListener(this::onConfirmDeleteClick);

        deleteDialog.show();
    }

    private void showSwipeHint() {
        MediaUtils.showToast(context, "Swipe to see more photo previews.", Toast.LENGTH_SHORT, 4);
    }

    /**
     * Runs on the main thread after loadFiles. The swipe hint appears only when there is more than
     * one photo, half a second after setup.
     */
    private void setupPager() {
        adapter = new PhotoPagerAdapter(context, files);
        binding.pager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        binding.pager.setAdapter(adapter);
        binding.pager.setCurrentItem(previewPosition, true);
        if (files.size() > 1) {
            new Handler().postDelayed(this::showSwipeHint, 500);
        }
    }

    private void finishWithNoFiles() {
        finish();
        AdTransitionUtils.INSTANCE.showTransition(context);
    }

    /**
     * Runs on the background executor. appType "new" reads the album folder and any other value
     * the app folder. Files are sorted by last-modified time ascending and then reversed, so times
     * 100, 300, 200 end up as 300, 200, 100.
     */
    private void loadFiles() {

        File directory;

        if (appType.equals("new")) {
            directory = MediaUtils.getExternalAlbumDir(context);
        } else {
            directory = MediaUtils.getExternalAppDir(context);
        }

        // A missing folder or a failed listing finishes the screen, as does an empty folder below.
        if (!directory.exists() || directory.listFiles() == null) {
            runOnUiThread(this::finishWithNoFiles);
        } else if (Objects.requireNonNull(directory.listFiles()).length > 0) {

            files = new ArrayList<>();
            files.addAll(Arrays.asList(directory.listFiles()));
            files.sort(Comparator.comparing(File::lastModified));
            Collections.reverse(files);
            runOnUiThread(this::setupPager);

        } else {
            runOnUiThread(this::finishWithNoFiles);
        }

    }

    /**
     * Called only after adView exists; the size follows the current orientation and screen width.
     */
    private void loadAd() {
        AdRequest request = new AdRequest.Builder().build();
        AdSize adSize = computeAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // BigImageViewer gets a Glide loader before any image loads; onDestroy cancels its pending
        // loads.
        BigImageViewer.initialize(GlideImageLoader.with(getApplicationContext()));

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );

        binding = PagerScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Pads the view by the system bar insets so content stays clear of the status and
        // navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.viewA2), (v, insets) -> {

            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);

            return insets;
        });

        StartupHelper.start(this, "");

        // Ads appear only when online and not premium; otherwise the ad area is hidden and no
        // AdView is made.
        if (!NetworkUtils.isNetworkConnected(this) || PrefsHelper.getBoolean(this, "isapp", "premiumOnOff", false)) {
            binding.overlayLayout.setVisibility(View.GONE);
        } else {

            binding.overlayLayout.setVisibility(View.VISIBLE);

            adView = new AdView(this);
            adView.setAdUnitId(getString(StringIds.bannerAdUnitId));
            binding.frameContainer.addView(adView);
            loadAd();
        }

        // The setup runs after binding is set, and the click listeners are bound last.
        setupFromIntent();
        bindClickListeners();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        BigImageViewer.imageLoader().cancelAll();

    }
}

/*
 * Runs a settings screen with share, rate, policy, terms, premium and support buttons above a
 * three-column grid of photos from the faces directory. Photos are read on a background thread,
 * sorted newest first and handed to the adapter on the UI thread. Tapping a photo opens a preview
 * fragment that grows out of the tapped cell. Back shrinks the preview onto that cell, or, with no
 * preview open, leaves the screen after showing a loaded interstitial to non-premium users.
 * Deletion goes through one reused confirmation dialog that removes the file and then the grid
 * entry.
 */
package best.edtphoto.horsewithman_photo_suit;

import app.support.FaceSwapPrefs;
import app.support.MediaUtils;
import app.support.NetworkUtils;
import app.support.PrefsHelper;

import app.binding.CardItemBinding;
import app.binding.CardListBinding;

import app.photo.ui2.ImagePreviewFragment;

import adapter.FaceGridAdapter;

import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.glide.GlideImageLoader;

import startup.StartupHelper;

import transition.AdTransitionUtils;

import best.edtphoto.horsewithman_photo_suit.RatingLib.RatingDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;
import java.util.concurrent.Executors;

public class SettingActivity extends AppCompatActivity implements FaceGridAdapter.PhotoAdapterListener{
    CardListBinding binding;
    Context context;
    Dialog deleteDialog;
    OnBackPressedCallback backCallback;

    CardItemBinding deleteDialogBinding;
    FaceSwapPrefs preferences;
    String adTag;
    private InterstitialAd interstitialAd;
    FaceGridAdapter photoAdapter;
    /**
     * The list the adapter shows; loadPhotoFiles swaps in a new list on a background thread,
     * showPhotos passes it to the adapter, and a confirmed delete removes entries from it.
     */
    ArrayList<File> items;
    /**
     * Size of the last tapped cell, stored with clickLocation by showPreview so the back callback
     * can shrink the preview onto the same cell.
     */
    int clickWidth, clickHeight;
    GridLayoutManager layoutManager;

    /**
     * Screen position of the last tapped cell; it starts as {0, 0} and is replaced by the array
     * the adapter passes in.
     */
    private int[] clickLocation;


    public SettingActivity() {
        context = this ;
        adTag = "Full_ads";
        clickLocation = new int[2];
        // Registered in initViews with this screen's lifecycle, so it is added after the fragment
        // manager's own callback and handles back first. While a preview is on the back stack, back
        // closes the preview; otherwise it leaves the screen.
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager fragmentManager = getSupportFragmentManager();
                // A non-empty back stack means showPreview has added a preview that has not been
                // popped yet.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    // Close the preview by shrinking it back onto the tapped photo
                    int cx = SettingActivity.this.clickLocation[0] + SettingActivity.this.clickWidth / 2;
                    int cy = SettingActivity.this.clickLocation[1] + SettingActivity.this.clickHeight / 2;

                    // The circle shrinks from the container's larger side to the cell's larger
                    // side. For a 1080 x 1920 container and a 200 x 300 cell at (100, 400), it
                    // centres on (200, 550) and goes from radius 1920 to 300.
                    float startRadius = Math.max(binding.previewContainer.getWidth(), binding.previewContainer.getHeight());
                    float endRadius = Math.max(clickWidth, clickHeight);

                    Animator animator = ViewAnimationUtils.createCircularReveal(binding.previewContainer, cx, cy, startRadius, endRadius);
                    animator.setDuration(300);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Popping waits for the animation to end so the preview stays on
                            // screen while it shrinks; the pop empties the back stack, which
                            // triggers fadeInContent.
                            fragmentManager.popBackStack();
                            binding.previewContainer.setVisibility(View.GONE);
                        }
                    });
                    animator.start();
                } else {
                    // Only non-premium users get an interstitial, and only if one has finished
                    // loading; finish and the back transition follow either way.
                    if (!PrefsHelper.getBoolean(SettingActivity.this, "isapp", "premiumOnOff", Boolean.FALSE)) {
                        SettingActivity.this.showInterstitialAd();
                    }
                    SettingActivity.this.finish();
                    AdTransitionUtils.INSTANCE.animateBack(SettingActivity.this.context);
                }
            }
        };

    }

    private void onBackClick(View view) {
        // Routes the toolbar button through the dispatcher so it behaves exactly like system back,
        // including closing an open preview.
        getOnBackPressedDispatcher().onBackPressed();
    }



    private void fadeInContent() {
        // The back stack listener fires on both push and pop; checking for an empty stack means
        // only closing the preview fades the settings content back in.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            binding.settingsContent.setAlpha(0f);
            binding.settingsContent.setVisibility(View.VISIBLE);
            binding.settingsContent.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .start();
        }
    }



    private void onShareClick(View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The shared text names the app from a string resource and ends with a store link built
        // from this package name.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Swap your face with our hundreds of horse rider images using " +
                context.getString(StringIds.appName) + " application. \nClick on the link to download now " +
                "http://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(shareIntent, "Share using"));
    }



    private void onRateClick(View view) {
        RatingDialog.show(this, RatingResIds.ratingRes, 0, ViewIds.ratingPrimaryView, ViewIds.ratingSecondaryView, "main");
    }



    private void onPolicyClick(View view) {
        startActivity(new Intent(context, PolicyActivity.class));
        AdTransitionUtils.INSTANCE.animateForward(context);

    }


    private void onSupportClick(View view) {
        // Premium users get an email chooser addressed to the support address resource. Others are
        // sent to the premium screen only when a network connection is reported, and get a toast
        // otherwise.
        if (PrefsHelper.getBoolean(this, "isapp", "premiumOnOff", Boolean.FALSE)) {
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO,
                    Uri.parse("mailto:" + getResources().getString(StringIds.supportEmail))), "Chooser Title"));
        } else {
            if (NetworkUtils.isNetworkConnected(this)) {
                startActivity(new Intent(this, PremiumActivity.class));
            } else {
                Toast.makeText(this, "Turn on the internet", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void onTermsClick(View view) {
        startActivity(new Intent(this, TermsOfUsesActivity.class));
    }

    private void onPremiumClick(View view) {
        // Opens the premium screen only when a network connection is reported; otherwise it shows
        // only a toast.
        if (NetworkUtils.isNetworkConnected(this)) {
            startActivity(new Intent(this, PremiumActivity.class));
        } else {
            Toast.makeText(this, "Turn on the internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used as the end action of the fade-out, so the content leaves the layout only after it has
     * become fully transparent.
     */
    private void hideContent() {
        binding.settingsContent.setVisibility(View.GONE);
    }

    private void onDialogCancelClick(View view) {
        deleteDialog.dismiss();
    }

    private void onConfirmDeleteClick(File file, View view) {
        // The list and grid change only when the file delete succeeds; on failure the photo stays
        // listed and an error toast is shown.
        deleteDialog.dismiss();
        if (file.delete()) {
            items.remove(file);
            photoAdapter.updateItems(items, true);
            MediaUtils.showToast(context, "Photo deleted", Toast.LENGTH_SHORT, 1);
            // Deleting the last photo swaps the label and grid for the empty view.
            if (items.isEmpty()) {
                binding.photosLabel.setVisibility(View.GONE);
                binding.photosRecycler.setVisibility(View.GONE);
                binding.emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            MediaUtils.showToast(context, "Failed to delete photo, try again.", Toast.LENGTH_SHORT, 3);
        }
    }

    /**
     * Each call starts a new load; the field holds whichever ad loaded last and is set to null
     * when a load fails.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(StringIds.interstitialAdUnitId), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(adTag, loadAdError.getMessage());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i(adTag, "onAdLoaded");
                    }
                });
    }


    private void setupClickListeners() {
        binding.toolbar.backButton.setOnClickListener(this::onBackClick);

        // Fires on every back stack change; fadeInContent itself ignores the push.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> fadeInContent());

        binding.shareButton.setOnClickListener(this::onShareClick);
        binding.rateButton.setOnClickListener(this::onRateClick);
        binding.policyButton.setOnClickListener(this::onPolicyClick);
        binding.termsButton.setOnClickListener(this::onTermsClick);
        binding.premiumButton.setOnClickListener(this::onPremiumClick);
        binding.supportButton.setOnClickListener(this::onSupportClick);
    }



    private void showPreview(File imageFile, int[] clickLocation, int clickWidth, int clickHeight) {
        // The tapped cell's geometry is stored first because the back callback reads it later to
        // reverse this animation.
        this.clickLocation = clickLocation;
        this.clickWidth = clickWidth;
        this.clickHeight = clickHeight;
        ImagePreviewFragment imagePreviewFragment = ImagePreviewFragment.newInstance(imageFile.getAbsolutePath());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(binding.previewContainer.getId(), imagePreviewFragment);
        // Adding the transaction to the back stack is what makes the back callback take the
        // close-preview branch.
        transaction.addToBackStack(null);
        transaction.commit();

        // The settings content fades out over 300 ms and then goes GONE, while the preview reveal
        // runs alongside for the same 300 ms.
        binding.settingsContent.animate()
                .alpha(0f)
                .setDuration(300)
                .withEndAction(this::hideContent)
                .start();

        // Grow the preview out of the tapped photo
        int centerX = clickLocation[0] + clickWidth / 2;
        int centerY = clickLocation[1] + clickHeight / 2;
        // The circle grows from the cell's larger side to the container's larger side, the reverse
        // of the close animation. A 200 x 300 cell at (100, 400) gives centre (200, 550) and a
        // start radius of 300.
        float radius = Math.max(clickWidth, clickHeight);
        float maxRadius = Math.max(binding.previewContainer.getWidth(), binding.previewContainer.getHeight());

        Animator animator = ViewAnimationUtils.createCircularReveal(binding.previewContainer, centerX, centerY, radius, maxRadius);
        // Made visible before the animation starts; the back callback sets it GONE again after the
        // close animation.
        binding.previewContainer.setVisibility(View.VISIBLE);
        animator.setDuration(300);
        animator.start();
    }



    private void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
    }



    private void initViews() {
        getOnBackPressedDispatcher().addCallback(this, backCallback);
        binding.toolbar.backButton.setVisibility(View.VISIBLE);
        binding.toolbar.titleText.setText("Settings");

        preferences = new FaceSwapPrefs(context);
        initDeleteDialog();
        items = new ArrayList<>();
        photoAdapter = new FaceGridAdapter(context, items, this);
        // Three columns per row; the adapter starts on the empty list and reports taps and delete
        // requests back to this activity.
        layoutManager = new GridLayoutManager(context, 3);
        binding.photosRecycler.setLayoutManager(layoutManager);
        binding.photosRecycler.setAdapter(photoAdapter);

        loadPhotos();
    }




    /**
     * Hides every content state and shows the loader. The directory must exist and list at least
     * one entry for a background read to start; otherwise the empty view replaces the loader at
     * once.
     */
    private void loadPhotos() {
        binding.photosLabel.setVisibility(View.GONE);
        binding.photosRecycler.setVisibility(View.GONE);
        binding.emptyView.setVisibility(View.GONE);
        binding.loadingView.setVisibility(View.VISIBLE);

        File photosDir = MediaUtils.getFacesDir(context);
        if (photosDir.exists() && photosDir.listFiles() != null && Objects.requireNonNull(photosDir.listFiles()).length > 0) {
            // Each call creates its own single-thread executor for the one read.
            Executors.newSingleThreadExecutor().execute(() -> loadPhotoFiles(photosDir));
        } else {
            binding.loadingView.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One dialog is built once and reused for every delete request. Back presses and outside taps
     * cannot cancel it, so only its two buttons close it. It is 320 dp wide over a nearly opaque
     * dim.
     */
    private void initDeleteDialog() {
        deleteDialogBinding = CardItemBinding.inflate(getLayoutInflater());
        deleteDialog = new Dialog(context);
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setCancelable(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (int) MediaUtils.dpToPx(context.getResources(), 320),
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        deleteDialog.setContentView(deleteDialogBinding.getRoot(), layoutParams);
        deleteDialog.getWindow().setLayout((int) MediaUtils.dpToPx(context.getResources(), 320), ViewGroup.LayoutParams.WRAP_CONTENT);
        deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        deleteDialog.getWindow().setDimAmount(0.98f);
    }

    private void showPhotos() {
        // Runs on the UI thread and publishes the list that loadPhotoFiles built.
        binding.loadingView.setVisibility(View.GONE);
        binding.photosLabel.setVisibility(View.VISIBLE);
        binding.photosRecycler.setVisibility(View.VISIBLE);
        photoAdapter.updateItems(items, true);
    }

    private void loadPhotoFiles(File photosDir) {
        // Newest photos first
        items = new ArrayList<>();
        // Every directory entry is taken, with no filter on file type.
        items.addAll(Arrays.asList(photosDir.listFiles()));
        // Sorting oldest first and then reversing gives newest first: modified times 10, 30, 20
        // sort to 10, 20, 30 and reverse to 30, 20, 10.
        items.sort(Comparator.comparing(File::lastModified));
        Collections.reverse(items);

        // Views may only be touched on the UI thread, so the result is posted there.
        runOnUiThread(this::showPhotos);
    }

    @Override
    public void onPhotoSelected(File imageFile, int position, int[] clickLocation, int clickWidth, int clickHeight) {
        showPreview(imageFile, clickLocation, clickWidth, clickHeight);
    }


    @Override
    public void onPhotoDeleteRequested(File imageFile, int position) {
        // The shared dialog is refilled on every request, and the confirm listener is replaced so
        // it captures this request's file.
        deleteDialogBinding.iconImage.setImageResource(DrawableIds.deleteIcon);
        deleteDialogBinding.titleText.setText("Delete Photo");
        deleteDialogBinding.messageText.setText("Do you really want to delete this photo?");
        deleteDialogBinding.cancelButton.setOnClickListener(this::onDialogCancelClick);
        deleteDialogBinding.confirmButton.setOnClickListener(view -> onConfirmDeleteClick(imageFile, view));
        deleteDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The image viewer library is set up with a Glide loader before the layout is inflated;
        // onDestroy cancels its pending loads.
        BigImageViewer.initialize(GlideImageLoader.with(getApplicationContext()));
        binding = CardListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Pads the root view by the system bar insets so content is not drawn under the status and
        // navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        StartupHelper.setup(this, "");
        initViews();
        setupClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BigImageViewer.imageLoader().cancelAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on every resume, so the premium button follows the current value of the
        // preference.
        if (PrefsHelper.getBoolean(this, "isapp", "premiumOnOff", Boolean.FALSE)) {
            binding.premiumButton.setVisibility(View.GONE);
        } else {
            binding.premiumButton.setVisibility(View.VISIBLE);
            // A fresh interstitial load starts on each resume while the user is non-premium and
            // online, so back press can show whichever ad has finished by then.
            if (NetworkUtils.isNetworkConnected(this) && !PrefsHelper.getBoolean(this, "isapp", "premiumOnOff", Boolean.FALSE)) {
                loadInterstitialAd();
            }
        }
    }
}

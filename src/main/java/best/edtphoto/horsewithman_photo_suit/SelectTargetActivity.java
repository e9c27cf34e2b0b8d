/*
 * Shows a face-swap result and lets the user make new ones by picking another target image of the
 * category or another face photo from the saved faces directory, the camera or the gallery.
 * Startup reads the category, target path, swap photo path and result URL from the intent and
 * seeds resultItems, an in-memory cache keyed by target URL and swap photo path. A new pair is
 * first looked up there; otherwise, after a rewarded ad or directly for premium users, the photo
 * is uploaded, FaceSwapStartListener starts the remote job, and pollResult repeats until
 * applySwapPhotos can show the result.
 */
package best.edtphoto.horsewithman_photo_suit;

import adapters.FaceAdapter;
import adapters.PhotoAdapter;

import app.binding.CardItemBinding;
import databinding.LoadingDialogBinding;
import databinding.PermissionDialogBinding;
import databinding.PhotoChoiceDialogBinding;
import app.binding.PhotoViewerBinding;

import model.Category;
import models.SwapResult;

import startup.StartupHelper;

import transition.AdTransitionUtils;

import app.support.BackgroundTaskRunner;
import app.support.FaceSwapPrefs;
import app.support.MediaUtils;
import app.support.NetworkUtils;
import app.support.PermissionUtils;
import app.support.PrefsHelper;
import app.support.RewardAdManager;
import app.support.SpacesUploader;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.edtphoto.NativeLib;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.glide.GlideImageLoader;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import org.json.JSONException;
import org.json.JSONObject;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;

// Lets the user pick a target photo and a face photo, and shows the swapped result
public class SelectTargetActivity extends AppCompatActivity implements FaceAdapter.PhotoSelectListener, PhotoAdapter.FaceSelectListener {
    PhotoViewerBinding binding;
    Context context = this;
    PhotoChoiceDialogBinding photoChoiceBinding;
    Dialog photoChoiceDialog;
    FaceAdapter targetAdapter;
    PhotoAdapter photoAdapter;
    /**
     * Target images of the category, sorted by name in setupContent; the same list backs
     * targetAdapter, so indexes match its rows.
     */
    ArrayList<File> targetFiles;
    /**
     * Saved face photos, newest first. setupContent replaces this list after photoAdapter has been
     * built, so the adapter receives the new one through updateFiles.
     */
    ArrayList<File> faceFiles;
    File facesDir;
    CardItemBinding exitBinding;
    Dialog exitDialog;
    InterstitialAd interstitialAd;
    String adLogTag = "Full_ads";

    SpacesUploader uploader;
    Category category;
    /**
     * Absolute path of the selected target; loaded as the "before" image while the compare button
     * is held.
     */
    String targetPath;
    String swapPhotoPath;
    /**
     * URL of the swapped image shown in photoView and passed to ResultActivity; replaced on each
     * successful poll or cache hit.
     */
    String resultUrl;
    /**
     * Every result known in this session, matched on both target URL and swap photo path by
     * findResultUrl.
     */
    ArrayList<SwapResult> resultItems;
    NativeLib nativeLib;
    FaceSwapPrefs preferences;
    LoadingDialogBinding loadingBinding;
    Dialog loadingDialog;
    PermissionDialogBinding permissionBinding;
    Dialog permissionDialog;
    LinearLayoutManager targetLayoutManager;
    LinearLayoutManager faceLayoutManager;
    ActivityResultContracts.RequestPermission permissionContract;
    ActivityResultLauncher<String> permissionLauncher;
    ActivityResultLauncher<String> galleryLauncher;
    ActivityResultLauncher<Uri> cameraLauncher;
    ActivityResultLauncher<Intent> cropLauncher;
    /**
     * True from the moment the first guide tip appears until the second is dismissed; back presses
     * do nothing meanwhile.
     */
    boolean tipShown = false;
    String cameraPermission = Manifest.permission.CAMERA;
    /**
     * Temp file the camera writes into. It is deleted and nulled after a cancelled crop and again
     * when the swap or poll reply arrives.
     */
    File cameraFile = null;

    /**
     * Converts the screen width from pixels to dp for the adaptive banner, for example 1080 px at
     * density 2.625 gives 411 dp.
     */
    private AdSize getBannerAdSize() {
        // Determine the screen width (less decorations) in dp
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get the adaptive banner AdSize for this width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    AdView adView;

    /**
     * Needs adView to exist, so onCreate calls it only after creating the view for a connected,
     * non-premium user.
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the adaptive ad size.
        AdSize adSize = getBannerAdSize();

        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Reads the intent extras, builds the dialogs, seeds the result cache, shows the current
     * result and fills both thumbnail lists with the current target and swap photo marked as
     * selected.
     */
    private void setupContent(){
        Intent intent = getIntent();
        category = intent.getParcelableExtra("category");
        targetPath = intent.getStringExtra("target");
        swapPhotoPath = intent.getStringExtra("swap_photo_path");
        resultUrl = intent.getStringExtra("result_url");
        // targetPath is not checked here; only the category, swap photo path and result URL are
        // required.
        if (category == null || swapPhotoPath == null || resultUrl == null) {
            finish();
            AdTransitionUtils.INSTANCE.showTransitionAd(context);
            // setListeners still wires these two dialogs.
            setupPhotoChoiceDialog();
            setupPermissionDialog();
            return;
        }
        // The back callback is registered only on the valid path, so a finishing activity keeps
        // the default back behaviour.
        getOnBackPressedDispatcher().addCallback(backPressCallback);
        nativeLib = new NativeLib();
        uploader = new SpacesUploader(context,nativeLib.getAccessKey(), nativeLib.getSecretKey());
        preferences = new FaceSwapPrefs(context);
        binding.includedBar.backButton.setVisibility(View.VISIBLE);
        binding.includedBar.resultButton.setVisibility(View.VISIBLE);
        binding.includedBar.titleText.setText("Swap Photo");
        setupPhotoChoiceDialog();
        setupLoadingDialog();
        setupPermissionDialog();
        setupExitDialog();
        // The result passed in by the intent becomes the first cache entry, so choosing this same
        // pair again needs no new request; it is added only if the target file still exists.
        resultItems = new ArrayList<>();
        File targetFile = new File(targetPath);
        if (targetFile.exists()) {
            String targetUrl = nativeLib.getApiUrl() + "horse_with_man/" + category.getName() + "/" + targetFile.getName();
            SwapResult resultItem = new SwapResult(targetUrl, swapPhotoPath, resultUrl);
            resultItems.add(resultItem);
        }
        loadBeforeAfterImage();
        Glide.with(context).load(new File(swapPhotoPath)).diskCacheStrategy(DiskCacheStrategy.ALL).into(binding.roundedImage);
        targetFiles = category.getFiles();
        // Name order fixes the row positions that selectedIndex and applySwapPhotos look up.
        targetFiles.sort(Comparator.comparing(File::getName));
        targetAdapter = new FaceAdapter(context, targetFiles, 0, this);
        targetLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        binding.targetList.setLayoutManager(targetLayoutManager);
        binding.targetList.setAdapter(targetAdapter);
        // First row whose absolute path equals targetPath, or NO_POSITION (-1) when the target is
        // not in the category list.
        int selectedIndex = IntStream.range(0, targetFiles.size()).filter(this::isTargetSelected).findFirst().orElse(RecyclerView.NO_POSITION);
        if (selectedIndex != RecyclerView.NO_POSITION) {
            binding.targetList.scrollToPosition(selectedIndex);
            targetAdapter.selectedFile = targetFiles.get(selectedIndex);
            targetAdapter.notifyItemChanged(selectedIndex);
            // Refreshing every row lets each one redraw its selected state against the new
            // selectedFile.
            targetAdapter.notifyItemRangeChanged(0, targetFiles.size());
        }
        faceFiles = new ArrayList<>();
        faceLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        photoAdapter = new PhotoAdapter(context, faceFiles, this);
        binding.thumbList.setLayoutManager(faceLayoutManager);
        binding.thumbList.setAdapter(photoAdapter);
        facesDir = MediaUtils.getFacesDir(context);
        // listFiles returns null when the directory cannot be read, which is treated like an empty
        // one and hides the thumbnail list.
        if (facesDir.listFiles() == null || Objects.requireNonNull(facesDir.listFiles()).length<=0){
            binding.thumbList.setVisibility(View.GONE);
        }else {
            binding.thumbList.setVisibility(View.VISIBLE);
            faceFiles = new ArrayList<>();
            faceFiles.addAll(Arrays.asList(facesDir.listFiles()));
            // Sorting by lastModified and then reversing puts the newest face photo at index 0.
            faceFiles.sort(Comparator.comparing(File::lastModified));
            Collections.reverse(faceFiles);
            File swapFile = new File(swapPhotoPath);
            // File equality compares pathnames, so this finds the photo only if it sits in the
            // faces directory under the same path string.
            int selectedThumbIndex = faceFiles.indexOf(swapFile);
            if (selectedThumbIndex != RecyclerView.NO_POSITION) {
                photoAdapter.selectedFile = swapFile;
            }
            photoAdapter.updateFiles(faceFiles,true);
            binding.thumbList.smoothScrollToPosition(selectedThumbIndex);
        }
        // Registered at the end of setupContent, which onCreate calls, so the launchers exist
        // before the activity starts.
        registerLaunchers();
    }

    /**
     * Predicate for the IntStream search in setupContent: true when the row's file is the target
     * passed in the intent.
     */
    private boolean isTargetSelected(int position) {
        return targetPath.equals(targetFiles.get(position).getAbsolutePath());
    }
    /**
     * Fetches a fresh rewarded ad only when online, so the next swap can offer one.
     */
    private void reloadRewardedAd() {
        if (NetworkUtils.isNetworkConnected(this)) {
            RewardAdManager.loadRewardedAd(this);
        }
    }
    /**
     * Runs on the background runner, on both the rewarded and the premium path. It uploads the
     * swap photo and returns its URL, which FaceSwapStartListener sends as swap_url.
     */
    private String uploadSwapPhoto(File file) {
        uploader.uploadFile(file);
        return uploader.getFileUrl();
    }

    /**
     * Steps run in this order: a rewarded ad reload is scheduled for 1 s later, the loading dialog
     * appears, the upload starts in the background and the ad prompt closes. The loading dialog
     * stays up until a reply handler dismisses it.
     */
    private void generateAndSwap(File swapFile, File targetFile, Dialog dialog) {
        new Handler().postDelayed(this::reloadRewardedAd, 1000);
        loadingDialog.show();
        new BackgroundTaskRunner().execute(() -> uploadSwapPhoto(swapFile), new FaceSwapStartListener(this, targetFile, swapFile));
        dialog.dismiss();
    }

    /**
     * generateAndSwap is handed to showRewardedAd as its callback, so the swap starts from there
     * rather than from this click.
     */
    private void confirmGenerate(File swapFile, File targetFile, Dialog dialog, View view) {
        RewardAdManager.showRewardedAd(SelectTargetActivity.this, () -> generateAndSwap(swapFile, targetFile, dialog));
    }

    private void startSwap(File targetFile, File swapFile) {
        // targetFile is null while no target is selected in targetAdapter, and the swap photo must
        // still exist on disk.
        if (targetFile == null || !swapFile.exists()) {
            return;
        }
        // The same URL format as the keys in resultItems, so a pair already generated this session
        // is found without any network call.
        String targetUrl = nativeLib.getApiUrl() + "horse_with_man/" + category.getName() + "/" + targetFile.getName();
        String existingResultUrl = findResultUrl(targetUrl, swapFile.getAbsolutePath());
        // A cache hit only switches the selection and loads the stored result; no upload, ad or
        // request follows.
        if (existingResultUrl != null && !existingResultUrl.isEmpty()) {
            resultUrl = existingResultUrl;
            applySwapPhotos(targetFile, swapFile);
            return;
        }
        // Users with the premiumOnOff flag skip the rewarded-ad prompt and start the upload at
        // once.
        boolean isPremium = PrefsHelper.getBoolean2(this, "isapp", "premiumOnOff", false);
        if (!isPremium) {
            // Full-screen, non-cancelable prompt: it closes only through its close button or after
            // watchAdButton leads to a swap.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(LayoutIds.rewardedAdDialog);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(false); // Prevent dialog dismiss when tapping outside
            ImageView watchAdButton = dialog.findViewById(ViewIds.watchAdButton);
            ImageView closeButton = dialog.findViewById(ViewIds.closeButton);
            closeButton.setOnClickListener(v -> {
                dialog.dismiss();
            });
            watchAdButton.setOnClickListener(v -> confirmGenerate(swapFile, targetFile, dialog, v));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.show();
        } else {
            loadingDialog.show();
            // Premium path: no ad prompt; the same start listener handles the upload result.
            new BackgroundTaskRunner().execute(() -> uploadSwapPhoto(swapFile), new FaceSwapStartListener(this, targetFile, swapFile));
        }
    }

    /**
     * Returns the result URL of the first entry matching both the target URL and the swap photo
     * path, or null when nothing matches or the cache is empty.
     */
    private String findResultUrl(String targetUrl, String swapPhotoPath) {
        if (resultItems == null || resultItems.isEmpty()) {
            return null;
        }
        SwapResult resultItem = resultItems.stream().filter(item -> item.getTargetUrl().equals(targetUrl) && item.getSwapPhotoPath().equals(swapPhotoPath)).findFirst().orElse(null);
        return resultItem != null ? resultItem.getResultUrl() : null;
    }

    /**
     * Makes the given pair the current one: updates both paths and both adapters' selection, then
     * reloads photoView from resultUrl, which the caller must set first.
     */
    private void applySwapPhotos(File targetFile, File swapFile) {
        swapPhotoPath = swapFile.getAbsolutePath();
        photoAdapter.selectedFile = swapFile;
        int swapIndex = faceFiles.indexOf(swapFile);
        if (swapIndex != RecyclerView.NO_POSITION) {
            photoAdapter.notifyItemChanged(swapIndex);
            // Every row is refreshed so the previously selected thumbnail also redraws as
            // unselected.
            photoAdapter.notifyItemRangeChanged(0, faceFiles.size());
        }
        loadBeforeAfterImage();
        targetPath = targetFile.getAbsolutePath();
        targetAdapter.selectedFile = targetFile;
        targetAdapter.notifyItemChanged(targetFiles.indexOf(targetFile));
        targetAdapter.notifyItemRangeChanged(0, targetFiles.size());
    }

    /**
     * file is the newly chosen swap photo, and the target stays the one selected in targetAdapter.
     * Nothing happens when offline.
     */
    @Override
    public void onFaceSelected(File file, int position) {
        if (!MediaUtils.isNetworkAvailable(context)) {
            MediaUtils.showToast(context, "Please connect to internet to swap photo", Toast.LENGTH_SHORT, 2);
            return;
        }
        startSwap(targetAdapter.selectedFile, file);
    }

    /**
     * Called with a newly chosen target; the face photo stays the one selected in photoAdapter.
     * Nothing happens when offline.
     */
    @Override
    public void onPhotoSelected(File file, int position) {
        if (!MediaUtils.isNetworkAvailable(context)) {
            MediaUtils.showToast(context, "Please connect to internet to swap photo", Toast.LENGTH_SHORT, 2);
            return;
        }
        startSwap(file, photoAdapter.selectedFile);
    }

    /**
     * Asks for confirmation before leaving; while a guide tip is showing (tipShown) the press is
     * consumed with no effect.
     */
    OnBackPressedCallback backPressCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if(!tipShown) {
                exitBinding.iconImage.setImageResource(DrawableIds.backDialogIcon);
                exitBinding.titleText.setText("Go Back");
                exitBinding.messageText.setText("Do you really want to go back without saving this photo ?");
                exitBinding.cancelButton.setOnClickListener(this::onStayClicked);
                exitBinding.confirmButton.setOnClickListener(this::onLeaveClicked);
                exitDialog.show();
            }
        }

        // Non-premium users see the interstitial, if one has loaded, before the activity finishes.
        private void onLeaveClicked(View view) {
            exitDialog.dismiss();
            boolean isPremium = PrefsHelper.getBoolean2(SelectTargetActivity.this, "isapp", "premiumOnOff", false);
            if (!isPremium){
                showInterstitial();
            }
            finish();
            AdTransitionUtils.INSTANCE.showTransitionAd(context);
        }

        private void onStayClicked(View view) {
            exitDialog.dismiss();
        }
    };

    /**
     * Order matters: the layout is inflated before setupContent and setListeners touch its views,
     * and setupContent runs before setListeners because the listeners use the dialog bindings it
     * creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BigImageViewer.initialize(GlideImageLoader.with(getApplicationContext()));
        // FLAG_SECURE keeps the window out of screenshots and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        binding = PhotoViewerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Pads the root by the system bar insets so content is not drawn under the status and
        // navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.rootLayout), (view, windowInsets) -> {
            Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return windowInsets;
        });
        StartupHelper.init(this,"");
        boolean isConnected = NetworkUtils.isNetworkConnected(this);
        // The banner is created only when online and not premium; otherwise its header area is
        // hidden and adView stays null.
        if (isConnected && !PrefsHelper.getBoolean2(this, "isapp", "premiumOnOff", false)) {
            binding.headerLayout.setVisibility(View.VISIBLE);
            adView = new AdView(this);
            adView.setAdUnitId(getString(StringIds.bannerAdUnitId));
            binding.topFrame.addView(adView);
            loadBanner();
        } else {
            binding.headerLayout.setVisibility(View.GONE);
        }
        setupContent();
        setListeners();
    }

    /**
     * Cancels pending big-image loads and deletes the temp directory, which holds the camera
     * captures.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BigImageViewer.imageLoader().cancelAll();
        File tempDir = MediaUtils.getTempsDir(context);
        MediaUtils.deleteRecursively(tempDir);
    }

    /**
     * An interstitial is requested on every resume, so onLeaveClicked can show one when it has
     * loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadInterstitial();
        if(NetworkUtils.isNetworkConnected(this)) {
            //Load RewardedAd
            RewardAdManager.loadRewardedAd(SelectTargetActivity.this);
        }
    }

    /**
     * Non-cancelable 320 dp wide confirmation card used by the back handler; its texts and buttons
     * are filled each time it is shown.
     */
    private void setupExitDialog() {
        exitBinding = CardItemBinding.inflate(getLayoutInflater());
        exitDialog = new Dialog(context);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setCancelable(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) MediaUtils.dpToPx(context.getResources(), 320), ViewGroup.LayoutParams.WRAP_CONTENT);
        exitDialog.setContentView(exitBinding.getRoot(), layoutParams);
        exitDialog.getWindow().setLayout((int) MediaUtils.dpToPx(context.getResources(), 320), ViewGroup.LayoutParams.WRAP_CONTENT);
        exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        exitDialog.getWindow().setDimAmount(0.98f);
    }
    /**
     * Non-cancelable 320 x 200 dp dialog, so the user cannot close it while a job runs; only the
     * swap, upload and poll handlers dismiss it.
     */
    private void setupLoadingDialog() {
        loadingBinding = LoadingDialogBinding.inflate(getLayoutInflater());
        loadingDialog = new Dialog(context);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCancelable(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) MediaUtils.dpToPx(context.getResources(), 320), (int) MediaUtils.dpToPx(context.getResources(), 200));
        loadingDialog.setContentView(loadingBinding.getRoot(), layoutParams);
        loadingDialog.getWindow().setLayout((int) MediaUtils.dpToPx(context.getResources(), 320), (int) MediaUtils.dpToPx(context.getResources(), 200));
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.getWindow().setDimAmount(0.98f);
    }

    /**
     * Shown when camera permission is still missing after a request, with buttons to cancel or
     * open the app settings.
     */
    private void setupPermissionDialog() {
        permissionBinding = PermissionDialogBinding.inflate(getLayoutInflater());
        permissionDialog = new Dialog(context);
        permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        permissionDialog.setCancelable(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) MediaUtils.dpToPx(context.getResources(), 320), ViewGroup.LayoutParams.WRAP_CONTENT);
        permissionDialog.setContentView(permissionBinding.getRoot(), layoutParams);
        permissionDialog.getWindow().setLayout((int) MediaUtils.dpToPx(context.getResources(), 320), ViewGroup.LayoutParams.WRAP_CONTENT);
        permissionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        permissionDialog.getWindow().setDimAmount(0.98f);
    }

    /**
     * Offers camera or gallery as the source of a new face photo.
     */
    private void setupPhotoChoiceDialog() {
        photoChoiceBinding = PhotoChoiceDialogBinding.inflate(getLayoutInflater());
        photoChoiceDialog = new Dialog(context);
        photoChoiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        photoChoiceDialog.setCancelable(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) MediaUtils.dpToPx(context.getResources(), 320), ViewGroup.LayoutParams.WRAP_CONTENT);
        photoChoiceDialog.setContentView(photoChoiceBinding.getRoot(), layoutParams);
        photoChoiceDialog.getWindow().setLayout((int) MediaUtils.dpToPx(context.getResources(), 320), ViewGroup.LayoutParams.WRAP_CONTENT);
        photoChoiceDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        photoChoiceDialog.getWindow().setDimAmount(0.98f);
    }

    /**
     * Relies on setupContent having created the photo-choice and permission dialogs, which it does
     * on both of its paths.
     */
    private void setListeners() {
        binding.includedBar.backButton.setOnClickListener(this::onBackClicked);
        binding.roundedImage.setOnClickListener(this::togglePanel);
        binding.targetsButton.setOnClickListener(this::showSwapList);
        binding.addFaceButton.setOnClickListener(this::showPhotoChoice);
        photoChoiceBinding.cancelButton.setOnClickListener(this::dismissPhotoChoice);
        binding.compareButton.setOnTouchListener(this::onBeforeAfterTouch);
        photoChoiceBinding.cameraOption.setOnClickListener(this::onCameraOption);
        photoChoiceBinding.galleryOption.setOnClickListener(this::onGalleryOption);
        binding.includedBar.resultButton.setOnClickListener(this::openResult);
        permissionBinding.cancelButton.setOnClickListener(this::dismissPermissionDialog);
        permissionBinding.settingsButton.setOnClickListener(this::openAppSettings);
    }

    private void onBackClicked(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * The target list and the card with targetsButton are never visible together, and the stroke color
     * marks which one is shown.
     */
    private void togglePanel(View view) {
        if (binding.targetList.getVisibility() == View.VISIBLE) {
            binding.roundedImage.setStrokeColorResource(ResourceIds.strokeDefault);
            binding.targetList.setVisibility(View.GONE);
            binding.cardView.setVisibility(View.VISIBLE);
            binding.targetsButton.setVisibility(View.VISIBLE);
        } else {
            binding.roundedImage.setStrokeColorResource(ResourceIds.strokeActive);
            binding.targetList.setVisibility(View.VISIBLE);
            binding.cardView.setVisibility(View.GONE);
            binding.targetsButton.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the target list and hides the card; unlike togglePanel it never closes the list.
     */
    private void showSwapList(View view) {
        binding.roundedImage.setStrokeColorResource(ResourceIds.strokeActive);
        binding.cardView.setVisibility(View.GONE);
        binding.targetsButton.setVisibility(View.GONE);
        binding.targetList.setVisibility(View.VISIBLE);
    }

    private void showPhotoChoice(View view) {
        photoChoiceDialog.show();
    }

    private void dismissPhotoChoice(View view) {
        photoChoiceDialog.dismiss();
    }

    /**
     * Holding the button shows the target image and releasing it reloads the result. Returning
     * true claims the gesture, so the ACTION_UP that restores the result is delivered here.
     */
    private boolean onBeforeAfterTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            binding.compareButton.setImageResource(DrawableIds.compareBeforeIcon);
            Glide.with(context).load(targetPath).into(binding.photoView);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            binding.compareButton.setImageResource(DrawableIds.compareAfterIcon);
            loadBeforeAfterImage();
        }
        return true;
    }

    /**
     * With permission the camera opens at once; otherwise the request result goes to
     * onCameraPermissionResult, which opens it if granted.
     */
    private void onCameraOption(View view) {
        photoChoiceDialog.dismiss();
        if (PermissionUtils.hasCameraPermission(context)) {
            // Raised before leaving for the camera app, as on the gallery path.
            CategoryListActivity.skipNextAppOpenAd = true;
            // A millisecond timestamp as the file name gives each capture a new file in the temp
            // directory.
            cameraFile = new File(MediaUtils.getTempsDir(context), System.currentTimeMillis() + ".jpg");
            // The authority must match the FileProvider declared for the package with the
            // ".provider" suffix, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(context, getApplicationContext().getPackageName() + ".provider", cameraFile);
            cameraLauncher.launch(uri);
        } else {
            permissionLauncher.launch(cameraPermission);
        }
    }

    private void onGalleryOption(View view) {
        photoChoiceDialog.dismiss();
        CategoryListActivity.skipNextAppOpenAd = true;
        galleryLauncher.launch("image/*");
    }

    /**
     * Opens ResultActivity with the current resultUrl, which is either the intent's value or the
     * latest swap result.
     */
    private void openResult(View view) {
        Intent intent = new Intent(context, ResultActivity.class);
        intent.putExtra("result_url", resultUrl);
        startActivity(intent);
        AdTransitionUtils.INSTANCE.showResultTransitionAd(context);
    }

    private void dismissPermissionDialog(View view) {
        permissionDialog.dismiss();
    }

    /**
     * Opens this app's system settings page, where the user can grant the camera permission by
     * hand.
     */
    private void openAppSettings(View view) {
        permissionDialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Each picked or captured photo flows gallery or camera, then cropLauncher, then onCropResult.
     */
    private void registerLaunchers() {
        permissionContract = new ActivityResultContracts.RequestPermission();
        permissionLauncher = registerForActivityResult(permissionContract, this::onCameraPermissionResult);
        galleryLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), this::openCropper);
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), this::onCameraCaptured);
        cropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onCropResult);
    }

    /**
     * The granted flag is ignored; the permission is checked again, and if it is still missing the
     * permission dialog explains how to enable it.
     */
    private void onCameraPermissionResult(Boolean isGranted) {
        if (!PermissionUtils.hasCameraPermission(context)) {
            permissionBinding.titleText.setText("Camera Permission");
            permissionDialog.show();
            return;
        }
        CategoryListActivity.skipNextAppOpenAd = true;
        cameraFile = new File(MediaUtils.getTempsDir(context), System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(context, getApplicationContext().getPackageName() + ".provider", cameraFile);
        cameraLauncher.launch(uri);
    }

    /**
     * TakePicture reports true only when the capture succeeded; an empty or missing file is still
     * rejected before cropping.
     */
    private void onCameraCaptured(Boolean isSuccess) {
        if (isSuccess) {
            if (cameraFile == null || !cameraFile.exists() || cameraFile.length() <= 0) {
                MediaUtils.showToast(context, "Unable to capture photo.", Toast.LENGTH_SHORT, 2);
                return;
            }
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra("image_uri", Uri.fromFile(cameraFile).toString());
            cropLauncher.launch(intent);
            AdTransitionUtils.INSTANCE.showTransitionAd(context);
        }
    }

    /**
     * uri is null when the user backs out of the picker. Non-image or undecodable files are
     * rejected before reaching the cropper.
     */
    private void openCropper(Uri uri) {
        if (uri != null) {
            if (!MediaUtils.hasMimeType(context, uri, "image")) {
                MediaUtils.showToast(context, "Invalid photo", Toast.LENGTH_SHORT, 2);
                return;
            }
            if (MediaUtils.isImageBroken(context, uri)) {
                MediaUtils.showToast(context, "Photo is corrupted", Toast.LENGTH_SHORT, 2);
                return;
            }
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra("image_uri", uri.toString());
            cropLauncher.launch(intent);
            AdTransitionUtils.INSTANCE.showTransitionAd(context);
        }
    }

    /**
     * On success the cropped photo is added to faceFiles and, when online, selected and swapped
     * against the selected target. Any other result code deletes the pending camera capture.
     */
    private void onCropResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            if (result.getData() != null) {
                Intent data = result.getData();
                String croppedPath = data.getStringExtra("crop_image_path");
                File croppedFile = new File(croppedPath);
                faceFiles.add(croppedFile);
                // Re-sorting newest first should place the new file at index 0, which is why the
                // list scrolls to position 0.
                faceFiles.sort(Comparator.comparing(File::lastModified));
                Collections.reverse(faceFiles);
                photoAdapter.updateFiles(faceFiles,false);
                int croppedIndex = faceFiles.indexOf(croppedFile);
                photoAdapter.notifyItemInserted(croppedIndex);
                binding.thumbList.setVisibility(View.VISIBLE);
                binding.thumbList.smoothScrollToPosition(0);
                // Offline, the new photo stays in the list but is neither selected nor swapped.
                if (!MediaUtils.isNetworkAvailable(context)) {
                    MediaUtils.showToast(context, "Please connect to internet to swap photo", Toast.LENGTH_SHORT, 2);
                    return;
                }
                photoAdapter.selectedFile=croppedFile;
                photoAdapter.notifyItemChanged(croppedIndex);
                photoAdapter.notifyItemRangeChanged(0, faceFiles.size());
                swapPhotoPath = croppedPath;
                if (!MediaUtils.isNetworkAvailable(context)) {
                    MediaUtils.showToast(context, "Please connect to internet to swap photo", Toast.LENGTH_SHORT, 2);
                    return;
                }
                startSwap(targetAdapter.selectedFile,photoAdapter.selectedFile);
            }
        } else {
            if (cameraFile != null && cameraFile.exists()) {
                cameraFile.delete();
            }
            cameraFile = null;
        }
    }

    /**
     * On failure interstitialAd is set to null, so showInterstitial simply skips it.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(StringIds.interstitialAdUnitId), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i(adLogTag, loadAdError.getMessage());
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
                Log.i(adLogTag, "onAdLoaded");
            }
        });
    }
    /**
     * Disables the result button and hides the left frame while the image loads; both listener
     * callbacks re-enable the button. Returning false lets Glide go on with its normal handling of
     * the outcome.
     */
    private void loadBeforeAfterImage() {
        binding.includedBar.resultButton.setEnabled(false);
        binding.leftFrame.setVisibility(View.INVISIBLE);
        binding.progressBar.setVisibility(View.VISIBLE);
        Glide.with(this).load(resultUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                binding.progressBar.setVisibility(View.GONE);
                binding.includedBar.resultButton.setEnabled(true);
                MediaUtils.showToast(context, "Failed to load image", Toast.LENGTH_SHORT, 3);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                binding.progressBar.setVisibility(View.GONE);
                binding.includedBar.resultButton.setEnabled(true);
                binding.leftFrame.setVisibility(View.VISIBLE);
                // The guide tips start after a successful load while the stored guide preference
                // is still true.
                if (preferences.getShowGuide()) {
                    showToggleTip();
                }
                return false;
            }
        }).into(binding.photoView);
    }

    private void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(SelectTargetActivity.this);
        }
    }

    /**
     * Asks /image/result/ for the job's state and reacts on OkHttp's thread: OK stores and shows
     * the result, PROCESSING schedules another poll 1 s later, and any other status, an error
     * response or an exception ends with the failure toast. Each poll builds a new client with the
     * same timeouts as the start request.
     */
    public void pollResult(String requestId,File targetFile, File swapFile) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(70, TimeUnit.SECONDS)
                .writeTimeout(75, TimeUnit.SECONDS)
                .readTimeout(80, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true).build();
        MediaType mediaType = MediaType.get("application/x-www-form-urlencoded");
        RequestBody body = RequestBody.create("request_id=" + requestId, mediaType);
        Request request = new Request.Builder()
                .url(nativeLib.getFaceSwapUrl() + "/image/result/")
                .post(body)
                .addHeader("x-magicapi-key", nativeLib.getApiKey())
                .addHeader("content-type", "application/x-www-form-urlencoded")
                .build();
        // Polling has no attempt limit: it repeats while the reply says PROCESSING and stops on
        // any other outcome.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Runs on OkHttp's thread, not the UI thread, yet changes the same cameraFile
                    // field the UI handlers use.
                    if (cameraFile != null && cameraFile.exists()) {
                        cameraFile.delete();
                    }
                    cameraFile = null;
                    if (response.isSuccessful()) {
                        String responseBody = response.body().string();
                        JSONObject json = new JSONObject(responseBody).getJSONObject("image_process_response");
                        if (json.has("status")) {
                            final String status = json.getString("status");
                            if (status.equalsIgnoreCase("OK")) {
                                // The uploaded swap photo is deleted once the job ends, on every
                                // received response except PROCESSING, which still needs it.
                                uploader.deleteCurrentFile();
                                runOnUiThread(() -> onSwapSucceeded(json,targetFile, swapFile));
                            } else if (status.equalsIgnoreCase("PROCESSING")) {
                                // Retry after delay
                                runOnUiThread(() -> pollLater(requestId, targetFile, swapFile)); // Call again after 1 sec
                            } else {
                                uploader.deleteCurrentFile();
                                runOnUiThread(() -> showGenerateFailed());
                            }
                        } else {
                            uploader.deleteCurrentFile();
                            runOnUiThread(() -> showGenerateFailed());
                        }
                    } else {
                        // This path does not read the body, so it is closed here to release the
                        // connection.
                        response.close();
                        uploader.deleteCurrentFile();
                        runOnUiThread(() -> showGenerateFailed());
                    }
                } catch (Exception e) {
                    uploader.deleteCurrentFile();
                    runOnUiThread(() -> showGenerateFailed());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> onSwapFailed());
            }

            // If result_url is missing, resultUrl keeps its previous value and that value is what
            // gets cached and shown for this pair.
            private void onSwapSucceeded(JSONObject json, File targetFile, File swapFile) {
                loadingDialog.dismiss();
                try {
                    resultUrl = json.getString("result_url");
                } catch (JSONException ignored) {
                }
                String targetUrl = nativeLib.getApiUrl() + "horse_with_man/" + category.getName() + "/" + targetFile.getName();
                SwapResult resultItem = new SwapResult(targetUrl, swapFile.getAbsolutePath(), resultUrl);
                // The cache key is the target URL plus the swap photo path.
                resultItems.add(resultItem);
                applySwapPhotos(targetFile, swapFile);
            }

            private void showGenerateFailed() {
                loadingDialog.dismiss();
                MediaUtils.showToast(context, "Failed to generate photo, try again.", Toast.LENGTH_SHORT, 3);
            }

            private void onSwapFailed() {
                loadingDialog.dismiss();
                if (cameraFile != null && cameraFile.exists()) {
                    cameraFile.delete();
                }
                cameraFile = null;
                if (!MediaUtils.isNetworkAvailable(context)) {
                    MediaUtils.showToast(context, "Please connect to the internet", Toast.LENGTH_SHORT, 2);
                } else {
                    MediaUtils.showToast(context, "Failed to swap photo, try again.", Toast.LENGTH_SHORT, 2);
                }
            }
            // Must run on the UI thread, where it is posted, because it creates a Handler bound to
            // the current thread's looper.
            private void pollLater(String requestId, File targetFile, File swapFile) {
                new Handler().postDelayed(() -> retryRequest(requestId, targetFile, swapFile), 1000); // Retry after 1 sec
            }

            private void retryRequest(String requestId, File targetFile, File swapFile) {
                pollResult(requestId, targetFile, swapFile);
            }
        });
    }

    /**
     * Second tip, shown when the toggle tip is dismissed; its own dismissal ends the guide.
     */
    private void showFaceTip(View view) {
        new GuideView.Builder(context)
                .setContentText("Click here to change face photo.")
                .setTargetView(binding.roundedImage)
                .setGravity(Gravity.center)
                .setDismissType(DismissType.anywhere)
                .setGuideListener(this::onTipDismissed)
                .build()
                .show();
    }

    /**
     * Turns the guide off for later loads and lets back presses open the exit dialog again.
     */
    private void onTipDismissed(View view) {
        preferences.setShowGuide(false);
        tipShown = false;
    }

    /**
     * Sets tipShown first so back presses are ignored while either tip is on screen.
     */
    private void showToggleTip() {
        tipShown = true;
        new GuideView.Builder(context)
                .setContentText("Click here to toggle before/after photo.")
                .setTargetView(binding.compareButton)
                .setGravity(Gravity.center)
                .setDismissType(DismissType.anywhere)
                .setGuideListener(this::showFaceTip)
                .build()
                .show();
    }
}

/*
 * Home screen that lists photo categories built from the folders under horse_rider_data/photos in
 * app storage, downloading and extracting the data archive when that folder is missing. onCreate
 * sets up insets and a Firebase "offline" listener, then calls setupViews, which creates the
 * dialogs and permission launchers before choosing between loadCategories and downloadData.
 * setupListeners must follow because it uses those dialog bindings. onResume loads ads for
 * non-premium users and re-checks subscriptions, whose result rewrites the shared premium flag and
 * rebuilds the banner. Back shows a rating dialog instead of closing.
 */
package best.edtphoto.horsewithman_photo_suit;

import databinding.PermissionDialogBinding;
import app.binding.DetailScreenBinding;
import databinding.InternetDialogBinding;
import databinding.NotificationDialogBinding;
import databinding.ProgressDialogBinding;
import databinding.PromoDialogBinding;
import app.support.DownloadCallback;
import app.support.EvenNumberCounter;
import app.support.FaceSwapPrefs;
import app.support.FileDownloader;
import app.support.MediaUtils;
import app.support.NetworkUtils;
import app.support.PermissionUtils;
import app.support.PrefsHelper;
import app.support.RewardAdManager;
import app.support.ZipExtractTask;

import model.Category;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import download.DownloadListener;

import transition.AdTransitionUtils;

import startup.StartupHelper;

import adapters.CategoryAdapter;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.edtphoto.NativeLib;
import best.edtphoto.horsewithman_photo_suit.RatingLib.RatingDialog;
import best.edtphoto.horsewithman_photo_suit.oldapp.Best_Photo_SelectAssetActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CategoryListActivity extends AppCompatActivity implements CategoryAdapter.CategoryAdapterListener {
    CategoryAdapter categoryAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Category list shown by categoryAdapter; loadCategories replaces it with a freshly built,
     * name-sorted list.
     */
    ArrayList categories;
    DetailScreenBinding binding;
    FaceSwapPrefs preferences;
    Context context = this;
    NativeLib nativeLib;
    /**
     * Log tag for interstitial load results.
     */
    String adLogTag = "Full_ads";
    /**
     * Holds the last successfully loaded interstitial, or null after a failed load;
     * showInterstitial does nothing while it is null.
     */
    private InterstitialAd interstitialAd;
    /**
     * Consulted on each photo tap to decide whether an interstitial is requested.
     */
    EvenNumberCounter evenCounter;
    ActivityResultLauncher<String> cameraPermissionLauncher;
    ActivityResultContracts.RequestPermission cameraResultContract;
    ActivityResultLauncher<String> notificationPermissionLauncher;
    ActivityResultContracts.RequestPermission notificationResultContract;
    String cameraPermission = Manifest.permission.CAMERA;
    String notificationPermission = Manifest.permission.POST_NOTIFICATIONS;
    /**
     * These dialogs are built once during setupViews and reused; their bindings must exist before
     * setupListeners runs.
     */
    Dialog progressDialog;
    Dialog internetDialog;
    Dialog cameraDialog;
    Dialog notificationDialog;
    InternetDialogBinding internetDialogBinding;
    PermissionDialogBinding cameraDialogBinding;
    ProgressDialogBinding progressDialogBinding;
    NotificationDialogBinding notificationDialogBinding;
    BillingClient billingClient;
    Dialog promoDialog;
    PromoDialogBinding promoDialogBinding;
    List items;
    /**
     * Created in checkPurchases, which runs from onResume on the main thread, so work posted to it
     * runs on the main thread.
     */
    Handler handler;

    DatabaseReference offlineRef;
    FirebaseDatabase database;
    public static boolean skipNextAppOpenAd = false;
    /**
     * Static flag that this class only ever sets to true, in onDestroy.
     */
    public static boolean homeDestroyed = false;
    /**
     * Banner created anew by each updateAds call that shows ads; loadBanner reads it.
     */
    private AdView bannerAd;

    OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // Back never finishes this screen directly; it shows the rating dialog with the "main"
            // tag and leaves the outcome to that dialog.
            RatingDialog.show(CategoryListActivity.this, ResourceIds.ratingResource, 0,
                    ViewIds.ratingFirstId, ViewIds.ratingSecondId, "main");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DetailScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        View rootView = findViewById(ViewIds.rootLayout);
        // Pads the root by the system bar insets; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        StartupHelper.initialize(this, "");
        // Requests the messaging token and ignores the result.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {});

        // The whole Firebase setup is wrapped so a failure there does not stop the screen from
        // loading.
        try {
            database = FirebaseDatabase.getInstance();
            offlineRef = database.getReference("offline");
            offlineRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onCancelled(DatabaseError error) {}

                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    if (snapshot.exists()) {
                        try {
                            // The snapshot is read as a map whose "notification" entry is stored
                            // as a string under "notification_on_off". Any other shape, such as a
                            // missing key, throws inside the try and leaves the stored value
                            // unchanged.
                            HashMap notificationData = (HashMap) snapshot.getValue();
                            PrefsHelper.putString(context, "myapp", "notification_on_off",
                                    notificationData.get("notification").toString());
                        } catch (Exception ignored) {}
                    }
                }
            });
        } catch (Exception ignored) {}

        // Counter consulted on each photo tap to decide whether to show an interstitial.
        evenCounter = new EvenNumberCounter(this);
        // setupViews creates the dialog bindings that setupListeners attaches click handlers to,
        // so this order is required.
        setupViews();
        setupListeners();
    }

    private void setupViews() {
        binding.includedToolbar.selectAssetButton.setVisibility(View.VISIBLE);
        binding.includedToolbar.myCreationButton.setVisibility(View.VISIBLE);
        binding.includedToolbar.settingsButton.setVisibility(View.VISIBLE);
        binding.includedToolbar.premiumButton.setVisibility(View.VISIBLE);
        binding.includedToolbar.titleText.setText("Horse With Man");
        binding.includedToolbar.premiumButton.setOnClickListener(this::onPremiumClick);

        // Registers the rating-dialog back behaviour for this screen.
        getOnBackPressedDispatcher().addCallback(backCallback);
        nativeLib = new NativeLib();
        preferences = new FaceSwapPrefs(context);

        initCameraDialog();
        initInternetDialog();
        initPromoDialog();
        initProgressDialog();
        initNotificationDialog();
        // Launchers are registered during onCreate, because the activity result API requires
        // registration before the activity is started.
        registerPermissionLaunchers();

        // Starts with an empty list so the adapter can be attached before any data exists.
        categories = new ArrayList();
        categoryAdapter = new CategoryAdapter(context, categories, this, 0);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        binding.list.setLayoutManager(layoutManager);
        binding.list.setAdapter(categoryAdapter);

        // Runs before the folder check, so whatever it changes on disk is reflected in the choice
        // between reading local files and downloading the archive.
        MediaUtils.validateHorseData(context);
        if (new File(getFilesDir(), "horse_rider_data").exists()) {
            loadCategories();
        } else {
            downloadData();
        }
    }

    /**
     * The promo dialog is fixed at 320 by 200 dp, while the other dialogs are 320 dp wide and wrap
     * their height. Each one sets its size on both the content and the window and uses a
     * transparent window background so the layout's own shape shows. Each also dims the screen
     * behind it almost fully and cannot be cancelled by back or outside taps.
     */
    private void initPromoDialog() {
        promoDialogBinding = PromoDialogBinding.inflate(getLayoutInflater());
        promoDialog = new Dialog(context);
        promoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        promoDialog.setCancelable(false);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) MediaUtils.dpToPx(context.getResources(), 320.0f),
                (int) MediaUtils.dpToPx(context.getResources(), 200.0f));
        promoDialog.setContentView(promoDialogBinding.getRoot(), params);
        promoDialog.getWindow().setLayout(
                (int) MediaUtils.dpToPx(context.getResources(), 320.0f),
                (int) MediaUtils.dpToPx(context.getResources(), 200.0f));
        promoDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        promoDialog.getWindow().setDimAmount(0.98f);
    }

    /**
     * Progress dialog shared by the download and extraction steps; their callbacks update its
     * message text and progress view.
     */
    private void initProgressDialog() {
        progressDialogBinding = ProgressDialogBinding.inflate(getLayoutInflater());
        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) MediaUtils.dpToPx(context.getResources(), 320.0f),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        progressDialog.setContentView(progressDialogBinding.getRoot(), params);
        progressDialog.getWindow().setLayout(
                (int) MediaUtils.dpToPx(context.getResources(), 320.0f),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.getWindow().setDimAmount(0.98f);
    }

    /**
     * Shown by downloadData when there is no connection; its close button is wired there.
     */
    private void initInternetDialog() {
        internetDialogBinding = InternetDialogBinding.inflate(getLayoutInflater());
        internetDialog = new Dialog(context);
        internetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        internetDialog.setCancelable(false);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) MediaUtils.dpToPx(context.getResources(), 320.0f),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        internetDialog.setContentView(internetDialogBinding.getRoot(), params);
        internetDialog.getWindow().setLayout(
                (int) MediaUtils.dpToPx(context.getResources(), 320.0f),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        internetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        internetDialog.getWindow().setDimAmount(0.98f);
    }

    /**
     * Asks the user to allow notifications; its Later and Allow buttons are wired in
     * setupListeners.
     */
    private void initNotificationDialog() {
        notificationDialogBinding = NotificationDialogBinding.inflate(getLayoutInflater());
        notificationDialog = new Dialog(context);
        notificationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        notificationDialog.setCancelable(false);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) MediaUtils.dpToPx(context.getResources(), 320.0f),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        notificationDialog.setContentView(notificationDialogBinding.getRoot(), params);
        notificationDialog.getWindow().setLayout(
                (int) MediaUtils.dpToPx(context.getResources(), 320.0f),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        notificationDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        notificationDialog.getWindow().setDimAmount(0.98f);
    }

    /**
     * Shown when camera permission is still missing after a request, offering Cancel or opening
     * the app settings.
     */
    private void initCameraDialog() {
        cameraDialogBinding = PermissionDialogBinding.inflate(getLayoutInflater());
        cameraDialog = new Dialog(context);
        cameraDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cameraDialog.setCancelable(false);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) MediaUtils.dpToPx(context.getResources(), 320.0f),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        cameraDialog.setContentView(cameraDialogBinding.getRoot(), params);
        cameraDialog.getWindow().setLayout(
                (int) MediaUtils.dpToPx(context.getResources(), 320.0f),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        cameraDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        cameraDialog.getWindow().setDimAmount(0.98f);
    }

    /**
     * The premium screen opens only with a connection; offline the user gets a toast instead.
     */
    private void onPremiumClick(View view) {
        if (NetworkUtils.isNetworkConnected(this)) {
            startActivity(new Intent(this, PremiumActivity.class));
        } else {
            Toast.makeText(this, "Turn on the internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on every onResume: it prepares the main-thread handler, then connects billing on a new
     * single-thread executor.
     */
    public void checkPurchases() {
        items = new ArrayList();
        handler = new Handler();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(this::startBilling);
    }

    private void startBilling() {
        try {
            // Builds a client whose purchase-update listener ignores updates, so only the explicit
            // query in queryPurchases changes the premium flag. Any exception while building or
            // connecting is swallowed, leaving the flag as it was.
            billingClient = BillingClient.newBuilder(this)
                    .enablePendingPurchases()
                    .setListener((billingResult, purchases) -> {})
                    .build();
            connectBilling();
        } catch (Exception ignored) {}
    }

    private void handlePurchases(BillingResult billingResult, List purchases) {
        // Premium becomes true when at least one subscription purchase comes back and false when
        // the list is empty, so a lapsed subscription turns ads back on.
        PrefsHelper.putBoolean(this, "isapp", "premiumOnOff", !purchases.isEmpty());
        // Hands the UI update to the main-thread handler.
        handler.post(this::refreshAds);
    }

    public void queryPurchases() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType("subs")
                .build();
        billingClient.queryPurchasesAsync(params, this::handlePurchases);
    }

    public void connectBilling() {
        try {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {}

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // 0 is the billing library's OK response; on any other code, or a disconnect,
                    // purchases are not queried and the premium flag stays as stored.
                    if (billingResult.getResponseCode() == 0) {
                        queryPurchases();
                    }
                }
            });
        } catch (Exception ignored) {}
    }

    /**
     * Can be called from any thread; the view work itself runs on the UI thread.
     */
    public void refreshAds() {
        runOnUiThread(this::updateAds);
    }

    private void onInternetDialogClose(View view) {
        internetDialog.dismiss();
    }

    private void updateAds() {
        if (NetworkUtils.isNetworkConnected(this) && !PrefsHelper.getBoolean2(this, "isapp", "premiumOnOff", Boolean.FALSE)) {
            binding.header.setVisibility(View.VISIBLE);
            bannerAd = new AdView(this);
            bannerAd.setAdUnitId(getString(StringIds.bannerAdUnitId));
            // Clears the content container before adding the new banner, so repeated refreshes
            // (one per onResume once purchases return) do not stack banners.
            binding.content.removeAllViews();
            binding.content.addView(bannerAd);
            loadBanner();
        } else {
            binding.header.setVisibility(View.GONE);
        }

        // The premium button is shown only while the premium flag is false.
        if (!PrefsHelper.getBoolean2(this, "isapp", "premiumOnOff", Boolean.FALSE)) {
            binding.includedToolbar.premiumButton.setVisibility(View.VISIBLE);
        } else {
            binding.includedToolbar.premiumButton.setVisibility(View.GONE);
        }
    }

    private void onCameraPermissionResult(Boolean granted) {
        // The granted value is not used; the permission is read again. Success opens the asset
        // picker, and anything else shows the camera dialog with its title set.
        if (PermissionUtils.hasCameraPermission(context)) {
            startActivity(new Intent(context, Best_Photo_SelectAssetActivity.class));
            AdTransitionUtils.INSTANCE.enterAssetTransition(context);
        } else {
            cameraDialogBinding.titleText.setText("Camera Permission");
            cameraDialog.show();
        }
    }

    /**
     * On grant, -1 is stored as the notification time. On a denial where
     * shouldShowRequestPermissionRationale returns false, the app's settings page is opened
     * instead; a denial that still allows a rationale does nothing.
     */
    private void onNotificationPermissionResult(Boolean granted) {
        if (granted) {
            preferences.setNotificationTime(-1L);
        } else if (!shouldShowRequestPermissionRationale(notificationPermission)) {
            Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package URI targets this app's own details page.
            settingsIntent.setData(Uri.parse("package:" + context.getPackageName()));
            startActivity(settingsIntent);
        }
    }

    private void onCameraDialogCancel(View view) {
        cameraDialog.dismiss();
    }

    /**
     * Dismisses the dialog, then opens this app's details page in system settings so the user can
     * grant the camera permission there.
     */
    private void onCameraDialogSettings(View view) {
        cameraDialog.dismiss();
        Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        settingsIntent.setData(Uri.parse("package:" + context.getPackageName()));
        startActivity(settingsIntent);
    }

    private void onNotificationDialogLater(View view) {
        // Postpones the prompt by 172,800,000 ms, which is 48 hours; showNotificationPrompt shows
        // the dialog again only once the stored time is in the past.
        preferences.setNotificationTime(System.currentTimeMillis() + 172800000L);
        notificationDialog.dismiss();
    }

    private void onNotificationDialogAllow(View view) {
        notificationDialog.dismiss();
        // Dismisses first, then starts the system permission request; its outcome arrives in
        // onNotificationPermissionResult.
        notificationPermissionLauncher.launch(notificationPermission);
    }

    private void registerPermissionLaunchers() {
        cameraResultContract = new ActivityResultContracts.RequestPermission();
        cameraPermissionLauncher = registerForActivityResult(cameraResultContract, this::onCameraPermissionResult);
        notificationResultContract = new ActivityResultContracts.RequestPermission();
        notificationPermissionLauncher = registerForActivityResult(notificationResultContract, this::onNotificationPermissionResult);
    }

    private void setupListeners() {
        binding.retryButton.setOnClickListener(this::onRetryClick);
        binding.includedToolbar.selectAssetButton.setOnClickListener(this::onSelectAssetClick);
        binding.includedToolbar.myCreationButton.setOnClickListener(this::onMyCreationClick);
        binding.includedToolbar.settingsButton.setOnClickListener(this::onSettingsClick);
        cameraDialogBinding.cancelButton.setOnClickListener(this::onCameraDialogCancel);
        cameraDialogBinding.settingsButton.setOnClickListener(this::onCameraDialogSettings);
        notificationDialogBinding.laterButton.setOnClickListener(this::onNotificationDialogLater);
        notificationDialogBinding.allowButton.setOnClickListener(this::onNotificationDialogAllow);
    }

    /**
     * Retry repeats the same validate-then-choose step as setupViews.
     */
    private void onRetryClick(View view) {
        MediaUtils.validateHorseData(context);
        if (new File(getFilesDir(), "horse_rider_data").exists()) {
            loadCategories();
        } else {
            downloadData();
        }
    }

    /**
     * Shows the cached interstitial if one has loaded; the reference is kept, so a later call
     * tries the same ad until loadInterstitial replaces it.
     */
    private void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
    }

    private void onSelectAssetClick(View view) {
        // With camera permission the asset picker opens right away; otherwise the result of the
        // request is handled by onCameraPermissionResult.
        if (PermissionUtils.hasCameraPermission(context)) {
            startActivity(new Intent(context, Best_Photo_SelectAssetActivity.class));
            AdTransitionUtils.INSTANCE.enterAssetTransition(context);
        } else {
            cameraPermissionLauncher.launch(cameraPermission);
        }
    }

    private void onMyCreationClick(View view) {
        startActivity(new Intent(context, MyCreationActivity.class));
        AdTransitionUtils.INSTANCE.enterTransition(context);
    }

    private void onSettingsClick(View view) {
        startActivity(new Intent(context, SettingActivity.class));
        AdTransitionUtils.INSTANCE.enterTransition(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Non-premium users on a connection get a fresh interstitial and rewarded ad loaded on
        // every resume. Purchases are re-checked each time, and their result may flip the premium
        // flag and update the ads afterwards.
        if (!PrefsHelper.getBoolean2(this, "isapp", "premiumOnOff", Boolean.FALSE)) {
            if (NetworkUtils.isNetworkConnected(this)) {
                loadInterstitial();
                RewardAdManager.loadRewardedAd(this);
            }
            binding.includedToolbar.premiumButton.setVisibility(View.VISIBLE);
        } else {
            binding.includedToolbar.premiumButton.setVisibility(View.GONE);
        }
        checkPurchases();
    }

    private AdSize computeAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Converts the screen width to dp, truncating: 1440 px at density 3.5 gives 411 dp, which
        // sizes the adaptive anchored banner.
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Requires bannerAd to have been created and added by updateAds; the size is set before
     * loading.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = computeAdSize();
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);
    }

    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Each call starts a new load; the callback replaces interstitialAd with the new ad or
        // clears it on failure.
        InterstitialAd.load(this, getString(StringIds.interstitialAdUnitId), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(adLogTag, loadAdError.getMessage());
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                Log.i(adLogTag, "onAdLoaded");
            }
        });
    }

    private void extractData() {
        // A cached pool is created for this single extraction task and shut down from the UI
        // thread once the task reports completion or an error.
        ExecutorService executor = Executors.newCachedThreadPool();
        // Extracts "asset.zip" with the password returned by the native library; each callback
        // routes its UI work through runOnUiThread.
        executor.submit(new ZipExtractTask(context, "asset.zip", nativeLib.getZipPass(), new DownloadCallback() {
            @Override
            public void onStart() {
                runOnUiThread(() -> progressDialogBinding.messageText.setText("Preparing data..."));
            }

            @Override
            public void onError(String message) {
                runOnUiThread(() -> {
                    progressDialog.dismiss();
                    MediaUtils.showToast(context, "Failed to extract data.", Toast.LENGTH_SHORT, 3);
                    // The retry panel lets the user rerun validate-then-load-or-download.
                    binding.retryPanel.setVisibility(View.VISIBLE);
                    executor.shutdown();
                });
            }

            @Override
            public void onComplete() {
                runOnUiThread(() -> {
                    progressDialog.dismiss();
                    executor.shutdown();
                    // Categories are read only after extraction reports completion.
                    loadCategories();
                });
            }
        }));
    }

    private void downloadData() {
        // Hides the toolbar and list while data is fetched; loadCategories makes them visible
        // again.
        binding.retryPanel.setVisibility(View.GONE);
        binding.includedToolbar.getRoot().setVisibility(View.GONE);
        binding.listFrame.setVisibility(View.GONE);
        File extractDir = new File(context.getFilesDir(), "horse_rider_data");
        // If the folder already exists, the method returns having only hidden the views.
        if (!extractDir.exists()) {
            // Offline, the retry panel and internet dialog are shown and no download is attempted.
            if (!MediaUtils.isNetworkAvailable(context)) {
                binding.retryPanel.setVisibility(View.VISIBLE);
                internetDialogBinding.messageText.setText("Please turn on internet to download data.");
                internetDialogBinding.closeButton.setOnClickListener(this::onInternetDialogClose);
                internetDialog.show();
                return;
            }
            // Each listener step forwards to the UI thread. Start shows the progress dialog at 0,
            // progress sets the reported percent, and completion fills the bar to 100 and starts
            // extraction. An error dismisses the dialog, shows a toast and reveals the retry
            // panel.
            FileDownloader downloader = new FileDownloader(new DownloadListener() {
                @Override
                public void onProgress(int percent) {
                    runOnUiThread(() -> updateProgress(percent));
                }

                @Override
                public void onStart() {
                    runOnUiThread(() -> showDownloadStart());
                }

                @Override
                public void onComplete(String result) {
                    runOnUiThread(() -> showFullProgress());
                    // Called on the main thread, like every listener call; it starts extraction of the
                    // downloaded archive, which submits to its own executor.
                    extractData();
                }

                @Override
                public void onError() {
                    runOnUiThread(() -> showDownloadError());
                }

                private void showFullProgress() {
                    progressDialogBinding.progressView.setCurrentProgress(100.0);
                }

                private void showDownloadStart() {
                    progressDialogBinding.messageText.setText("Downloading data...");
                    progressDialog.show();
                    progressDialogBinding.progressView.setCurrentProgress(0.0);
                }

                private void updateProgress(int percent) {
                    progressDialogBinding.progressView.setCurrentProgress(percent);
                }

                private void showDownloadError() {
                    progressDialog.dismiss();
                    MediaUtils.showToast(context, "Failed to download data.", Toast.LENGTH_SHORT, 3);
                    binding.retryPanel.setVisibility(View.VISIBLE);
                }
            });
            // The archive URL also comes from the native library.
            downloader.download(context, nativeLib.getZipUrl());
        }
    }

    private void loadCategories() {
        // Restores the toolbar and list hidden by downloadData.
        binding.includedToolbar.getRoot().setVisibility(View.VISIBLE);
        binding.listFrame.setVisibility(View.VISIBLE);
        File photosDir = new File(getFilesDir(), "horse_rider_data/photos");
        // If the photos folder is missing the current list stays as it is, but the notification
        // prompt is still scheduled below.
        if (photosDir.exists()) {
            categories = new ArrayList();
            // Each subdirectory becomes one category holding the plain files inside it; nested
            // folders are ignored. listFiles returns null on an I/O error, which requireNonNull
            // turns into an exception.
            File[] categoryDirs = photosDir.listFiles(File::isDirectory);
            Objects.requireNonNull(categoryDirs);
            for (File dir : categoryDirs) {
                ArrayList photos = new ArrayList(Arrays.asList(dir.listFiles(File::isFile)));
                Category category = new Category(dir.getName(), photos);
                categories.add(category);
            }
            // Sorted by folder name in natural String order, which puts uppercase before
            // lowercase, e.g. "Zebra" before "apple".
            categories.sort(Comparator.comparing(Category::getName));
            categoryAdapter.setCategories(categories);
        }
        // The notification prompt is checked one second after the list is shown.
        new Handler().postDelayed(() -> showNotificationPrompt(), 1000L);
    }

    private void showNotificationPrompt() {
        if (!PermissionUtils.hasNotificationPermission(context)) {
            // The dialog appears when the stored time is 0 or already past, and "Later" pushes it
            // 48 hours ahead. A stored -1 is also below the current time, so it does not keep the
            // dialog hidden while the permission is missing.
            if (preferences.getNotificationTime() == 0L || preferences.getNotificationTime() < System.currentTimeMillis()) {
                notificationDialog.show();
            }
        } else {
            // With the permission held, -1 is stored, the same value used after a grant.
            preferences.setNotificationTime(-1L);
        }
    }

    @Override
    public void onPhotoSelected(Category category, int categoryIndex, File photo, int position) {
        Intent intent = new Intent(context, SelectPhotoActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("target_position", position);
        startActivity(intent);
        // The interstitial is considered only when incrementAndCheckEven returns false and the
        // premium flag is off; it is requested right after the new screen is started.
        if (!evenCounter.incrementAndCheckEven() && !PrefsHelper.getBoolean2(this, "isapp", "premiumOnOff", Boolean.FALSE)) {
            showInterstitial();
        }
        AdTransitionUtils.INSTANCE.enterTransition(context);
    }

    @Override
    public void onCategoryClick(Category category, int position) {
        // Opens the full grid for the tapped category, passing the Category as the parcelable
        // extra that CategoryGridActivity reads back.
        Intent intent = new Intent(context, CategoryGridActivity.class);
        intent.putExtra("category", category);
        startActivity(intent);
        AdTransitionUtils.INSTANCE.enterTransition(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Records that this screen has been destroyed, in static state visible to the rest of the
        // app.
        homeDestroyed = true;
    }
}

/*
 * Lets the user pick a category photo as the swap target and a face photo, then runs a face swap
 * through a remote service and opens SelectTargetActivity with the result. Face photos come from
 * the camera or the gallery. Each one passes through validation and the in-app crop screen, then
 * joins a newest-first strip that onResume rebuilds from the faces directory. A swap shows the
 * blocking loading dialog and uploads the face on a background runner. SwapUploadCallback then
 * posts the swap request, SwapResultCallback waits and calls pollResult, and pollResult repeats
 * until the service answers. Those callbacks share this activity's tempFile, capturedPhoto,
 * loadingDialog and context fields. initialize must run before setupListeners, because the
 * listeners are attached to the dialog bindings it creates.
 */
package best.edtphoto.horsewithman_photo_suit;

import transition.AdTransitionUtils;

import adapters.PhotoAdapter;
import adapters.PhotoPagerAdapter;

import app.support.BackgroundTaskRunner;
import app.support.MediaUtils;
import app.support.NetworkUtils;
import app.support.PagerPageTransformer;
import app.support.PermissionUtils;
import app.support.PrefsHelper;
import app.support.RewardAdManager;
import app.support.SpacesUploader;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import best.edtphoto.NativeLib;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.binding.CardPagerBinding;
import databinding.LoadingDialogBinding;
import databinding.PermissionDialogBinding;
import databinding.PhotoChoiceDialogBinding;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import model.Category;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import startup.StartupHelper;

public class SelectPhotoActivity extends AppCompatActivity implements PhotoAdapter.FaceSelectListener {

    CardPagerBinding binding;
    private AdView adView;
    Context context = this;
    /**
     * Pager index to open first, read from the "target_position" extra; it defaults to 0 when the
     * extra is absent.
     */
    int targetPosition;
    LinearLayoutManager layoutManager;
    /**
     * photoFiles backs the pager and is kept sorted by name, so a pager index picks the swap
     * target from it. faceFiles backs the face strip, newest first.
     */
    ArrayList<File> faceFiles, photoFiles;
    PhotoAdapter photoAdapter;
    PhotoPagerAdapter photoPagerAdapter;
    File facesDir;
    ActivityResultLauncher permissionLauncher, galleryLauncher, cameraLauncher, cropLauncher;
    ActivityResultContracts.RequestPermission cameraPermissionContract;
    Dialog preparingDialog, loadingDialog, cameraPermissionDialog, sourceDialog;
    LoadingDialogBinding preparingBinding;
    LoadingDialogBinding loadingBinding;
    PermissionDialogBinding permissionBinding;
    PhotoChoiceDialogBinding sourceBinding;
    String cameraPermission = Manifest.permission.CAMERA;
    Category category;
    /**
     * capturedPhoto is the camera output file in the temps directory. The callbacks delete it and
     * set it to null once the swap or poll request gets a response or fails, and a cancelled crop
     * deletes it too.
     */
    File tempFile, capturedPhoto = null;
    SpacesUploader uploader;
    NativeLib nativeLib;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and screen recording of this window and hides its content
        // in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        binding = CardPagerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Pads the root by the system bar insets so the layout is not drawn under the status or
        // navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (view, insets) -> {
            Insets sys = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(sys.left, sys.top, sys.right, sys.bottom);
            return insets;
        });
        StartupHelper.init(this, "");
        // The banner is only built when online and the premium flag is false; the flag defaults to
        // false, so a missing preference counts as non-premium.
        if (NetworkUtils.isNetworkConnected(this)) {
            if (PrefsHelper.getBoolean2(this, "isapp", "premiumOnOff", false)) {
                binding.headerLayout.setVisibility(View.GONE);
            } else {
                binding.headerLayout.setVisibility(View.VISIBLE);
                // The AdView is created in code and placed in frameContainer; loadAd then gives it
                // an adaptive size before requesting an ad.
                adView = new AdView(this);
                adView.setAdUnitId(getString(StringIds.bannerAdUnitId));
                binding.frameContainer.addView(adView);
                loadAd();
            }
        } else {
            binding.headerLayout.setVisibility(View.GONE);
        }

        initialize();
        // Without a category the activity is already finishing and the dialogs were never set up.
        if (category == null) {
            return;
        }
        setupListeners();
    }

    private void initialize() {
        // Everything after this depends on the parcelable category; without it the activity shows
        // a toast, finishes and returns before any dialog or launcher exists.
        category = getIntent().getParcelableExtra("category");
        targetPosition = getIntent().getIntExtra("target_position", 0);
        if (category == null) {
            MediaUtils.showToast(context, "Something went wrong, try again.", Toast.LENGTH_SHORT, 3);
            finish();
            AdTransitionUtils.INSTANCE.showTransitionAd(context);
            return;
        }
        // The back callback is registered only for a valid category, so back and the toolbar
        // button both finish and show the transition ad.
        getOnBackPressedDispatcher().addCallback(backPressedCallback);
        binding.includedBar.titleText.setText("Select Swap Photo");
        binding.includedBar.backButton.setVisibility(View.VISIBLE);

        nativeLib = new NativeLib();
        // The uploader gets its two keys from NativeLib; uploadImage and the polling code use this
        // same instance for upload, URL lookup and deletion.
        uploader = new SpacesUploader(context, nativeLib.getAccessKey(), nativeLib.getSecretKey());
        // All four dialogs must exist before setupListeners runs, because it attaches click
        // handlers to the source and permission dialog bindings.
        setupSourceDialog();
        setupLoadingDialog();
        setupPermissionDialog();
        setupPreparingDialog();
        photoFiles = category.getPhotoFiles();
        // Sorts the list from the category in place by file name. The title counter, the arrows
        // and the swap target all read this same list, so its order decides which photo a page
        // index means.
        photoFiles.sort(Comparator.comparing(File::getName));
        binding.pager.setOffscreenPageLimit(1);
        photoPagerAdapter = new PhotoPagerAdapter(context, photoFiles);
        binding.pager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        binding.pager.setPageTransformer(new PagerPageTransformer());
        // The adapter gets the list sorted just above, so page order matches the name order.
        binding.pager.setAdapter(photoPagerAdapter);
        binding.pager.setCurrentItem(targetPosition, true);
        // Java evaluates the left operand first, so 2 + 1 becomes 3 before joining: index 2 of 5
        // photos shows "3/5".
        binding.titleText.setText(targetPosition + 1 + "/" + photoFiles.size());
        // Each arrow is hidden at its end: with 5 photos at index 4, 4 < 4 is false, so the next arrow
        // hides.
        binding.previousButton.setVisibility(targetPosition > 0 ? View.VISIBLE : View.INVISIBLE);
        binding.nextButton.setVisibility(targetPosition < photoFiles.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        // The strip starts empty here; onResume, which runs after onCreate, fills it from the
        // faces directory.
        faceFiles = new ArrayList<>();
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        photoAdapter = new PhotoAdapter(context, faceFiles, this);
        binding.itemList.setLayoutManager(layoutManager);
        binding.itemList.setAdapter(photoAdapter);
        cameraPermissionContract = new ActivityResultContracts.RequestPermission();
        // Activity result launchers must be registered before the activity reaches STARTED, which
        // is why all four are created during onCreate.
        permissionLauncher = registerForActivityResult(cameraPermissionContract, this::onCameraPermissionResult);
        // GetContent hands back a null Uri when the user backs out of the picker, and prepareImage
        // ignores that case.
        galleryLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), this::prepareImage);
        // TakePicture reports true only when the camera app says it saved the image to the given
        // Uri; onCameraResult still checks the file itself.
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), this::onCameraResult);
        cropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onCropResult);
    }

    OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            finish();
            AdTransitionUtils.INSTANCE.showTransitionAd(context);
        }
    };

    /**
     * Shows the loading dialog, which cannot be cancelled, then runs uploadImage off the main
     * thread. The face photo's URL then goes to SwapUploadCallback.onSuccess, or any exception
     * goes to its onError. Every later outcome must dismiss the dialog.
     */
    private void uploadAndSwap(File targetFile, File swapFile) {
        loadingDialog.show();
        new BackgroundTaskRunner().execute(() -> uploadImage(swapFile), new SwapUploadCallback(this, targetFile, swapFile));
    }

    // Asks the face swap service for the result of a running request.
    public void pollResult(String reqId, File targetFile, File swapFile) {
        // A new client is built for every poll, with 70, 75 and 80 second connect, write and read
        // timeouts and retries on connection failure.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(70, TimeUnit.SECONDS).writeTimeout(75, TimeUnit.SECONDS).readTimeout(80, TimeUnit.SECONDS).retryOnConnectionFailure(true).build();
        // The body is the form field request_id carrying the id returned when the swap started.
        RequestBody body = RequestBody.create(MediaType.get("application/x-www-form-urlencoded"), "request_id=" + reqId);
        Request request = new Request.Builder().url(nativeLib.getFaceSwapUrl() + "/image/result/").post(body).addHeader("x-magicapi-key", nativeLib.getApiKey()).addHeader("content-type", "application/x-www-form-urlencoded").build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Temp and camera files are removed on any HTTP response, before the body is
                    // checked, so they are gone whether the swap worked or not.
                    if (tempFile != null && tempFile.exists()) {
                        tempFile.delete();
                    }
                    if (capturedPhoto != null && capturedPhoto.exists()) {
                        capturedPhoto.delete();
                    }
                    tempFile = null;
                    capturedPhoto = null;
                    if (response.isSuccessful()) {
                        // A response without an image_process_response object throws JSONException
                        // and lands in the catch, which shows message 8.
                        JSONObject json = new JSONObject(response.body().string()).getJSONObject("image_process_response");
                        if (json.has("status")) {
                            // The status picks the outcome. OK opens the result, PROCESSING polls
                            // again after 1000 ms, and anything else shows message 6. For example,
                            // PROCESSING, PROCESSING and then OK makes three requests with two
                            // one-second waits between them.
                            if (json.getString("status").equalsIgnoreCase("OK")) {
                                uploader.deleteCurrentFile();
                                runOnUiThread(() -> openResultScreen(json, targetFile, swapFile));
                            } else if (json.getString("status").equalsIgnoreCase("PROCESSING")) {
                                // The Handler is created inside runOnUiThread, so it binds to the
                                // main looper and the next poll is started from the main thread.
                                runOnUiThread(() -> new Handler().postDelayed(() -> pollResult(reqId, targetFile, swapFile), 1000));
                            } else {
                                uploader.deleteCurrentFile();
                                runOnUiThread(() -> showProcessingError());
                            }
                        } else {
                            uploader.deleteCurrentFile();
                            runOnUiThread(() -> new Handler().postDelayed(() -> pollResult(reqId, targetFile, swapFile), 1000));
                        }
                    } else {
                        // A non-2xx response is closed without reading its body, and the uploaded
                        // face file is deleted before message 7 is shown.
                        response.close();
                        uploader.deleteCurrentFile();
                        runOnUiThread(() -> showGenerateError());
                    }
                } catch (Exception e) {
                    uploader.deleteCurrentFile();
                    runOnUiThread(() -> showStatusError());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures such as timeouts or refused connections land here, not in
                // onResponse, and are handled on the main thread.
                runOnUiThread(() -> showPollFailure());
            }

            private void showProcessingError() {
                loadingDialog.dismiss();
                MediaUtils.showToast(context, "Failed to generate photo, try again6.", Toast.LENGTH_SHORT, 3);
            }

            private void showGenerateError() {
                loadingDialog.dismiss();
                MediaUtils.showToast(context, "Failed to generate photo, try again7.", Toast.LENGTH_SHORT, 3);
            }

            private void showStatusError() {
                loadingDialog.dismiss();
                MediaUtils.showToast(context, "Failed to generate photo, try again8.", Toast.LENGTH_SHORT, 3);
            }

            // Dismisses the dialog and clears the temp files just as a response would. It then
            // picks its message from whether any network is available.
            private void showPollFailure() {
                loadingDialog.dismiss();
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }
                if (capturedPhoto != null && capturedPhoto.exists()) {
                    capturedPhoto.delete();
                }
                tempFile = null;
                capturedPhoto = null;
                if (!MediaUtils.isNetworkAvailable(context)) {
                    MediaUtils.showToast(context, "Please connect to the internet", Toast.LENGTH_SHORT, 2);
                } else {
                    MediaUtils.showToast(context, "Failed to swap photo, try again.", Toast.LENGTH_SHORT, 2);
                }
            }

            private void openResultScreen(JSONObject json, File targetFile, File swapFile) {
                loadingDialog.dismiss();
                // If result_url is missing, the empty string is passed on and the next screen
                // receives it as is.
                String imageUrl = "";
                try {
                    imageUrl = json.getString("result_url");
                } catch (Exception e) {
                }
                // The result screen gets the category, both file paths and the result URL as
                // extras; this activity stays on the back stack.
                Intent intent = new Intent(context, SelectTargetActivity.class);
                intent.putExtra("category", category);
                intent.putExtra("target", targetFile.getAbsolutePath());
                intent.putExtra("swap_photo_path", swapFile.getAbsolutePath());
                intent.putExtra("result_url", imageUrl);
                startActivity(intent);
                AdTransitionUtils.INSTANCE.showResultTransitionAd(context);
            }
        });
    }

    /**
     * The loading dialog is 320 by 200 dp, transparent and dimmed almost to black. It cannot be
     * cancelled, so only code that calls dismiss can close it during a swap.
     */
    private void setupLoadingDialog() {
        loadingBinding = LoadingDialogBinding.inflate(getLayoutInflater());
        loadingDialog = new Dialog(context);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(loadingBinding.getRoot(), new LinearLayout.LayoutParams((int) MediaUtils.dpToPx(context.getResources(), 320), (int) MediaUtils.dpToPx(context.getResources(), 200)));
        loadingDialog.getWindow().setLayout((int) MediaUtils.dpToPx(context.getResources(), 320), (int) MediaUtils.dpToPx(context.getResources(), 200));
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.getWindow().setDimAmount(0.98f);
    }

    /**
     * The permission dialog is 320 dp wide with its height set by its content. It cannot be
     * cancelled either, so it closes only through its cancel or settings button.
     */
    private void setupPermissionDialog() {
        permissionBinding = PermissionDialogBinding.inflate(getLayoutInflater());
        cameraPermissionDialog = new Dialog(context);
        cameraPermissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cameraPermissionDialog.setCancelable(false);
        cameraPermissionDialog.setContentView(permissionBinding.getRoot(), new LinearLayout.LayoutParams((int) MediaUtils.dpToPx(context.getResources(), 320), LinearLayout.LayoutParams.WRAP_CONTENT));
        cameraPermissionDialog.getWindow().setLayout((int) MediaUtils.dpToPx(context.getResources(), 320), LinearLayout.LayoutParams.WRAP_CONTENT);
        cameraPermissionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        cameraPermissionDialog.getWindow().setDimAmount(0.98f);
    }

    /**
     * Same look as the loading dialog, but a separate instance with its own binding, so
     * prepareImage can set its message without touching the swap dialog.
     */
    private void setupPreparingDialog() {
        preparingBinding = LoadingDialogBinding.inflate(getLayoutInflater());
        preparingDialog = new Dialog(context);
        preparingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        preparingDialog.setCancelable(false);
        preparingDialog.setContentView(preparingBinding.getRoot(), new LinearLayout.LayoutParams((int) MediaUtils.dpToPx(context.getResources(), 320), (int) MediaUtils.dpToPx(context.getResources(), 200)));
        preparingDialog.getWindow().setLayout((int) MediaUtils.dpToPx(context.getResources(), 320), (int) MediaUtils.dpToPx(context.getResources(), 200));
        preparingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        preparingDialog.getWindow().setDimAmount(0.98f);
    }

    /**
     * Unlike the other dialogs, the camera or gallery choice can be dismissed by tapping outside
     * or pressing back.
     */
    private void setupSourceDialog() {
        sourceBinding = PhotoChoiceDialogBinding.inflate(getLayoutInflater());
        sourceDialog = new Dialog(context);
        sourceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sourceDialog.setCancelable(true);
        sourceDialog.setContentView(sourceBinding.getRoot(), new LinearLayout.LayoutParams((int) MediaUtils.dpToPx(context.getResources(), 320), LinearLayout.LayoutParams.WRAP_CONTENT));
        sourceDialog.getWindow().setLayout((int) MediaUtils.dpToPx(context.getResources(), 320), LinearLayout.LayoutParams.WRAP_CONTENT);
        sourceDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        sourceDialog.getWindow().setDimAmount(0.98f);
    }

    /**
     * The isGranted flag is ignored and the permission is checked again. When it is still missing,
     * the dialog offers a path to the app settings instead of asking again.
     */
    private void onCameraPermissionResult(Boolean isGranted) {
        if (!PermissionUtils.hasCameraPermission(context)) {
            permissionBinding.titleText.setText("Camera Permission");
            cameraPermissionDialog.show();
        } else {
            // Sets CategoryListActivity's static skipNextAppOpenAd flag before control passes to
            // the camera app, the same as onCameraClick and onGalleryClick do.
            CategoryListActivity.skipNextAppOpenAd = true;
            // The file name is the current time in milliseconds. The content Uri uses the package
            // name plus ".provider", which must match a FileProvider authority declared in the
            // manifest.
            capturedPhoto = new File(MediaUtils.getTempsDir(context), System.currentTimeMillis() + ".jpg");
            Uri uri = FileProvider.getUriForFile(context, getApplicationContext().getPackageName() + ".provider", capturedPhoto);
            cameraLauncher.launch(uri);
        }
    }

    /**
     * Runs on the background runner and blocks there. It returns the URL that the uploader reports
     * for the file it just uploaded, and that URL becomes swapUrl in SwapUploadCallback.
     */
    private String uploadImage(File file) {
        uploader.uploadFile(file);
        return uploader.getFileUrl();
    }

    private void prepareImage(Uri uri) {
        // A null Uri means the gallery pick was cancelled, so no dialog is shown.
        if (uri != null) {
            preparingBinding.messageText.setText("Preparing photo...");
            preparingDialog.show();
            // Validation reads the image from its Uri, so it runs on a new single-thread executor
            // and posts each result back to the main thread.
            Executors.newSingleThreadExecutor().execute(() -> validatePhoto(uri));
        }
    }

    private void validatePhoto(Uri uri) {
        // The MIME type is checked first, so a non-image never reaches the broken-image check.
        // Each of the three outcomes dismisses the preparing dialog.
        if (MediaUtils.hasMimeType(context, uri, "image")) {
            if (MediaUtils.isImageBroken(context, uri)) {
                runOnUiThread(() -> showCorruptedError());
            } else {
                runOnUiThread(() -> startCrop(uri));
            }
        } else {
            runOnUiThread(() -> showInvalidError());
        }
    }

    private void showCorruptedError() {
        preparingDialog.dismiss();
        MediaUtils.showToast(context, "Photo is corrupted", Toast.LENGTH_SHORT, 2);
    }

    private void showInvalidError() {
        preparingDialog.dismiss();
        MediaUtils.showToast(context, "Invalid photo", Toast.LENGTH_SHORT, 2);
    }

    /**
     * The crop screen gets the Uri as a string extra; its result comes back through cropLauncher
     * to onCropResult.
     */
    private void startCrop(Uri uri) {
        preparingDialog.dismiss();
        Intent intent = new Intent(context, CropImageActivity.class);
        intent.putExtra("image_uri", uri.toString());
        cropLauncher.launch(intent);
        AdTransitionUtils.INSTANCE.showTransitionAd(context);
    }

    private void onCameraResult(Boolean result) {
        // A false result means no photo was saved. The file stays where it is until a later
        // cleanup or the temps directory wipe in onDestroy.
        if (result) {
            // The length check catches a camera app that reported success but wrote nothing.
            if (capturedPhoto != null && capturedPhoto.exists() && capturedPhoto.length() > 0) {
                Intent intent = new Intent(context, CropImageActivity.class);
                // The in-app crop screen gets a plain file Uri, while the camera app was given the
                // FileProvider content Uri.
                intent.putExtra("image_uri", Uri.fromFile(capturedPhoto).toString());
                cropLauncher.launch(intent);
                AdTransitionUtils.INSTANCE.showTransitionAd(context);
            } else {
                MediaUtils.showToast(context, "Unable to capture photo.", Toast.LENGTH_SHORT, 3);
            }
        }
    }

    private void onCropResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            if (result.getData() != null) {
                String path = result.getData().getStringExtra("crop_image_path");
                // Example of the sort: existing faces modified at times 10 and 20 plus the new
                // crop at 30 sort to 10, 20, 30 and reverse to 30, 20, 10. A fresh crop therefore
                // usually lands at index 0, where the strip then scrolls.
                File selectedFile = new File(path);
                faceFiles.add(selectedFile);
                faceFiles.sort(Comparator.comparing(File::lastModified));
                Collections.reverse(faceFiles);
                photoAdapter.updateFiles(faceFiles, false);
                int pos = faceFiles.indexOf(selectedFile);
                // The new crop becomes the selected face straight away, and every row is redrawn
                // so the old highlight clears.
                photoAdapter.selectedFile = selectedFile;
                photoAdapter.notifyItemInserted(pos);
                photoAdapter.notifyItemRangeChanged(0, faceFiles.size());
                binding.itemList.setVisibility(View.VISIBLE);
                binding.itemList.smoothScrollToPosition(0);
            }
        } else {
            // Any non-OK crop result deletes a pending camera capture; a gallery pick leaves no
            // file of its own here. An OK result with no data changes nothing.
            if (capturedPhoto != null && capturedPhoto.exists()) {
                capturedPhoto.delete();
            }
            capturedPhoto = null;
        }
    }

    private void setupListeners() {
        binding.includedBar.backButton.setOnClickListener(this::goBack);
        binding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int pos) {
                super.onPageSelected(pos);
                // Keeps the counter and arrows in step with swipes, using the same rules as the
                // first setup in initialize.
                binding.titleText.setText(pos + 1 + "/" + photoFiles.size());
                binding.previousButton.setVisibility(pos > 0 ? View.VISIBLE : View.INVISIBLE);
                binding.nextButton.setVisibility(pos < photoFiles.size() - 1 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        binding.previousButton.setOnClickListener(this::showPreviousPhoto);
        binding.nextButton.setOnClickListener(this::showNextPhoto);
        binding.addFaceButton.setOnClickListener(this::openSourceDialog);
        sourceBinding.cancelButton.setOnClickListener(this::closeSourceDialog);
        sourceBinding.cameraOption.setOnClickListener(this::onCameraClick);
        sourceBinding.galleryOption.setOnClickListener(this::onGalleryClick);
        binding.swapButton.setOnClickListener(this::onSwapClick);
        permissionBinding.cancelButton.setOnClickListener(this::closePermissionDialog);
        permissionBinding.settingsButton.setOnClickListener(this::openAppSettings);
    }

    private void goBack(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * The arrows are hidden at the ends of the list, so these taps normally stay within 0 to size
     * minus 1.
     */
    private void showPreviousPhoto(View view) {
        binding.pager.setCurrentItem(binding.pager.getCurrentItem() - 1);
    }

    private void showNextPhoto(View view) {
        binding.pager.setCurrentItem(binding.pager.getCurrentItem() + 1);
    }

    private void openSourceDialog(View view) {
        sourceDialog.show();
    }

    private void closeSourceDialog(View view) {
        sourceDialog.dismiss();
    }

    /**
     * Closes the choice dialog first. With the permission granted it goes straight to the camera;
     * otherwise the system request runs and onCameraPermissionResult picks up from there.
     */
    private void onCameraClick(View view) {
        sourceDialog.dismiss();
        if (PermissionUtils.hasCameraPermission(context)) {
            CategoryListActivity.skipNextAppOpenAd = true;
            capturedPhoto = new File(MediaUtils.getTempsDir(context), System.currentTimeMillis() + ".jpg");
            Uri uri = FileProvider.getUriForFile(context, getApplicationContext().getPackageName() + ".provider", capturedPhoto);
            cameraLauncher.launch(uri);
        } else {
            permissionLauncher.launch(cameraPermission);
        }
    }

    private void onGalleryClick(View view) {
        sourceDialog.dismiss();
        CategoryListActivity.skipNextAppOpenAd = true;
        galleryLauncher.launch("image/*");
    }

    // Non-premium users confirm in a dialog and watch a rewarded ad before the swap starts.
    private void onSwapClick(View view) {
        // A face must be selected, either tapped in the strip or set by a finished crop, before
        // any swap can start.
        if (photoAdapter.selectedFile == null) {
            MediaUtils.showToast(context, "Please select swap photo", Toast.LENGTH_SHORT, 2);
        } else {
            if (PrefsHelper.getBoolean2(this, "isapp", "premiumOnOff", false)) {
                // Premium users skip the dialog and the ad. The target is the photo on the current
                // pager page.
                uploadAndSwap(photoFiles.get(binding.pager.getCurrentItem()), photoAdapter.selectedFile);
            } else {
                if (NetworkUtils.isNetworkConnected(this)) {
                    Dialog rewardDialog = new Dialog(this);
                    rewardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    rewardDialog.setContentView(R.layout.activity_exit_dialog_inner);
                    Objects.requireNonNull(rewardDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                    rewardDialog.setCancelable(false);
                    ImageView okButton = rewardDialog.findViewById(ViewIds.watchAdButton);
                    ImageView cancelButton = rewardDialog.findViewById(ViewIds.closeButton);
                    cancelButton.setOnClickListener(v -> rewardDialog.dismiss());
                    okButton.setOnClickListener(v -> {
                        // The current page and selected face are read when the reward callback
                        // runs, not when the button is tapped.
                        RewardAdManager.showRewardedAd(this, () -> uploadAndSwap(photoFiles.get(binding.pager.getCurrentItem()), photoAdapter.selectedFile));
                        rewardDialog.dismiss();
                    });
                    // The confirm dialog fills the screen.
                    rewardDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    rewardDialog.show();
                } else {
                    Toast.makeText(this, "Turn on the internet", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onFaceSelected(File file, int pos) {
        photoAdapter.selectedFile = file;
        photoAdapter.notifyItemChanged(pos);
        photoAdapter.notifyItemRangeChanged(0, faceFiles.size());
    }

    private void closePermissionDialog(View view) {
        cameraPermissionDialog.dismiss();
    }

    private void openAppSettings(View view) {
        cameraPermissionDialog.dismiss();
        // Opens the app's own details screen through a package: Uri, where the user can grant the
        // camera permission by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the whole temps directory, including any camera capture that no earlier step
        // removed.
        MediaUtils.deleteRecursively(MediaUtils.getTempsDir(context));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preloads a rewarded ad on every resume for online non-premium users, so onSwapClick has
        // one ready to show.
        if (NetworkUtils.isNetworkConnected(this)) {
            if (!PrefsHelper.getBoolean2(this, "isapp", "premiumOnOff", false)) {
                RewardAdManager.loadRewardedAd(this);
            }
        }
        // The face list is rebuilt from the faces directory on every resume. listFiles returns
        // null if the directory cannot be listed, and an empty or null listing hides the strip.
        facesDir = MediaUtils.getFacesDir(context);
        if (facesDir.listFiles() != null && Objects.requireNonNull(facesDir.listFiles()).length > 0) {
            binding.itemList.setVisibility(View.VISIBLE);
            faceFiles = new ArrayList<>();
            // A new list is built and sorted newest first by modification time. It replaces
            // faceFiles and is handed to the adapter, so onFaceSelected and onCropResult work on
            // this new list.
            faceFiles.addAll(Arrays.asList(facesDir.listFiles()));
            faceFiles.sort(Comparator.comparing(File::lastModified));
            Collections.reverse(faceFiles);
            photoAdapter.updateFiles(faceFiles, true);
            binding.itemList.smoothScrollToPosition(0);
        } else {
            binding.itemList.setVisibility(View.GONE);
        }
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    private AdSize createAdSize() {
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // The banner width is given in dp. For example, 1080 pixels at density 2.75 gives 392.7,
        // which the int cast truncates to 392.
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}

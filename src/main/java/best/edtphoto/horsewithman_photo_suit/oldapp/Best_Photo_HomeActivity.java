/*
 * Runs one photo-editing screen: it shows a CameraX preview, captures a photo or takes one from
 * the gallery, lets it be cropped, flipped, erased and restored by hand, and finally snapshots the
 * edited layout for the next screen. After onCreate wires the views, the photo layout's first real
 * size triggers requestCameraProvider, and bindCamera then installs the capture handler. A capture
 * is decoded, mirrored, rotated and scaled to that size before an EraseDrawView is built around
 * it. The activity and the inner view share the static stroke lists pathHistory and redoHistory,
 * and the current photo lives in ImageHolder.image and ImageHolder.originalImage. Results from the
 * gallery, crop and asset screens return through onActivityResult under request codes 1, 503 and
 * 453.
 */
package best.edtphoto.horsewithman_photo_suit.oldapp;

import app.photo.ui.BitmapUtils;
import app.photo.ui.DebouncedClickListener;
import app.photo.ui.PaintSnapshot;

import app.support.MediaUtils;
import app.support.PrefsHelper;

import holder.ImageHolder;

import startup.StartupHelper;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.common.util.concurrent.ListenableFuture;

import best.edtphoto.horsewithman_photo_suit.CategoryListActivity;
import best.edtphoto.horsewithman_photo_suit.DrawableIds;
import best.edtphoto.horsewithman_photo_suit.ResourceIds;
import best.edtphoto.horsewithman_photo_suit.StringIds;
import best.edtphoto.horsewithman_photo_suit.ViewIds;
import best.edtphoto.horsewithman_photo_suit.oldapp.cutshape.Best_Photo_CropPictureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.binding.CardItemBinding;
import app.binding.EditorBinding;
import app.binding.ImageRowBinding;

/**
 * A single View.OnClickListener handles most buttons by view id. The undo, redo, close, reset and
 * restore buttons and both seek bars get their own listener objects instead.
 */
public class Best_Photo_HomeActivity extends AppCompatActivity
        implements View.OnClickListener {

    /**
     * Holds a mutable ARGB_8888 copy of the finished layout snapshot, written by
     * applyAndOpenBackground just before the next screen starts. As a static field it outlives
     * this activity instance.
     */
    public static Bitmap savedBitmap;
    /**
     * Finished strokes in drawing order, replayed by EraseDrawView.redrawPaths on top of the base
     * bitmap. The list is static and shared with the inner view, and it is replaced in the
     * constructor and in onCreate and cleared whenever setBitmap loads a new photo.
     */
    public static ArrayList<PaintSnapshot> pathHistory;
    /**
     * Strokes taken off pathHistory by undo, newest last, so redo can push them back. Any new
     * stroke clears it, so redo only works straight after undo.
     */
    public static ArrayList<PaintSnapshot> redoHistory;
    /**
     * The editing view for the current photo, or null when there is none. Handlers test it against
     * null or wrap its use in try/catch, and each reset path sets it back to null.
     */
    public static EraseDrawView eraseView;
    /**
     * When set, onResume clears it and rebuilds the activity.
     */
    public static boolean recreatePending;

    Context context = this;
    /**
     * Size of photoLayout, recorded once by initPhotoSize. Captures are scaled to this size, and
     * EraseDrawView.setBitmap uses it for its canvas.
     */
    int viewWidth;
    int viewHeight;
    Matrix transformMatrix = new Matrix();
    boolean cameraNeedsRestart = false;
    boolean pickerOpen = true;
    int screenHeight;
    int screenWidth;
    String logTag = "Full_ads";
    boolean hasEdits = false;
    /**
     * Stays null until a load succeeds, and a failed load sets it back to null, so
     * showInterstitialAd does nothing while no ad is ready.
     */
    private InterstitialAd interstitialAd;
    /**
     * One worker thread on which CameraX writes the captured file and calls the save callbacks.
     * The callbacks hop back to the main thread before touching views.
     */
    private Executor backgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * Set to photoCaptured when another screen is launched or the activity stops.
     */
    boolean restoreAfterStop = false;
    ProgressDialog progressDialog;
    /**
     * Decides what the capture button does: while false a press takes a picture, and while true it
     * opens the reset-photo dialog. Each reset path sets it back to false.
     */
    boolean photoCaptured;
    /**
     * Starts as the .temp folder under the app folder and is then reassigned to photo.jpg inside
     * it. Each capture overwrites that one file.
     */
    File tempFile;
    Bitmap pickedBitmap;
    /**
     * Mirrors the sign of eraseView's scaleX so the flip button can toggle it.
     */
    boolean flipped = false;
    /**
     * True while the restore brush is active. RestoreToggleListener and resetToolsState switch it.
     */
    boolean restoreMode = false;
    boolean hasFrontCamera;
    BitmapFactory.Options options;
    String appTitle;
    SharedPreferences preferences;
    /**
     * Set after a successful crop. onResume then sets photoCaptured if an editing view exists.
     */
    boolean cropDone;
    boolean editsApplied = false;
    /**
     * One shared confirmation dialog built by setupDialog. The back handler and the reset flow
     * each overwrite its title, message and button listeners before showing it, so only the last
     * listeners set are live.
     */
    Dialog dialog;
    LinearLayout toolPanel;
    LinearLayout brushPanel;
    LinearLayout photoContainer;
    LinearLayout photoContainerAlias;

    ImageView flipButton;
    ImageView switchCameraButton;
    ImageView cutButton;
    ImageView captureButton;
    ImageView galleryButton;
    PreviewView cameraPreview;
    ImageView photoImage;
    ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    RelativeLayout photoLayout;
    String assetName;
    Best_Photo_ZoomView zoomView;

    ImageView toolsButton;
    ImageView redoButton;
    ImageView undoButton;
    ImageView closeToolsButton;
    ImageView resetButton;
    ImageView restoreButton;
    ImageView suitButton;
    LinearLayout doneButton;

    SeekBar strokeSeekBar;
    SeekBar cursorSeekBar;

    EditorBinding binding;
    CardItemBinding dialogBinding;

    /**
     * Starts on the front lens. The lens switch button toggles it, and both bindCamera and
     * mirrorIfNeeded read it, so a capture is mirrored only when it came from the front camera.
     */
    private int lensFacing = CameraSelector.LENS_FACING_FRONT;

    /**
     * Registered as enabled, so every back press opens the confirm dialog and never closes the
     * screen directly.
     */
    OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            dialogBinding.titleText.setText("Go Back");
            dialogBinding.messageText.setText("Do you want to go back without saving this photo?");
            // The cancel button stays on this screen. The confirm button leaves, showing an ad
            // first to users without the premium flag.
            dialogBinding.cancelButton.setOnClickListener(v -> onCancelClicked(v));
            dialogBinding.confirmButton.setOnClickListener(v -> onConfirmClicked(v));
            dialog.show();
        }

        private void onCancelClicked(View v) {
            dialog.dismiss();
        }

        private void onConfirmClicked(View v) {
            dialog.dismiss();
            // Reads the stored premium flag, defaulting to false, so with no stored value the ad
            // path runs.
            boolean isPremiumUser = PrefsHelper.getBoolean2(Best_Photo_HomeActivity.this, "isapp", "premiumOnOff", false);
            if (!isPremiumUser) {
                showInterstitialAd();
            }
            // finish runs right after the ad request, whether or not an ad was loaded.
            finish();
        }
    };

    /**
     * Gives each new instance empty shared stroke lists, so a rebuilt activity does not replay
     * strokes from an earlier one.
     */
    public Best_Photo_HomeActivity() {
        pathHistory = new ArrayList<>();
        redoHistory = new ArrayList<>();
    }

    /**
     * The last step of the done flow, and it relies on finishCapture having enabled photoLayout's
     * drawing cache and made its background transparent. Erased areas therefore stay transparent
     * in the snapshot.
     */
    private void applyAndOpenBackground() {
        editsApplied = true;
        if (eraseView != null) {
            // Turns off draw mode so frames drawn after this no longer include the brush cursor.
            eraseView.pauseDrawing();
            if (eraseView.isDrawMode() && eraseView.editBitmap != null) {
                eraseView.imageMatrix.invert(eraseView.inverseMatrix);
            }
        }
        // Scales the cached layout image to the layout's own width and height without filtering,
        // so it gives a same-size bitmap rather than a resized one.
        pickedBitmap = Bitmap.createScaledBitmap(
                photoLayout.getDrawingCache(),
                photoLayout.getWidth(),
                photoLayout.getHeight(),
                false
        );
        // Stores a separate mutable copy. The editor background is restored only after this copy
        // exists, so the background never appears in the saved image.
        savedBitmap = pickedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        photoLayout.setBackgroundResource(DrawableIds.editorBackground);
        // finishCapture disabled this button. It comes back on here once the snapshot is taken.
        doneButton.setEnabled(true);
        startActivity(new Intent(getApplicationContext(), Best_Photo_AddBackgroundActivity.class));
        boolean isPremiumUser = PrefsHelper.getBoolean2(this, "isapp", "premiumOnOff", false);
        if (!isPremiumUser) {
            showInterstitialAd();
        }
    }

    private void showInterstitialAd() {
        // Shows the ad over this activity only when a load has already completed.
        if (interstitialAd != null) {
            interstitialAd.show(Best_Photo_HomeActivity.this);
        }
    }

    /**
     * The listener runs on the main executor, so bindCamera and the capture handler it installs
     * always run on the UI thread. It is called on first layout, on each lens switch and on each
     * reset back to the camera.
     */
    private void requestCameraProvider() {
        cameraProviderFuture = ProcessCameraProvider.getInstance(Best_Photo_HomeActivity.this);
        cameraProviderFuture.addListener(
                () -> onCameraProviderReady(),
                ContextCompat.getMainExecutor(this)
        );
    }

    /**
     * Flips a bitmap left to right into a new bitmap of the same size, with filtering. For a
     * 400×300 source, pixel column x lands in column 399−x. Two calls restore the original layout,
     * which is how the flip button undoes itself.
     */
    static Bitmap mirrorBitmap(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
    }

    /**
     * Decodes an asset from the horse_rider_data/horsewithman_suit folder under the app's files
     * directory. BitmapFactory returns null when the file is absent or cannot be decoded, and that
     * null is passed straight to zoomView.
     */
    private Bitmap loadAsset(String fileName) {
        return BitmapFactory.decodeFile(
                getFilesDir() + "/horse_rider_data/horsewithman_suit/" + fileName
        );
    }

    /**
     * Builds the shared dialog once, 320 dp wide with its height fitting the content. Because it
     * is not cancelable, only its two buttons can close it, and the 0.98 dim nearly hides the
     * screen behind it.
     */
    private void setupDialog() {
        dialogBinding = CardItemBinding.inflate(getLayoutInflater());
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LinearLayout.LayoutParams dialogParams = new LinearLayout.LayoutParams(
                (int) MediaUtils.dpToPx(context.getResources(), 320.0f),
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        dialog.setContentView(dialogBinding.getRoot(), dialogParams);
        // The window layout is set again after setContentView, so the 320 dp width also applies to
        // the dialog window and not only to the content view.
        dialog.getWindow().setLayout(
                (int) MediaUtils.dpToPx(context.getResources(), 320.0f),
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setDimAmount(0.98f);
    }

    /**
     * Needs a current photo in ImageHolder.image. Otherwise it only shows a toast and the layout
     * is left untouched.
     */
    private void finishCapture() {
        if (ImageHolder.image != null) {
            doneButton.setEnabled(false);
            // A transparent background and an active drawing cache must both be in place before
            // applyAndOpenBackground reads getDrawingCache.
            photoLayout.setBackgroundColor(Color.TRANSPARENT);
            photoLayout.setDrawingCacheEnabled(true);
            applyAndOpenBackground();
        } else {
            Toast.makeText(this, "Capture photo first", Toast.LENGTH_SHORT).show();
        }
    }

    private void enableToolsButton() {
        toolsButton.setEnabled(true);
    }

    private void restoreResetIcon() {
        resetButton.setImageResource(DrawableIds.brushIcon);
    }

    /**
     * Wipes every stroke and returns to erase mode with both panels shown. The brush button shows
     * its pressed icon for 100 ms. If eraseView is null, the exception is swallowed after the
     * icons have already changed.
     */
    private void resetToolsState(View view) {
        try {
            closeToolsButton.setImageResource(DrawableIds.resetIcon);
            undoButton.setImageResource(DrawableIds.undoIcon);
            resetButton.setImageResource(DrawableIds.brushPressed);
            redoButton.setImageResource(DrawableIds.redoIcon);
            restoreButton.setImageResource(DrawableIds.modeIcon);
            restoreMode = false;
            eraseView.resetAll();
            toolPanel.setVisibility(View.VISIBLE);
            eraseView.enableEraseMode();
            brushPanel.setVisibility(View.VISIBLE);
            // Recomputes inverseMatrix from the current imageMatrix so new strokes map from screen
            // coordinates into editBitmap coordinates after any pan or zoom. The same step follows
            // every mode change in the listeners below.
            if (eraseView.isDrawMode() && eraseView.editBitmap != null) {
                eraseView.imageMatrix.invert(eraseView.inverseMatrix);
            }
            new Handler().postDelayed(() -> restoreResetIcon(), 100L);
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs on every global layout pass, but the zero check lets it act only until a non-zero size
     * is recorded. The camera is first requested from here, so captures always have a real target
     * size to scale to.
     */
    private void initPhotoSize() {
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = photoLayout.getWidth();
            viewHeight = photoLayout.getHeight();
            requestCameraProvider();
        }
    }

    /**
     * The future has already completed when this listener runs, so get() returns without waiting.
     * A failure is only printed, and the camera then stays unbound.
     */
    private void onCameraProviderReady() {
        try {
            bindCamera(cameraProviderFuture.get());
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from each onResume. The callback replaces interstitialAd on success and clears it on
     * failure.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this,
                getString(StringIds.interstitialAdUnit),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(logTag, loadAdError.getMessage());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i(logTag, "onAdLoaded");
                    }
                }
        );
    }

    /**
     * Rebinds the camera from scratch for the current lens and installs a capture handler that
     * uses the new ImageCapture instance.
     */
    void bindCamera(ProcessCameraProvider provider) {
        // Removes the earlier binding so a lens switch or reset replaces the previous use cases
        // instead of adding to them.
        provider.unbindAll();
        Preview preview = new Preview.Builder().build();
        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(lensFacing)
                .build();
        // The analysis use case is built with no analyzer set, so it only takes part in the
        // binding.
        ImageAnalysis analysis = new ImageAnalysis.Builder().build();
        ImageCapture imageCapture = new ImageCapture.Builder()
                .setTargetRotation(getWindowManager().getDefaultDisplay().getRotation())
                .build();
        preview.setSurfaceProvider(cameraPreview.getSurfaceProvider());
        // The binding follows this activity's lifecycle, so the camera stops and starts with the
        // screen.
        provider.bindToLifecycle(this, cameraSelector, preview, analysis, imageCapture);

        // Replaces the listener set in onCreate. Photos can therefore only be taken once a camera
        // is bound, and each rebind points the button at the new ImageCapture.
        captureButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if (!photoCaptured) {
                    // Swaps the lens switch button for the flip button, or back, in step with the
                    // capture or reset state.
                    if (switchCameraButton.getVisibility() == View.VISIBLE) {
                        switchCameraButton.setVisibility(View.GONE);
                        flipButton.setVisibility(View.VISIBLE);
                    } else {
                        switchCameraButton.setVisibility(View.VISIBLE);
                        flipButton.setVisibility(View.GONE);
                    }

                    // Clears the old editing view and hides the tool panels before the new shot
                    // arrives.
                    toolPanel.setVisibility(View.GONE);
                    brushPanel.setVisibility(View.INVISIBLE);
                    photoContainer.removeAllViews();
                    photoLayout.setBackgroundColor(Color.TRANSPARENT);

                    progressDialog = new ProgressDialog(Best_Photo_HomeActivity.this);
                    progressDialog.setMessage("Capturing photo....");
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    tempFile = new File(
                            getFilesDir(),
                            getString(StringIds.appFolderName) + "/.temp"
                    );
                    // mkdirs creates the .temp folder and any missing parent folders on first use.
                    if (!tempFile.exists()) {
                        tempFile.mkdirs();
                    }
                    tempFile = new File(tempFile, "photo.jpg");

                    ImageCapture.OutputFileOptions outputOptions =
                            new ImageCapture.OutputFileOptions.Builder(tempFile).build();
                    // CameraX writes the JPEG to tempFile on backgroundExecutor and calls the
                    // callback on that thread. The success path posts to the main looper because
                    // an AsyncTask has to be started from the UI thread.
                    imageCapture.takePicture(
                            outputOptions,
                            backgroundExecutor,
                            new ImageCapture.OnImageSavedCallback() {
                                @Override
                                public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            AsyncTask<Void, Integer, Void> task = new AsyncTask<Void, Integer, Void>() {
                                                Bitmap decoded;

                                                @Override
                                                protected Void doInBackground(Void... voids) {
                                                    Bitmap original = decoded = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                                                    // The orientation is read from the photo as decoded, before mirroring
                                                    decoded = BitmapUtils.rotateBitmap(
                                                            mirrorIfNeeded(original),
                                                            BitmapUtils.getOrientationAngle(decoded, true)
                                                    );
                                                    // Scales to the size initPhotoSize recorded, so the
                                                    // photo fills photoLayout.
                                                    decoded = BitmapUtils.scaleBitmap(decoded, viewWidth, viewHeight);
                                                    return null;
                                                }

                                                @Override
                                                protected void onPostExecute(Void result) {
                                                    super.onPostExecute(result);
                                                    progressDialog.dismiss();
                                                    setActionButtonsEnabled(true);
                                                    if (tempFile != null) {
                                                        try {
                                                            cameraPreview.setVisibility(View.GONE);
                                                            // A second check of photoCaptured. If it became true
                                                            // while the task ran, the photo is dropped and the
                                                            // screen returns to camera mode.
                                                            if (!photoCaptured) {
                                                                try {
                                                                    photoImage.setScaleType(ImageView.ScaleType.FIT_XY);
                                                                    photoImage.setVisibility(View.VISIBLE);
                                                                    ImageHolder.originalImage = decoded;
                                                                    ImageHolder.image = decoded;
                                                                    hasEdits = true;
                                                                    photoImage.setImageBitmap(decoded);
                                                                    photoContainer.removeAllViews();
                                                                    LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                                                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                                                            ViewGroup.LayoutParams.MATCH_PARENT
                                                                    );
                                                                    llParams.gravity = Gravity.CENTER;
                                                                    // The view only copies the photo into its own canvas
                                                                    // in onSizeChanged, after it is laid out. That step
                                                                    // also clears the stroke lists and overwrites
                                                                    // ImageHolder.image with the centred copy.
                                                                    eraseView = new EraseDrawView(
                                                                            Best_Photo_HomeActivity.this,
                                                                            getApplicationContext(),
                                                                            decoded
                                                                    );
                                                                    photoContainer.addView(eraseView, llParams);
                                                                    // The new view starts in pan and zoom mode, and
                                                                    // drawing starts only when the tools button turns on
                                                                    // erase mode.
                                                                    eraseView.pauseDrawing();
                                                                    transformMatrix.reset();
                                                                    photoLayout.setBackgroundResource(DrawableIds.editorBackground);
                                                                    photoCaptured = true;
                                                                } catch (Exception ignored) {
                                                                }
                                                            } else {
                                                                photoImage.setVisibility(View.GONE);
                                                                photoCaptured = false;
                                                                cameraNeedsRestart = true;
                                                            }

                                                            // This dialog appears only on the first successful
                                                            // capture. The "digpref" key is written with commit
                                                            // before it is shown, so later captures skip it.
                                                            SharedPreferences prefs = getSharedPreferences("dialogpref", MODE_PRIVATE);
                                                            if (prefs.getString("digpref", null) == null) {
                                                                SharedPreferences.Editor editor = prefs.edit();
                                                                editor.putString("digpref", "yes");
                                                                editor.commit();
                                                                final Dialog dialog = new Dialog(Best_Photo_HomeActivity.this);
                                                                ImageRowBinding rowBinding = ImageRowBinding.inflate(getLayoutInflater());
                                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                                Window window = dialog.getWindow();
                                                                Objects.requireNonNull(window);
                                                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                                dialog.setContentView(rowBinding.getRoot());
                                                                // A tap on the dialog's image closes it after a 50
                                                                // ms delay.
                                                                rowBinding.imageView.setOnClickListener(v ->
                                                                        new Handler().postDelayed(() -> dialog.dismiss(), 50L));
                                                                dialog.show();
                                                            }
                                                        } catch (Exception ignored) {
                                                        }
                                                    } else {
                                                        Toast.makeText(Best_Photo_HomeActivity.this, "Capturing failed", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            };
                                            task.execute();
                                        }
                                    });
                                }

                                @Override
                                public void onError(ImageCaptureException exception) {
                                    exception.printStackTrace();
                                    runOnUiThread(() -> {
                                        progressDialog.dismiss();
                                        Toast.makeText(Best_Photo_HomeActivity.this, "Capturing failed", Toast.LENGTH_SHORT).show();
                                    });
                                }
                            }
                    );
                } else {
                    // With a photo present, the same button asks before throwing the photo away.
                    dialogBinding.titleText.setText("Reset Photo");
                    dialogBinding.messageText.setText("Do you want to reset photo and open camera?");
                    // The cancel button keeps the current photo. The confirm button performs
                    // the reset and rebinds the camera.
                    dialogBinding.cancelButton.setOnClickListener(v -> {
                        dialog.dismiss();
                        captureButton.setEnabled(true);
                    });
                    // Confirming resets every flag, clears the editing view and ImageHolder.image,
                    // shows the preview again and rebinds the camera.
                    dialogBinding.confirmButton.setOnClickListener(v -> {
                        dialog.dismiss();
                        cutButton.setEnabled(false);
                        cutButton.setImageResource(DrawableIds.confirmOff);
                        toolsButton.setEnabled(false);
                        toolsButton.setImageResource(DrawableIds.toolsOff);
                        if (switchCameraButton.getVisibility() == View.VISIBLE) {
                            switchCameraButton.setVisibility(View.GONE);
                            flipButton.setVisibility(View.VISIBLE);
                        } else {
                            switchCameraButton.setVisibility(View.VISIBLE);
                            flipButton.setVisibility(View.GONE);
                        }
                        toolPanel.setVisibility(View.GONE);
                        brushPanel.setVisibility(View.INVISIBLE);
                        photoContainer.removeAllViews();
                        photoLayout.setBackgroundColor(Color.TRANSPARENT);
                        eraseView = null;
                        hasEdits = false;
                        photoImage.setVisibility(View.GONE);
                        photoLayout.setBackgroundColor(Color.TRANSPARENT);
                        photoCaptured = false;
                        cameraNeedsRestart = true;
                        cameraPreview.setVisibility(View.VISIBLE);
                        ImageHolder.image = null;
                        requestCameraProvider();
                    });
                    dialog.show();
                }
            }
        });
    }

    /**
     * Turns the cut and tools buttons on or off together and switches their icons to match.
     */
    void setActionButtonsEnabled(boolean enabled) {
        if (enabled) {
            cutButton.setEnabled(true);
            cutButton.setImageResource(DrawableIds.confirmOn);
            toolsButton.setEnabled(true);
            toolsButton.setImageResource(DrawableIds.toolsOn);
        } else {
            cutButton.setEnabled(false);
            cutButton.setImageResource(DrawableIds.confirmOff);
            toolsButton.setEnabled(false);
            toolsButton.setImageResource(DrawableIds.toolsOff);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        cutButton.setEnabled(true);
        galleryButton.setEnabled(true);

        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    // Loads the full bitmap for the picked URI. A failure here is caught below and
                    // handled like a failed pick.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                            getContentResolver(),
                            data.getData()
                    );
                    if (bitmap != null) {
                        // Applies the orientation stored for the URI before the bitmap becomes the
                        // current photo.
                        pickedBitmap = MediaUtils.fixOrientation(context, bitmap, data.getData());
                        ImageHolder.image = pickedBitmap;
                        photoImage.setVisibility(View.VISIBLE);
                        photoLayout.setBackgroundResource(DrawableIds.editorBackground);
                        cameraPreview.setVisibility(View.GONE);
                        photoImage.setScaleType(ImageView.ScaleType.MATRIX);
                        photoImage.setImageBitmap(pickedBitmap);
                        // Blocks the capture button while cropping is pending. onPause makes it
                        // clickable again.
                        captureButton.setClickable(false);
                        if (pickedBitmap != null) {
                            // A picked photo always goes to the crop screen, and the editing view
                            // is built only when that screen returns under request code 503.
                            startActivityForResult(
                                    new Intent(this, Best_Photo_CropPictureActivity.class),
                                    503
                            );
                        }
                    } else {
                        Toast.makeText(this, "Pick another photo", Toast.LENGTH_SHORT).show();
                        // A failed pick returns to camera mode only when no photo was captured
                        // earlier. An existing capture stays as it is.
                        if (!photoCaptured) {
                            cutButton.setEnabled(false);
                            cutButton.setImageResource(DrawableIds.confirmOff);
                            toolsButton.setEnabled(false);
                            toolsButton.setImageResource(DrawableIds.toolsOff);
                            switchCameraButton.setVisibility(View.VISIBLE);
                            flipButton.setVisibility(View.GONE);
                            toolPanel.setVisibility(View.GONE);
                            brushPanel.setVisibility(View.INVISIBLE);
                            photoContainer.removeAllViews();
                            photoLayout.setBackgroundColor(Color.TRANSPARENT);
                            eraseView = null;
                            hasEdits = false;
                            photoImage.setVisibility(View.GONE);
                            photoLayout.setBackgroundColor(Color.TRANSPARENT);
                            photoCaptured = false;
                            cameraNeedsRestart = true;
                            cameraPreview.setVisibility(View.VISIBLE);
                            ImageHolder.image = null;
                            requestCameraProvider();
                        }
                    }
                } catch (Exception e) {
                    if (!photoCaptured) {
                        cutButton.setEnabled(false);
                        cutButton.setImageResource(DrawableIds.confirmOff);
                        toolsButton.setEnabled(false);
                        toolsButton.setImageResource(DrawableIds.toolsOff);
                        switchCameraButton.setVisibility(View.VISIBLE);
                        flipButton.setVisibility(View.GONE);
                        toolPanel.setVisibility(View.GONE);
                        brushPanel.setVisibility(View.INVISIBLE);
                        photoContainer.removeAllViews();
                        photoLayout.setBackgroundColor(Color.TRANSPARENT);
                        eraseView = null;
                        hasEdits = false;
                        photoImage.setVisibility(View.GONE);
                        photoLayout.setBackgroundColor(Color.TRANSPARENT);
                        photoCaptured = false;
                        cameraNeedsRestart = true;
                        cameraPreview.setVisibility(View.VISIBLE);
                        ImageHolder.image = null;
                        requestCameraProvider();
                    }
                    Toast.makeText(this, "Pick another photo", Toast.LENGTH_SHORT).show();
                }
            } else if (!photoCaptured) {
                cutButton.setEnabled(false);
                cutButton.setImageResource(DrawableIds.confirmOff);
                toolsButton.setEnabled(false);
                toolsButton.setImageResource(DrawableIds.toolsOff);
                switchCameraButton.setVisibility(View.VISIBLE);
                flipButton.setVisibility(View.GONE);
                toolPanel.setVisibility(View.GONE);
                brushPanel.setVisibility(View.INVISIBLE);
                photoContainer.removeAllViews();
                photoLayout.setBackgroundColor(Color.TRANSPARENT);
                eraseView = null;
                hasEdits = false;
                photoImage.setVisibility(View.GONE);
                photoLayout.setBackgroundColor(Color.TRANSPARENT);
                photoCaptured = false;
                cameraNeedsRestart = true;
                cameraPreview.setVisibility(View.VISIBLE);
                ImageHolder.image = null;
                requestCameraProvider();
            }
        } else if (requestCode == 503 && resultCode == Activity.RESULT_OK) {
            setActionButtonsEnabled(true);
            cropDone = true;
            // Clearing the image first makes the view drop its current bitmap before the new
            // ImageHolder.image is shown.
            photoImage.setImageBitmap(null);
            photoImage.setImageBitmap(ImageHolder.image);
            photoContainer.removeAllViews();
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            llParams.gravity = Gravity.CENTER;
            eraseView = new EraseDrawView(
                    Best_Photo_HomeActivity.this,
                    getApplicationContext(),
                    Best_Photo_ErasePhotoActivity.resultBitmap
            );
            photoContainer.addView(eraseView, llParams);
            eraseView.pauseDrawing();
            cameraPreview.setVisibility(View.GONE);
            switchCameraButton.setVisibility(View.GONE);
            flipButton.setVisibility(View.VISIBLE);
            ImageHolder.originalImage = Best_Photo_ErasePhotoActivity.resultBitmap;
        } else if (requestCode == 503 && resultCode == Activity.RESULT_CANCELED) {
            try {
                // If photoCaptured is true but eraseView is null, this throws, and the catch below
                // does nothing because photoCaptured is true.
                if (photoCaptured && eraseView.getBaseBitmap() != null) {
                    ImageHolder.image = eraseView.getBaseBitmap();
                    ImageHolder.originalImage = eraseView.getBaseBitmap();
                    switchCameraButton.setVisibility(View.GONE);
                    flipButton.setVisibility(View.VISIBLE);
                } else if (!photoCaptured) {
                    cutButton.setEnabled(false);
                    cutButton.setImageResource(DrawableIds.confirmOff);
                    toolsButton.setEnabled(false);
                    toolsButton.setImageResource(DrawableIds.toolsOff);
                    switchCameraButton.setVisibility(View.VISIBLE);
                    flipButton.setVisibility(View.GONE);
                    toolPanel.setVisibility(View.GONE);
                    brushPanel.setVisibility(View.INVISIBLE);
                    photoContainer.removeAllViews();
                    photoLayout.setBackgroundColor(Color.TRANSPARENT);
                    eraseView = null;
                    hasEdits = false;
                    photoImage.setVisibility(View.GONE);
                    photoLayout.setBackgroundColor(Color.TRANSPARENT);
                    photoCaptured = false;
                    cameraNeedsRestart = true;
                    cameraPreview.setVisibility(View.VISIBLE);
                    ImageHolder.image = null;
                    requestCameraProvider();
                }
            } catch (Exception e) {
                if (!photoCaptured) {
                    cutButton.setEnabled(false);
                    cutButton.setImageResource(DrawableIds.confirmOff);
                    toolsButton.setEnabled(false);
                    toolsButton.setImageResource(DrawableIds.toolsOff);
                    switchCameraButton.setVisibility(View.VISIBLE);
                    flipButton.setVisibility(View.GONE);
                    toolPanel.setVisibility(View.GONE);
                    brushPanel.setVisibility(View.INVISIBLE);
                    photoContainer.removeAllViews();
                    photoLayout.setBackgroundColor(Color.TRANSPARENT);
                    eraseView = null;
                    hasEdits = false;
                    photoImage.setVisibility(View.GONE);
                    photoLayout.setBackgroundColor(Color.TRANSPARENT);
                    photoCaptured = false;
                    cameraNeedsRestart = true;
                    cameraPreview.setVisibility(View.VISIBLE);
                    ImageHolder.image = null;
                    requestCameraProvider();
                }
            }
        } else if (requestCode == 453 && resultCode == Activity.RESULT_OK) {
            // Reloads the chosen asset file into the zoom view when the asset picker returns OK.
            assetName = preferences.getString("name", "s0");
            Bitmap bitmap = loadAsset(Best_Photo_SelectAssetActivity.selectedFileName);
            zoomView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.imageFour) {
            if (flipped) {
                flipped = false;
                // The flip is shown by negating the view's scaleX, while the bitmap in ImageHolder
                // is mirrored for real. Two presses return both to their first state.
                eraseView.setScaleX(1.0f);
            } else {
                flipped = true;
                eraseView.setScaleX(-1.0f);
            }
            eraseView.invalidate();
            ImageHolder.image = mirrorBitmap(ImageHolder.image);
            hasEdits = true;
        } else if (view.getId() == ViewIds.imageFive) {
            // Stays disabled until onResume enables it again, so a second tap cannot open a second
            // picker.
            suitButton.setEnabled(false);
            if (photoCaptured) {
                toolsButton.setImageResource(DrawableIds.toolsOn);
                restoreAfterStop = true;
            } else {
                restoreAfterStop = false;
            }
            // An open brush panel is closed and drawing paused before leaving the screen.
            if (brushPanel.getVisibility() == View.VISIBLE) {
                if (eraseView != null) {
                    eraseView.pauseDrawing();
                }
                brushPanel.setVisibility(View.INVISIBLE);
                toolPanel.setVisibility(View.GONE);
            }
            Intent intent = new Intent(this, Best_Photo_SelectAssetActivity.class);
            intent.putExtra("choose", true);
            startActivityForResult(intent, 453);
            boolean isPremiumUser = PrefsHelper.getBoolean2(this, "isapp", "premiumOnOff", false);
            if (!isPremiumUser) {
                showInterstitialAd();
            }
        } else if (view.getId() == ViewIds.imageTwelve) {
            // Toggles between front and back: any lens other than front becomes front, and front
            // becomes back. The camera is then rebound with the new selector.
            lensFacing = (lensFacing != CameraSelector.LENS_FACING_FRONT)
                    ? CameraSelector.LENS_FACING_FRONT
                    : CameraSelector.LENS_FACING_BACK;
            requestCameraProvider();
        } else if (view.getId() == ViewIds.imageSix) {
            galleryButton.setEnabled(false);
            if (photoCaptured) {
                toolsButton.setImageResource(DrawableIds.toolsOn);
                restoreAfterStop = true;
            } else {
                restoreAfterStop = false;
            }
            cameraPreview.setVisibility(View.GONE);
            if (brushPanel.getVisibility() == View.VISIBLE) {
                if (eraseView != null) {
                    eraseView.pauseDrawing();
                }
                brushPanel.setVisibility(View.INVISIBLE);
                toolPanel.setVisibility(View.GONE);
            }
            pickerOpen = false;
            // Sets the static flag on CategoryListActivity before the system picker opens.
            CategoryListActivity.skipNextAppOpenAd = true;
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, 1);
        } else if (view.getId() == ViewIds.layoutSeven) {
            // Runs the done flow after 100 ms instead of during the click.
            new Handler().postDelayed(() -> finishCapture(), 100L);
        } else if (view.getId() == ViewIds.imageTwo) {
            cutButton.setEnabled(false);
            toolsButton.setImageResource(DrawableIds.toolsOn);
            // Unlike the other launch paths, this one copies photoCaptured directly.
            restoreAfterStop = photoCaptured;
            if (brushPanel.getVisibility() == View.VISIBLE) {
                if (eraseView != null) {
                    eraseView.pauseDrawing();
                }
                brushPanel.setVisibility(View.INVISIBLE);
                toolPanel.setVisibility(View.GONE);
            }
            // Cropping needs a photo. hasEdits is cleared before the crop screen opens.
            if (ImageHolder.image != null) {
                hasEdits = false;
                startActivityForResult(
                        new Intent(this, Best_Photo_CropPictureActivity.class),
                        503
                );
            } else {
                Toast.makeText(this, "Capture photo first", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == ViewIds.imageThree) {
            // The tools button stays disabled for 300 ms, and the delayed call at the end turns it
            // back on, so a double tap cannot toggle the panels twice.
            toolsButton.setEnabled(false);
            if (eraseView != null) {
                // With the brush panel showing, this closes it and pauses drawing. Otherwise it
                // opens both panels in erase mode and resets all tool icons.
                if (brushPanel.getVisibility() == View.VISIBLE) {
                    brushPanel.setVisibility(View.INVISIBLE);
                    eraseView.pauseDrawing();
                    toolPanel.setVisibility(View.GONE);
                    toolsButton.setImageResource(DrawableIds.toolsOn);
                } else {
                    toolPanel.setVisibility(View.VISIBLE);
                    eraseView.enableEraseMode();
                    brushPanel.setVisibility(View.VISIBLE);
                    toolsButton.setImageResource(DrawableIds.toolsOff);
                    closeToolsButton.setImageResource(DrawableIds.resetIcon);
                    undoButton.setImageResource(DrawableIds.undoIcon);
                    resetButton.setImageResource(DrawableIds.brushIcon);
                    redoButton.setImageResource(DrawableIds.redoIcon);
                    restoreButton.setImageResource(DrawableIds.modeIcon);
                }
                if (eraseView.isDrawMode() && eraseView.editBitmap != null) {
                    eraseView.imageMatrix.invert(eraseView.inverseMatrix);
                }
            } else {
                Toast.makeText(this, "Capture photo first", Toast.LENGTH_SHORT).show();
            }
            new Handler().postDelayed(() -> enableToolsButton(), 300L);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any binding field is read below.
        setContentView((binding = EditorBinding.inflate(getLayoutInflater())).getRoot());
        StartupHelper.start(this, "");
        getOnBackPressedDispatcher().addCallback(backCallback);

        // Installs a VM policy with no checks enabled, replacing any policy set before.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        cameraPreview = binding.previewView;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        appTitle = getResources().getString(StringIds.appName);
        photoCaptured = false;
        // Records whether the device has a front camera.
        hasFrontCamera = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
        options = new BitmapFactory.Options();
        options.inSampleSize = 5;

        suitButton = binding.suitButton;
        suitButton.setOnClickListener(this);

        captureButton = binding.captureButton;
        cutButton = binding.cutButton;
        toolsButton = binding.toolsButton;
        // No photo exists yet, so cut and tools start disabled.
        setActionButtonsEnabled(false);

        redoButton = binding.redoButton;
        undoButton = binding.undoButton;
        closeToolsButton = binding.closeToolsButton;
        resetButton = binding.resetButton;
        restoreButton = binding.restoreButton;
        strokeSeekBar = binding.brushSizeSeekBar;
        cursorSeekBar = binding.offsetSeekBar;
        // These start values are set before the listeners are attached, so they fire no callback.
        // Progress 70 gives an offset of 140, the value the editing view starts with.
        strokeSeekBar.setProgress(25);
        cursorSeekBar.setProgress(70);
        toolPanel = binding.toolPanel;
        brushPanel = binding.brushPanel;
        // Both container fields point to the same layout.
        photoContainerAlias = photoContainer = binding.photoContainer;

        pathHistory = new ArrayList<>();
        redoHistory = new ArrayList<>();

        captureButton.setOnClickListener(this);
        captureButton.setClickable(true);

        flipButton = binding.flipButton;
        flipButton.setOnClickListener(this);

        cutButton.setOnClickListener(this);
        toolsButton.setOnClickListener(this);

        // The tool buttons use their own listener objects, all of which act on the static
        // eraseView.
        undoButton.setOnClickListener(new UndoClickListener());
        redoButton.setOnClickListener(new RedoClickListener());
        closeToolsButton.setOnClickListener(new CloseToolsClickListener());
        resetButton.setOnClickListener(view -> resetToolsState(view));
        restoreButton.setOnClickListener(new RestoreToggleListener());
        strokeSeekBar.setOnSeekBarChangeListener(new StrokeWidthListener());
        cursorSeekBar.setOnSeekBarChangeListener(new CursorOffsetListener());

        switchCameraButton = binding.switchCameraButton;
        switchCameraButton.setOnClickListener(this);

        photoLayout = binding.photoLayout;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        galleryButton = binding.galleryButton;
        galleryButton.setOnClickListener(this);
        doneButton = binding.doneButton;
        doneButton.setOnClickListener(this);
        zoomView = binding.zoomView;
        // Shows the currently selected asset file as soon as the screen opens.
        Bitmap assetBitmap = loadAsset(Best_Photo_SelectAssetActivity.selectedFileName);
        zoomView.setImageBitmap(assetBitmap);

        photoImage = binding.photoImage;
        // The listener is never removed, so it runs on every layout. initPhotoSize ignores every
        // pass after the first one that has a real size.
        photoLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> initPhotoSize()
        );
        // Clears any photo left from an earlier visit, so cut and done report that a photo is
        // needed.
        ImageHolder.image = null;
        setupDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the setClickable(false) from the gallery flow whenever the screen is paused, for
        // example by the crop screen.
        captureButton.setClickable(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for a fresh ad on every resume, replacing the previous one once it loads.
        loadInterstitialAd();
        // The flag is cleared before the call so the rebuild runs once per request. The system
        // rebuilds the screen as a new instance.
        if (recreatePending) {
            recreatePending = false;
            recreate();
        }
        // After a completed crop with an editing view present, the capture button switches to the
        // reset dialog.
        if (cropDone && eraseView != null) {
            photoCaptured = true;
        }
        // Reloads the asset each time the screen comes back, so a choice made elsewhere shows up.
        if (zoomView != null) {
            assetName = preferences.getString("name", "s0");
            Bitmap assetBitmap = loadAsset(Best_Photo_SelectAssetActivity.selectedFileName);
            zoomView.setImageBitmap(assetBitmap);
        }
        // Re-enables the button that was disabled when the asset picker opened.
        if (suitButton != null) {
            suitButton.setEnabled(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Records whether a photo existed when the screen stopped.
            restoreAfterStop = photoCaptured;
        } catch (Exception ignored) {
        }
    }

    // Front camera shots are flipped horizontally
    Bitmap mirrorIfNeeded(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Matrix matrix = new Matrix();
        // Mirrors around the vertical centre line. For a width of 400 the pivot is at x = 200, so
        // x = 0 maps to 400 and x = 400 maps to 0. For any other lens the matrix stays identity.
        if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
            matrix.postScale(-1.0f, 1.0f, width / 2f, height / 2f);
        }
        return Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
    }

    /**
     * Undoes the last stroke, shows the pressed undo icon for 100 ms and refreshes the inverse
     * matrix. Errors, including a null eraseView, are swallowed.
     */
    class UndoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            try {
                closeToolsButton.setImageResource(DrawableIds.resetIcon);
                undoButton.setImageResource(DrawableIds.undoPressed);
                resetButton.setImageResource(DrawableIds.brushIcon);
                redoButton.setImageResource(DrawableIds.redoIcon);
                eraseView.undo();
                if (eraseView.isDrawMode() && eraseView.editBitmap != null) {
                    eraseView.imageMatrix.invert(eraseView.inverseMatrix);
                }
                new Handler().postDelayed(() -> resetUndoIcon(), 100L);
            } catch (Exception ignored) {
            }
        }

        private void resetUndoIcon() {
            undoButton.setImageResource(DrawableIds.undoIcon);
        }
    }

    /**
     * Replays the most recently undone stroke, with the same 100 ms pressed icon and the same
     * refresh of the inverse matrix.
     */
    class RedoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            try {
                closeToolsButton.setImageResource(DrawableIds.resetIcon);
                undoButton.setImageResource(DrawableIds.undoIcon);
                resetButton.setImageResource(DrawableIds.brushIcon);
                redoButton.setImageResource(DrawableIds.redoPressed);
                eraseView.redo();
                if (eraseView.isDrawMode() && eraseView.editBitmap != null) {
                    eraseView.imageMatrix.invert(eraseView.inverseMatrix);
                }
                new Handler().postDelayed(() -> resetRedoIcon(), 100L);
            } catch (Exception ignored) {
            }
        }

        private void resetRedoIcon() {
            redoButton.setImageResource(DrawableIds.redoIcon);
        }
    }

    /**
     * Ends the editing session: it marks edits as applied, hides both panels, resets every icon
     * and pauses drawing so touches pan and zoom again.
     */
    class CloseToolsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            try {
                editsApplied = true;
                brushPanel.setVisibility(View.INVISIBLE);
                toolsButton.setImageResource(DrawableIds.toolsOn);
                toolPanel.setVisibility(View.GONE);
                closeToolsButton.setImageResource(DrawableIds.resetIcon);
                undoButton.setImageResource(DrawableIds.undoIcon);
                resetButton.setImageResource(DrawableIds.brushIcon);
                redoButton.setImageResource(DrawableIds.redoIcon);
                restoreButton.setImageResource(DrawableIds.modeIcon);
                eraseView.pauseDrawing();
                if (eraseView.isDrawMode() && eraseView.editBitmap != null) {
                    eraseView.imageMatrix.invert(eraseView.inverseMatrix);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The first press switches the brush to paint original pixels back from the base bitmap. The
     * next press returns to erase mode and shows both panels again.
     */
    class RestoreToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            try {
                if (!restoreMode) {
                    restoreMode = true;
                    restoreButton.setImageResource(DrawableIds.modeActive);
                    eraseView.restoreMask();
                } else {
                    restoreMode = false;
                    restoreButton.setImageResource(DrawableIds.modeIcon);
                    toolPanel.setVisibility(View.VISIBLE);
                    eraseView.enableEraseMode();
                    brushPanel.setVisibility(View.VISIBLE);
                }
                if (eraseView.isDrawMode() && eraseView.editBitmap != null) {
                    eraseView.imageMatrix.invert(eraseView.inverseMatrix);
                }
            } catch (Exception ignored) {
            }
        }
    }

    class StrokeWidthListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                // Only values above 25 take effect. Progress 60 gives a stroke width of 60 and a
                // brush radius of 30. Values of 25 or less keep the last width applied, which at
                // start is 50 from the constructor.
                if (progress > 25) {
                    eraseView.erasePaint.setStrokeWidth(progress);
                    eraseView.brushRadius = progress / 2.0f;
                }
                // Redraws so the cursor circle shows the new size at once.
                eraseView.invalidate();
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    class CursorOffsetListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                // The offset is twice the progress, so progress 70 puts the brush 140 px above the
                // finger.
                eraseView.cursorOffset = progress * 2;
                eraseView.invalidate();
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * A view that shows the photo inside its own editBitmap, drawn through imageMatrix. In draw
     * mode touches become strokes painted into that bitmap through inverseMatrix, and otherwise
     * one or two fingers pan, pinch and rotate the image. It reads the outer viewWidth and
     * viewHeight and shares the outer static stroke lists.
     */
    public class EraseDrawView extends View {

        /**
         * touchMode is 0 when idle, DRAG for a one-finger pan and PINCH for a two-finger pinch or
         * rotate.
         */
        private static final int DRAG = 1;
        private static final int PINCH = 2;

        final Best_Photo_HomeActivity owner;

        /**
         * True means touches draw strokes. False means they move the image.
         */
        boolean drawMode;
        float touchX;
        float touchY;
        Paint erasePaint;
        Paint cursorPaint;
        Path currentPath;
        float lastAngle;
        /**
         * Half the stroke width. It sizes the cursor circle and the cursor image.
         */
        float brushRadius;
        /**
         * The editable canvas, viewWidth × viewHeight, with the photo centred. Strokes are drawn
         * into it, so it holds the current edited result.
         */
        public Bitmap editBitmap;
        public Context appContext;
        /**
         * Maps editBitmap to screen coordinates. Pan, pinch and rotate gestures change it, and
         * inverseMatrix must be recomputed after each change.
         */
        public Matrix imageMatrix;
        private float lastTouchX;
        private float lastTouchY;
        /**
         * Kept so every size change can rebuild the canvas from the untouched input.
         */
        private final Bitmap sourceBitmap;
        private final Bitmap cursorBitmap;
        private final Matrix cursorMatrix;
        private int viewWidthPx;
        private int viewHeightPx;
        private Shader brushShader;
        float cursorScale;
        /**
         * An immutable copy of the canvas taken before any stroke. redrawPaths starts from it and
         * the restore brush samples its pixels.
         */
        private Bitmap baseBitmap;
        /**
         * Screen-to-bitmap mapping, first created in setBitmap. It is null until the view has been
         * sized.
         */
        Matrix inverseMatrix;
        float cursorY;
        float cursorX;
        int touchMode;
        public Matrix savedMatrix;
        PointF startPoint;
        PointF midPoint;
        float startDistance;
        float[] startCoords;
        float currentAngle;
        float lastDistance;
        Canvas drawCanvas;
        /**
         * Vertical distance between the finger and the brush. The brush is drawn this many pixels
         * higher, so the finger does not cover it.
         */
        int cursorOffset;
        float startAngle;

        public EraseDrawView(Best_Photo_HomeActivity owner, Context appContext, Bitmap bitmap) {
            super(appContext);
            this.owner = owner;

            drawMode = true;
            this.appContext = appContext;
            imageMatrix = new Matrix();
            savedMatrix = new Matrix();
            touchMode = 0;
            startPoint = new PointF();
            midPoint = new PointF();
            startDistance = 1.0f;
            startCoords = null;
            startAngle = 0.0f;
            currentAngle = 0.0f;
            cursorOffset = 140;
            brushRadius = 25.0f;
            sourceBitmap = bitmap;
            cursorScale = 0.0f;
            // Sets where the cursor appears before the first touch.
            touchX = 500.0f;
            touchY = 500.0f;

            // The paint starts in CLEAR mode, so strokes erase until restoreMask switches it.
            erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            erasePaint.setStyle(Paint.Style.STROKE);
            // The colour is set here, but the CLEAR mode set below makes strokes erase anyway.
            erasePaint.setColor(appContext.getResources().getColor(ResourceIds.paintColor));
            erasePaint.setDither(true);
            erasePaint.setStrokeJoin(Paint.Join.ROUND);
            erasePaint.setStrokeWidth(brushRadius * 2.0f);
            erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            cursorPaint.setStyle(Paint.Style.FILL);
            cursorPaint.setStrokeWidth(5.0f);
            cursorPaint.setColor(appContext.getResources().getColor(ResourceIds.paintColor));

            currentPath = new Path();
            // The image drawn inside the cursor circle, scaled in onDraw to the brush diameter.
            cursorBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.brushCursor);
            cursorMatrix = new Matrix();
        }

        /**
         * Stores the midpoint of the first two pointers. Pointers at (100,200) and (300,400) give
         * (200,300), which becomes the pinch scaling pivot.
         */
        private void midpoint(PointF pointF, MotionEvent event) {
            float midX = (event.getX(0) + event.getX(1)) / 2.0f;
            float midY = (event.getY(0) + event.getY(1)) / 2.0f;
            pointF.set(midX, midY);
        }

        /**
         * Euclidean distance between the first two pointers. For dx 30 and dy 40 it returns 50. If
         * reading a pointer throws, the previous distance is returned.
         */
        private float pointerDistance(MotionEvent event) {
            try {
                float dx = event.getX(0) - event.getX(1);
                float dy = event.getY(0) - event.getY(1);
                lastDistance = (float) Math.sqrt(dx * dx + dy * dy);
            } catch (Exception ignored) {
            }
            return lastDistance;
        }

        /**
         * Angle in degrees of the line from pointer 1 to pointer 0, from atan2, so within −180 to
         * 180. Pointer 0 at (100,100) and pointer 1 at (0,0) give 45. If reading a pointer throws,
         * the previous angle is returned.
         */
        private float pointerAngle(MotionEvent event) {
            try {
                lastAngle = (float) Math.toDegrees(
                        Math.atan2(
                                event.getY(0) - event.getY(1),
                                event.getX(0) - event.getX(1)
                        )
                );
            } catch (Exception ignored) {
            }
            return lastAngle;
        }

        /**
         * Starts a new stroke at the brush point and records it as the last point for smoothing.
         */
        private void startPath(float x, float y) {
            currentPath.reset();
            currentPath.moveTo(x, y);
            lastTouchX = x;
            lastTouchY = y;
        }

        /**
         * Moves under 4 px on both axes are ignored. Otherwise a quadratic curve is added with the
         * last point as control and the midpoint as end. From (10,10) to (20,14) it adds
         * quadTo(10,10,15,12) and moves the last point to (20,14).
         */
        private void extendPath(float x, float y) {
            float dx = Math.abs(x - lastTouchX);
            float dy = Math.abs(y - lastTouchY);
            if (dx >= 4.0f || dy >= 4.0f) {
                float midX = (lastTouchX + x) / 2.0f;
                float midY = (lastTouchY + y) / 2.0f;
                currentPath.quadTo(lastTouchX, lastTouchY, midX, midY);
                lastTouchX = x;
                lastTouchY = y;
            }
        }

        private void finishPath() {
            // Closes the stroke at the last recorded point, so the final short segment is not
            // lost.
            currentPath.lineTo(lastTouchX, lastTouchY);
            // Stores the stroke with the inverse matrix and paint in use, so redrawPaths can
            // replay it in the mode it was drawn with.
            pathHistory.add(new PaintSnapshot(currentPath, inverseMatrix, erasePaint));
            currentPath.reset();
        }

        /**
         * Builds the canvas from the outer viewWidth and viewHeight, not the view's own size, and
         * centres the photo with integer offsets. A 1080×1500 canvas and a 1080×1200 photo give an
         * offset of (0,150). A larger photo gives negative offsets and is cropped at the edges.
         */
        private void setBitmap(Bitmap bitmap) {
            try {
                editBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                drawCanvas = new Canvas(editBitmap);
                int bitmapX = (drawCanvas.getWidth() - bitmap.getWidth()) / 2;
                int bitmapY = (drawCanvas.getHeight() - bitmap.getHeight()) / 2;
                inverseMatrix = new Matrix();
                imageMatrix.invert(inverseMatrix);
                drawCanvas.drawBitmap(bitmap, bitmapX, bitmapY, null);
                // Sets up a shader from the input photo. restoreMask later replaces it with one
                // made from the base bitmap.
                brushShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                brushShader.setLocalMatrix(new Matrix(imageMatrix));
                // Loading a photo discards all strokes, including any from a previous photo.
                pathHistory.clear();
                redoHistory.clear();
                baseBitmap = editBitmap.copy(editBitmap.getConfig(), false);
                // Publishes the centred canvas as the current photo, so ImageHolder.image now
                // matches the canvas size and not the input size.
                ImageHolder.image = editBitmap.copy(editBitmap.getConfig(), false);
                invalidate();
            } catch (Exception ignored) {
            }
        }

        public void enableEraseMode() {
            setDrawMode(true);
            // Transparent with CLEAR makes every pixel under the stroke transparent. The shader is
            // dropped so it does not carry over from restore mode.
            erasePaint.setColor(Color.TRANSPARENT);
            erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            erasePaint.setShader(null);
        }

        public boolean isDrawMode() {
            return drawMode;
        }

        public Bitmap getBaseBitmap() {
            return baseBitmap;
        }

        /**
         * Rebuilds the canvas from scratch: it resets the matrix, clears every pixel, draws the
         * base bitmap, then replays each stored stroke with its own matrix and paint. It needs
         * drawCanvas and baseBitmap, which exist only after setBitmap has run.
         */
        public void redrawPaths() {
            drawCanvas.setMatrix(new Matrix());
            drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            drawCanvas.drawBitmap(baseBitmap, 0.0f, 0.0f, null);
            for (PaintSnapshot snapshot : pathHistory) {
                drawCanvas.setMatrix(snapshot.getMatrix());
                drawCanvas.drawPath(snapshot.getPath(), snapshot.getPaint());
            }
        }

        /**
         * Moves the newest undone stroke back onto the history and rebuilds the canvas. It does
         * nothing when the redo list is empty.
         */
        public void redo() {
            if (!redoHistory.isEmpty()) {
                pathHistory.add(redoHistory.remove(redoHistory.size() - 1));
                redrawPaths();
                invalidate();
            }
        }

        /**
         * Switches the brush to paint base-bitmap pixels back. The shader follows the current
         * image matrix, and clearing the xfermode makes strokes draw normally instead of clearing.
         */
        public void restoreMask() {
            setDrawMode(true);
            brushShader = new BitmapShader(baseBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            brushShader.setLocalMatrix(new Matrix(imageMatrix));
            erasePaint.setShader(brushShader);
            erasePaint.setColor(Color.WHITE);
            erasePaint.setXfermode(null);
        }

        /**
         * Drops all strokes in both lists and redraws only the base bitmap, giving back the photo
         * as first loaded.
         */
        public void resetAll() {
            redoHistory.clear();
            pathHistory.clear();
            redrawPaths();
            invalidate();
            Toast.makeText(Best_Photo_HomeActivity.this, "Reset Successfully", Toast.LENGTH_SHORT).show();
        }

        /**
         * Moves the newest stroke to the redo list and rebuilds the canvas without it. It does
         * nothing when there are no strokes.
         */
        public void undo() {
            if (!pathHistory.isEmpty()) {
                redoHistory.add(pathHistory.remove(pathHistory.size() - 1));
                redrawPaths();
                invalidate();
            }
        }

        /**
         * Leaves draw mode, so touches pan and zoom and the cursor is no longer drawn.
         */
        public void pauseDrawing() {
            setDrawMode(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (editBitmap != null) {
                // The canvas is shown through imageMatrix, so pan, zoom and rotation affect only
                // the display, never the stored pixels.
                canvas.drawBitmap(editBitmap, imageMatrix, null);
                if (drawMode) {
                    cursorX = touchX;
                    cursorY = touchY - cursorOffset;
                    // Scales the cursor image to the brush diameter. A radius of 25 with a 100 px
                    // wide image gives a scale of 0.5, and the translation puts its top-left
                    // corner one radius left of and above the brush point.
                    cursorScale = brushRadius * 2.0f / cursorBitmap.getWidth();
                    cursorMatrix.setScale(cursorScale, cursorScale);
                    cursorMatrix.postTranslate(cursorX - brushRadius, cursorY - brushRadius);
                    canvas.drawCircle(cursorX, cursorY, brushRadius, cursorPaint);
                    canvas.drawBitmap(cursorBitmap, cursorMatrix, null);
                    // Draws a small dot at the finger itself, with a radius of a fortieth of the
                    // view width in integer math. A width of 1080 gives 27.
                    canvas.drawCircle(touchX, touchY, viewWidthPx / 40, cursorPaint);
                    drawCanvas.setMatrix(inverseMatrix);
                    // Paints the stroke still in progress into the canvas on every frame, so the
                    // edit shows while the finger moves. finishPath records it on release.
                    drawCanvas.drawPath(currentPath, erasePaint);
                }
            } else {
                erasePaint.setTextSize(50.0f);
                // With no canvas yet, the placeholder text is drawn with the brush paint.
                canvas.drawText("No photo", viewWidthPx / 4, viewHeightPx / 2, erasePaint);
            }
        }

        @Override
        protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            super.onSizeChanged(width, height, oldWidth, oldHeight);
            try {
                viewWidthPx = width;
                viewHeightPx = height;
                setBitmap(sourceBitmap);
            } catch (Exception ignored) {
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            touchX = event.getX();
            touchY = event.getY();
            // The brush works above the finger, shifted up by cursorOffset
            float x = touchX;
            // Only the stroke position is shifted. Pan and zoom use the raw touch point.
            float y = touchY - cursorOffset;
            // Masking strips the pointer index, so ACTION_POINTER_DOWN is recognised for whichever
            // finger arrives second.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    if (!drawMode) {
                        // Records the matrix and touch point that the drag offsets are measured
                        // from.
                        savedMatrix.set(imageMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = DRAG;
                    } else {
                        // A new stroke clears the redo list, so redo never replays strokes over
                        // newer edits.
                        if (!redoHistory.isEmpty()) {
                            redoHistory.clear();
                        }
                        startPath(x, y);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!drawMode) {
                        // When one finger lifts during a pinch, this switches to a drag anchored
                        // at the current point, so the image does not jump.
                        if (touchMode == PINCH && event.getPointerCount() == 1) {
                            savedMatrix.set(imageMatrix);
                            startPoint.set(event.getX(), event.getY());
                            touchMode = DRAG;
                        }
                        if (touchMode == PINCH) {
                            float distance = pointerDistance(event);
                            if (event.getPointerCount() >= 2) {
                                // Below 10 px the distance is too small to scale reliably.
                                // Otherwise scaling starts again from the saved matrix. A start
                                // distance of 200 and a current distance of 300 give a scale of
                                // 1.5 around the pinch midpoint.
                                if (distance > 10.0f) {
                                    imageMatrix.set(savedMatrix);
                                    float scale = distance / startDistance;
                                    imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                                // startCoords is set on every second-finger press, so the rotate
                                // branch runs in practice. It rotates by the change in angle
                                // around the view centre, on top of the scale applied just before.
                                if (startCoords != null) {
                                    currentAngle = pointerAngle(event);
                                    imageMatrix.postRotate(
                                            currentAngle - startAngle,
                                            getMeasuredWidth() / 2,
                                            getMeasuredHeight() / 2
                                    );
                                } else {
                                    imageMatrix.set(savedMatrix);
                                    imageMatrix.postTranslate(
                                            event.getX() - startPoint.x,
                                            event.getY() - startPoint.y
                                    );
                                }
                            }
                        } else if (event.getPointerCount() == 1) {
                            imageMatrix.set(savedMatrix);
                            imageMatrix.postTranslate(
                                    event.getX() - startPoint.x,
                                    event.getY() - startPoint.y
                            );
                        }
                    } else {
                        extendPath(x, y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Only a stroke in progress needs finishing. A pan needs nothing more on
                    // release.
                    if (drawMode) {
                        finishPath();
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second finger only matters in pan mode. It records the start distance,
                    // midpoint and angle that pinch and rotate measure from, and enters pinch only
                    // when the fingers are more than 10 px apart.
                    if (!drawMode) {
                        startDistance = pointerDistance(event);
                        if (startDistance > 10.0f) {
                            savedMatrix.set(imageMatrix);
                            midpoint(midPoint, event);
                            touchMode = PINCH;
                        }
                        startCoords = new float[4];
                        startCoords[0] = event.getX(0);
                        startCoords[1] = event.getX(1);
                        startCoords[2] = event.getY(0);
                        startCoords[3] = event.getY(1);
                        startAngle = pointerAngle(event);
                    }
                    break;
            }
            // Redraws after every event, so the cursor and image follow the finger.
            invalidate();
            return true;
        }

        /**
         * Switches between drawing and pan mode and redraws, so the cursor appears or disappears
         * at once.
         */
        public void setDrawMode(boolean drawEnabled) {
            drawMode = drawEnabled;
            invalidate();
        }
    }
}

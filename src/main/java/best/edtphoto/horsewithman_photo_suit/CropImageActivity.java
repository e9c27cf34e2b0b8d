/*
 * Loads the image named by the "image_uri" extra, corrects its orientation and runs ML Kit face
 * detection on it from a worker thread, then shades each face on a copy and shows that copy after
 * two seconds. With one face, the save button saves the whole oriented image. With several, a
 * touch reported by FaceTouchListener is mapped into bitmap coordinates, and the face box under it
 * is padded and cropped on a worker thread for a preview dialog. Saving writes a JPEG, compresses
 * it, moves it into the faces directory and returns its path as RESULT_OK under "crop_image_path".
 */
package best.edtphoto.horsewithman_photo_suit;

import app.binding.LoadingScreenBinding;
import databinding.PreviewBinding;
import app.support.MediaUtils;

import touch.FaceTouchListener;

import transition.AdTransitionUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class CropImageActivity extends AppCompatActivity {
    Context context = this;

    String imageUriString;
    Uri imageUri;
    /**
     * Decoded, orientation-corrected image; face boxes, touch mapping, crops and the whole-image
     * save all work in its pixel coordinates.
     */
    Bitmap sourceBitmap;

    /**
     * Set only in highlightFaces and only to a non-empty list, so it stays null when no face was
     * found and touches then do nothing.
     */
    List<Face> detectedFaces;

    Dialog previewDialog;
    FaceTouchListener faceTouchListener;
    /**
     * Crop of the tapped face, written on a worker thread before the preview is posted, then read
     * by the preview and its save button; cancelling the preview clears it.
     */
    Bitmap faceBitmap;

    File croppedFile;

    LoadingScreenBinding binding;
    PreviewBinding previewBinding;

    /**
     * Registered in loadImage only once an image URI is present; backing out reports
     * RESULT_CANCELED.
     */
    OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            setResult(Activity.RESULT_CANCELED);
            finish();
            AdTransitionUtils.INSTANCE.applyExitTransition(context);
        }
    };

    /**
     * Runs on a worker thread with view-space coordinates. The first face whose box contains the
     * mapped point is cropped, and the loop stops there even if cropping threw.
     */
    private void cropTappedFace(float x, float y, AtomicBoolean foundFace) {

        Point mapped = mapToBitmapPoint(x, y);
        int bitmapX = mapped.x;
        int bitmapY = mapped.y;

        if (detectedFaces != null && !detectedFaces.isEmpty()) {
            for (int i = 0; i < detectedFaces.size(); i++) {
                Face detectedFace = detectedFaces.get(i);
                if (detectedFace.getBoundingBox().contains(bitmapX, bitmapY)) {
                    try {
                        Rect fullRect = detectedFace.getBoundingBox();
                        // Pads the box by 50 px left and right and 200 px above and below, clamped
                        // to the bitmap. Example: box (100, 150, 300, 400) on a 1000×1000 bitmap
                        // gives (50, 0, 350, 600).
                        Rect safeRect = new Rect(
                                Math.max(fullRect.left - 50, 0),
                                Math.max(fullRect.top - 200, 0),
                                Math.min(fullRect.right + 50, sourceBitmap.getWidth()),
                                Math.min(fullRect.bottom + 200, sourceBitmap.getHeight())
                        );
                        // The box was measured on the oriented sourceBitmap, so it is cropped from
                        // that bitmap. Cropping errors are swallowed; foundFace then stays false
                        // and the search ends with the failure toast.
                        faceBitmap = MediaUtils.cropBitmap(sourceBitmap, safeRect);
                        // Queued before the finish check below; runOnUiThread from a worker runs
                        // posted tasks in order, so foundFace is already true when
                        // onFaceSearchFinished reads it.
                        runOnUiThread(() -> showFacePreview(foundFace));
                    } catch (Exception ignored) {
                    }
                    break;
                }
            }
            // Runs whether or not a face matched; it hides the spinner and toasts only if no
            // preview was queued.
            runOnUiThread(() -> onFaceSearchFinished(foundFace));
        } else {
            runOnUiThread(() -> onFaceSearchFailed());
        }
    }

    /**
     * Only images with two or more faces react to touches; a single face is saved with the panel's
     * save button. Each touch gets a fresh foundFace and its own executor.
     */
    private void onImageTouched(float x, float y) {
        AtomicBoolean foundFace = new AtomicBoolean(false);
        if (detectedFaces != null && !detectedFaces.isEmpty()) {
            if (detectedFaces.size() > 1) {
                binding.progress.setVisibility(View.VISIBLE);
                Executors.newSingleThreadExecutor().execute(() -> cropTappedFace(x, y, foundFace));
            }
        }
    }

    /**
     * With one face the title reads "Face Detected" and save is shown; with three it reads "3
     * Faces Detected" plus the tap hint and save stays hidden, so a face must be chosen by touch.
     * Exceptions are swallowed, leaving the screen as it was.
     */
    private void showFaceResult(Bitmap resultBitmap, List<Face> faces) {
        try {
            Glide.with(context)
                    .load(resultBitmap)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(binding.photoImage);
            binding.animation.setVisibility(View.GONE);
            binding.panel.setVisibility(View.VISIBLE);
            int faceCount = faces.size();
            binding.messageText.setVisibility(View.GONE);
            binding.titleText.setText(faceCount == 1 ? "Face Detected" : faceCount + " Faces Detected \nDouble tap on the face you want to swap");
            binding.cancelButton.setVisibility(View.GONE);
            binding.saveButton.setVisibility(faceCount == 1 ? View.VISIBLE : View.GONE);
        } catch (Exception ignored) {
        }
    }

    /**
     * Draws on a mutable ARGB_8888 copy so sourceBitmap stays unmarked for cropping and saving.
     * detectedFaces is set at once, so touches already work during the two-second wait before the
     * result panel.
     */
    private void highlightFaces(List<Face> faces) {
        if (!faces.isEmpty()) {
            detectedFaces = faces;
            Bitmap resultBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(resultBitmap);
            Paint paint = new Paint();
            paint.setColor(getColor(ResourceIds.highlightColor));
            // Set after the colour, because setColor replaces the alpha channel too; 150 of 255
            // leaves the face visible under the fill.
            paint.setAlpha(150);
            paint.setStyle(Paint.Style.FILL);
            for (Face detectedFace : faces) {
                canvas.drawRoundRect(new RectF(
                        detectedFace.getBoundingBox().left,
                        detectedFace.getBoundingBox().top,
                        detectedFace.getBoundingBox().right,
                        detectedFace.getBoundingBox().bottom
                ), 30, 30, paint);
            }
            // new Handler() binds to this thread's looper, the UI thread here because onFacesFound
            // posts this method there.
            new Handler().postDelayed(() -> showFaceResult(resultBitmap, faces), 2000);
        } else {
            // An empty result leaves detectedFaces null, so touches stay inert.
            showNoFaceDetected();
        }
    }

    /**
     * ML Kit success listener; the list is handed to the UI thread because highlightFaces changes
     * views.
     */
    private void onFacesFound(List<Face> faces) {
        runOnUiThread(() -> highlightFaces(faces));
    }

    /**
     * Rotation 0 is passed because loadImage has already corrected the bitmap's orientation. The
     * catch covers errors thrown while building or starting the request, the failure listener a
     * failed detection; both end on the no-face panel.
     */
    private void detectFaces() {
        try {
            // Only bounding boxes are used, so landmarks, classification and contours are switched
            // off.
            FaceDetectorOptions options = new FaceDetectorOptions.Builder()
                    .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                    .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_NONE)
                    .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
                    .setContourMode(FaceDetectorOptions.CONTOUR_MODE_NONE)
                    .enableTracking()
                    .build();
            FaceDetection.getClient(options)
                    .process(InputImage.fromBitmap(sourceBitmap, 0))
                    .addOnSuccessListener(this::onFacesFound)
                    .addOnFailureListener(e -> showNoFaceDetected());
        } catch (Exception e) {
            runOnUiThread(this::showNoFaceDetected);
        }
    }

    /**
     * Drops the crop and closes the preview; the main screen stays, so another face can be
     * touched.
     */
    private void onPreviewCancelClicked(View v) {
        faceBitmap = null;
        previewDialog.dismiss();
    }

    /**
     * Routes the toolbar button through the dispatcher, so backCallback handles it once loadImage
     * has registered it.
     */
    private void onBackClicked(View v) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    private void onCancelClicked(View v) {
        setResult(Activity.RESULT_CANCELED);
        finish();
        AdTransitionUtils.INSTANCE.applyExitTransition(context);
    }

    /**
     * Saves the whole oriented image, not a crop; the button is visible only when exactly one face
     * was found.
     */
    private void onSaveClicked(View v) {
        if (sourceBitmap != null) {
            saveCroppedImage(sourceBitmap);
        } else {
            MediaUtils.showToast(context, "Something went wrong. Try again.", Toast.LENGTH_SHORT, 3);
            setResult(Activity.RESULT_CANCELED);
            finish();
            AdTransitionUtils.INSTANCE.applyExitTransition(context);
        }
    }

    private void onPreviewSaveClicked(View v) {
        // Closed first; saving then finishes the activity whether it succeeds or fails.
        previewDialog.dismiss();
        try {
            saveCroppedImage(faceBitmap);
        } catch (Exception e) {
            MediaUtils.showToast(context, "Something went wrong. Try again.", Toast.LENGTH_SHORT, 3);
            setResult(Activity.RESULT_CANCELED);
            finish();
            AdTransitionUtils.INSTANCE.applyExitTransition(context);
        }
    }

    /**
     * Reached on an empty result, a failed detection or an exception while starting it; cancel
     * becomes the only panel action.
     */
    private void showNoFaceDetected() {
        binding.animation.setVisibility(View.GONE);
        binding.messageText.setVisibility(View.GONE);
        binding.panel.setVisibility(View.VISIBLE);
        binding.titleText.setText("No Face Detected");
        binding.saveButton.setVisibility(View.GONE);
        binding.cancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * previewBinding is created by setupPreviewDialog inside loadImage, so this must run after
     * loadImage or the preview buttons would hit a null binding.
     */
    private void setupListeners() {
        binding.includedToolbar.backButton.setOnClickListener(this::onBackClicked);
        binding.cancelButton.setOnClickListener(this::onCancelClicked);
        binding.saveButton.setOnClickListener(this::onSaveClicked);
        previewBinding.saveButton.setOnClickListener(this::onPreviewSaveClicked);
        previewBinding.cancelButton.setOnClickListener(this::onPreviewCancelClicked);
    }

    /**
     * The "image_uri" extra is required. Without it the activity cancels before it registers the
     * back callback or decodes anything; it still builds the preview dialog for setupListeners.
     */
    private void loadImage() {
        imageUriString = getIntent().getStringExtra("image_uri");
        if (imageUriString == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            AdTransitionUtils.INSTANCE.applyExitTransition(context);
            setupPreviewDialog();
            return;
        }
        getOnBackPressedDispatcher().addCallback(backCallback);
        binding.includedToolbar.backButton.setVisibility(View.VISIBLE);
        binding.includedToolbar.titleText.setText("Detect Face");
        binding.panel.setVisibility(View.GONE);
        imageUri = Uri.parse(imageUriString);
        try {
            // The decoded bitmap is replaced by the one fixOrientation returns, and only that one
            // is used afterwards.
            sourceBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            sourceBitmap = MediaUtils.fixOrientation(context, sourceBitmap, imageUri);
            Glide.with(context)
                    .load(sourceBitmap)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(binding.photoImage);
            faceTouchListener = new FaceTouchListener();
            faceTouchListener.setOnTouchCallback((x, y) -> onImageTouched(x, y));
            faceTouchListener.init(context);
            binding.photoImage.setOnTouchListener(faceTouchListener);
            // Detection starts only after decoding, orientation and the touch listener all
            // succeeded.
            startFaceDetection();
        } catch (Exception e) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            AdTransitionUtils.INSTANCE.applyExitTransition(context);
        }
        setupPreviewDialog();
    }

    private void startFaceDetection() {
        binding.messageText.setVisibility(View.VISIBLE);
        Executors.newSingleThreadExecutor().execute(() -> detectFaces());
    }

    /**
     * Treats the view as showing the whole bitmap stretched to its bounds, scaling x and y
     * separately and then clamping into the bitmap. Example: a 500×1000 view over a 2000×3000
     * bitmap maps touch (100, 200) to (400, 600).
     */
    private Point mapToBitmapPoint(float touchX, float touchY) {
        int viewWidth = binding.photoImage.getWidth();
        int viewHeight = binding.photoImage.getHeight();
        int bitmapWidth = sourceBitmap.getWidth();
        int bitmapHeight = sourceBitmap.getHeight();
        int bitmapX = Math.round(touchX * ((float) bitmapWidth / viewWidth));
        int bitmapY = Math.round(touchY * ((float) bitmapHeight / viewHeight));
        return new Point(
                Math.max(0, Math.min(bitmapX, bitmapWidth - 1)),
                Math.max(0, Math.min(bitmapY, bitmapHeight - 1))
        );
    }

    /**
     * The bitmap goes to a temp JPEG, is compressed, and the result is moved to a
     * millisecond-named file in the faces directory. Any exception ends in a toast and
     * RESULT_CANCELED.
     */
    private void saveCroppedImage(Bitmap bitmap) {
        try {
            Random random = new Random();
            // Three random numbers in 0..999 joined as text, so 7, 42 and 999 give "742999"; with
            // the timestamp this separates temp names.
            String prefix = "" + random.nextInt(1000) + random.nextInt(1000) + random.nextInt(1000);
            File tempFile = new File(MediaUtils.getTempsDir(context), prefix + "_" + System.currentTimeMillis() + ".jpg");
            tempFile.createNewFile();
            MediaUtils.saveBitmapAsJpeg(bitmap, tempFile);
            Compressor compressor = new Compressor(context);
            File compressedFile;
            try {
                compressedFile = compressor.compressToFile(tempFile, tempFile.getName());
            } catch (IOException e) {
                // If compression fails, the uncompressed temp file is moved instead.
                compressedFile = tempFile;

            }
            croppedFile = new File(MediaUtils.getFacesDir(context), System.currentTimeMillis() + ".jpg");
            MediaUtils.moveFile(compressedFile, croppedFile);
            // Removes the temp JPEG if moving left it in place.
            if (tempFile.exists()) tempFile.delete();
            Intent resultIntent = new Intent(context, SelectPhotoActivity.class);
            resultIntent.putExtra("crop_image_path", croppedFile.getAbsolutePath());
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
            AdTransitionUtils.INSTANCE.applyExitTransition(context);
        } catch (Exception e) {
            MediaUtils.showToast(context, "Something went wrong. Try again.", Toast.LENGTH_SHORT, 3);
            setResult(Activity.RESULT_CANCELED);
            finish();
            AdTransitionUtils.INSTANCE.applyExitTransition(context);
        }
    }

    /**
     * Built once and reused. It is not cancelable, so only its save and cancel buttons close it.
     * The width is fixed at 320 dp, and the height wraps the content.
     */
    private void setupPreviewDialog() {
        previewBinding = PreviewBinding.inflate(getLayoutInflater());
        previewDialog = new Dialog(context);
        previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        previewDialog.setCancelable(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) MediaUtils.dpToPx(context.getResources(), 320), LinearLayout.LayoutParams.WRAP_CONTENT);
        previewDialog.setContentView(previewBinding.getRoot(), params);
        previewDialog.getWindow().setLayout((int) MediaUtils.dpToPx(context.getResources(), 320), LinearLayout.LayoutParams.WRAP_CONTENT);
        previewDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        previewDialog.getWindow().setDimAmount(0.98f);
    }

    private void showFacePreview(AtomicBoolean foundFace) {
        foundFace.set(true);
        Glide.with(context)
                .load(faceBitmap)
                .into(previewBinding.previewImage);
        previewDialog.show();
    }

    /**
     * Hides the spinner; the toast appears only when no preview was shown for this touch.
     */
    private void onFaceSearchFinished(AtomicBoolean foundFace) {
        binding.progress.setVisibility(View.GONE);
        if (!foundFace.get()) {
            MediaUtils.showToast(context, "Unable to detect face area", Toast.LENGTH_SHORT, 2);
        }
    }

    private void onFaceSearchFailed() {
        binding.progress.setVisibility(View.GONE);
        MediaUtils.showToast(context, "Unable to detect face area", Toast.LENGTH_SHORT, 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LoadingScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        View rootView = findViewById(ViewIds.rootLayout);
        // Pads the root by the system bar sizes so content is not drawn under them.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        loadImage();
        setupListeners();
    }
}

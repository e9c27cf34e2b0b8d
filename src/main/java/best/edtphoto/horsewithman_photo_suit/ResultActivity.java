/*
 * Loads the result image into the preview, then lets the user lay texts and stickers over it. Each
 * submitted text is centred on canvasFrame and becomes colorTextView. The palette and the colour
 * picker then recolour that text. colorFromPicker and pickerColor record which of the two set its
 * colour, so the picker opens on the right starting colour. Saving hides the sticker frames,
 * captures canvasFrame on the main thread, and compresses it to a JPEG through saveRunner. On
 * success it opens PreviewActivity and closes this screen. On failure it deletes the file and
 * restores the editor so the user can retry.
 */
package best.edtphoto.horsewithman_photo_suit;

import adapters.ColorAdapter;

import app.binding.PhotoEditorBinding;
import app.photo.ui2.StickerListFragment;
import app.photo.ui2.TextEditFragment;
import app.support.BackgroundTaskRunner;
import app.support.MediaUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import sticker.ImageSticker;

import transition.AdTransitionUtils;

import widgets.ColorTextView;

/**
 * Edits the swap result (extra result_url): texts from TextEditFragment, recoloured by the palette
 * and the colour picker, and stickers from StickerListFragment. Save writes the photo with its
 * texts and stickers into the album folder and opens it in PreviewActivity ("new").
 */
public class ResultActivity extends AppCompatActivity implements TextEditFragment.TextEditListener,
        StickerListFragment.StickerPickListener, ColorAdapter.OnColorSelectedListener {
    PhotoEditorBinding binding;
    /**
     * Set when the instance is created; used by the lambdas and anonymous listeners below in place
     * of this.
     */
    Context context = this;
    String resultUrl;
    ColorAdapter colorAdapter;
    /** The text the palette and the picker recolour: the last one added. */
    ColorTextView colorTextView;
    /** True when colorTextView's colour came from the picker; pickerColor is that colour. */
    boolean colorFromPicker = false;
    int pickerColor = Color.BLACK;
    TextEditFragment textEditFragment;
    StickerListFragment stickerListFragment;
    /**
     * The save step runs through this runner so the JPEG compression stays off the main thread.
     */
    final BackgroundTaskRunner saveRunner = new BackgroundTaskRunner();

    /**
     * Enabled from the start, so back always closes the screen with the exit transition. Unsaved
     * texts and stickers are dropped.
     */
    private final OnBackPressedCallback backPressCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            finish();
            AdTransitionUtils.INSTANCE.applyExitTransition(context);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PhotoEditorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Pads the root by the system bar insets so the toolbar and canvas stay clear of the
        // status and navigation bars. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (view, windowInsets) -> {
            Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return windowInsets;
        });
        resultUrl = getIntent().getStringExtra("result_url");
        // Dialogs that were open when the system recreated the screen come back under their tags.
        textEditFragment = (TextEditFragment) getSupportFragmentManager().findFragmentByTag("text_edit");
        stickerListFragment = (StickerListFragment) getSupportFragmentManager().findFragmentByTag("sticker_list");
        // Registering with this activity as owner ties the callback to its lifecycle.
        getOnBackPressedDispatcher().addCallback(this, backPressCallback);
        binding.includedBar.backButton.setVisibility(View.VISIBLE);
        binding.includedBar.titleText.setText("Edit Photo");
        // No palette entry is selected yet; onTextSubmitted sets the highlight.
        colorAdapter = new ColorAdapter(context, new ArrayList<>(MediaUtils.getColorPalette()), this);
        binding.paletteList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        binding.paletteList.setAdapter(colorAdapter);
        loadResult();
        // The toolbar button goes through the dispatcher, so it runs the same callback as system
        // back.
        binding.includedBar.backButton.setOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        binding.addTextButton.setOnClickListener(this::openTextEditor);
        binding.stickerIcon.setOnClickListener(this::openStickerList);
        binding.colorPickerButton.setOnClickListener(this::onPickColorClicked);
        binding.saveIcon.setOnClickListener(this::onSaveClicked);
    }

    /**
     * Shows the spinner until Glide finishes, and both listener paths hide it again. Returning
     * false in each lets Glide continue as usual: on success it puts the drawable into
     * previewImage, which onSaveClicked checks. On failure previewImage receives no image.
     */
    private void loadResult() {
        binding.loadingBar.setVisibility(View.VISIBLE);
        Glide.with(context).load(resultUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                binding.loadingBar.setVisibility(View.GONE);
                MediaUtils.showToast(context, "Failed to load photo", Toast.LENGTH_SHORT, 3);
                return false;
            }

            @Override
            public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                binding.loadingBar.setVisibility(View.GONE);
                return false;
            }
        }).into(binding.previewImage);
    }

    private void openTextEditor(View view) {
        // A new dialog per tap; the tag must stay "text_edit" so onCreate can find it again after
        // recreation.
        textEditFragment = new TextEditFragment(context, this);
        textEditFragment.show(getSupportFragmentManager(), "text_edit");
    }

    private void openStickerList(View view) {
        // The tag must stay "sticker_list" to match the lookup in onCreate.
        stickerListFragment = new StickerListFragment(context, this);
        stickerListFragment.show(getSupportFragmentManager(), "sticker_list");
    }

    /**
     * Puts the text in the middle of the photo in the dialog's font and colour, and makes it the
     * one the colour tools act on.
     */
    @Override
    public void onTextSubmitted(String text, String font, boolean isCustomColor, String colorHex, int customTextColor) {
        // Uses the field, which onCreate restores from the tag, so a dialog shown before
        // recreation can still be dismissed.
        textEditFragment.dismiss();
        ColorTextView textView = new ColorTextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        textView.setTypeface(Typeface.createFromFile(font));
        // The view keeps both the flag and the picker colour, so each text holds where its own
        // colour came from.
        textView.setColorSelectedFromPicker(isCustomColor);
        textView.setColorPickerSelectedColor(customTextColor);
        // A custom colour wins. Otherwise colorHex must be a Color.parseColor string.
        textView.setColorText(isCustomColor ? customTextColor : Color.parseColor(colorHex));
        // Added last, so it draws above earlier texts, centred in canvasFrame at its natural size.
        binding.canvasFrame.addView(textView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The colour tools appear only once a text exists, since they all act on colorTextView.
        binding.colorLayout.setVisibility(View.VISIBLE);
        colorTextView = textView;
        colorFromPicker = isCustomColor;
        pickerColor = customTextColor;
        // The picker button shows the active background only when the colour came from the picker.
        binding.colorPickerButton.setBackgroundResource(isCustomColor ? R.drawable.e0 : R.drawable.color_pick_unselected);
        // A custom colour clears the palette highlight, and a palette colour highlights its
        // swatch. notifyDataSetChanged redraws the highlights.
        colorAdapter.selectedColor = isCustomColor ? null : colorHex;
        colorAdapter.notifyDataSetChanged();
    }

    /** The dialog has emptied its field; nothing on the photo changes. */
    @Override
    public void onTextCleared() {
    }

    /**
     * Called after ColorAdapter has already stored and highlighted the entry. This switches the
     * current text back to palette mode and leaves pickerColor as it was.
     */
    @Override
    public void onColorSelected(String item) {
        colorFromPicker = false;
        binding.colorPickerButton.setBackgroundResource(R.drawable.color_pick_unselected);
        colorTextView.setColorSelectedFromPicker(false);
        colorTextView.setColorText(Color.parseColor(item));
    }

    /** ColorPickListener applies the picked colour to colorTextView. */
    private void onPickColorClicked(View view) {
        // The picker starts from the last picked colour when the text came from the picker,
        // otherwise from the highlighted palette entry.
        ColorPickerDialogBuilder.with(context).setTitle("Pick Color")
                .initialColor(colorFromPicker ? pickerColor : Color.parseColor(colorAdapter.selectedColor))
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .setPositiveButton("OK", new ColorPickListener(this))
                .setNegativeButton("CLOSE", (dialog, which) -> dialog.dismiss())
                .showColorEdit(true)
                .showLightnessSlider(true)
                .showAlphaSlider(true)
                .build()
                .show();
    }

    @Override
    public void onStickerSelected(File file) {
        // Dismisses the dialog first, then adds the sticker, built from the file's path, to
        // stickerView.
        stickerListFragment.dismiss();
        binding.stickerView.addSticker(new ImageSticker(Drawable.createFromPath(file.getAbsolutePath())));
    }

    @Override
    public void onCloseRequested() {
        // Closes the sticker dialog without adding anything.
        stickerListFragment.dismiss();
    }

    /**
     * Snapshots the canvas (photo, stickers without their frames, texts) on the main thread and
     * writes it as a JPEG into the album folder in the background.
     */
    private void onSaveClicked(View view) {
        // previewImage has no drawable until Glide delivers the result, so saving before then
        // would capture an empty canvas.
        if (binding.previewImage.getDrawable() == null) {
            MediaUtils.showToast(context, "Please wait, the photo is loading", Toast.LENGTH_SHORT, 3);
            return;
        }
        // Disabled until the save ends, so repeated taps cannot start a second write.
        binding.saveIcon.setEnabled(false);
        // Frames and handles are switched off before the capture so they are left out of the JPEG.
        // onError switches them back on.
        binding.stickerView.setShowBorder(false);
        binding.stickerView.setShowIcons(false);
        binding.stickerView.invalidate();
        // Captured here on the main thread. The background task only compresses this bitmap and
        // writes it to disk.
        Bitmap bitmap = MediaUtils.captureView(binding.canvasFrame);
        // Named by the current time in milliseconds plus ".jpg", so each save gets a new file.
        File file = new File(MediaUtils.getExternalAlbumDir(context), System.currentTimeMillis() + ".jpg");
        binding.loadingBar.setVisibility(View.VISIBLE);
        saveRunner.execute(() -> {
            // try-with-resources closes the stream even if compress throws.
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Quality 100 is the highest JPEG setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            return file.getAbsolutePath();
        }, new BackgroundTaskRunner.Callback() {
            @Override
            public void onSuccess(String output) {
                binding.loadingBar.setVisibility(View.GONE);
                // Registers the new file with the media store so galleries list it.
                MediaUtils.scanMediaFile(context, file);
                MediaUtils.showToast(context, "Photo saved", Toast.LENGTH_SHORT, 3);
                Intent intent = new Intent(context, PreviewActivity.class);
                // Opens the "new" creations at position 0.
                intent.putExtra("appType", "new");
                intent.putExtra("preview_file_position", 0);
                startActivity(intent);
                // This screen is finished before the exit transition runs, so back from the
                // preview does not return to the editor.
                finish();
                AdTransitionUtils.INSTANCE.onActivityExit(context);
            }

            @Override
            public void onError(Exception e) {
                binding.loadingBar.setVisibility(View.GONE);
                // Removes any partial file so a failed save leaves nothing in the album.
                file.delete();
                // Restores the save button, frames and icons so the user can edit and try again.
                binding.saveIcon.setEnabled(true);
                binding.stickerView.setShowBorder(true);
                binding.stickerView.setShowIcons(true);
                binding.stickerView.invalidate();
                MediaUtils.showToast(context, "Failed to save photo", Toast.LENGTH_SHORT, 3);
            }
        });
    }
}

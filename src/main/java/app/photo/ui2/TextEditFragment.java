/*
 * Dialog for entering overlay text with a font from the horse_rider_data/font folder and a colour
 * from a fixed palette or a colour wheel. onCreateView fills both horizontal lists, applies their
 * first entries to the input, wires the clear, colour and done buttons, and requests the keyboard
 * 500 ms later. The fragment keeps customColor and textColor, which ColorPickCallback and
 * onColorSelected update. On submit it reports them through TextEditListener together with the
 * palette hex and the font path. restoreState, called once the view exists, puts a previously
 * submitted entry back into the input and both lists.
 */
package app.photo.ui2;

import app.support.MediaUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import best.edtphoto.horsewithman_photo_suit.DrawableIds;
import best.edtphoto.horsewithman_photo_suit.StyleIds;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

import adapters.ColorAdapter;
import adapter.FontAdapter;

import binding.DialogTextEditBinding;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

public class TextEditFragment extends DialogFragment implements FontAdapter.OnFontSelectedListener, ColorAdapter.OnColorSelectedListener {
    DialogTextEditBinding binding;
    ArrayList<String> fontFiles;
    ArrayList<String> colorList;
    FontAdapter fontAdapter;
    ColorAdapter colorAdapter;
    Context context;
    private TextEditListener listener;
    LinearLayoutManager fontLayoutManager;
    LinearLayoutManager colorLayoutManager;
    /**
     * True when the colour came from the wheel; then colorAdapter.selectedColor is null and
     * textColor holds the colour. False means the palette hex is the colour in use.
     */
    boolean customColor = false;
    int textColor = Color.BLACK;

    /**
     * onAttach later overwrites the context, and also the listener when the attaching context
     * implements TextEditListener.
     */
    public TextEditFragment(Context context, TextEditListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Used when the system recreates the dialog; onAttach then gives the context and listener. */
    public TextEditFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = StyleIds.dialogAnimation;
            // ADJUST_PAN pans the window to keep the focused input visible when the keyboard
            // opens, instead of resizing it.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, StyleIds.dialogTheme);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        binding = DialogTextEditBinding.inflate(layoutInflater, viewGroup, false);

        setupViews();
        setupListeners();

        // The keyboard request is posted to run 500 ms later, after this method has returned the
        // view.
        new Handler().postDelayed(() -> showKeyboard(), 500L);

        return binding.getRoot();
    }

    private void setupViews() {
        fontFiles = new ArrayList<>();
        fontAdapter = new FontAdapter(context, fontFiles, this);
        fontLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        binding.fontRecycler.setAdapter(fontAdapter);
        binding.fontRecycler.setLayoutManager(fontLayoutManager);

        colorList = new ArrayList<>();
        colorAdapter = new ColorAdapter(context, colorList, this);
        colorLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        binding.colorRecycler.setAdapter(colorAdapter);
        binding.colorRecycler.setLayoutManager(colorLayoutManager);

        // Order matters: loadFonts and loadColors set the adapters' selected values that the next
        // lines read, and parseColor throws on a null hex.
        loadFonts();
        loadColors();

        // Both the text and the hint take the first palette colour, so the placeholder shows it as
        // well.
        binding.textInput.setTextColor(Color.parseColor(colorAdapter.selectedColor));
        binding.textInput.setHintTextColor(Color.parseColor(colorAdapter.selectedColor));

        binding.textInput.setTypeface(Typeface.createFromFile(fontAdapter.selectedFont));
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            listener = (TextEditListener) context;
        } catch (ClassCastException ignored) {
        }
    }

    private void showKeyboard() {
        MediaUtils.showKeyboard(context, binding.textInput);
    }

    private void onClearClicked(View view) {
        binding.textInput.setText("");
        // Clearing notifies the listener, whereas submit empties the field and then reports the
        // text.
        listener.onTextCleared();
    }

    private void onPickColorClicked(View view) {
        // The wheel opens on the highlighted palette colour, or on textColor when a custom colour
        // is active and selectedColor is null. OK runs ColorPickCallback, and CLOSE only
        // dismisses, so the current colour stays.
        ColorPickerDialogBuilder.with(context).setTitle("Pick Color")
                .initialColor(colorAdapter.selectedColor == null ? textColor : Color.parseColor(colorAdapter.selectedColor))
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .setPositiveButton("OK", new ColorPickCallback(this))
                .setNegativeButton("CLOSE", (dialog, which) -> {
                    dialog.dismiss();
                })
                .showColorEdit(true)
                .showLightnessSlider(true)
                .showAlphaSlider(true)
                .setColorEditTextColor(textColor)
                .build()
                .show();
    }

    private void onSubmitClicked(View v) {
        // The trimmed text is checked, so input of only spaces counts as empty and shows a toast
        // instead of submitting.
        final String text = binding.textInput.getText().toString().trim();

        if (text.isEmpty()) {
            MediaUtils.showToast(context, "Enter some text", Toast.LENGTH_SHORT, 4);
            return;
        }

        binding.textInput.setText("");
        // restoreState accepts these same values back and uses customTextColor when isCustomColor
        // is true, or the hex otherwise.
        listener.onTextSubmitted(text, fontAdapter.selectedFont, customColor, colorAdapter.selectedColor, textColor);
    }

    private void loadColors() {
        // A copy of the palette; its first entry becomes the selection, and the custom state is
        // reset to black.
        colorList = new ArrayList<>(MediaUtils.getColorPalette());
        colorAdapter.selectedColor = colorList.get(0);
        colorAdapter.setItems(colorList);
        binding.colorRecycler.scrollToPosition(0);
        customColor = false;
        textColor = Color.BLACK;
    }

    private void loadFonts() {
        final File fontsDir = new File(context.getFilesDir(), "horse_rider_data/font");

        if (fontsDir.exists()) {
            fontFiles = new ArrayList<>();
            // Every entry in the folder is taken as a font path, with no filter on file type.
            for (final File file : fontsDir.listFiles()) {
                fontFiles.add(file.getAbsolutePath());
            }

            // Natural order on absolute paths in one folder sorts by file name and is
            // case-sensitive. For example, Bold.ttf comes before a.ttf because uppercase letters
            // sort first.
            fontFiles.sort(Comparator.naturalOrder());

            fontAdapter.setItems(fontFiles);
            // Expects at least one file, because get(0) on an empty list throws
            // IndexOutOfBoundsException.
            fontAdapter.selectedFont = fontFiles.get(0);
            binding.fontRecycler.scrollToPosition(0);
        }
    }

    private void setupListeners() {
        binding.clearButton.setOnClickListener(v -> onClearClicked(v));
        binding.colorPickerButton.setOnClickListener(v -> onPickColorClicked(v));
        binding.doneButton.setOnClickListener(v -> onSubmitClicked(v));
    }

    @Override
    public void onFontSelected(String item) {
        // Only the preview changes here; submit reports fontAdapter.selectedFont, not this
        // argument.
        binding.textInput.setTypeface(Typeface.createFromFile(item));
    }

    @Override
    public void onColorSelected(String item) {
        // Picking a palette swatch leaves custom mode and gives the colour picker button its
        // unselected look.
        binding.textInput.setTextColor(Color.parseColor(item));
        binding.textInput.setHintTextColor(Color.parseColor(item));
        customColor = false;
        textColor = Color.BLUE;
        binding.colorPickerButton.setBackgroundResource(DrawableIds.colorPickUnselected);
    }

    public void restoreState(
            String text,
            boolean isCustomColor,
            String colorHex,
            int customTextColor,
            String selectedFont) {

        binding.textInput.setText(text);
        // Puts the cursor at the end of the restored text; text must be non-null.
        binding.textInput.setSelection(text.length());

        final Typeface typeface = Typeface.createFromFile(selectedFont);
        binding.textInput.setTypeface(typeface);

        final int colorToApply;
        // For example, isCustomColor true with customTextColor red applies red whatever colorHex
        // says; false applies parseColor(colorHex).
        if (isCustomColor) {
            colorToApply = customTextColor;
        } else {
            colorToApply = Color.parseColor(colorHex);
        }

        binding.textInput.setTextColor(colorToApply);
        binding.textInput.setHintTextColor(colorToApply);

        // Sync custom color flag and the colour that submit reports with it
        this.customColor = isCustomColor;
        if (isCustomColor) this.textColor = customTextColor;

        // Sync font selection
        int fontIndex = fontFiles.indexOf(selectedFont);

        // A font missing from the list falls back to index 0 for refreshing and scrolling, while
        // selectedFont is still set to the given path.
        if (fontIndex == -1) {
            fontIndex = 0;
        }

        fontAdapter.selectedFont = selectedFont;
        fontAdapter.notifyItemChanged(fontIndex);
        // The range notify refreshes every row, so the row that was highlighted before is redrawn
        // too.
        fontAdapter.notifyItemRangeChanged(0, fontFiles.size());
        binding.fontRecycler.scrollToPosition(fontIndex);

        if (isCustomColor) {
            // A custom colour clears any swatch highlight and marks the picker button, as
            // ColorPickCallback does.
            colorAdapter.selectedColor = null;
            colorAdapter.notifyDataSetChanged();
            binding.colorPickerButton.setBackgroundResource(DrawableIds.colorPickSelected);
        } else {
            int colorIndex = colorList.indexOf(colorHex);

            // An unknown hex falls back to scrolling to the first swatch, but the hex is still
            // kept as selectedColor.
            if (colorIndex == -1) {
                colorIndex = 0;
            }

            colorAdapter.selectedColor = colorHex;
            colorAdapter.notifyItemChanged(colorIndex);
            colorAdapter.notifyItemRangeChanged(0, colorList.size());
            binding.colorRecycler.scrollToPosition(colorIndex);
        }
    }

    public interface TextEditListener {
        void onTextCleared();

        void onTextSubmitted(String text, String font, boolean isCustomColor, String colorHex, int customTextColor);
    }
}

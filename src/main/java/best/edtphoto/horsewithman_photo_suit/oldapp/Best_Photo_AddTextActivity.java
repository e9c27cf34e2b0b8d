/*
 * Runs a full-screen editor where the user types a caption and styles it with a font, a flat
 * colour or two-colour gradient, a shadow, and a background colour or tiled pattern with
 * adjustable opacity and corner radius. onCreate builds the views, the lists and their adapters,
 * then posts restoreFromArguments, which reads any incoming extras and replays them onto the
 * views. Each list adapter and colour picker writes the chosen value into the activity's shared
 * fields and redraws the editable field, the preview view or the background image. Done packs
 * those fields into a result Bundle through collectTextSettings. A global-layout listener watches
 * the soft keyboard, switching between the typing tab and the last styling panel as it opens and
 * closes.
 */
package best.edtphoto.horsewithman_photo_suit.oldapp;

import app.photo.ui.NetworkUtils;
import app.photo.ui.FontListAdapter;

import app.support.PrefsHelper;
import app.support.MediaUtils;

import startup.StartupHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.graphics.Insets;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import best.edtphoto.horsewithman_photo_suit.LayoutIds;
import best.edtphoto.horsewithman_photo_suit.DrawableIds;
import best.edtphoto.horsewithman_photo_suit.ViewIds;
import best.edtphoto.horsewithman_photo_suit.StringIds;
import best.edtphoto.horsewithman_photo_suit.StyleIds;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Returns RESULT_OK with the styling extras on Done, or just finishes on cancel; text, shadow and
 * seek-bar events all arrive through this one click and seek-bar listener.
 */
@SuppressLint("NotifyDataSetChanged")
public class Best_Photo_AddTextActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Created only when the banner branch of onCreate runs, so it stays null when there is no
     * connection or the premium preference is on.
     */
    private AdView adView;
    /**
     * Visible only while the shadow tab is selected; the other tabs show textInput instead, so
     * every style change is pushed to both views.
     */
    Best_Photo_TextHelper textPreview;
    private AppCompatEditText textInput;
    private GridView fontGrid;
    FontListAdapter fontAdapter;
    /**
     * Background corner radius in pixels, driven by cornerSeekBar and sent back as
     * "bkgcornorprog"; unlike cornerRadius it shapes bgPreview, not the palette swatches.
     */
    private int cornerProgress = 20;
    private ImageView bgPreview;
    private InputMethodManager inputMethodManager;
    GradientAdapter gradientAdapter;
    /**
     * Last styling tab the user opened; KeyboardVisibilityListener clicks it again when the
     * keyboard closes so the same panel comes back.
     */
    View selectedTab;
    private RelativeLayout textTab, shadowTab, textColorTab, gradientTab;
    private RelativeLayout gradientPanel, backgroundPanel;
    private RelativeLayout textColorPanel, shadowPanel;
    /**
     * True while the keyboard is known to be closed; the layout listener flips it to false on
     * opening so the reopen-panel step runs once per closing, not on every layout pass.
     */
    boolean keyboardHidden = true;

    /**
     * Hex strings of the current text and shadow colours as produced by Integer.toHexString; they
     * stay empty until applyColor sets them, and an empty shadow hex makes the shadow slider fall
     * back to white.
     */
    String hexTextColor = "";
    String hexShadowColor = "";
    private FrameLayout adContainer;
    /**
     * Holds the launching intent's extras after restore; collectTextSettings writes into this same
     * Bundle, so incoming keys it does not overwrite, such as "isnew", travel back in the result.
     */
    private Bundle textArgs;
    private RelativeLayout backgroundTab;
    private RelativeLayout bottomBar;

    RecyclerView gradientList, shadowColorList, bgColorList;
    private SeekBar bgAlphaSeekBar, alphaSeekBar, shadowSeekBar, cornerSeekBar;
    RecyclerView textColorList, bgDrawableList;
    ImageView bgColorButton;
    ImageView shadowColorButton;
    ImageView textColorButton;
    ShadowColorAdapter shadowColorAdapter;
    BgColorAdapter bgColorAdapter;

    BgDrawableAdapter bgDrawableAdapter;
    TextColorAdapter textColorAdapter;

    /**
     * Twenty-five patterns in name order, so index i holds textbg i; applyBgDrawable builds the
     * resource name from the index and restore maps a resource id back to its index through this
     * array.
     */
    int[] bgDrawableIds = {DrawableIds.textbg0, DrawableIds.textbg1, DrawableIds.textbg2, DrawableIds.textbg3,
            DrawableIds.textbg4, DrawableIds.textbg5, DrawableIds.textbg6, DrawableIds.textbg7, DrawableIds.textbg8,
            DrawableIds.textbg9, DrawableIds.textbg10, DrawableIds.textbg11, DrawableIds.textbg12,
            DrawableIds.textbg13, DrawableIds.textbg14, DrawableIds.textbg15, DrawableIds.textbg16,
            DrawableIds.textbg17, DrawableIds.textbg18, DrawableIds.textbg19, DrawableIds.textbg20,
            DrawableIds.textbg21, DrawableIds.textbg22, DrawableIds.textbg23, DrawableIds.textbg24};
    /**
     * Forty-four colours shared by the text, shadow and background palettes, so a palette index
     * means the same colour in all three and restore can match stored colours against this one
     * array.
     */
    String[] textColors = {"#E64A19", "#FF7043", "#FF6F00", "#FFEB3B", "#FFF59D", "#AEEA00", "#C6FF00", "#00C853", "#69F0AE",
            "#9E9D24", "#D4E157", "#1B5E20", "#4CAF50", "#A5D6A7", "#00695C", "#00897B", "#4DB6AC", "#00838F",
            "#00BCD4", "#4DD0E1", "#1565C0", "#2196F3", "#BBDEFB", "#1A237E", "#3F51B5", "#7986CB", "#4527A0",
            "#673AB7", "#B39DDB", "#4A148C", "#8E24AA", "#BA68C8", "#AD1457", "#E91E63", "#F06292", "#D50000",
            "#F44336", "#212121", "#616161", "#9E9E9E", "#FFFFFF", "#3E2723", "#6D4C41", "#8D6E63"};
    /**
     * Parallel to gradientEndColors: a gradient is the pair at the same index, so both arrays must
     * keep the same length and order. TextStickerView draws "grdpos" from these same pairs.
     */
    static String[] gradientStartColors = {"#ffafbd", "#2193b0", "#cc2b5e", "#42275a", "#bdc3c7", "#06beb6", "#eb3349", "#dd5e89", "#56ab2f",
            "#614385", "#eacda3", "#02aab0", "#d66d75", "#000428", "#ddd6f3", "#7b4397", "#43cea2", "#ba5370",
            "#ff512f", "#4568dc", "#ec6f66", "#ffd89b", "#3a1c71", "#4ca1af", "#ff5f6d", "#36d1dc", "#c33764",
            "#141e30", "#ff7e5f", "#ed4264", "#2b5876", "#ff9966", "#aa076b"};
    static String[] gradientEndColors = {"#ffc3a0", "#6dd5ed", "#753a88", "#734b6d", "#2c3e50", "#48b1bf", "#f45c43", "#f7bb97", "#a8e063",
            "#516395", "#d6ae7b", "#00cdac", "#e29587", "#004e92", "#faaca8", "#dc2430", "#185a9d", "#f4e2d8",
            "#dd2476", "#b06ab3", "#f3a183", "#19547b", "#ffaf7b", "#c4e0e5", "#ffc371", "#5b86e5", "#1d2671",
            "#243b55", "#feb47b", "#ffedbc", "#4e4376", "#ff5e62", "#61045f"};
    /**
     * Starts the text opacity slider at 100 in initViews; afterwards onProgressChanged overwrites
     * it with the progress of whichever seek bar moved.
     */
    int alphaProgress = 100;
    int lastProgress = 0;
    /**
     * Each index is the selected row of its list, and -1 means no row is selected, which the
     * adapters draw as a white frame on every row.
     */
    int textColorIndex = -1;
    int gradientIndex = -1;
    int shadowColorIndex = -1;
    int bgDrawableIndex = -1;
    int bgColorIndex = -1;
    /**
     * Corner radius for palette swatches and their selection frames only; the background preview
     * uses cornerProgress.
     */
    float cornerRadius = 20.0F;
    private int bgColor = 0;
    /**
     * "0" means no pattern background; any other value is a drawable name such as "textbg7" that
     * is resolved by name when restoring and when the corner slider moves.
     */
    private String bgDrawableName = "0";
    private String fontName = "font18.ttf";
    /**
     * True while typing is the active mode; each styling tab clears it on its first click so the
     * keyboard is hidden and the field made unfocusable only once per switch.
     */
    private boolean keyboardActive = true;
    private int shadowColor = 0;
    private int shadowRadius = 3;
    /**
     * Same default as restoreFromArguments uses when "tColor" is absent, so a new caption and one
     * restored without that key start with the same colour.
     */
    private int textColor = Color.parseColor("#4149b6");
    private String textContent = "";
    /**
     * Non-null only when the caller passed "isnew" equal to "no"; then Done echoes it back as
     * "oldtext", and restore draws custom picker colours on the picker buttons.
     */
    private String originalText = null;

    /**
     * Dispatches on the clicked view's id: cancel, done, the typing tab or keyboard button, the
     * four styling tabs, and the background reset button.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.cancel_action) {
            finish();
        } else if (view.getId() == ViewIds.done) {

            // Trimming first means a caption of only spaces or newlines is refused with a toast,
            // and the activity stays open.
            if (this.textInput.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, getResources().getString(StringIds.enter_some_text), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // Hiding the keyboard is best effort; any failure is swallowed so the result is
                // still delivered.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                this.textInput.clearFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.textInput.getWindowToken(), 0);
            } catch (Exception ignored) {
            }

            // The extras come from collectTextSettings, which reads the live views, so the result
            // reflects what is on screen at the moment Done is pressed.
            Intent resultIntent = new Intent();
            resultIntent.putExtras(collectTextSettings());
            // Added only when editing existing text, letting the caller tell an edit from a new
            // caption by the presence of this key.
            if (this.originalText != null) {
                resultIntent.putExtra("oldtext", this.originalText);
            }
            setResult(RESULT_OK, resultIntent);
            finish();

        } else if (view.getId() == ViewIds.text_tab || view.getId() == ViewIds.keyboard) {
            // Marking the keyboard closed here lets the layout listener treat its next opening as
            // a fresh transition.
            this.keyboardActive = true;
            this.keyboardHidden = true;
            final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // The 50 ms delay lets this click finish before showKeyboard restores focusability and
            // requests focus; the styling tabs use the same delay before showing their panels.
            new Handler().postDelayed(() -> showKeyboard(inputMethodManager), 50);
            selectTab(view.getId());
        } else if (view.getId() == ViewIds.text_color_edit) {
            // Runs only on the first switch away from typing; later clicks between styling tabs
            // skip it because keyboardActive is already false, and showKeyboard is what makes the
            // field focusable again.
            if (this.keyboardActive) {
                this.keyboardActive = false;
                try {
                    textInput.clearFocus();
                    textInput.setFocusable(false);
                } catch (Exception ignore) {
                }
                try {
                    inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                } catch (Exception ignore) {
                }
            }

            // Highlights the tab icon now, remembers this tab for the keyboard listener, and shows
            // the panel after a short delay while the keyboard is being hidden.
            selectTab(view.getId());
            this.selectedTab = view;

            new Handler().postDelayed(() -> {
                Best_Photo_AddTextActivity.this.showTextColorPanel();
            }, 50);

        } else if (view.getId() == ViewIds.gradient_tab) {

            if (this.keyboardActive) {
                this.keyboardActive = false;
                try {
                    textInput.clearFocus();
                    textInput.setFocusable(false);
                } catch (Exception ignore) {
                }
                try {
                    inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                } catch (Exception ignore) {
                }
            }

            selectTab(view.getId());
            this.selectedTab = view;
            new Handler().postDelayed(() -> {
                showGradientPanel();
            }, 50);
        } else if (view.getId() == ViewIds.shadow_tab) {

            if (this.keyboardActive) {
                this.keyboardActive = false;
                try {
                    textInput.clearFocus();
                    textInput.setFocusable(false);
                } catch (Exception ignore) {
                }
                try {
                    inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                } catch (Exception ignore) {
                }
            }
            selectTab(view.getId());
            this.selectedTab = view;
            new Handler().postDelayed(this::showShadowPanel, 50);
        } else if (view.getId() == ViewIds.background_tab) {
            if (this.keyboardActive) {
                this.keyboardActive = false;
                try {
                    this.textInput.clearFocus();
                    this.textInput.setFocusable(false);
                } catch (Exception ignored) {
                }
                try {
                    this.inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                } catch (Exception ignored) {
                }
            }
            selectTab(view.getId());
            this.selectedTab = view;
            new Handler().postDelayed(this::showBackgroundPanel, 50);

        } else if (view.getId() == ViewIds.mclear) {

            // Asks before clearing; the negative button has no listener, so "No" just closes the
            // dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleIds.dialogTheme);
            builder.setMessage("Do you want to reset background ?").setCancelable(false).setNegativeButton("No", null).setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialogInterface, int i) {
                    // Clears both background kinds and both list selections, and resets the
                    // background picker icon; the opacity and corner sliders keep their values.
                    bgPreview.setVisibility(View.GONE);
                    bgDrawableName = "0";

                    bgColor = 0;
                    bgDrawableIndex = -1;
                    bgDrawableAdapter.notifyDataSetChanged();
                    bgColorIndex = -1;
                    bgColorAdapter.notifyDataSetChanged();
                    Toast.makeText(Best_Photo_AddTextActivity.this, "Background reset", Toast.LENGTH_SHORT).show();
                    try {
                        bgColorButton.setImageResource(DrawableIds.default_glob);
                    } catch (Exception ignored) {
                    }
                }
            });
            builder.create().show();
        }
    }

    /**
     * Each show method hides the other three panels and shows one, always making the bottom bar
     * visible again since the keyboard branch of the layout listener hides it.
     */
    private void showGradientPanel() {

        this.shadowPanel.setVisibility(View.GONE);
        this.backgroundPanel.setVisibility(View.GONE);
        this.textColorPanel.setVisibility(View.GONE);

        this.gradientPanel.setVisibility(View.VISIBLE);
        this.bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * Type 1 sets the text colour and type 2 the shadow colour; any other type does nothing. The
     * int is kept and also round-tripped through a hex string, for example
     * Color.parseColor("#E64A19") gives 0xFFE64A19, toHexString gives "ffe64a19", and "#ffe64a19"
     * parses back to the same ARGB value.
     */
    private void applyColor(int color, int type) {

        if (type == 1) { // TEXT COLOR

            textColor = color;
            hexTextColor = Integer.toHexString(color);

            // Removing the preview's shader and zeroing its gradient pair makes a flat colour
            // replace any gradient that was applied before.
            try { textPreview.getPaint().setShader(null); } catch (Exception ignore) {}

            textPreview.setRedrawNow(true);
            textPreview.setGradientColors(0,0);
            textPreview.invalidate();

            // The field and the preview are both updated because only one of them is visible,
            // depending on the selected tab.
            textInput.setTextColor(Color.parseColor("#" + hexTextColor));
            textPreview.setTextColor(Color.parseColor("#" + hexTextColor));

        } else if (type == 2) { // SHADOW COLOR

            shadowColor = color;
            hexShadowColor = Integer.toHexString(color);

            // The shadow uses the current shadowRadius with zero offset, so it surrounds the
            // glyphs evenly.
            textInput.setShadowLayer(shadowRadius, 0, 0,
                    Color.parseColor("#" + hexShadowColor));

            textPreview.setRedrawNow(false);
            textPreview.setShadow(Color.parseColor("#" + hexShadowColor),shadowRadius);
            textPreview.invalidate();
        }
    }

    /**
     * Looks up every view, attaches the list adapters and registers this activity for clicks and
     * seek-bar changes; restoreFromArguments relies on all of these being set up, which is why
     * onCreate calls this before posting the restore.
     */
    private void initViews() {

        fontGrid = findViewById(ViewIds.f_list);
        this.textInput = findViewById(ViewIds.editText);
        textPreview = findViewById(ViewIds.preview_text);
        try {
            textInput.setTypeface(Typeface.createFromAsset(getAssets(), fontName));
            this.textPreview.setTypeface(Typeface.createFromAsset(getAssets(), fontName));
        } catch (Exception ignored) {

        }
        this.bgPreview = findViewById(ViewIds.image);
        ImageView cancelButton = findViewById(ViewIds.cancel_action);
        ImageView doneButton = findViewById(ViewIds.done);

        this.bottomBar = findViewById(ViewIds.toolbar_bottom);

        textTab = findViewById(ViewIds.text_tab);
        textColorTab = findViewById(ViewIds.text_color_edit);
        gradientTab = findViewById(ViewIds.gradient_tab);
        this.shadowTab = findViewById(ViewIds.shadow_tab);
        this.backgroundTab = findViewById(ViewIds.background_tab);
        textColorPanel = findViewById(ViewIds.panel);
        this.gradientPanel = findViewById(ViewIds.gradient_panel);
        this.shadowPanel = findViewById(ViewIds.panel_txt_2);
        this.backgroundPanel = findViewById(ViewIds.bgPaslette);
        ImageView keyboardButton = findViewById(ViewIds.keyboard);
        // Defaults to the text colour tab, so the first time the keyboard closes the text colour
        // panel opens.
        selectedTab = textColorTab;
        keyboardButton.setOnClickListener(this);
        this.alphaSeekBar = findViewById(ViewIds.alphaSeekBar);
        this.shadowSeekBar = findViewById(ViewIds.shadowSeekBar);
        this.bgAlphaSeekBar = findViewById(ViewIds.txtbgalphaSeekBar);
        this.cornerSeekBar = findViewById(ViewIds.cornerRadiusSeekBar);
        // Set before the seek-bar listener is attached, so this initial value does not reach
        // onProgressChanged.
        this.alphaSeekBar.setProgress(this.alphaProgress);
        findViewById(ViewIds.mclear).setOnClickListener(this);
        this.bgDrawableList = findViewById(ViewIds.grid_bg_paslette);
        this.bgDrawableList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        this.bgDrawableAdapter = new BgDrawableAdapter(this, bgDrawableIds);
        this.bgDrawableList.setAdapter(this.bgDrawableAdapter);
        this.textColorButton = findViewById(ViewIds.pickcolor);
        this.shadowColorButton = findViewById(ViewIds.shadow_pickcolor);
        this.bgColorButton = findViewById(ViewIds.bg_pickcolor);
        // Each button opens a free colour picker seeded with the current value, for colours
        // outside the shared palette.
        this.bgColorButton.setOnClickListener(new BgColorPickClickListener());
        this.shadowColorButton.setOnClickListener(new ShadowColorPickClickListener());
        this.textColorButton.setOnClickListener(new TextColorPickClickListener());
        this.bgColorList = findViewById(ViewIds.bgcolor_list);
        this.bgColorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // All three colour lists share textColors, so row i is the same colour in each.
        this.bgColorAdapter = new BgColorAdapter(this, textColors);
        this.bgColorList.setAdapter(this.bgColorAdapter);
        this.shadowColorList = findViewById(ViewIds.shadow_pisck_color);
        this.shadowColorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.shadowColorAdapter = new ShadowColorAdapter(this, textColors);
        this.shadowColorList.setAdapter(this.shadowColorAdapter);
        this.textColorList = findViewById(ViewIds.txtcolorpaslet);
        this.gradientList = findViewById(ViewIds.gradient_list);
        this.textColorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.gradientList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.textColorAdapter = new TextColorAdapter(this, textColors);
        this.textColorList.setAdapter(this.textColorAdapter);
        this.gradientAdapter = new GradientAdapter(this);
        this.gradientList.setAdapter(this.gradientAdapter);

        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        textTab.setOnClickListener(this);
        textColorTab.setOnClickListener(this);
        gradientTab.setOnClickListener(this);
        this.shadowTab.setOnClickListener(this);
        this.backgroundTab.setOnClickListener(this);

        this.alphaSeekBar.setOnSeekBarChangeListener(this);
        this.shadowSeekBar.setOnSeekBarChangeListener(this);
        this.bgAlphaSeekBar.setOnSeekBarChangeListener(this);
        this.cornerSeekBar.setOnSeekBarChangeListener(this);
        // Resets the shadow slider to zero before restore; showShadowPanel and restore later move
        // it to shadowRadius.
        this.shadowSeekBar.setProgress(0);
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(this.textInput, 0);
    }

    /**
     * Unlike the other panels this one first syncs the slider to shadowRadius, since palette
     * choices can raise the radius without touching the slider.
     */
    private void showShadowPanel() {

        this.textColorPanel.setVisibility(View.GONE);
        this.gradientPanel.setVisibility(View.GONE);
        this.backgroundPanel.setVisibility(View.GONE);
        this.shadowSeekBar.setProgress(shadowRadius);
        this.shadowPanel.setVisibility(View.VISIBLE);
        this.bottomBar.setVisibility(View.VISIBLE);
    }

    private void showBackgroundPanel() {

        this.textColorPanel.setVisibility(View.GONE);
        this.gradientPanel.setVisibility(View.GONE);
        this.shadowPanel.setVisibility(View.GONE);

        this.backgroundPanel.setVisibility(View.VISIBLE);
        this.bottomBar.setVisibility(View.VISIBLE);
    }

    private void showTextColorPanel() {

        this.gradientPanel.setVisibility(View.GONE);
        this.shadowPanel.setVisibility(View.GONE);
        this.backgroundPanel.setVisibility(View.GONE);

        this.textColorPanel.setVisibility(View.VISIBLE);
        this.bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * Clicking the typing tab programmatically runs the same path as a user tap, including the
     * delayed keyboard request.
     */
    private void selectDefaultTab() {
        this.textTab.performClick();
    }

    /**
     * Writes the current state into the incoming-extras Bundle, or a new one when there were none,
     * and returns it for the result intent. Both the text colour index and the gradient index are
     * sent; restore gives the gradient priority whenever its index is 0 or more.
     */
    private Bundle collectTextSettings() {
        if (this.textArgs == null) {
            this.textArgs = new Bundle();
        }
        // The stored caption is one line, for example "  hi\nthere " becomes "hi there".
        this.textContent = this.textInput.getText().toString().trim().replace("\n", " ");

        this.textArgs.putString("text", this.textContent);
        this.textArgs.putString("fontName", this.fontName);
        this.textArgs.putInt("tColor", this.textColor);
        this.textArgs.putInt("tColorpos", this.textColorIndex);
        // Opacities are sent as raw slider progress, not as floats; restore feeds them straight
        // back into the same sliders.
        this.textArgs.putInt("tAlpha", this.alphaSeekBar.getProgress());
        this.textArgs.putInt("shadowColor", this.shadowColor);
        this.textArgs.putInt("shadowProg", this.shadowRadius);
        this.textArgs.putString("bgDrawable", this.bgDrawableName);
        this.textArgs.putInt("bgColor", this.bgColor);

        this.textArgs.putInt("bgAlpha", this.bgAlphaSeekBar.getProgress());
        this.textArgs.putInt("grdpos", this.gradientIndex);
        this.textArgs.putInt("bkgcornorprog", this.cornerProgress);

        return this.textArgs;
    }

    /**
     * Undoes the setFocusable(false) set by the panel tabs. Without focusable-in-touch-mode the
     * field cannot take focus from a tap.
     */
    private void showKeyboard(InputMethodManager inputMethodManager) {

        this.textInput.setFocusable(true);
        this.textInput.setFocusableInTouchMode(true);
        this.textInput.requestFocus();
        this.textInput.setCursorVisible(true);
        inputMethodManager.showSoftInput(this.textInput, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Asks again for the keyboard half a second after every resume, including the first one after
     * onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();

        new Handler().postDelayed(() -> showKeyboardLater(), 500);
    }

    private void showKeyboardLater() {
        MediaUtils.showKeyboard(this, this.textInput);
    }

    /**
     * Sets the window full screen, loads the layout, pads the root by the system bar insets, shows
     * a banner only when online and not premium, then builds views and fonts and posts the
     * restore.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(LayoutIds.add_text_activity);
        StartupHelper.start(this, "");

        // Padding by the system bar insets keeps the editor controls out from under the status and
        // navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.share_container), (view, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // The banner needs a Wi-Fi or mobile connection and the "premiumOnOff" preference being
        // false; in every other case its container is hidden and adView stays null.
        if (NetworkUtils.isWifiOrMobileConnected(this) && !PrefsHelper.getBoolean2(this, "isapp", "premiumOnOff", Boolean.FALSE)) {

            findViewById(ViewIds.addtext_banner).setVisibility(View.VISIBLE);
            adContainer = findViewById(ViewIds.ll_ad_container);
            adView = new AdView(this);
            adView.setAdUnitId(getString(StringIds.banner_ad_unit_id));
            adContainer.addView(adView);

            loadBannerAd();
        } else {
            findViewById(ViewIds.addtext_banner).setVisibility(View.GONE);
        }
        // Cached here because the styling tab branches of onClick use this field to hide the
        // keyboard.
        this.inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initViews();
        initFontList();
        // Posting defers the restore past onCreate, so the widths and heights it reads from
        // textInput for tiled backgrounds are not taken at creation time, when views still report
        // zero size.
        bgPreview.post(this::restoreFromArguments);

        // From Android P the typing tab is clicked after 200 ms, which also runs showKeyboard; on
        // older versions the field only takes focus and the bottom bar is hidden until the
        // keyboard listener brings it back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.textInput.requestFocus();
            new Handler().postDelayed(() -> selectDefaultTab(), 200);
        } else {
            this.textInput.requestFocus();
            this.textInput.setCursorVisible(true);

            bottomBar.setVisibility(View.INVISIBLE);
        }

        // The listener runs on every layout pass of the field's tree, which is how keyboard
        // opening and closing are detected.
        textInput.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener());

    }

    /**
     * Converts the screen width to dp for the adaptive banner, for example 1080 px at density 2.75
     * gives 392 dp after truncation.
     */
    private AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Size has to be set on the AdView before loadAd, so the adaptive size is computed first.
     */
    private void loadBannerAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();

        adView.setAdSize(adSize);

        adView.loadAd(adRequest);
    }

    // Scales the given value by the screen density (dp to px)
    public int dpToPx(Context context, int dp) {
        // For example 20 dp at density 2.0 gives 40 px; the density comes from the system
        // resources, and the fraction is truncated.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    // Highlights the icon of the chosen tab and switches between the editor and the shadow preview
    public void selectTab(int i) {
        // Every branch sets all five tab icons with exactly one selected drawable, so the tabs
        // never show two selections.
        if (i == ViewIds.text_tab) {
            this.textInput.setVisibility(View.VISIBLE);
            this.textPreview.setVisibility(View.GONE);

            this.textTab.getChildAt(0).setBackgroundResource(DrawableIds.tab_text_selected);
            this.textColorTab.getChildAt(0).setBackgroundResource(DrawableIds.tab_text_color);
            this.gradientTab.getChildAt(0).setBackgroundResource(DrawableIds.tab_gradient);
            this.shadowTab.getChildAt(0).setBackgroundResource(DrawableIds.tab_shadow);
            this.backgroundTab.getChildAt(0).setBackgroundResource(DrawableIds.tab_background);
        }
        if (i == ViewIds.text_color_edit) {
            this.textInput.setVisibility(View.VISIBLE);
            this.textPreview.setVisibility(View.GONE);

            this.textTab.getChildAt(0).setBackgroundResource(DrawableIds.tab_text);
            this.textColorTab.getChildAt(0).setBackgroundResource(DrawableIds.tab_text_color_selected);
            this.gradientTab.getChildAt(0).setBackgroundResource(DrawableIds.tab_gradient);
            this.shadowTab.getChildAt(0).setBackgroundResource(DrawableIds.tab_shadow);
            this.backgroundTab.getChildAt(0).setBackgroundResource(DrawableIds.tab_background);
        }
        if (i == ViewIds.gradient_tab) {
            this.textInput.setVisibility(View.VISIBLE);
            this.textPreview.setVisibility(View.GONE);

            this.textTab.getChildAt(0).setBackgroundResource(DrawableIds.tab_text);
            this.textColorTab.getChildAt(0).setBackgroundResource(DrawableIds.tab_text_color);
            this.gradientTab.getChildAt(0).setBackgroundResource(DrawableIds.tab_gradient_selected);
            this.shadowTab.getChildAt(0).setBackgroundResource(DrawableIds.tab_shadow);
            this.backgroundTab.getChildAt(0).setBackgroundResource(DrawableIds.tab_background);
        }
        // The shadow tab alone swaps to the preview view, copying the field's current text into it
        // so the shadow is drawn on what was typed.
        if (i == ViewIds.shadow_tab) {
            this.textInput.setVisibility(View.GONE);
            this.textPreview.setVisibility(View.VISIBLE);
            textPreview.setText(textInput.getText().toString());

            this.textPreview.setRedrawNow(true);
            this.textPreview.invalidate();
            this.textTab.getChildAt(0).setBackgroundResource(DrawableIds.tab_text);
            this.textColorTab.getChildAt(0).setBackgroundResource(DrawableIds.tab_text_color);
            this.gradientTab.getChildAt(0).setBackgroundResource(DrawableIds.tab_gradient);
            this.shadowTab.getChildAt(0).setBackgroundResource(DrawableIds.tab_shadow_selected);
            this.backgroundTab.getChildAt(0).setBackgroundResource(DrawableIds.tab_background);
        }
        if (i == ViewIds.background_tab) {
            this.textInput.setVisibility(View.VISIBLE);
            this.textPreview.setVisibility(View.GONE);

            this.textTab.getChildAt(0).setBackgroundResource(DrawableIds.tab_text);
            this.textColorTab.getChildAt(0).setBackgroundResource(DrawableIds.tab_text_color);
            this.gradientTab.getChildAt(0).setBackgroundResource(DrawableIds.tab_gradient);
            this.shadowTab.getChildAt(0).setBackgroundResource(DrawableIds.tab_shadow);
            this.backgroundTab.getChildAt(0).setBackgroundResource(DrawableIds.tab_background_selected);
        }
    }

    /**
     * Background colour palette; choosing a row clears any pattern selection, since bgColor and
     * bgDrawableName are kept so that at most one of them is active.
     */
    class BgColorAdapter extends RecyclerView.Adapter {
        Context context;
        String[] colors;

        public BgColorAdapter(Context context, String[] colors) {
            this.context = context;
            this.colors = colors;
        }

        @NonNull
        @Override
        public BgColorHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new BgColorHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.color_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
            BgColorHolder bgColorHolder = (BgColorHolder) viewHolder;
            // The selected swatch sits on an opaque black frame and the others on white.
            if (Best_Photo_AddTextActivity.this.bgColorIndex == i) {
                try {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setColor(Color.BLACK);
                    gradientDrawable.setCornerRadius(Best_Photo_AddTextActivity.this.cornerRadius);
                    // The catch falls back to a plain square colour if the rounded drawable cannot
                    // be set.
                    bgColorHolder.frame.setBackgroundDrawable(gradientDrawable);
                } catch (Exception ignored) {
                    bgColorHolder.frame.setBackgroundColor(Color.BLACK);
                }
            } else {
                try {
                    GradientDrawable plainFrame = new GradientDrawable();
                    plainFrame.setShape(GradientDrawable.RECTANGLE);
                    plainFrame.setColor(Color.WHITE);
                    plainFrame.setCornerRadius(Best_Photo_AddTextActivity.this.cornerRadius);
                    bgColorHolder.frame.setBackgroundDrawable(plainFrame);
                } catch (Exception ignored) {
                    bgColorHolder.frame.setBackgroundColor(Color.WHITE);
                }
            }
            // The swatch goes into the thumb's background here, while the other palettes put it
            // into the image drawable.
            try {
                GradientDrawable swatch = new GradientDrawable();
                swatch.setShape(GradientDrawable.RECTANGLE);
                swatch.setCornerRadius(Best_Photo_AddTextActivity.this.cornerRadius);
                swatch.setColor(Color.parseColor(this.colors[i]));
                bgColorHolder.thumb.setBackgroundDrawable(swatch);
            } catch (Exception ignored) {
                bgColorHolder.thumb.setBackgroundColor(Color.parseColor(this.colors[i]));
            }
            // The listener captures the bind position i; notifyDataSetChanged rebinds every row,
            // so the captured positions stay current after each selection.
            bgColorHolder.thumb.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    // Selection is drawn at once, while the preview update waits 100 ms in
                    // applyBgColor.
                    Best_Photo_AddTextActivity.this.bgColorIndex = i;

                    Best_Photo_AddTextActivity.this.bgDrawableIndex = -1;
                    Best_Photo_AddTextActivity.this.bgDrawableAdapter.notifyDataSetChanged();
                    BgColorAdapter.this.notifyDataSetChanged();

                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            BgColorAdapter.this.applyBgColor(i);
                        }
                    }, 100);
                }
            });
        }

        /**
         * Makes the palette colour the background: resets the custom picker icon, clears the
         * pattern name, and draws a rounded rectangle of the colour with cornerProgress as radius
         * on bgPreview.
         */
        private void applyBgColor(int i) {
            try {
                Best_Photo_AddTextActivity.this.bgColorButton.setImageResource(DrawableIds.default_glob);
            } catch (Exception ignored) {
            }
            Best_Photo_AddTextActivity.this.bgDrawableName = "0";

            Best_Photo_AddTextActivity.this.bgColor = Color.parseColor(this.colors[i]);

            // Removing any bitmap leaves only the background drawable visible in bgPreview.
            Best_Photo_AddTextActivity.this.bgPreview.setImageBitmap(null);
            Best_Photo_AddTextActivity.this.bgPreview.setVisibility(View.VISIBLE);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(Best_Photo_AddTextActivity.this.bgColor);
            gradientDrawable.setCornerRadius(Best_Photo_AddTextActivity.this.cornerProgress);
            Best_Photo_AddTextActivity.this.bgPreview.setBackground(gradientDrawable);
        }

        @Override
        public int getItemCount() {
            return this.colors.length;
        }

        class BgColorHolder extends RecyclerView.ViewHolder {
            ImageView thumb;
            RelativeLayout frame;

            public BgColorHolder(@NonNull View view) {
                super(view);
                this.thumb = view.findViewById(ViewIds.imageView);
                this.frame = view.findViewById(ViewIds.frame_layout);
            }
        }
    }

    /**
     * Opens a free colour picker for the background, seeded with the current bgColor, whose value
     * 0 when none is set.
     */
    class BgColorPickClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            new AmbilWarnaDialog(Best_Photo_AddTextActivity.this, Best_Photo_AddTextActivity.this.bgColor, new BgColorPickedListener()).show();
        }

        class BgColorPickedListener implements AmbilWarnaDialog.OnAmbilWarnaListener {

            @Override
            public void onOk(AmbilWarnaDialog colorPickerDialog, int i) {
                Best_Photo_AddTextActivity.this.bgDrawableName = "0";

                Best_Photo_AddTextActivity.this.bgColor = i;

                Best_Photo_AddTextActivity.this.bgPreview.setImageBitmap(null);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setColor(Best_Photo_AddTextActivity.this.bgColor);
                gradientDrawable.setCornerRadius(Best_Photo_AddTextActivity.this.cornerProgress);
                Best_Photo_AddTextActivity.this.bgPreview.setBackground(gradientDrawable);
                Best_Photo_AddTextActivity.this.bgPreview.setVisibility(View.VISIBLE);
                Best_Photo_AddTextActivity.this.bgDrawableIndex = -1;
                Best_Photo_AddTextActivity.this.bgDrawableAdapter.notifyDataSetChanged();
                Best_Photo_AddTextActivity.this.bgColorIndex = -1;
                Best_Photo_AddTextActivity.this.bgColorAdapter.notifyDataSetChanged();
                try {
                    GradientDrawable buttonOval = new GradientDrawable();
                    buttonOval.setShape(GradientDrawable.OVAL);
                    buttonOval.setColor(i);
                    Best_Photo_AddTextActivity.this.bgColorButton.setImageDrawable(buttonOval);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onCancel(AmbilWarnaDialog colorPickerDialog) {
            }
        }
    }

    /**
     * Shadow colour palette; unlike the background and text palettes, choosing here clears no
     * other list.
     */
    class ShadowColorAdapter extends RecyclerView.Adapter {
        Context context;
        String[] colors;

        public ShadowColorAdapter(Context context, String[] colors) {
            this.context = context;
            this.colors = colors;
        }

        @NonNull
        @Override
        public ShadowColorHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ShadowColorHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.color_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
            ShadowColorHolder shadowColorHolder = (ShadowColorHolder) viewHolder;
            if (Best_Photo_AddTextActivity.this.shadowColorIndex == i) {
                try {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setColor(Color.BLACK);
                    gradientDrawable.setCornerRadius(Best_Photo_AddTextActivity.this.cornerRadius);
                    shadowColorHolder.frame.setBackground(gradientDrawable);
                } catch (Exception ignored) {
                }
            } else {
                try {
                    GradientDrawable plainFrame = new GradientDrawable();
                    plainFrame.setShape(GradientDrawable.RECTANGLE);
                    plainFrame.setColor(Color.WHITE);
                    plainFrame.setCornerRadius(Best_Photo_AddTextActivity.this.cornerRadius);
                    shadowColorHolder.frame.setBackground(plainFrame);
                } catch (Exception ignored) {
                }
            }
            try {
                GradientDrawable swatch = new GradientDrawable();
                swatch.setShape(GradientDrawable.RECTANGLE);
                swatch.setColor(Color.parseColor(this.colors[i]));
                swatch.setCornerRadius(Best_Photo_AddTextActivity.this.cornerRadius);
                shadowColorHolder.thumb.setImageDrawable(swatch);
            } catch (Exception ignored) {
            }
            shadowColorHolder.thumb.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    // Marks the row now and applies the colour after 100 ms, as the other palettes
                    // do.
                    Best_Photo_AddTextActivity.this.shadowColorIndex = i;
                    ShadowColorAdapter.this.notifyDataSetChanged();

                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            ShadowColorAdapter.this.applyShadowColor(i);
                        }
                    }, 100);
                }
            });
        }

        /**
         * A radius of 3 or less is raised to 3 so a chosen shadow is visible, for example 0
         * becomes 3 while 10 stays 10; then applyColor type 2 draws it on both views.
         */
        private void applyShadowColor(int i) {
            try {
                Best_Photo_AddTextActivity.this.shadowColorButton.setImageResource(DrawableIds.default_glob);
            } catch (Exception ignored) {
            }
            if (Best_Photo_AddTextActivity.this.shadowRadius <= 3) {
                Best_Photo_AddTextActivity.this.shadowRadius = 3;
            }

            Best_Photo_AddTextActivity.this.applyColor(Color.parseColor(this.colors[i]), 2);
        }

        @Override
        public int getItemCount() {
            return this.colors.length;
        }

        class ShadowColorHolder extends RecyclerView.ViewHolder {
            ImageView thumb;
            RelativeLayout frame;

            public ShadowColorHolder(@NonNull View view) {
                super(view);
                this.thumb = view.findViewById(ViewIds.imageView);
                this.frame = view.findViewById(ViewIds.frame_layout);
            }
        }
    }

    /**
     * Opens a free colour picker for the shadow, seeded with the current shadowColor.
     */
    class ShadowColorPickClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            new AmbilWarnaDialog(Best_Photo_AddTextActivity.this, Best_Photo_AddTextActivity.this.shadowColor, new ShadowColorPickedListener()).show();
        }

        class ShadowColorPickedListener implements AmbilWarnaDialog.OnAmbilWarnaListener {

            @Override
            public void onOk(AmbilWarnaDialog colorPickerDialog, int i) {

                // Applies the picked colour, deselects the palette, and shows the colour on the
                // picker button as an oval.
                Best_Photo_AddTextActivity.this.applyColor(i, 2);
                Best_Photo_AddTextActivity.this.shadowColorIndex = -1;
                Best_Photo_AddTextActivity.this.shadowColorAdapter.notifyDataSetChanged();
                try {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.OVAL);
                    gradientDrawable.setColor(i);
                    Best_Photo_AddTextActivity.this.shadowColorButton.setImageDrawable(gradientDrawable);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onCancel(AmbilWarnaDialog colorPickerDialog) {
            }
        }
    }

    /**
     * Opens a free colour picker for the text, seeded with the current textColor.
     */
    class TextColorPickClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            new AmbilWarnaDialog(Best_Photo_AddTextActivity.this, Best_Photo_AddTextActivity.this.textColor, new TextColorPickedListener()).show();
        }

        class TextColorPickedListener implements AmbilWarnaDialog.OnAmbilWarnaListener {

            @Override
            public void onOk(AmbilWarnaDialog colorPickerDialog, int i) {
                // Sets the colour through applyColor type 1, which also removes any gradient from
                // the preview, then deselects the palette and paints the picker button.
                Best_Photo_AddTextActivity.this.applyColor(i, 1);
                Best_Photo_AddTextActivity.this.textColorIndex = -1;
                Best_Photo_AddTextActivity.this.textColorAdapter.notifyDataSetChanged();
                try {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.OVAL);
                    gradientDrawable.setColor(i);
                    Best_Photo_AddTextActivity.this.textColorButton.setImageDrawable(gradientDrawable);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onCancel(AmbilWarnaDialog colorPickerDialog) {
            }
        }
    }

    /**
     * Text colour palette; choosing a row here and choosing a gradient each clear the other's
     * selection, since one flat colour or one gradient fills the text.
     */
    class TextColorAdapter extends RecyclerView.Adapter {
        Context context;
        String[] colors;

        public TextColorAdapter(Context context, String[] colors) {
            this.context = context;
            this.colors = colors;
        }

        @NonNull
        @Override
        public TextColorHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new TextColorHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.color_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
            TextColorHolder textColorHolder = (TextColorHolder) viewHolder;
            if (Best_Photo_AddTextActivity.this.textColorIndex == i) {
                try {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setColor(Color.BLACK);
                    gradientDrawable.setCornerRadius(Best_Photo_AddTextActivity.this.cornerRadius);
                    textColorHolder.frame.setBackground(gradientDrawable);
                } catch (Exception ignored) {
                }
            } else {
                try {
                    GradientDrawable plainFrame = new GradientDrawable();
                    plainFrame.setShape(GradientDrawable.RECTANGLE);
                    plainFrame.setColor(Color.WHITE);
                    plainFrame.setCornerRadius(Best_Photo_AddTextActivity.this.cornerRadius);
                    textColorHolder.frame.setBackground(plainFrame);
                } catch (Exception ignored) {
                }
            }
            try {
                GradientDrawable swatch = new GradientDrawable();
                swatch.setShape(GradientDrawable.RECTANGLE);
                swatch.setColor(Color.parseColor(this.colors[i]));
                swatch.setCornerRadius(Best_Photo_AddTextActivity.this.cornerRadius);
                textColorHolder.thumb.setImageDrawable(swatch);
            } catch (Exception ignored) {
            }
            textColorHolder.thumb.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    Best_Photo_AddTextActivity.this.textColorIndex = i;
                    TextColorAdapter.this.notifyDataSetChanged();

                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            TextColorAdapter.this.applyTextColor(i);
                        }
                    }, 100);
                }
            });
        }

        /**
         * Removes the field's gradient shader and clears the gradient selection before applyColor,
         * which handles the preview's shader and both views' colour.
         */
        private void applyTextColor(int i) {
            try {
                Best_Photo_AddTextActivity.this.textColorButton.setImageResource(DrawableIds.default_glob);
            } catch (Exception ignored) {
            }
            try {
                Best_Photo_AddTextActivity.this.textInput.getPaint().setShader(null);
            } catch (Exception ignored) {
            }
            Best_Photo_AddTextActivity.this.gradientIndex = -1;
            Best_Photo_AddTextActivity.this.gradientAdapter.notifyDataSetChanged();

            Best_Photo_AddTextActivity.this.applyColor(Color.parseColor(this.colors[i]), 1);

        }

        @Override
        public int getItemCount() {
            return this.colors.length;
        }

        class TextColorHolder extends RecyclerView.ViewHolder {
            ImageView thumb;
            RelativeLayout frame;

            public TextColorHolder(@NonNull View view) {
                super(view);
                this.thumb = view.findViewById(ViewIds.imageView);
                this.frame = view.findViewById(ViewIds.frame_layout);
            }
        }
    }

    /**
     * Gradient palette built from the parallel start and end arrays; it has one row per start
     * colour, which is 33.
     */
    class GradientAdapter extends RecyclerView.Adapter {
        Context context;

        public GradientAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public GradientHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new GradientHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.color_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
            GradientHolder gradientHolder = (GradientHolder) viewHolder;
            if (Best_Photo_AddTextActivity.this.gradientIndex == i) {
                try {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setColor(Color.BLACK);
                    gradientDrawable.setCornerRadius(Best_Photo_AddTextActivity.this.cornerRadius);
                    gradientHolder.frame.setBackground(gradientDrawable);
                } catch (Exception ignored) {
                }
            } else {
                try {
                    GradientDrawable plainFrame = new GradientDrawable();
                    plainFrame.setShape(GradientDrawable.RECTANGLE);
                    plainFrame.setColor(Color.WHITE);
                    plainFrame.setCornerRadius(Best_Photo_AddTextActivity.this.cornerRadius);
                    gradientHolder.frame.setBackground(plainFrame);
                } catch (Exception ignored) {
                }
            }
            // Row i pairs gradientStartColors[i] with gradientEndColors[i], shown top to bottom in
            // the swatch.
            int[] colors = {Color.parseColor(Best_Photo_AddTextActivity.this.gradientStartColors[i]), Color.parseColor(Best_Photo_AddTextActivity.this.gradientEndColors[i])};
            GradientDrawable swatch = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            swatch.setShape(GradientDrawable.RECTANGLE);
            swatch.setCornerRadius(Best_Photo_AddTextActivity.this.cornerRadius);
            gradientHolder.thumb.setBackground(swatch);
            gradientHolder.thumb.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    // Selecting a gradient clears the text colour selection, so the saved result
                    // carries "tColorpos" of -1 with the gradient index.
                    Best_Photo_AddTextActivity.this.gradientIndex = i;

                    Best_Photo_AddTextActivity.this.textColorIndex = -1;
                    Best_Photo_AddTextActivity.this.textColorAdapter.notifyDataSetChanged();
                    GradientAdapter.this.notifyDataSetChanged();

                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            GradientAdapter.this.applyGradient(i);
                        }
                    }, 100);
                }
            });
        }

        /**
         * Fills the text with gradient pair i: the field gets a LinearGradient shader on its paint
         * and the preview gets the two colours through setGradientColors.
         */
        private void applyGradient(int i) {
            try {
                Best_Photo_AddTextActivity.this.textColorButton.setImageResource(DrawableIds.default_glob);
            } catch (Exception ignored) {
            }

            // Vertical gradient one line height tall, repeated down the field.
            LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, 0.0f, Best_Photo_AddTextActivity.this.textInput.getLineHeight(), Color.parseColor(Best_Photo_AddTextActivity.this.gradientStartColors[i]), Color.parseColor(Best_Photo_AddTextActivity.this.gradientEndColors[i]), Shader.TileMode.REPEAT);
            // The field is put on a software layer before the shader is set on its paint; restore
            // does the same when it reapplies a saved gradient.
            Best_Photo_AddTextActivity.this.textInput.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // With a line height of 60 px, y 0 to 60 runs start to end colour and y 60 to 120
            // repeats it, so each line gets the whole gradient.
            Best_Photo_AddTextActivity.this.textInput.getPaint().setShader(linearGradient);
            Best_Photo_AddTextActivity.this.textPreview.setRedrawNow(false);
            Best_Photo_AddTextActivity.this.textPreview.setGradientColors(Color.parseColor(Best_Photo_AddTextActivity.this.gradientStartColors[i]),Color.parseColor(Best_Photo_AddTextActivity.this.gradientEndColors[i]));
            Best_Photo_AddTextActivity.this.textPreview.invalidate();
        }

        @Override
        public int getItemCount() {
            return Best_Photo_AddTextActivity.this.gradientStartColors.length;
        }

        class GradientHolder extends RecyclerView.ViewHolder {
            ImageView thumb;
            RelativeLayout frame;

            public GradientHolder(@NonNull View view) {
                super(view);
                this.thumb = view.findViewById(ViewIds.imageView);
                this.frame = view.findViewById(ViewIds.frame_layout);
            }
        }
    }

    /**
     * Background pattern palette; choosing a row clears the colour selection, and the pattern is
     * tiled to the size of the text field.
     */
    class BgDrawableAdapter extends RecyclerView.Adapter {
        Context context;
        int[] drawableIds;

        public BgDrawableAdapter(Context context, int[] drawableIds) {
            this.context = context;
            this.drawableIds = drawableIds;
        }

        @NonNull
        @Override
        public BgDrawableHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new BgDrawableHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.bg_pattern_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
            BgDrawableHolder bgDrawableHolder = (BgDrawableHolder) viewHolder;
            if (Best_Photo_AddTextActivity.this.bgDrawableIndex == i) {
                try {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setColor(Color.BLACK);
                    gradientDrawable.setCornerRadius(Best_Photo_AddTextActivity.this.cornerRadius);
                    bgDrawableHolder.frame.setBackground(gradientDrawable);
                } catch (Exception ignored) {
                }
            } else {
                try {
                    GradientDrawable plainFrame = new GradientDrawable();
                    plainFrame.setShape(GradientDrawable.RECTANGLE);
                    plainFrame.setColor(Color.WHITE);
                    plainFrame.setCornerRadius(Best_Photo_AddTextActivity.this.cornerRadius);
                    bgDrawableHolder.frame.setBackground(plainFrame);
                } catch (Exception ignored) {
                }
            }
            // Thumbnails use the resource ids directly, while applyBgDrawable resolves the pattern
            // again by name.
            bgDrawableHolder.thumb.setImageResource(this.drawableIds[i]);
            bgDrawableHolder.thumb.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    Best_Photo_AddTextActivity.this.bgDrawableIndex = i;
                    Best_Photo_AddTextActivity.this.bgColorIndex = -1;
                    Best_Photo_AddTextActivity.this.bgColorAdapter.notifyDataSetChanged();
                    BgDrawableAdapter.this.notifyDataSetChanged();

                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            BgDrawableAdapter.this.applyBgDrawable(i);
                        }
                    }, 100);
                }
            });
        }

        /**
         * Builds the name "textbg" plus the index, for example row 7 gives "textbg7", resolves it
         * to a drawable, zeroes bgColor, tiles the pattern into a bitmap sized from the field and
         * shows it rounded by cornerProgress.
         */
        private void applyBgDrawable(int i) {

            Best_Photo_AddTextActivity.this.bgPreview.setVisibility(View.VISIBLE);
            String str = "textbg" + i;
            final int identifier = Best_Photo_AddTextActivity.this.getResources().getIdentifier(str, "drawable", Best_Photo_AddTextActivity.this.getPackageName());
            Best_Photo_AddTextActivity.this.bgDrawableName = str;

            Best_Photo_AddTextActivity.this.bgColor = 0;
            // The field's pixel size is scaled by dpToPx before tiling, so the bitmap is larger
            // than the field by the screen density.
            final int dpToPx = Best_Photo_AddTextActivity.this.dpToPx(Best_Photo_AddTextActivity.this, Best_Photo_AddTextActivity.this.textInput.getWidth());
            final int dpToPx2 = Best_Photo_AddTextActivity.this.dpToPx(Best_Photo_AddTextActivity.this, Best_Photo_AddTextActivity.this.textInput.getHeight());
            final Bitmap createTiledBitmap = Best_Photo_AddTextActivity.this.createTiledBitmap(Best_Photo_AddTextActivity.this, identifier, dpToPx, dpToPx2);
            try {
                RoundedBitmapDrawable create = RoundedBitmapDrawableFactory.create(Best_Photo_AddTextActivity.this.getResources(), createTiledBitmap);
                create.setCornerRadius(Best_Photo_AddTextActivity.this.cornerProgress);
                Best_Photo_AddTextActivity.this.bgPreview.setBackground(create);
            } catch (Exception ignored) {
            }
        }

        @Override
        public int getItemCount() {
            return this.drawableIds.length;
        }

        class BgDrawableHolder extends RecyclerView.ViewHolder {
            Best_Photo_RoundedImage thumb;
            RelativeLayout frame;

            public BgDrawableHolder(@NonNull View view) {
                super(view);
                this.thumb = view.findViewById(ViewIds.imageView);
                this.frame = view.findViewById(ViewIds.frame_layout);
            }
        }
    }

    /**
     * Replays the incoming extras onto the views in a fixed order: text and numbers first, then
     * font, then background, then the text fill with gradient taking priority over a palette
     * colour, then the shadow. Without extras nothing is restored and the defaults from the field
     * declarations stay.
     */
    private void restoreFromArguments() {
        this.textArgs = getIntent().getExtras();
        if (this.textArgs != null) {
            this.textContent = this.textArgs.getString("text", "");
            String isNew = this.textArgs.getString("isnew", null);
            // Only "no", in any case, marks an edit; any other value or a missing key leaves
            // originalText null, so Done sends no "oldtext".
            if (isNew != null) {
                try {
                    if (isNew.equalsIgnoreCase("no")) {
                        this.originalText = this.textContent;
                    }
                } catch (Exception ignored) {
                }
            }
            // Every default here matches the value a new caption starts with, so missing keys
            // leave the editor as it would be for a new caption.
            this.fontName = this.textArgs.getString("fontName", "font18.ttf");
            this.textColor = this.textArgs.getInt("tColor", Color.parseColor("#4149b6"));
            this.textColorIndex = this.textArgs.getInt("tColorpos", -1);
            int textAlpha = this.textArgs.getInt("tAlpha", 100);
            this.shadowColor = this.textArgs.getInt("shadowColor", 0);
            this.shadowRadius = this.textArgs.getInt("shadowProg", 3);

            this.cornerProgress = this.textArgs.getInt("bkgcornorprog", 20);
            this.bgDrawableName = this.textArgs.getString("bgDrawable", "0");

            this.bgColor = this.textArgs.getInt("bgColor", 0);
            // Background opacity defaults to 255, which the slider maps to fully opaque.
            int backgroundAlpha = this.textArgs.getInt("bgAlpha", 255);

            this.gradientIndex = this.textArgs.getInt("grdpos", -1);

            // Putting the cursor at the end of a non-empty text lets typing continue where the
            // caption ends.
            this.textInput.setText(this.textContent);
            this.textPreview.setText(this.textContent);
            this.cornerSeekBar.setProgress(this.cornerProgress);

            try {
                if (!(this.textContent == null || this.textContent.isEmpty())) {
                    this.textInput.setSelection(this.textContent.length());
                }
            } catch (Exception ignored) {
            }
            try {
                // Matching ignores case, and since the loop does not stop the last matching entry
                // wins; a font not in fontArray leaves the adapter on position 0.
                String[] fontNames = getResources().getStringArray(LayoutIds.fontArray);
                int fontPosition = -1;
                for (int fontIndex = 0; fontIndex < fontNames.length; fontIndex++) {
                    if (this.fontName.equalsIgnoreCase(fontNames[fontIndex])) {
                        fontPosition = fontIndex;
                    }
                }
                if (fontPosition >= 0) {
                    this.fontAdapter.setSelectedPosition(fontPosition);
                    this.fontGrid.smoothScrollToPosition(fontPosition);
                }
            } catch (Exception ignored) {
            }

            this.alphaSeekBar.setProgress(textAlpha);
            // A pattern name other than "0" is tiled again, and its index found by comparing its
            // resource id with bgDrawableIds, for example "textbg7" matches index 7.
            if (!this.bgDrawableName.equals("0")) {

                int resId = getResources().getIdentifier(bgDrawableName, "drawable", getPackageName());
                int width = dpToPx(this, textInput.getWidth());
                int height = dpToPx(this, textInput.getHeight());
                Bitmap tiledBitmap = createTiledBitmap(this, resId, width, height);
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), tiledBitmap);
                drawable.setCornerRadius(this.cornerProgress);
                bgPreview.setBackground(drawable);
                bgPreview.setVisibility(View.VISIBLE);

                bgPreview.postInvalidate();
                bgPreview.requestLayout();
                for (int drawableIndex = 0; drawableIndex < this.bgDrawableIds.length; drawableIndex++) {
                    if (resId == this.bgDrawableIds[drawableIndex]) {
                        this.bgDrawableIndex = drawableIndex;
                    }
                }

                try {
                    this.bgDrawableAdapter.notifyDataSetChanged();
                    this.bgDrawableList.scrollToPosition(this.bgDrawableIndex);
                    this.bgColorIndex = -1;
                    this.bgColorAdapter.notifyDataSetChanged();
                    this.bgColorList.scrollToPosition(0);
                } catch (Exception ignored) {
                }
            }
            // Runs after the pattern branch, so if both were stored the colour would win, though
            // this activity itself never saves both. A colour not in the palette leaves
            // bgColorIndex at -1 and is shown later on the picker button.
            if (this.bgColor != 0) {
                this.bgPreview.setVisibility(View.VISIBLE);
                for (int colorIndex = 0; colorIndex < this.textColors.length; colorIndex++) {
                    if (Color.parseColor(this.textColors[colorIndex]) == this.bgColor) {
                        this.bgColorIndex = colorIndex;
                    }
                }

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setColor(this.bgColor);
                gradientDrawable.setCornerRadius(this.cornerProgress);
                this.bgPreview.setBackground(gradientDrawable);
                try {
                    this.bgColorAdapter.notifyDataSetChanged();
                    this.bgColorList.scrollToPosition(this.bgColorIndex);
                    this.bgDrawableIndex = -1;
                    this.bgDrawableAdapter.notifyDataSetChanged();
                    this.bgDrawableList.scrollToPosition(0);
                } catch (Exception ignored) {
                }
            }
            // Only moves the slider; onProgressChanged ignores calls not from the user, so
            // bgPreview's alpha is not changed here.
            this.bgAlphaSeekBar.setProgress(backgroundAlpha);

            try {
                textInput.setTypeface(Typeface.createFromAsset(getAssets(), fontName));
                this.textPreview.setTypeface(Typeface.createFromAsset(getAssets(), fontName));
            } catch (Exception ignored) {

            }

            // A custom text colour, one with no palette index, is shown on the picker button only
            // when editing existing text.
            try {
                if (this.originalText != null && this.textColorIndex < 0) {
                    GradientDrawable buttonOval = new GradientDrawable();
                    buttonOval.setShape(GradientDrawable.OVAL);
                    buttonOval.setColor(this.textColor);
                    this.textColorButton.setImageDrawable(buttonOval);
                }
            } catch (Exception ignored) {
            }
            try {
                // A saved gradient is rebuilt exactly as applyGradient builds it, and its list is
                // scrolled into view while the text colour selection is cleared.
                if (this.gradientIndex >= 0) {
                    LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, 0.0f, this.textInput.getLineHeight(), Color.parseColor(this.gradientStartColors[this.gradientIndex]), Color.parseColor(this.gradientEndColors[this.gradientIndex]), Shader.TileMode.REPEAT);
                    this.textInput.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    this.textInput.getPaint().setShader(linearGradient);
                    this.textPreview.setRedrawNow(false);
                    this.textPreview.setGradientColors(Color.parseColor(this.gradientStartColors[this.gradientIndex]),Color.parseColor(this.gradientEndColors[this.gradientIndex]));
                    this.textPreview.invalidate();
                    try {
                        this.textColorButton.setImageResource(DrawableIds.default_glob);
                    } catch (Exception ignored) {
                    }
                    this.gradientAdapter.notifyDataSetChanged();
                    this.gradientList.scrollToPosition(this.gradientIndex);
                    this.textColorIndex = -1;
                    this.textColorAdapter.notifyDataSetChanged();
                    this.textColorList.scrollToPosition(0);
                }
            } catch (Exception ignored) {
            }
            try {
                // A palette text colour is applied only when there is no gradient, and then the
                // gradient list is reset to its start.
                if (this.gradientIndex < 0 && this.textColorIndex >= 0) {
                    applyColor(Color.parseColor(this.textColors[this.textColorIndex]), 1);
                    this.textColorAdapter.notifyDataSetChanged();
                    this.textColorList.scrollToPosition(this.textColorIndex);
                    this.gradientIndex = -1;
                    this.gradientAdapter.notifyDataSetChanged();
                    this.gradientList.scrollToPosition(0);
                }
            } catch (Exception ignored) {
            }
            try {
                if (this.shadowColor != 0) {
                    // Searches the palette for the stored shadow colour so the matching row is
                    // highlighted; the last match wins, and a colour not in the palette keeps
                    // shadowColorIndex at -1.
                    for (int shadowIndex = 0; shadowIndex < this.textColors.length; shadowIndex++) {
                        int paletteColor = Color.parseColor(this.textColors[shadowIndex]);
                        if (paletteColor == this.shadowColor) {
                            this.shadowColorIndex = shadowIndex;
                            this.shadowColor = paletteColor;
                        }
                    }
                }
                // A shadowColor of 0 means none is stored; applying it would leave hexShadowColor
                // "0", which later shadow drags could not parse.
                if (this.shadowColor != 0) applyColor(this.shadowColor, 2);
                this.shadowColorAdapter.notifyDataSetChanged();
                this.shadowColorList.scrollToPosition(this.shadowColorIndex);
            } catch (Exception ignored) {
            }
            try {
                // A custom shadow colour is shown on the shadow picker button only when editing
                // existing text and only when it is non-zero.
                if (this.originalText != null && this.shadowColorIndex < 0 && this.shadowColor != 0) {
                    GradientDrawable buttonOval = new GradientDrawable();
                    buttonOval.setShape(GradientDrawable.OVAL);
                    buttonOval.setColor(this.shadowColor);
                    this.shadowColorButton.setImageDrawable(buttonOval);
                }
            } catch (Exception ignored) {
            }
            try {
                this.shadowSeekBar.setProgress(this.shadowRadius);
            } catch (Exception ignored) {
            }
            try {
                // The background picker button shows the colour only for a custom one, meaning
                // neither a palette row nor a pattern is selected and the colour is non-zero.
                if (this.originalText != null && this.bgColorIndex < 0 && this.bgDrawableIndex < 0 && this.bgColor != 0) {
                    GradientDrawable buttonOval = new GradientDrawable();
                    buttonOval.setShape(GradientDrawable.OVAL);
                    buttonOval.setColor(this.bgColor);
                    this.bgColorButton.setImageDrawable(buttonOval);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Loads the names in fontArray into the grid with the first one selected; restoreFromArguments
     * may move the selection to the saved font afterwards.
     */
    private void initFontList() {
        this.fontAdapter = new FontListAdapter(this, getResources().getStringArray(LayoutIds.fontArray));
        fontGrid = findViewById(ViewIds.f_list);
        fontGrid.setAdapter(fontAdapter);
        fontAdapter.setSelectedPosition(0);
        fontGrid.setOnItemClickListener(this::onFontItemSelected);
    }

    // The soft keyboard is taken as shown when it covers more than 128dp of the root view
    private boolean isKeyboardShown(View view) {
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        // For example at density 3.0 the keyboard counts as shown when it covers more than 384 px
        // below the visible frame.
        return view.getBottom() - rect.bottom > view.getResources().getDisplayMetrics().density * 128.0F;
    }

    /**
     * The chosen name becomes fontName, is loaded from assets for both views, and is what Done
     * sends as "fontName".
     */
    private void onFontItemSelected(AdapterView parent, View view, int position, long id) {
        this.fontAdapter.setSelectedPosition(position);
        this.fontName = (String) fontAdapter.getItem(position);
        Editable content = this.textInput.getText();
        textInput.setTypeface(Typeface.createFromAsset(getAssets(), fontName));
        this.textPreview.setTypeface(Typeface.createFromAsset(getAssets(), fontName));
        this.textInput.setText(content);
        this.textPreview.setText(content);
        this.textInput.invalidate();
        this.textPreview.invalidate();
    }

    /**
     * Routes by seek bar id, and for every bar except the corner bar acts only on user drags, so
     * programmatic setProgress calls from restore do not redraw anything.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Both fields take the progress of whichever bar moved, not only the text opacity bar.
        alphaProgress = progress;
        lastProgress = progress;

        if (seekBar.getId() == ViewIds.alphaSeekBar) {
            if (fromUser) {
                // Opacity is the progress over the bar's maximum, for example 50 of 100 gives 0.5.
                textInput.setAlpha((float) seekBar.getProgress() / seekBar.getMax());
                textPreview.setAlpha((float) seekBar.getProgress() / seekBar.getMax());

                this.textPreview.setRedrawNow(true);
                this.textPreview.invalidate();
            }
        } else if (seekBar.getId() == ViewIds.shadowSeekBar) {
            if (fromUser) {
                try {
                    this.shadowRadius = progress;
                    // Before any shadow colour is chosen the hex string is empty, so dragging the
                    // slider draws a white shadow of that radius.
                    if (this.hexShadowColor.equals("")) {
                        this.textInput.setShadowLayer(progress, 0.0f, 0.0f, Color.WHITE);
                        this.textPreview.setRedrawNow(false);
                        this.textPreview.setShadow(Color.WHITE, progress);
                    } else {
                        this.textInput.setShadowLayer(progress, 0.0f, 0.0f, Color.parseColor("#" + this.hexShadowColor));
                        this.textPreview.setRedrawNow(false);
                        this.textPreview.setShadow(Color.parseColor("#" + this.hexShadowColor), progress);
                    }
                    textPreview.invalidate();

                } catch (Exception ignored) {
                }
            }
        } else if (seekBar.getId() == ViewIds.txtbgalphaSeekBar) {
            if (fromUser) {
                // Background opacity is progress over 255, for example 128 gives about 0.5.
                this.bgPreview.setAlpha(progress / 255.0f);
            }
        } else if (seekBar.getId() == ViewIds.cornerRadiusSeekBar && fromUser) {
            // Redraws whichever background is active with the new radius in pixels; the pattern is
            // tiled again because the rounding is applied to a new drawable.
            this.cornerProgress = progress;

            try {
                if (this.bgColor != 0) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setColor(this.bgColor);
                    gradientDrawable.setCornerRadius(this.cornerProgress);
                    this.bgPreview.setBackground(gradientDrawable);
                }
                if (!this.bgDrawableName.equals("0")) {
                    final int dpToPx = dpToPx(this, this.textInput.getWidth());
                    final int dpToPx2 = dpToPx(this, this.textInput.getHeight());
                    RoundedBitmapDrawable r2 = RoundedBitmapDrawableFactory.create(getResources(), createTiledBitmap(this,getResources().getIdentifier(bgDrawableName, "drawable", getPackageName()), dpToPx, dpToPx2));
                    r2.setCornerRadius(this.cornerProgress);
                    this.bgPreview.setBackground(r2);
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Tiles the drawable across a new ARGB_8888 bitmap of the given size by drawing a rectangle
     * with a BitmapShader repeating on both axes, for example a 64 by 64 tile fills a 600 by 200
     * bitmap about 9.4 tiles across and 3.1 down. Width and height must both be positive, as
     * Bitmap.createBitmap requires.
     */
    private Bitmap createTiledBitmap(Context context, int resId, int width, int height) {
        Rect rect = new Rect(0, 0, width, height);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(BitmapFactory.decodeResource(context.getResources(), resId, new BitmapFactory.Options()), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawRect(rect, paint);
        return bitmap;
    }

    /**
     * Turns keyboard open and close transitions into tab changes, using keyboardHidden so each
     * closing is handled once.
     */
    class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            // While the keyboard is up the bottom bar is hidden and the typing tab highlighted.
            if (isKeyboardShown(textInput.getRootView())) {
                Best_Photo_AddTextActivity.this.bottomBar.setVisibility(View.INVISIBLE);
                selectTab(ViewIds.text_tab);
                keyboardHidden = false;
            } else if (!Best_Photo_AddTextActivity.this.keyboardHidden) {
                // Once per closing of the keyboard.
                keyboardHidden = true;
                // selectedTab is only ever a styling tab, so re-clicking it hides the keyboard
                // state and reopens that tab's panel after the usual 50 ms.
                selectTab(selectedTab.getId());
                Best_Photo_AddTextActivity.this.selectedTab.performClick();
            }
        }
    }
}

/* Stand-in for QuadFlask colorpicker's com.flask.colorpicker.builder.ColorPickerDialogBuilder
 * (com.github.QuadFlask:colorpicker, not served by the registry): builds an AlertDialog holding a
 * ColorPickerView wheel and, as asked, a lightness slider, an alpha slider and an editable
 * #AARRGGBB field. The positive button hands the picked colour to the ColorPickerClickListener. */
package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;

import java.util.function.IntConsumer;

public final class ColorPickerDialogBuilder {

    private final Context context;
    private String title;
    private int initialColor = Color.WHITE;
    private int density = 10;
    private CharSequence positiveText;
    private ColorPickerClickListener positiveListener;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private boolean colorEdit;
    private boolean lightnessSlider;
    private boolean alphaSlider;
    private Integer colorEditTextColor;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        initialColor = color;
        return this;
    }

    /** CIRCLE is the only wheel. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder showColorEdit(boolean show) {
        colorEdit = show;
        return this;
    }

    public ColorPickerDialogBuilder showLightnessSlider(boolean show) {
        lightnessSlider = show;
        return this;
    }

    public ColorPickerDialogBuilder showAlphaSlider(boolean show) {
        alphaSlider = show;
        return this;
    }

    public ColorPickerDialogBuilder setColorEditTextColor(int color) {
        colorEditTextColor = color;
        return this;
    }

    public AlertDialog build() {
        float scale = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * scale);
        layout.setPadding(padding, padding, padding, 0);

        ColorPickerView wheel = new ColorPickerView(context);
        wheel.setDensity(density);
        wheel.setColor(initialColor);
        layout.addView(wheel, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Math.round(240 * scale)));

        float[] hsv = new float[3];
        Color.colorToHSV(initialColor, hsv);
        if (lightnessSlider) {
            layout.addView(slider(100, Math.round(hsv[2] * 100), value -> wheel.setLightness(value / 100f)));
        }
        if (alphaSlider) {
            layout.addView(slider(255, Color.alpha(initialColor), value -> wheel.setAlphaValue(value / 255f)));
        }
        if (colorEdit) {
            EditText field = new EditText(context);
            field.setSingleLine(true);
            field.setText(hex(initialColor));
            if (colorEditTextColor != null) {
                field.setTextColor(colorEditTextColor);
            }
            // A valid colour typed in moves the wheel; a change on the wheel rewrites the field
            // unless the field itself caused it.
            boolean[] typing = {false};
            field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        int color = Color.parseColor(s.toString().trim());
                        typing[0] = true;
                        wheel.setColor(color);
                    } catch (IllegalArgumentException ignored) {
                        // Not a colour yet: the wheel keeps its colour.
                    } finally {
                        typing[0] = false;
                    }
                }
            });
            wheel.setOnColorChangedListener(color -> {
                if (!typing[0]) {
                    field.setText(hex(color));
                }
            });
            layout.addView(field);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(layout);
        if (positiveListener != null) {
            builder.setPositiveButton(positiveText, (dialog, which) -> {
                int color = wheel.getSelectedColor();
                positiveListener.onClick(dialog, color, new Integer[]{color});
            });
        }
        if (negativeListener != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.create();
    }

    /**
     * The library draws its own gradient lightness and alpha slider views, but this stub uses a
     * plain SeekBar and passes on only moves made by the user.
     */
    private SeekBar slider(int max, int progress, IntConsumer onChange) {
        SeekBar bar = new SeekBar(context);
        bar.setMax(max);
        bar.setProgress(progress);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                if (fromUser) {
                    onChange.accept(value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return bar;
    }

    private static String hex(int color) {
        return String.format("#%08X", color);
    }
}

/*
 * Handles the OK button of the colour wheel dialog opened by TextEditFragment. It switches that
 * fragment to a custom colour and recolours its text input by writing straight into the fragment's
 * fields, so it needs the fragment's view to exist.
 */
package app.photo.ui2;

import android.content.DialogInterface;

import best.edtphoto.horsewithman_photo_suit.DrawableIds;

import com.flask.colorpicker.builder.ColorPickerClickListener;

class ColorPickCallback implements ColorPickerClickListener {
    final TextEditFragment fragment;

    ColorPickCallback(TextEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int selectedColor, Integer[] colors) {
        fragment.binding.colorPickerButton.setBackgroundResource(DrawableIds.colorPickSelected);
        fragment.customColor = true;
        fragment.textColor = selectedColor;
        // A null selection means no palette swatch is highlighted, and the full refresh redraws
        // every swatch so the old highlight goes away.
        fragment.colorAdapter.selectedColor = null;
        fragment.colorAdapter.notifyDataSetChanged();
        dialog.dismiss();
        fragment.binding.textInput.setTextColor(fragment.textColor);
        fragment.binding.textInput.setHintTextColor(fragment.textColor);
    }
}

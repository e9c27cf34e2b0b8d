package best.edtphoto.horsewithman_photo_suit;

import adapters.ColorAdapter;

import android.content.DialogInterface;

import colorpicker.ColorPickedListener;

import widgets.ColorTextView;

/**
 * Color picker listener for the result activity.
 */
class ColorPickListener implements ColorPickedListener {

    final ResultActivity resultActivity;

    ColorPickListener(ResultActivity activity) {
        resultActivity = activity;
    }

    @Override
    public void onColorPicked(DialogInterface dialog, int color, Integer[] integers) {
        resultActivity.binding.colorPickerButton.setBackgroundResource(DrawableIds.drawableLowerE0);
        resultActivity.colorFromPicker = true;
        resultActivity.pickerColor = color;
        ColorAdapter colorAdapter = resultActivity.colorAdapter;
        colorAdapter.selectedItem = null;
        colorAdapter.notifyDataSetChanged();
        dialog.dismiss();
        ColorTextView colorTextView = resultActivity.colorTextView;
        if (colorTextView != null) {
            colorTextView.setColorSelectedFromPicker(true);
            resultActivity.colorTextView.setColorPickerSelectedColor(color);
            resultActivity.colorTextView.setColorText(color);
            resultActivity.colorTextView.invalidate();
        }

    }
}

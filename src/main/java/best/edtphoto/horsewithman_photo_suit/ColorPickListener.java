/*
 * Handles the confirm click of the color picker dialog for ResultActivity. It marks the picker
 * button as selected and stores the chosen color on the activity. It clears the color list's own
 * selection, closes the dialog and passes the color to the activity's text view.
 */
package best.edtphoto.horsewithman_photo_suit;

import adapters.ColorAdapter;

import android.content.DialogInterface;

import com.flask.colorpicker.builder.ColorPickerClickListener;

import widgets.ColorTextView;

/**
 * Color picker listener for the result activity.
 */
class ColorPickListener implements ColorPickerClickListener {

    final ResultActivity resultActivity;

    ColorPickListener(ResultActivity activity) {
        resultActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int color, Integer[] allColors) {
        resultActivity.binding.colorPickerButton.setBackgroundResource(DrawableIds.colorPickSelected);
        resultActivity.colorFromPicker = true;
        resultActivity.pickerColor = color;
        ColorAdapter colorAdapter = resultActivity.colorAdapter;
        // Clearing selectedColor and redrawing the list means the adapter no longer holds a chosen
        // color alongside the picker's.
        colorAdapter.selectedColor = null;
        colorAdapter.notifyDataSetChanged();
        dialog.dismiss();
        ColorTextView colorTextView = resultActivity.colorTextView;
        // colorTextView may be null, in which case only the activity state, the button and the
        // list change.
        if (colorTextView != null) {
            colorTextView.setColorSelectedFromPicker(true);
            resultActivity.colorTextView.setColorPickerSelectedColor(color);
            resultActivity.colorTextView.setColorText(color);
            resultActivity.colorTextView.invalidate();
        }

    }
}

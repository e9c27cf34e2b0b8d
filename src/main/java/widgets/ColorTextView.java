package widgets;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text placed on the result photo. It keeps whether its colour came from the colour picker and
 * which picker colour that was.
 */
public class ColorTextView extends AppCompatTextView {
    private boolean colorSelectedFromPicker;
    private int colorPickerSelectedColor;

    public ColorTextView(Context context) {
        super(context);
    }

    public void setColorSelectedFromPicker(boolean colorSelectedFromPicker) {
        this.colorSelectedFromPicker = colorSelectedFromPicker;
    }

    public void setColorPickerSelectedColor(int colorPickerSelectedColor) {
        this.colorPickerSelectedColor = colorPickerSelectedColor;
    }

    public void setColorText(int color) {
        setTextColor(color);
    }
}

package widgets;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text placed on the result photo. It can be dragged; a tap without a drag is a click. It keeps
 * whether its colour came from the colour picker and which picker colour that was, so the screen
 * can restore its colour tools when the text is selected again.
 */
public class ColorTextView extends AppCompatTextView {
    private boolean colorSelectedFromPicker;
    private int colorPickerSelectedColor;
    private float lastX;
    private float lastY;
    private boolean dragged;

    public ColorTextView(Context context) {
        super(context);
    }

    public void setColorSelectedFromPicker(boolean colorSelectedFromPicker) {
        this.colorSelectedFromPicker = colorSelectedFromPicker;
    }

    public boolean isColorSelectedFromPicker() {
        return colorSelectedFromPicker;
    }

    public void setColorPickerSelectedColor(int colorPickerSelectedColor) {
        this.colorPickerSelectedColor = colorPickerSelectedColor;
    }

    public int getColorPickerSelectedColor() {
        return colorPickerSelectedColor;
    }

    public void setColorText(int color) {
        setTextColor(color);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                // Small jitters of a tap do not count as a drag.
                if (!dragged && Math.hypot(dx, dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    return true;
                }
                dragged = true;
                setTranslationX(getTranslationX() + dx);
                setTranslationY(getTranslationY() + dy);
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

/*
 * Image view that reads ten zoom, pan, rotate and animation settings from the ZoomView styled
 * attributes when it is built, and keeps them in fields. It registers itself as its own touch
 * listener. onTouch returns false, so every event continues to the view's normal touch handling.
 */
package best.edtphoto.horsewithman_photo_suit.oldapp;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import best.edtphoto.horsewithman_photo_suit.StyleableRes;

/**
 * Image view that reads its zoom settings from XML attributes.
 */
public class Best_Photo_ZoomView extends AppCompatImageView implements View.OnTouchListener {
    int animationDuration;
    float maxScale;
    float minScale;
    float midScale;
    boolean panEnabled;
    boolean flingEnabled;
    boolean rotateEnabled;
    boolean doubleTapEnabled;
    boolean overScrollEnabled;
    boolean scaleEnabled;

    public Best_Photo_ZoomView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOnTouchListener(this);
        readAttributes(context, attributeSet);
    }

    /**
     * Missing attributes fall back to min scale 1, mid 2 and max 3, an animation duration of 250,
     * fling off and every other switch on.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableRes.ZoomView, 0, 0);

        try {
            maxScale = a.getFloat(StyleableRes.ZoomView_maxScale, 3f);
            minScale = a.getFloat(StyleableRes.ZoomView_minScale, 1f);
            midScale = a.getFloat(StyleableRes.ZoomView_midScale, 2f);
            scaleEnabled = a.getBoolean(StyleableRes.ZoomView_scaleEnabled, true);
            panEnabled = a.getBoolean(StyleableRes.ZoomView_panEnabled, true);
            rotateEnabled = a.getBoolean(StyleableRes.ZoomView_rotateEnabled, true);
            doubleTapEnabled = a.getBoolean(StyleableRes.ZoomView_doubleTapEnabled, true);
            flingEnabled = a.getBoolean(StyleableRes.ZoomView_flingEnabled, false);
            overScrollEnabled = a.getBoolean(StyleableRes.ZoomView_overScrollEnabled, true);
            animationDuration = a.getInteger(StyleableRes.ZoomView_animationDuration, 250);
        } finally {
            // In finally, so the TypedArray is recycled even if a read throws; it must not be used
            // after this line.
            a.recycle();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false leaves each event unconsumed.
        return false;
    }
}

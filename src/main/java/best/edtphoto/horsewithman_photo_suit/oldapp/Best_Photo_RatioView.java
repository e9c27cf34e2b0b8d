/*
 * Image view that can force its measured size to a fixed width-to-height ratio, set by XML
 * attributes or by setAspectRatio. One side keeps its normal measured size and the other is
 * derived from it.
 */
package best.edtphoto.horsewithman_photo_suit.oldapp;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import best.edtphoto.horsewithman_photo_suit.StyleableRes;

/**
 * The type Ratio view.
 */
public class Best_Photo_RatioView extends AppCompatImageView {

    private float aspectRatio;
    private final boolean enforceRatio;
    private final int measureMode;

    /**
     * Instantiates a new Ratio view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public Best_Photo_RatioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults when an attribute is absent: ratio 1, not enforced, and measure mode 0, which
        // keeps the width.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.ratioView);
        this.aspectRatio = typedArray.getFloat(StyleableRes.ratioViewAspectRatio, 1.0f);
        this.enforceRatio = typedArray.getBoolean(StyleableRes.ratioViewEnforceRatio, false);
        this.measureMode = typedArray.getInt(StyleableRes.ratioViewMeasureMode, 0);
        typedArray.recycle();
    }

    /**
     * On measure.
     *
     * @param widthSpec  the width spec
     * @param heightSpec the height spec
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Normal measuring runs first; without enforcement, its result stands.
        super.onMeasure(widthSpec, heightSpec);
        if (!this.enforceRatio) {
            return;
        }
        int width;
        int height;
        // Mode 0 keeps the width: 600 at ratio 1.5 gives height 400. Mode 1 keeps the height: 400
        // gives width 600. Any other mode throws. Results are truncated to int.
        if (this.measureMode != 0) {
            if (this.measureMode == 1) {
                height = getMeasuredHeight();
                width = (int) (height * this.aspectRatio);
            } else {
                throw new IllegalStateException("Unknown measurement with ID " + this.measureMode);
            }
        } else {
            width = getMeasuredWidth();
            height = (int) (width / this.aspectRatio);
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Sets aspect ratio.
     *
     * @param ratio the ratio
     */
    public void setAspectRatio(float ratio) {
        this.aspectRatio = ratio;
        // A new ratio only changes the size when enforced, so only then is a new layout pass
        // requested.
        if (this.enforceRatio) {
            requestLayout();
        }
    }
}

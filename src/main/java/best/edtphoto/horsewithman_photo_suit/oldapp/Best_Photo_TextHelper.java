/*
 * Text view that can draw its text in extra passes: one with a shadow and one with a vertical
 * gradient fill that restarts on every line. A colour field set to 0 means that effect is off, so
 * fully transparent black cannot be chosen as a colour. The setters only store values and do not
 * call invalidate, so a redraw must be triggered separately.
 */
package best.edtphoto.horsewithman_photo_suit.oldapp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class Best_Photo_TextHelper extends AppCompatTextView {

    int shadowOffset = 0;
    int shadowColor = 0;
    int gradientStartColor = 0;
    int gradientEndColor = 0;
    boolean redrawNow = false;

    public Best_Photo_TextHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGradientColors(int startColor, int endColor) {
        gradientStartColor = startColor;
        gradientEndColor = endColor;
    }

    public void setShadow(int color, int offset) {
        shadowColor = color;
        shadowOffset = offset;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Shadow pass: blur radius and both offsets all equal shadowOffset, e.g. 4 gives a blur of
        // 4 shifted 4 px right and 4 px down.
        if (shadowColor != 0) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            getPaint().setShadowLayer(shadowOffset, shadowOffset, shadowOffset, shadowColor);
            getPaint().setShader(null);
            super.onDraw(canvas);
        }
        if (gradientStartColor != 0) {
            if (shadowColor == 0) {
                getPaint().clearShadowLayer();
            } else {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                getPaint().setShader(null);
                getPaint().setShadowLayer(shadowOffset, shadowOffset, shadowOffset, shadowColor);
            }
            // The gradient runs from y 0 to one line height and REPEAT starts it again, e.g. with
            // 50 px lines it goes start to end over 0–50, then again over 50–100.
            Shader shader = new LinearGradient(0, 0, 0, getLineHeight(), gradientStartColor, gradientEndColor, Shader.TileMode.REPEAT);
            getPaint().setShader(shader);
            super.onDraw(canvas);
        }

        // With neither effect set the text is drawn plainly.
        if (redrawNow || (shadowColor == 0 && gradientStartColor == 0)) {
            // With redrawNow set, this extra pass reuses whatever shader and shadow the paint
            // still holds from the passes above.
            super.onDraw(canvas);
        }


    }

    public void setRedrawNow(boolean redrawNow) {
        this.redrawNow = redrawNow;
    }

}

/* Stand-in for QuadFlask colorpicker's com.flask.colorpicker.ColorPickerView
 * (com.github.QuadFlask:colorpicker, not served by the registry): a wheel of colour dots, density
 * rings from white in the centre to full saturation at the rim, hue by angle, all at the current
 * lightness. A touch picks the nearest dot; lightness and alpha are set from outside. */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.function.IntConsumer;

public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        CIRCLE
    }

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] hsv = {0f, 0f, 1f};
    private int alpha = 255;
    private int density = 10;
    private IntConsumer listener;

    public ColorPickerView(Context context) {
        super(context);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /** Number of rings, at least 2. */
    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);
        invalidate();
    }

    /** HSV value, 0..1. */
    public void setLightness(float lightness) {
        hsv[2] = lightness;
        changed();
    }

    /** 0..1. */
    public void setAlphaValue(float alphaValue) {
        alpha = Math.round(alphaValue * 255);
        changed();
    }

    public int getSelectedColor() {
        return Color.HSVToColor(alpha, hsv);
    }

    /** Told the new colour after each change made through the wheel, lightness or alpha. */
    public void setOnColorChangedListener(IntConsumer listener) {
        this.listener = listener;
    }

    private void changed() {
        invalidate();
        if (listener != null) {
            listener.accept(getSelectedColor());
        }
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f * 0.9f;
    }

    private int dotsOnRing(int ring) {
        return ring == 0 ? 1 : 6 * ring;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float step = radius() / (density - 1);
        float[] dot = {0f, 0f, hsv[2]};
        for (int ring = 0; ring < density; ring++) {
            int count = dotsOnRing(ring);
            for (int i = 0; i < count; i++) {
                dot[0] = 360f * i / count;
                dot[1] = ring / (float) (density - 1);
                double angle = Math.toRadians(dot[0]);
                dotPaint.setColor(Color.HSVToColor(dot));
                canvas.drawCircle(cx + (float) Math.cos(angle) * ring * step,
                        cy - (float) Math.sin(angle) * ring * step, step * 0.45f, dotPaint);
            }
        }
        double angle = Math.toRadians(hsv[0]);
        float distance = hsv[1] * radius();
        markPaint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(cx + (float) Math.cos(angle) * distance,
                cy - (float) Math.sin(angle) * distance, step * 0.6f, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float step = radius() / (density - 1);
        float dx = event.getX() - getWidth() / 2f;
        float dy = getHeight() / 2f - event.getY();
        // The nearest dot: its ring from the distance, then its place on that ring from the angle.
        int ring = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) / step));
        int count = dotsOnRing(ring);
        double degrees = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        int index = (int) Math.round(degrees * count / 360) % count;
        hsv[0] = 360f * index / count;
        hsv[1] = ring / (float) (density - 1);
        changed();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

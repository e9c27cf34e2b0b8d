/*
 * Draws the palette as equal coloured segments on a horizontal bar with a round thumb filled in
 * the selected colour, and maps touch x to a palette index. The colours are parsed once in the
 * constructor. progress, clamped to 0..max, is the state that drawing, getProgress and the
 * listener share, and update is the one method that changes it and notifies the listener. A drag
 * reports start, then a change for the down and for each move, then stop.
 */
package best.edtphoto.horsewithman_photo_suit.oldapp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar over the palette of Best_Photo_AddBackgroundActivity.colorPalette: progress i picks
 * colorPalette[i] (a progress past the last colour keeps the last one). Drags report their colour
 * as manual; setProgress from code reports it as not manual.
 */
public class Best_Photo_ColorSeek extends View {

    public interface ColorSeekListener {
        void onColorSeekStart(Best_Photo_ColorSeek colorSeek);

        void onColorSeekChanged(Best_Photo_ColorSeek colorSeek, int color, boolean isManual);

        void onColorSeekStop(Best_Photo_ColorSeek colorSeek);
    }

    /**
     * Parsed ARGB values in palette order, indexed by progress, so the default max of length minus
     * one gives one step per colour.
     */
    private final int[] colors;
    private int max;
    private int progress;
    private ColorSeekListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public Best_Photo_ColorSeek(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] palette = Best_Photo_AddBackgroundActivity.colorPalette;
        colors = new int[palette.length];
        for (int i = 0; i < palette.length; i++) {
            colors[i] = Color.parseColor(palette[i]);
        }
        max = colors.length - 1;
        // Thumb size in dp converted to pixels; left() and right() also inset the track by it, so
        // the thumb is not clipped at either end.
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setMax(int max) {
        // Shrinking max pulls progress down with it but does not notify the listener.
        this.max = Math.max(0, max);
        if (progress > this.max) {
            progress = this.max;
        }
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        update(progress, false);
    }

    public void setOnColorSeekListener(ColorSeekListener listener) {
        this.listener = listener;
    }

    private int colorAt(int position) {
        return colors[Math.max(0, Math.min(position, colors.length - 1))];
    }

    private void update(int position, boolean isManual) {
        // Clamps to 0..max and notifies even when the value did not change, so repeated moves over
        // the same segment report the same colour again.
        progress = Math.max(0, Math.min(position, max));
        invalidate();
        if (listener != null) {
            listener.onColorSeekChanged(this, colorAt(progress), isManual);
        }
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = left(), right = right(), centerY = getHeight() / 2f;
        float barHeight = Math.max(4, getHeight() / 4f);
        float step = (right - left) / colors.length;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(new RectF(left + i * step, centerY - barHeight / 2f, left + (i + 1) * step, centerY + barHeight / 2f), paint);
        }
        // A max of 0 pins the thumb at the left and avoids a division by zero.
        float x = max == 0 ? left : left + (right - left) * progress / max;
        paint.setColor(colorAt(progress));
        canvas.drawCircle(x, centerY, thumbRadius, paint);
        thumbPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, centerY, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float width = right() - left();
        // Example: a track 300 px wide, max 10 and a finger 145 px from the left end give
        // round(4.83) = 5; fingers past either end give out-of-range positions that update clamps.
        int position = width <= 0 ? 0 : Math.round((event.getX() - left()) / width * max);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over a horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onColorSeekStart(this);
                }
                update(position, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                update(position, true);
                return true;
            case MotionEvent.ACTION_UP:
            // Lifting reports stop only; the last move already set the colour.
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onColorSeekStop(this);
                }
                return true;
            default:
                return true;
        }
    }
}

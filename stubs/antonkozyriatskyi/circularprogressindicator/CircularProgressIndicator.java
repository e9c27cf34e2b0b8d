/* Stand-in for antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator
 * (com.github.antonKozyriatskyi:CircularProgressIndicator, not served by the registry): a view
 * that draws the progress out of 100 as an arc over a grey ring, with the whole percentage in the
 * middle. */
package antonkozyriatskyi.circularprogressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressIndicator extends View {

    private static final double MAX_PROGRESS = 100.0;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBox = new RectF();
    private double currentProgress;

    public CircularProgressIndicator(Context context) {
        this(context, null);
    }

    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colours, stroke and text size are fixed here; the stub reads none of the XML attributes,
        // while the library styles the view from its own ones.
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(8 * density);
        ringPaint.setColor(0xFFE0E0E0);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(8 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xFF3F51B5);
        textPaint.setColor(0xFF3F51B5);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(20 * density);
    }

    /** Values outside 0..100 are clamped. */
    public void setCurrentProgress(double progress) {
        // Redraws at the new value at once; the library animates the change by default.
        currentProgress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + inset;
        float top = (getHeight() - size) / 2f + inset;
        arcBox.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawOval(arcBox, ringPaint);
        // The arc starts at 12 o'clock and runs clockwise.
        canvas.drawArc(arcBox, -90f, (float) (360 * currentProgress / MAX_PROGRESS), false, arcPaint);
        float baseline = arcBox.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText((int) currentProgress + "%", arcBox.centerX(), baseline, textPaint);
    }
}

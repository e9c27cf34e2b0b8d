/*
 * Keeps finished strokes as PaintSnapshot path-and-paint pairs in one stack and undone strokes in
 * a second. Each frame it redraws them all in one offscreen layer over a base colour. A touch
 * gesture builds currentPath, which is drawn live with the current settings and pushed with its
 * own Paint when the finger lifts. Undo and redo move the top entry between the two stacks.
 * Setters change only what later strokes use, since each saved stroke keeps the Paint made for it.
 */
package best.edtphoto.horsewithman_photo_suit.oldapp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import app.photo.ui.PaintSnapshot;

/**
 * A transparent drawing layer. While draw touch is on, each finger stroke becomes one stroke in
 * the pen colour and width, or, in eraser mode, clears what earlier strokes drew under it. Strokes
 * can be undone and redone; a new stroke drops the redo list. With draw touch off, touches pass
 * through to the views below.
 */
public class Best_Photo_DrawPaintView extends View {

    public enum DrawMode {
        DRAW, ERASER
    }

    public enum DrawerType {
        PEN
    }

    /**
     * Drawn oldest first, so later strokes and erasures apply over earlier ones.
     */
    private final ArrayList<PaintSnapshot> strokes = new ArrayList<>();
    private final ArrayList<PaintSnapshot> undone = new ArrayList<>();
    /**
     * Every stroke is stored with this same matrix.
     */
    private final Matrix identity = new Matrix();
    private Path currentPath;
    private float lastX, lastY;
    private DrawMode mode = DrawMode.DRAW;
    private DrawerType drawer = DrawerType.PEN;
    private boolean drawTouch;
    private int baseColor = Color.TRANSPARENT;
    private int strokeColor = Color.BLACK;
    private float strokeWidth = 20f;

    public Best_Photo_DrawPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMode(DrawMode mode) {
        this.mode = mode;
    }

    public DrawMode getMode() {
        return mode;
    }

    public void setDrawTouch(boolean drawTouch) {
        this.drawTouch = drawTouch;
    }

    public boolean isDrawTouch() {
        return drawTouch;
    }

    public void setPaintStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setPaintStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setBaseColor(int baseColor) {
        this.baseColor = baseColor;
        invalidate();
    }

    public void setDrawer(DrawerType drawer) {
        this.drawer = drawer;
    }

    /** Takes back the last stroke; false when there is none. */
    public boolean undo() {
        if (strokes.isEmpty()) {
            return false;
        }
        undone.add(strokes.remove(strokes.size() - 1));
        invalidate();
        return true;
    }

    /** Puts back the last undone stroke; false when there is none. */
    public boolean redo() {
        if (undone.isEmpty()) {
            return false;
        }
        strokes.add(undone.remove(undone.size() - 1));
        invalidate();
        return true;
    }

    private Paint strokePaint() {
        // Builds a new Paint on each call, so a stored stroke does not change when width, colour
        // or mode change later.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        if (mode == DrawMode.ERASER) {
            // CLEAR wipes the layer's pixels under the stroke, base colour included, so the views
            // below show through there; the stroke colour plays no part.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setColor(strokeColor);
        }
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The layer gives eraser strokes their own pixels to clear; restoreToCount then composites
        // the result onto the view's canvas.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(baseColor);
        for (PaintSnapshot stroke : strokes) {
            canvas.drawPath(stroke.getPath(), stroke.getPaint());
        }
        if (currentPath != null) {
            canvas.drawPath(currentPath, strokePaint());
        }
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawTouch) {
            // Returning false on the down leaves the whole gesture to the views beneath.
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) {
                    // Curves to the midpoint of the previous and current points, using the
                    // previous point as control, which smooths the line: going from (0,0) to
                    // (10,0) it ends at (5,0).
                    currentPath.quadTo(lastX, lastY, (x + lastX) / 2f, (y + lastY) / 2f);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentPath != null) {
                    // Closes the gap from the last midpoint to where the finger lifted.
                    currentPath.lineTo(x, y);
                    strokes.add(new PaintSnapshot(currentPath, identity, strokePaint()));
                    undone.clear();
                    // Cleared so later moves cannot extend the stored path.
                    currentPath = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel drops the unfinished stroke without storing it.
                currentPath = null;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }
}

/*
 * Clips the image to a rounded rectangle the size of the view, so whatever the normal image
 * drawing paints outside the corner arcs is cut away.
 */
package best.edtphoto.horsewithman_photo_suit.oldapp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class Best_Photo_RoundedImage extends AppCompatImageView {
    private Path path;
    private RectF bounds;

    /**
     * Passed straight to addRoundRect, so it is in canvas pixels and does not scale with screen
     * density.
     */
    final private float radius=20;


    public Best_Photo_RoundedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPath();
    }

    private void initPath() {
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are rebuilt on every draw so the clip follows size changes, and the path is reset
        // first so shapes from earlier draws do not pile up.
        bounds = new RectF(0,0,getWidth(),getHeight());
        path.reset();
        path.addRoundRect(bounds,radius,radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}

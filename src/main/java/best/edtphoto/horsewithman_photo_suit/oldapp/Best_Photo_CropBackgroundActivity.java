/*
 * Crop screen whose custom view fits the picked bitmap inside itself, keeps a crop rectangle in
 * view coordinates bounded by the drawn image, and on Done maps that rectangle back to bitmap
 * pixels. The bitmap comes in and goes out through static fields, so the caller reads
 * croppedBitmap after a RESULT_OK. The crop rectangle starts as the whole image whenever the
 * view's size changes. A touch gesture either drags one corner or moves the whole rectangle.
 */
package best.edtphoto.horsewithman_photo_suit.oldapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import best.edtphoto.horsewithman_photo_suit.R;

/**
 * Crops the picked background (the static Best_Photo_AddBackgroundActivity.pickedBitmap) to a
 * rectangle: drag a corner to resize it, drag inside to move it. Done puts the crop in the static
 * croppedBitmap and returns RESULT_OK; cancel or back returns RESULT_CANCELED.
 */
public class Best_Photo_CropBackgroundActivity extends AppCompatActivity {

    /**
     * Written only on Done; cancelling leaves whatever it already held.
     */
    public static Bitmap croppedBitmap;
    CropFrameView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_background_activity);
        // Pads the root by the system bars so the frame and buttons are not drawn under them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.cropRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        Bitmap picked = Best_Photo_AddBackgroundActivity.pickedBitmap;
        cropView = new CropFrameView(this, picked);
        ((FrameLayout) findViewById(R.id.cropFrame)).addView(cropView);
        findViewById(R.id.cropCancel).setOnClickListener(v -> finish());
        findViewById(R.id.cropDone).setOnClickListener(v -> {
            croppedBitmap = cropView.getCroppedBitmap();
            setResult(RESULT_OK);
            finish();
        });
    }

    /** Shows the bitmap fitted to the view with the crop rectangle over it. */
    static class CropFrameView extends View {
        private final Bitmap bitmap;
        private final RectF imageRect = new RectF();
        private final RectF cropRect = new RectF();
        private final Paint shadePaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * touchReach is the finger radius for grabbing a corner, and minSide is the smallest width
         * and height a corner drag allows: 24 and 32 dp in pixels.
         */
        private final float touchReach, minSide;
        /**
         * Index into corners() of the corner being dragged, or -1 when none is.
         */
        private int corner = -1;
        private boolean moving;
        private float lastX, lastY;

        CropFrameView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            float density = getResources().getDisplayMetrics().density;
            touchReach = 24 * density;
            minSide = 32 * density;
            shadePaint.setColor(0x99000000);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(2 * density);
            framePaint.setColor(Color.WHITE);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Contain-fit: a 2000x1000 bitmap in a 1000x800 view gives scale min(0.5, 0.8) = 0.5,
            // a 1000x500 image at (0, 150, 1000, 650).
            float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
            float width = bitmap.getWidth() * scale, height = bitmap.getHeight() * scale;
            imageRect.set((w - width) / 2f, (h - height) / 2f, (w + width) / 2f, (h + height) / 2f);
            // Any resize, including the first layout, resets the crop to the whole image.
            cropRect.set(imageRect);
        }

        /** The part of the bitmap under the crop rectangle, at the bitmap's own resolution. */
        Bitmap getCroppedBitmap() {
            // Before layout the image rect is empty, so the uncropped bitmap is returned.
            if (imageRect.width() <= 0 || imageRect.height() <= 0) {
                return bitmap;
            }
            // Bitmap pixels per view pixel; with the fit above it is 2, so a crop edge 100 px
            // inside the image starts at bitmap pixel 200.
            float scale = bitmap.getWidth() / imageRect.width();
            int left = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
            int top = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
            // Width and height stay at least 1 and no larger than what remains past the start, so
            // rounding cannot push createBitmap past an edge.
            int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(cropRect.width() * scale)));
            int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(cropRect.height() * scale)));
            return Bitmap.createBitmap(bitmap, left, top, width, height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawBitmap(bitmap, null, imageRect, null);
            // Four shade bands: full-width bands above and below the crop, and crop-height strips
            // to its left and right, so no area is darkened twice.
            canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
            canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
            canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
            canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
            canvas.drawRect(cropRect, framePaint);
            float[] corners = corners();
            for (int i = 0; i < 8; i += 2) {
                canvas.drawCircle(corners[i], corners[i + 1], touchReach / 3f, framePaint);
            }
        }

        /** Left-top, right-top, left-bottom, right-bottom. */
        private float[] corners() {
            return new float[]{cropRect.left, cropRect.top, cropRect.right, cropRect.top,
                    cropRect.left, cropRect.bottom, cropRect.right, cropRect.bottom};
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX(), y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    corner = -1;
                    float[] corners = corners();
                    // There is no break, so where corner reaches overlap the later corner in
                    // left-top, right-top, left-bottom, right-bottom order wins.
                    for (int i = 0; i < 4; i++) {
                        if (Math.hypot(x - corners[2 * i], y - corners[2 * i + 1]) <= touchReach) {
                            corner = i;
                        }
                    }
                    // A touch inside the rectangle but off every corner moves it; a touch
                    // elsewhere does nothing until the next down.
                    moving = corner < 0 && cropRect.contains(x, y);
                    lastX = x;
                    lastY = y;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (corner >= 0) {
                        // Indices 0 and 2 are the left corners and 0 and 1 the top ones, matching
                        // corners().
                        boolean left = corner == 0 || corner == 2, top = corner < 2;
                        if (left) {
                            // The edge follows the finger but stays inside the image and minSide
                            // away from the opposite edge: with right at 500 and minSide 64, the
                            // left edge stops at 436.
                            cropRect.left = Math.max(imageRect.left, Math.min(x, cropRect.right - minSide));
                        } else {
                            cropRect.right = Math.min(imageRect.right, Math.max(x, cropRect.left + minSide));
                        }
                        if (top) {
                            cropRect.top = Math.max(imageRect.top, Math.min(y, cropRect.bottom - minSide));
                        } else {
                            cropRect.bottom = Math.min(imageRect.bottom, Math.max(y, cropRect.top + minSide));
                        }
                    } else if (moving) {
                        // The step is clamped so the rectangle stops at the image edge instead of
                        // shrinking.
                        float dx = Math.max(imageRect.left - cropRect.left, Math.min(x - lastX, imageRect.right - cropRect.right));
                        float dy = Math.max(imageRect.top - cropRect.top, Math.min(y - lastY, imageRect.bottom - cropRect.bottom));
                        cropRect.offset(dx, dy);
                        // Only moving needs the last point; corner drags use the absolute finger
                        // position.
                        lastX = x;
                        lastY = y;
                    }
                    invalidate();
                    return true;
                default:
                    // Up, cancel and any other action end the gesture.
                    corner = -1;
                    moving = false;
                    return true;
            }
        }
    }
}

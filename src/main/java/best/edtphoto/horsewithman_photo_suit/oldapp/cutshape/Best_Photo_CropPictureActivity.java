package best.edtphoto.horsewithman_photo_suit.oldapp.cutshape;

import holder.ImageHolder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import best.edtphoto.horsewithman_photo_suit.R;
import best.edtphoto.horsewithman_photo_suit.oldapp.Best_Photo_ErasePhotoActivity;

import startup.StartupHelper;

/**
 * Cuts a shape out of ImageHolder.image: the user outlines the part to keep with a finger, the
 * outside becomes transparent, and the cut, cropped to the outline and at the size it was shown
 * at, goes on to the erase screen through ImageHolder.bitmap. When the erase screen applies, its
 * result becomes ImageHolder.image and this screen returns RESULT_OK; back returns
 * RESULT_CANCELED and leaves ImageHolder.image as it was.
 */
public class Best_Photo_CropPictureActivity extends AppCompatActivity {
    static final int REQUEST_ERASE = 1;

    OutlineView outlineView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_picture);
        StartupHelper.start(this, "");
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.cropRoot), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        outlineView = new OutlineView(this, ImageHolder.image);
        ((FrameLayout) findViewById(R.id.cropCanvas)).addView(outlineView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.cropBackButton).setOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        findViewById(R.id.cropResetButton).setOnClickListener(v -> outlineView.clearOutline());
        findViewById(R.id.cropDoneButton).setOnClickListener(v -> onCutClicked());
    }

    private void onCutClicked() {
        Bitmap cut = outlineView.cut();
        if (cut == null) {
            Toast.makeText(this, R.string.old1_cut_missing, Toast.LENGTH_SHORT).show();
            return;
        }
        ImageHolder.bitmap = cut;
        startActivityForResult(new Intent(this, Best_Photo_ErasePhotoActivity.class), REQUEST_ERASE);
    }

    /**
     * The erase screen's cancel keeps this screen open, so the shape can be drawn again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ERASE && resultCode == RESULT_OK && Best_Photo_ErasePhotoActivity.resultBitmap != null) {
            ImageHolder.image = Best_Photo_ErasePhotoActivity.resultBitmap;
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Shows the photo fitted inside the view and records one closed outline drawn over it.
     */
    public static class OutlineView extends View {
        private final Bitmap photo;
        private final Matrix photoMatrix = new Matrix();
        private final Path outline = new Path();
        private final Paint photoPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float photoScale = 1.0f;
        private int pointCount;
        private boolean closed;
        private float lastX;
        private float lastY;

        public OutlineView(Context context, Bitmap photo) {
            super(context);
            this.photo = photo;
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(4.0f);
            linePaint.setColor(Color.YELLOW);
            linePaint.setPathEffect(new DashPathEffect(new float[]{16.0f, 8.0f}, 0.0f));
        }

        @Override
        protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            super.onSizeChanged(width, height, oldWidth, oldHeight);
            // Fit inside and centre. An outline already drawn belongs to the old placement.
            photoScale = Math.min(width / (float) photo.getWidth(), height / (float) photo.getHeight());
            photoMatrix.setScale(photoScale, photoScale);
            photoMatrix.postTranslate((width - photo.getWidth() * photoScale) / 2.0f,
                    (height - photo.getHeight() * photoScale) / 2.0f);
            clearOutline();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawBitmap(photo, photoMatrix, photoPaint);
            canvas.drawPath(outline, linePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A new touch starts a new outline.
                    outline.reset();
                    outline.moveTo(x, y);
                    pointCount = 1;
                    closed = false;
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Points closer than 4 px to the last one are dropped.
                    if (!closed && (Math.abs(x - lastX) >= 4.0f || Math.abs(y - lastY) >= 4.0f)) {
                        outline.lineTo(x, y);
                        pointCount++;
                        lastX = x;
                        lastY = y;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Lifting the finger closes the outline back to its first point.
                    outline.close();
                    closed = true;
                    break;
                default:
                    break;
            }
            invalidate();
            return true;
        }

        public void clearOutline() {
            outline.reset();
            pointCount = 0;
            closed = false;
            invalidate();
        }

        /**
         * The photo inside the outline, transparent outside it, cropped to the outline's bounds on
         * the photo and scaled as shown on screen; null while there is no closed outline of at
         * least three points that covers part of the photo.
         */
        public Bitmap cut() {
            if (!closed || pointCount < 3) {
                return null;
            }
            Matrix toPhoto = new Matrix();
            photoMatrix.invert(toPhoto);
            Path shape = new Path(outline);
            shape.transform(toPhoto);
            RectF bounds = new RectF();
            shape.computeBounds(bounds, true);
            Rect area = new Rect();
            bounds.roundOut(area);
            if (!area.intersect(0, 0, photo.getWidth(), photo.getHeight()) || area.width() < 2 || area.height() < 2) {
                return null;
            }
            Bitmap masked = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(masked);
            canvas.translate(-area.left, -area.top);
            Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawPath(shape, maskPaint);
            // SRC_IN keeps the photo only where the shape was filled.
            Paint photoInShape = new Paint(Paint.FILTER_BITMAP_FLAG);
            photoInShape.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(photo, 0.0f, 0.0f, photoInShape);
            int width = Math.max(1, Math.round(area.width() * photoScale));
            int height = Math.max(1, Math.round(area.height() * photoScale));
            if (width == area.width() && height == area.height()) {
                return masked;
            }
            return Bitmap.createScaledBitmap(masked, width, height, true);
        }
    }
}

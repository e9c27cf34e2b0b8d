/*
 * Lets the user erase parts of the bitmap held in ImageHolder and paint parts back from the
 * untouched source, then hands the edited bitmap back. The activity owns the buttons, the two seek
 * bars and the undo and redo lists of PaintSnapshot strokes. The inner view shows the working
 * bitmap through a pan and zoom matrix, and draws finger strokes into that bitmap through the
 * inverse matrix. Its erase flag decides what touch does: off, one finger pans and two fingers
 * scale and rotate; on, each stroke becomes a path drawn above the finger. The listeners flip that
 * flag and, after switching into drawing, recompute the inverse matrix. Apply publishes the edited
 * bitmap in static fields and finishes with RESULT_OK.
 */
package best.edtphoto.horsewithman_photo_suit.oldapp;

import holder.ImageHolder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.photo.ui.PaintSnapshot;

import best.edtphoto.horsewithman_photo_suit.DrawableIds;
import best.edtphoto.horsewithman_photo_suit.LayoutIds;
import best.edtphoto.horsewithman_photo_suit.ResourceIds;
import best.edtphoto.horsewithman_photo_suit.StyleIds;
import best.edtphoto.horsewithman_photo_suit.ViewIds;

import startup.StartupHelper;

import java.util.ArrayList;

/**
 * The type Erase photo activity.
 */
public class Best_Photo_ErasePhotoActivity extends AppCompatActivity {

    /**
     * The current activity instance.
     */
    public static Activity sActivity;
    /**
     * The Undo button.
     */
    ImageView undoButton;
    /**
     * The Redo button.
     */
    ImageView redoButton;
    /**
     * The Options layout.
     */
    LinearLayout optionsLayout;
    /**
     * The Options visible.
     */
    boolean optionsVisible = false;
    /**
     * The Toggle options button.
     */
    ImageView toggleOptionsButton;
    /**
     * The Repair mode.
     */
    boolean repairMode;
    /**
     * The Result ok.
     */
    boolean resultOk = false;
    /**
     * The Repair icon.
     */
    ImageView repairIcon;
    /**
     * The Source bitmap.
     */
    private Bitmap sourceBitmap;
    /**
     * The Undo stack.
     */
    ArrayList<PaintSnapshot> undoStack = new ArrayList<>();
    /**
     * The Redo stack.
     */
    ArrayList<PaintSnapshot> redoStack = new ArrayList<>();
    /**
     * The Result bitmap.
     */
    public static Bitmap resultBitmap;
    /**
     * The Erase view.
     */
    ErasePhotoView eraseView;
    /**
     * The Canvas container.
     */
    LinearLayout canvasContainer;
    /**
     * The Back button.
     */
    private ImageView backButton;
    /**
     * The Reset button.
     */
    private ImageView resetButton;
    /**
     * The Apply button.
     */
    private ImageView applyButton;
    /**
     * The brush size seek bar.
     */
    private SeekBar brushSizeSeekBar;
    /**
     * The brush offset seek bar.
     */
    private SeekBar offsetSeekBar;

    /**
     * Init views.
     */
    private void initViews() {
        // The view is built from whatever bitmap ImageHolder holds at this moment. If it is null,
        // the view's onSizeChanged fails and the activity closes with RESULT_CANCELED.
        this.sourceBitmap = ImageHolder.bitmap;
        this.redoButton = findViewById(ViewIds.redoButton);
        this.undoButton = findViewById(ViewIds.undoButton);
        this.toggleOptionsButton = findViewById(ViewIds.toggleOptionsButton);
        this.backButton = findViewById(ViewIds.backButton);
        this.resetButton = findViewById(ViewIds.resetButton);
        this.repairIcon = findViewById(ViewIds.repairButton);
        this.applyButton = findViewById(ViewIds.applyButton);
        this.brushSizeSeekBar = findViewById(ViewIds.brushSizeSeekBar);
        this.offsetSeekBar = findViewById(ViewIds.offsetSeekBar);
        this.optionsLayout = findViewById(ViewIds.optionsLayout);
        // Both bars are set before bindListeners runs, so no listener sees these values, and the
        // view keeps its own defaults until a bar is moved. The offset value 70 matches the view's
        // default of 140 because OffsetListener doubles it.
        this.brushSizeSeekBar.setProgress(25);
        this.offsetSeekBar.setProgress(70);
        this.canvasContainer = findViewById(ViewIds.canvasContainer);
        // The view fills the whole container in both directions.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The view gets this activity as owner so it can reach the shared undo and redo lists.
        this.eraseView = new ErasePhotoView(this, getApplicationContext(), sourceBitmap);
        this.canvasContainer.addView(this.eraseView, params);
        // Starts in pan and zoom mode; drawing is only switched on by the options or repair
        // buttons.
        this.eraseView.disableErase();
    }

    /**
     * Bind listeners.
     */
    private void bindListeners() {
        // Back, reset and apply are wired separately at the end of onCreate.
        this.undoButton.setOnClickListener(new UndoClickListener());
        this.redoButton.setOnClickListener(new RedoClickListener());
        this.toggleOptionsButton.setOnClickListener(new OptionsToggleListener());
        this.repairIcon.setOnClickListener(new RepairToggleListener());
        this.brushSizeSeekBar.setOnSeekBarChangeListener(new BrushSizeListener());
        this.offsetSeekBar.setOnSeekBarChangeListener(new OffsetListener());
    }

    /**
     * On back clicked.
     *
     * @param view the view
     */
    private void onBackClicked(View view) {
        // Sends the on-screen back button through the dispatcher, so it shows the same discard
        // dialog as the system back gesture registered in onCreate.
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Asks whether to reset the erasing.
     *
     * @param view the view
     */
    private void onResetClicked(View view) {
        // It shows the pressed icon, asks for confirmation, and
        // restores the normal icon 100 ms later whether or not the dialog has been answered.
        this.resetButton.setImageResource(DrawableIds.icResetPressed);
        // Not cancelable, so the dialog can only be left through No, which just dismisses it, or
        // through Yes.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleIds.dialogTheme).setMessage("Do you want to reset erase?").setCancelable(false);
        builder.setNegativeButton("No", null).setPositiveButton("Yes", (dialog, which) -> onResetConfirmed(dialog, which));
        builder.create().show();
        new Handler().postDelayed(() -> restoreResetIcon(), 100);
    }

    /**
     * On reset confirmed.
     *
     * @param dialog the dialog
     * @param which  the clicked button
     */
    private void onResetConfirmed(DialogInterface dialog, int which) {
        this.resetButton.setImageResource(DrawableIds.icResetPressed);
        // Besides clearing every stroke, a confirmed reset returns the whole screen to its start
        // state: repair off, options panel hidden and touches back to pan and zoom.
        this.eraseView.reset();
        this.repairMode = false;
        this.repairIcon.setImageResource(DrawableIds.icRepair);
        this.toggleOptionsButton.setImageResource(DrawableIds.icOptions);
        this.optionsVisible = false;
        this.optionsLayout.setVisibility(View.GONE);
        this.eraseView.disableErase();
        new Handler().postDelayed(() -> restoreResetIcon(), 100);
    }

    /**
     * Restores the reset button icon.
     */
    private void restoreResetIcon() {
        this.resetButton.setImageResource(DrawableIds.icReset);
    }

    private void onApplyClicked(View view) {
        // Publishes the edited bitmap both in this class's static field and in ImageHolder. This
        // is the same object the view draws into; it is assigned, not copied.
        resultBitmap = ImageHolder.bitmap = this.eraseView.resultBitmap;
        // Lets the back handler report RESULT_OK if it ever runs after apply.
        resultOk = true;
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityErasePhoto);
        // Pads the root layout by the system bar insets, so controls are not drawn under the
        // status or navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.mainLayout), (view, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        StartupHelper.start(this, "");
        sActivity = this;
        // initViews must run before bindListeners and before the click listeners below, because
        // both use the views it looks up.
        initViews();
        bindListeners();

        // The callback is enabled, so every back press goes through the discard dialog instead of
        // finishing at once.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            private void finishWithResult(DialogInterface dialog, int i) {
                // Reports RESULT_OK only if apply was pressed earlier. Otherwise the caller gets
                // RESULT_CANCELED, and no bitmap is published on this path.
                if (!resultOk) {
                    setResult(RESULT_CANCELED);
                } else {
                    setResult(RESULT_OK);
                }
                Best_Photo_ErasePhotoActivity.this.finish();
            }

            /**
             * Asks before discarding changes.
             */
            @Override
            public void handleOnBackPressed() {
                AlertDialog.Builder builder = new AlertDialog.Builder(Best_Photo_ErasePhotoActivity.this, StyleIds.dialogTheme).setMessage("Do you want to discard changes ?").setCancelable(false);
                builder.setNegativeButton("No", null).setPositiveButton("Yes", (dialog, i) -> finishWithResult(dialog, i));
                builder.create().show();
            }
        });
        this.backButton.setOnClickListener(view -> onBackClicked(view));
        this.resetButton.setOnClickListener(view -> onResetClicked(view));
        this.applyButton.setOnClickListener(view -> onApplyClicked(view));
    }

    /**
     * The type Erase photo view.
     */
    public class ErasePhotoView extends View {
        /**
         * The Context.
         */
        public Context context;
        /**
         * The Source bitmap.
         */
        private Bitmap sourceBitmap;
        /**
         * The Result bitmap.
         */
        public Bitmap resultBitmap;
        /**
         * The Erase mode.
         */
        boolean eraseMode;
        /**
         * The Erase paint.
         */
        Paint erasePaint;

        /**
         * The owning activity.
         */
        final Best_Photo_ErasePhotoActivity owner;
        /**
         * The Draw canvas.
         */
        Canvas drawCanvas;
        /**
         * The Shader.
         */
        private Shader shader;
        /**
         * The Image matrix.
         */
        public Matrix imageMatrix;
        /**
         * The Saved matrix.
         */
        public Matrix savedMatrix;
        /**
         * The Inverse matrix.
         */
        Matrix inverseMatrix;
        /**
         * The Circle paint.
         */
        Paint circlePaint;
        /**
         * The Touch mode.
         */
        int touchMode;
        /**
         * The Start point.
         */
        PointF startPoint;
        /**
         * The Mid point.
         */
        PointF midPoint;
        /**
         * The Start spacing.
         */
        float startSpacing;
        /**
         * The Start angles.
         */
        float[] startAngles;
        /**
         * The Start rotation.
         */
        float startRotation;
        /**
         * The Current rotation.
         */
        float currentRotation;
        /**
         * The Offset y.
         */
        int offsetY;
        /**
         * The Brush radius.
         */
        float brushRadius;
        /**
         * The Viewport width.
         */
        private int viewWidth;
        /**
         * The Viewport height.
         */
        private int viewHeight;
        /**
         * The Cursor bitmap.
         */
        private final Bitmap cursorBitmap;
        /**
         * The Cursor matrix.
         */
        private final Matrix cursorMatrix;
        /**
         * The Initial bitmap.
         */
        private final Bitmap initialBitmap;
        /**
         * The Circle scale.
         */
        float circleScale;
        /**
         * The Touch x.
         */
        float touchX;
        /**
         * The Touch y.
         */
        float touchY;
        /**
         * The Pinch distance.
         */
        private float pinchDistance;
        /**
         * The Rotation angle.
         */
        private float rotationAngle;
        /**
         * The Circle x.
         */
        float circleX;
        /**
         * The Circle y.
         */
        float circleY;
        /**
         * The Path.
         */
        Path path;
        /**
         * The Last x.
         */
        private float lastX;
        /**
         * The Last y.
         */
        private float lastY;

        /**
         * Instantiates a new Erase photo view.
         *
         * @param owner  the owner
         * @param context the context
         * @param bitmap  the bitmap
         */
        public ErasePhotoView(Best_Photo_ErasePhotoActivity owner, Context context, Bitmap bitmap) {
            super(context);
            this.owner = owner;
            // Starts with drawing on; the activity turns it off right after creating the view.
            this.eraseMode = true;
            this.context = context;
            this.imageMatrix = new Matrix();
            this.savedMatrix = new Matrix();
            this.touchMode = 0;
            this.startPoint = new PointF();
            this.midPoint = new PointF();
            this.startSpacing = 1.0f;
            this.startAngles = null;
            this.startRotation = 0.0f;
            this.currentRotation = 0.0f;
            // Default gap in pixels between the finger and the brush circle; the offset bar later
            // sets it to twice its progress.
            this.offsetY = 140;
            // Default brush radius in pixels; the stroke width set below is its diameter, 50.
            this.brushRadius = 25.0f;
            this.initialBitmap = bitmap;
            this.circleScale = 0.0f;
            // Cursor position used before the first touch, in view pixels.
            this.touchX = 50.0f;
            this.touchY = 100.0f;
            this.erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.erasePaint.setStyle(Paint.Style.STROKE);
            this.erasePaint.setColor(context.getResources().getColor(ResourceIds.brushColor));
            this.erasePaint.setDither(true);
            this.erasePaint.setStrokeJoin(Paint.Join.ROUND);
            this.erasePaint.setStrokeWidth(this.brushRadius * 2.0f);
            // CLEAR makes each stroke wipe pixels of the result bitmap to transparent.
            this.erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            this.circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.circlePaint.setStyle(Paint.Style.FILL);
            this.circlePaint.setStrokeWidth(5.0f);
            this.circlePaint.setColor(context.getResources().getColor(ResourceIds.brushColor));
            this.path = new Path();
            // Drawn over the brush circle in onDraw, scaled to the circle's diameter.
            this.cursorBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.icBrushCursor);
            this.cursorMatrix = new Matrix();
        }

        /**
         * Sets bitmap.
         *
         * @param bitmap the bitmap
         */
        private void setBitmap(Bitmap bitmap) {
            // Called from onSizeChanged once viewWidth and viewHeight are known. It rebuilds the
            // working bitmap from scratch, so all earlier strokes are discarded.
            this.sourceBitmap = bitmap;
            // Same pixel size as the source, in ARGB_8888 so erased areas can hold alpha.
            this.resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            // Takes the larger of the two fit scales, so the image covers the whole view and
            // overflows on one side. Example: a 1080x1920 view and a 1000x1000 bitmap give 1.08
            // and 1.92; 1.92 wins, and the image shows as 1920x1920.
            float scale = (float) this.viewWidth / bitmap.getWidth();
            float heightScale = (float) this.viewHeight / bitmap.getHeight();
            if (scale <= heightScale) {
                scale = heightScale;
            }
            // Uniform scale with no offset, so the image's top-left corner starts at the view's
            // top-left.
            this.imageMatrix.setScale(scale, scale);
            this.drawCanvas = new Canvas(this.resultBitmap);
            // The inverse maps touch points in view pixels back into bitmap pixels, the space
            // drawCanvas works in.
            this.inverseMatrix = new Matrix();
            this.imageMatrix.invert(this.inverseMatrix);
            this.drawCanvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            // Holds the untouched source for repair painting; enableRepair rebuilds it from the
            // matrix in force before it is used.
            this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.shader.setLocalMatrix(new Matrix(this.imageMatrix));
            // Old strokes belong to the previous bitmap, so both histories are emptied.
            this.owner.undoStack.clear();
            this.owner.redoStack.clear();
            invalidate();
        }

        /**
         * Enable erase.
         */
        public void enableErase() {
            setEraseMode(true);
            // With a transparent color, CLEAR mode and no shader, a stroke removes pixels instead
            // of painting them.
            this.erasePaint.setColor(Color.TRANSPARENT);
            this.erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            this.erasePaint.setShader(null);
        }

        /**
         * Is erase mode boolean.
         *
         * @return the boolean
         */
        public boolean isEraseMode() {
            return this.eraseMode;
        }

        /**
         * Redraw all.
         */
        public void redrawAll() {
            // Rebuilds the result from scratch: identity matrix, fully cleared, then the source
            // copied at 1:1.
            this.drawCanvas.setMatrix(new Matrix());
            this.drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            this.drawCanvas.drawBitmap(this.sourceBitmap, 0.0f, 0.0f, null);
            // Replays strokes oldest first, each with the matrix and paint it was drawn with. So a
            // repair stroke made after an erase restores those pixels, and an erase made after a
            // repair removes them again.
            for (PaintSnapshot paintSnapshot : this.owner.undoStack) {
                this.drawCanvas.setMatrix(paintSnapshot.getMatrix());
                this.drawCanvas.drawPath(paintSnapshot.getPath(), paintSnapshot.getPaint());
            }
        }

        /**
         * Redo.
         */
        public void redo() {
            // Moves the newest undone stroke back to the end of the undo list, then rebuilds the
            // whole bitmap from it. With an empty redo list only a toast is shown.
            if (!this.owner.redoStack.isEmpty()) {
                this.owner.undoStack.add(this.owner.redoStack.remove(this.owner.redoStack.size() - 1));
                redrawAll();
                invalidate();
                return;
            }
            Toast.makeText(Best_Photo_ErasePhotoActivity.this, "No more redo", Toast.LENGTH_SHORT).show();
        }

        /**
         * Enable repair.
         */
        public void enableRepair() {
            // Drawing mode stays on; only the paint changes, so strokes copy the original pixels
            // back instead of clearing them.
            setEraseMode(true);
            // drawCanvas draws through inverseMatrix while the shader's local matrix is the
            // current imageMatrix, so the two cancel and each source pixel lands at its own
            // position in the result. The shader is rebuilt on every call so it matches the zoom
            // at that moment.
            this.shader = new BitmapShader(this.sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.shader.setLocalMatrix(new Matrix(this.imageMatrix));
            this.erasePaint.setShader(this.shader);
            // Opaque white, so the shader colors are drawn at full alpha. A null xfermode means
            // normal source-over drawing.
            this.erasePaint.setColor(Color.WHITE);
            this.erasePaint.setXfermode(null);
        }

        /**
         * Reset.
         */
        public void reset() {
            // Empties both histories; redrawAll then leaves only the source, so there is nothing
            // left to undo or redo.
            Best_Photo_ErasePhotoActivity.this.redoStack.clear();
            Best_Photo_ErasePhotoActivity.this.undoStack.clear();
            redrawAll();
            invalidate();
            Toast.makeText(Best_Photo_ErasePhotoActivity.this, "Reset successfully", Toast.LENGTH_SHORT).show();
        }

        /**
         * Undo.
         */
        public void undo() {
            // Removes the newest stroke and keeps it on the redo list, then rebuilds the bitmap
            // from the source and the remaining strokes. With an empty list only a toast is shown.
            if (!this.owner.undoStack.isEmpty()) {
                this.owner.redoStack.add(this.owner.undoStack.remove(this.owner.undoStack.size() - 1));
                redrawAll();
                invalidate();
                return;
            }
            Toast.makeText(Best_Photo_ErasePhotoActivity.this, "No more undo", Toast.LENGTH_SHORT).show();
        }

        /**
         * Disable erase.
         */
        public void disableErase() {
            // Back to pan and zoom; the brush cursor is hidden from the next draw on.
            setEraseMode(false);
        }

        /**
         * On draw.
         *
         * @param canvas the canvas
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (this.resultBitmap != null) {
                // The working bitmap is shown through imageMatrix, so panning, zooming and
                // rotating only change the view, never the pixels.
                canvas.drawBitmap(this.resultBitmap, this.imageMatrix, null);
                if (this.eraseMode) {
                    // The brush circle sits offsetY pixels above the finger, so the finger does
                    // not hide it; the small circle drawn later marks the finger itself.
                    this.circleX = this.touchX;
                    this.circleY = this.touchY - this.offsetY;
                    // Scales the cursor image so its width equals the brush diameter, then moves
                    // its top-left corner to the circle's bounding box. Example: radius 25 and a
                    // 100-pixel-wide cursor give 50 / 100 = 0.5.
                    float scale = this.brushRadius * 2.0f / this.cursorBitmap.getWidth();
                    this.circleScale = scale;
                    this.cursorMatrix.setScale(scale, scale);
                    this.cursorMatrix.postTranslate(this.circleX - this.brushRadius, this.circleY - this.brushRadius);
                    canvas.drawCircle(this.circleX, this.circleY, this.brushRadius, this.circlePaint);
                    canvas.drawBitmap(this.cursorBitmap, this.cursorMatrix, null);
                    // Finger marker with radius viewWidth / 40, using integer division; for
                    // example, 27 pixels on a 1080-pixel-wide view.
                    canvas.drawCircle(this.touchX, this.touchY, this.viewWidth / 40, this.circlePaint);
                    // The current stroke is drawn into the bitmap here, on every frame, through
                    // the inverse matrix, so view coordinates become bitmap coordinates. The
                    // bitmap was already drawn to the screen above, so the newest part appears on
                    // the next frame. Once touchEnd resets the path, nothing more is drawn.
                    this.drawCanvas.setMatrix(this.inverseMatrix);
                    this.drawCanvas.drawPath(this.path, this.erasePaint);
                    return;
                }
                return;
            }
            // Reached only before setBitmap has succeeded, because resultBitmap is assigned only
            // there.
            this.erasePaint.setTextSize(50.0f);
            canvas.drawText("No image", this.viewWidth / 4, this.viewHeight / 2, this.erasePaint);
        }

        /**
         * On size changed.
         *
         * @param width     the width
         * @param height    the height
         * @param previousWidth  the previous width
         * @param previousHeight the previous height
         */
        @Override
        protected void onSizeChanged(int width, int height, int previousWidth, int previousHeight) {
            super.onSizeChanged(width, height, previousWidth, previousHeight);
            try {
                this.viewWidth = width;
                this.viewHeight = height;
                // Each size change rebuilds the working bitmap from initialBitmap, clearing all
                // strokes and history. If this throws, for example because initialBitmap is null,
                // the activity closes with RESULT_CANCELED.
                setBitmap(this.initialBitmap);
            } catch (Exception e) {
                Toast.makeText(Best_Photo_ErasePhotoActivity.this, "Something went wrong, Try again", Toast.LENGTH_SHORT).show();
                Best_Photo_ErasePhotoActivity.this.setResult(Activity.RESULT_CANCELED);
                Best_Photo_ErasePhotoActivity.this.finish();
            }
        }

        /**
         * On touch event.
         *
         * @param event the event
         * @return the boolean
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The finger position is kept for onDraw's cursor, while strokes use the point offsetY
            // pixels above it, where the brush circle is shown.
            this.touchX = event.getX();
            this.touchY = event.getY();
            float circleX = this.touchX;
            float circleY = this.touchY - this.offsetY;
            // touchMode 1 is a one-finger drag, 2 a two-finger pinch.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Pan mode keeps the current matrix and the start point; later moves are
                    // applied relative to both.
                    if (!this.eraseMode) {
                        this.savedMatrix.set(this.imageMatrix);
                        this.startPoint.set(event.getX(), event.getY());
                        this.touchMode = 1;
                        break;
                    } else {
                        // A new stroke starts a new history, so any undone strokes are dropped.
                        if (!this.owner.redoStack.isEmpty()) {
                            this.owner.redoStack.clear();
                        }
                        touchStart(circleX, circleY);
                        break;
                    }
                case MotionEvent.ACTION_UP:
                    if (this.eraseMode) {
                        // Only drawing mode commits a stroke; in pan mode, lifting a finger
                        // changes nothing.
                        touchEnd();
                        break;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!this.eraseMode) {
                        // When only one finger is left after a pinch, the drag restarts from here,
                        // so the image does not jump by the distance to the old start point.
                        if (this.touchMode == 2 && event.getPointerCount() == 1) {
                            this.savedMatrix.set(this.imageMatrix);
                            this.startPoint.set(event.getX(), event.getY());
                            this.touchMode = 1;
                        }
                        if (this.touchMode == 2) {
                            // Scales the saved matrix by the ratio of finger distances, about the
                            // midpoint taken at pointer-down. Example: fingers 200 pixels apart at
                            // the start and 300 now give a scale of 1.5. Distances of 10 pixels or
                            // less skip the scale.
                            float spacing = spacing(event);
                            if (event.getPointerCount() >= 2) {
                                if (spacing > 10.0f) {
                                    this.imageMatrix.set(this.savedMatrix);
                                    float scale = spacing / this.startSpacing;
                                    this.imageMatrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                                }
                                // Adds the change in finger angle since the second finger went
                                // down as a rotation about the view centre, on top of the scale.
                                if (this.startAngles != null) {
                                    this.currentRotation = rotation(event);
                                    this.imageMatrix.postRotate(this.currentRotation - this.startRotation, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
                                } else {
                                    this.imageMatrix.set(this.savedMatrix);
                                    this.imageMatrix.postTranslate(event.getX() - this.startPoint.x, event.getY() - this.startPoint.y);
                                }
                            }
                        } else if (event.getPointerCount() == 1) {
                            // Single-finger drag: the saved matrix is moved by the distance from
                            // the start point.
                            this.imageMatrix.set(this.savedMatrix);
                            this.imageMatrix.postTranslate(event.getX() - this.startPoint.x, event.getY() - this.startPoint.y);
                        }
                    } else {
                        // Drawing mode extends the stroke at the offset point, not at the finger.
                        touchMove(circleX, circleY);
                        break;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (!this.eraseMode) {
                        // The second finger starts a pinch only when the fingers are more than 10
                        // pixels apart; then the current matrix and their midpoint become the
                        // base. The starting angle is recorded either way.
                        this.startSpacing = spacing(event);
                        if (this.startSpacing > 10.0f) {
                            this.savedMatrix.set(this.imageMatrix);
                            midPoint(this.midPoint, event);
                            this.touchMode = 2;
                        }
                        this.startAngles = new float[4];
                        this.startAngles[0] = event.getX(0);
                        this.startAngles[1] = event.getX(1);
                        this.startAngles[2] = event.getY(0);
                        this.startAngles[3] = event.getY(1);
                        this.startRotation = rotation(event);
                        break;
                    } else {
                        break;
                    }
            }
            // Redraws after every event and consumes it, so this view receives the rest of the
            // gesture.
            invalidate();
            return true;
        }

        /**
         * Midpoint.
         *
         * @param pointF the point f
         * @param event  the event
         */
        private void midPoint(PointF pointF, MotionEvent event) {
            // Average of the first two pointers; the event must carry at least two.
            pointF.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
        }

        /**
         * Spacing float.
         *
         * @param event the event
         * @return the float
         */
        private float spacing(MotionEvent event) {
            try {
                // Straight-line distance between the first two pointers; for example, offsets of
                // 30 and 40 give 50. The value is cached, and if reading the pointers throws, the
                // last distance is returned instead.
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                this.pinchDistance = (float) Math.sqrt((x * x) + (y * y));
                return (float) Math.sqrt((x * x) + (y * y));
            } catch (Exception e) {
                return this.pinchDistance;
            }
        }

        /**
         * Rotation float.
         *
         * @param event the event
         * @return the float
         */
        private float rotation(MotionEvent event) {
            try {
                // Angle in degrees of the line from the second pointer to the first, from -180 to
                // 180; for example, dx 100 and dy 100 give 45. Falls back to the cached last angle
                // if reading the pointers throws.
                this.rotationAngle = (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
                return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
            } catch (Exception e) {
                return this.rotationAngle;
            }
        }

        /**
         * Touch start.
         *
         * @param x the x
         * @param y the y
         */
        private void touchStart(float x, float y) {
            // Each stroke starts a fresh path, and the last point is where touchMove smooths from.
            this.path.reset();
            this.path.moveTo(x, y);
            this.lastX = x;
            this.lastY = y;
        }

        /**
         * Touch move.
         *
         * @param x the x
         * @param y the y
         */
        private void touchMove(float x, float y) {
            float dx = Math.abs(x - this.lastX);
            float dy = Math.abs(y - this.lastY);
            // Moves under 4 pixels on both axes are skipped to cut jitter. Otherwise the old point
            // becomes the control point and the curve ends halfway to the new point, which gives a
            // smooth line. Example: from (100, 100) to (110, 100) adds a curve ending at (105,
            // 100).
            if (dx >= 4.0f || dy >= 4.0f) {
                this.path.quadTo(this.lastX, this.lastY, (x + this.lastX) / 2.0f, (y + this.lastY) / 2.0f);
                this.lastX = x;
                this.lastY = y;
            }
        }

        /**
         * Touch end.
         */
        private void touchEnd() {
            // Closes the gap from the last midpoint to the last point reached.
            this.path.lineTo(this.lastX, this.lastY);
            // Stores the stroke with the inverse matrix and paint in force now, so redrawAll
            // replays it in the same place and mode. The same path, matrix and paint objects are
            // reused by later strokes, so correct replay relies on the snapshot keeping their
            // state as of this moment.
            this.owner.undoStack.add(new PaintSnapshot(this.path, this.inverseMatrix, this.erasePaint));
            // Cleared so that onDraw stops drawing this stroke into the bitmap.
            this.path.reset();
        }

        public void setEraseMode(boolean eraseMode) {
            // Redraws so the brush cursor appears or disappears at once.
            this.eraseMode = eraseMode;
            invalidate();
        }
    }

    /**
     * The type Undo click listener.
     */
    class UndoClickListener implements View.OnClickListener {
        /**
         * On click.
         *
         * @param view the view
         */
        @Override
        public void onClick(View view) {
            // Shows the pressed icon; it switches back to the normal icon 100 ms later.
            Best_Photo_ErasePhotoActivity.this.undoButton.setImageResource(DrawableIds.icUndoPressed);
            Best_Photo_ErasePhotoActivity.this.eraseView.undo();
            // In drawing mode the inverse is recomputed from the current view matrix, so later
            // strokes map to the right bitmap pixels after any pan or zoom. The bitmap check keeps
            // this from running before setBitmap has created inverseMatrix.
            if (Best_Photo_ErasePhotoActivity.this.eraseView.isEraseMode() && Best_Photo_ErasePhotoActivity.this.eraseView.resultBitmap != null) {
                Best_Photo_ErasePhotoActivity.this.eraseView.imageMatrix.invert(Best_Photo_ErasePhotoActivity.this.eraseView.inverseMatrix);
            }
            new Handler().postDelayed(() -> restoreUndoIcon(), 100);
        }

        /**
         * Restore undo icon.
         */
        private void restoreUndoIcon() {
            Best_Photo_ErasePhotoActivity.this.undoButton.setImageResource(DrawableIds.icUndo);
        }
    }

    /**
     * The type Redo click listener.
     */
    class RedoClickListener implements View.OnClickListener {
        /**
         * On click.
         *
         * @param view the view
         */
        @Override
        public void onClick(View view) {
            Best_Photo_ErasePhotoActivity.this.redoButton.setImageResource(DrawableIds.icRedoPressed);
            Best_Photo_ErasePhotoActivity.this.eraseView.redo();
            // Same inverse refresh as after undo, guarded the same way.
            if (Best_Photo_ErasePhotoActivity.this.eraseView.isEraseMode() && Best_Photo_ErasePhotoActivity.this.eraseView.resultBitmap != null) {
                Best_Photo_ErasePhotoActivity.this.eraseView.imageMatrix.invert(Best_Photo_ErasePhotoActivity.this.eraseView.inverseMatrix);
            }
            new Handler().postDelayed(() -> restoreRedoIcon(), 100);
        }

        /**
         * Restore redo icon.
         */
        private void restoreRedoIcon() {
            Best_Photo_ErasePhotoActivity.this.redoButton.setImageResource(DrawableIds.icRedo);
        }
    }

    /**
     * The type Options toggle listener.
     */
    class OptionsToggleListener implements View.OnClickListener {
        /**
         * On click.
         *
         * @param view the view
         */
        @Override
        public void onClick(View view) {
            // Opening the panel always switches to erase paint, so repair is off. Closing it
            // returns touches to pan and zoom.
            Best_Photo_ErasePhotoActivity.this.repairIcon.setImageResource(DrawableIds.icRepair);
            Best_Photo_ErasePhotoActivity.this.repairMode = false;
            if (Best_Photo_ErasePhotoActivity.this.optionsVisible) {
                Best_Photo_ErasePhotoActivity.this.toggleOptionsButton.setImageResource(DrawableIds.icOptions);
                Best_Photo_ErasePhotoActivity.this.optionsVisible = false;
                Best_Photo_ErasePhotoActivity.this.optionsLayout.setVisibility(View.GONE);
                // Closing the panel returns touches to pan and zoom.
                Best_Photo_ErasePhotoActivity.this.eraseView.disableErase();
                return;
            }
            Best_Photo_ErasePhotoActivity.this.toggleOptionsButton.setImageResource(DrawableIds.icOptionsOpen);
            Best_Photo_ErasePhotoActivity.this.optionsVisible = true;
            Best_Photo_ErasePhotoActivity.this.optionsLayout.setVisibility(View.VISIBLE);
            // Opening the panel turns on drawing with the clearing paint. The inverse is refreshed
            // because the image may have been panned or zoomed since the last refresh.
            Best_Photo_ErasePhotoActivity.this.eraseView.enableErase();
            if (Best_Photo_ErasePhotoActivity.this.eraseView.isEraseMode() && Best_Photo_ErasePhotoActivity.this.eraseView.resultBitmap != null) {
                Best_Photo_ErasePhotoActivity.this.eraseView.imageMatrix.invert(Best_Photo_ErasePhotoActivity.this.eraseView.inverseMatrix);
            }
        }
    }

    /**
     * The type Repair toggle listener.
     */
    class RepairToggleListener implements View.OnClickListener {
        /**
         * On click.
         *
         * @param view the view
         */
        @Override
        public void onClick(View view) {
            // Toggles between repair painting and erasing. Both keep drawing mode on, so panning
            // stays off either way.
            if (!Best_Photo_ErasePhotoActivity.this.repairMode) {
                Best_Photo_ErasePhotoActivity.this.repairMode = true;
                Best_Photo_ErasePhotoActivity.this.repairIcon.setImageResource(DrawableIds.icRepairActive);
                // The brush panel is hidden while repairing and shown again when repair ends.
                Best_Photo_ErasePhotoActivity.this.optionsLayout.setVisibility(View.GONE);
                Best_Photo_ErasePhotoActivity.this.eraseView.enableRepair();
                if (Best_Photo_ErasePhotoActivity.this.eraseView.isEraseMode() && Best_Photo_ErasePhotoActivity.this.eraseView.resultBitmap != null) {
                    Best_Photo_ErasePhotoActivity.this.eraseView.imageMatrix.invert(Best_Photo_ErasePhotoActivity.this.eraseView.inverseMatrix);
                }
                Toast.makeText(Best_Photo_ErasePhotoActivity.this, "Repair mode enabled", Toast.LENGTH_SHORT).show();
                return;
            }
            Best_Photo_ErasePhotoActivity.this.repairMode = false;
            Best_Photo_ErasePhotoActivity.this.repairIcon.setImageResource(DrawableIds.icRepair);
            Best_Photo_ErasePhotoActivity.this.optionsLayout.setVisibility(View.VISIBLE);
            // Leaving repair goes straight back to erasing, not to pan mode.
            Best_Photo_ErasePhotoActivity.this.eraseView.enableErase();
            if (Best_Photo_ErasePhotoActivity.this.eraseView.isEraseMode() && Best_Photo_ErasePhotoActivity.this.eraseView.resultBitmap != null) {
                Best_Photo_ErasePhotoActivity.this.eraseView.imageMatrix.invert(Best_Photo_ErasePhotoActivity.this.eraseView.inverseMatrix);
            }
            Toast.makeText(Best_Photo_ErasePhotoActivity.this, "Repair mode disabled", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The type Brush size listener.
     */
    class BrushSizeListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * On progress changed.
         *
         * @param seekBar  the seek bar
         * @param progress the progress
         * @param fromUser the from user
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Values of 25 or less leave the brush as it was. Above that, the bar value is the
            // stroke width in pixels and the cursor radius is half of it; for example, 60 gives
            // width 60 and radius 30.
            if (progress > 25) {
                Best_Photo_ErasePhotoActivity.this.eraseView.erasePaint.setStrokeWidth(progress);
                Best_Photo_ErasePhotoActivity.this.eraseView.brushRadius = progress / 2.0f;
            }
            Best_Photo_ErasePhotoActivity.this.eraseView.invalidate();
        }

        /**
         * On start tracking touch.
         *
         * @param seekBar the seek bar
         */
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * On stop tracking touch.
         *
         * @param seekBar the seek bar
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * The type Offset listener.
     */
    class OffsetListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * On progress changed.
         *
         * @param seekBar  the seek bar
         * @param progress the progress
         * @param fromUser the from user
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The brush circle sits twice the bar value above the finger; for example, 70 gives
            // 140 pixels. The gap is read on every touch and every draw, so the change applies at
            // once.
            Best_Photo_ErasePhotoActivity.this.eraseView.offsetY = progress * 2;
            Best_Photo_ErasePhotoActivity.this.eraseView.invalidate();
        }

        /**
         * On start tracking touch.
         *
         * @param seekBar the seek bar
         */
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * On stop tracking touch.
         *
         * @param seekBar the seek bar
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}

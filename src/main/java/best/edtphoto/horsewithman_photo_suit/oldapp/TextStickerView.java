/*
 * Lays out an AutoResizeTextView child, inset by the handle radius, inside this FrameLayout and
 * styles it from the one TextStyleOptions in options. applyStyle copies text, font, colour or
 * gradient, opacity and shadow onto the child and builds the background paint. dispatchDraw paints
 * that background, the child and, when selected, the border and handles. The box itself is this
 * view's own margins, size and rotation: setTextInfo sets them from the options, and touch
 * gestures change them directly. handleAt classifies each touch once on down, and the resulting
 * mode drives the moves and the action on up.
 */
package best.edtphoto.horsewithman_photo_suit.oldapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.photo.ui.AutoResizeTextView;
import app.photo.ui.TextStyleOptions;
import best.edtphoto.horsewithman_photo_suit.stickerview.imagesticker.StickerView;

/**
 * One text on the composition, styled by a TextStyleOptions: the text (fitted to the box) in its
 * asset font, colour or gradient (grdpos indexes Best_Photo_AddTextActivity's gradient pairs),
 * opacity and shadow, over an optional rounded background colour or textbg pattern. The box is
 * placed by the options' X, Y, width, height and rotation inside a FrameLayout.
 *
 * While selected (border visible) it shows handles: top-left "X" deletes it, top-right "E"
 * reopens the add-text screen on it, bottom-right "R" scales and rotates it; dragging elsewhere
 * moves it.
 */
public class TextStickerView extends FrameLayout {

    public interface TextStickerListener {
        void onTouchDown(View view);

        void onTouchUp(View view);

        void onTextStickerAction();

        void onTextStickerEdit(View view, String text);

        void onTextStickerUpdated();
    }

    /**
     * Touch modes chosen on down; the mode is NONE between gestures.
     */
    private static final int NONE = 0, MOVE = 1, SCALE = 2, DELETE = 3, EDIT = 4;

    private final AutoResizeTextView textView;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Handle circle radius in pixels (12 dp); it is also the child's margin and the inset of the
     * drawn box, so handles centred on the box corners stay inside the view.
     */
    private final int handleRadius;
    /**
     * Smallest width and height, 40 dp, used both by setTextInfo and while scaling.
     */
    private final int minSize;
    private TextStyleOptions options = new TextStyleOptions();
    private TextStickerListener listener;
    private boolean borderVisible;

    private int mode = NONE;
    /**
     * Raw screen coordinates, plus the box state at the start of a scale drag, which each move
     * compares against.
     */
    private float lastRawX, lastRawY, centerRawX, centerRawY, startDistance, startAngle, startRotation;
    private int startWidth, startHeight, startCenterX, startCenterY;

    public TextStickerView(Context context) {
        super(context);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = (int) (12 * density);
        minSize = (int) (40 * density);
        textView = new AutoResizeTextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 200 * density);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The margins leave room for the handles around the text.
        params.setMargins(handleRadius, handleRadius, handleRadius, handleRadius);
        addView(textView, params);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        handleTextPaint.setColor(Color.WHITE);
        handleTextPaint.setTextSize(12 * density);
        handleTextPaint.setTextAlign(Paint.Align.CENTER);
        handleTextPaint.setFakeBoldText(true);
    }

    public void setTextStickerListener(TextStickerListener listener) {
        this.listener = listener;
    }

    public boolean getBorderVisibility() {
        return borderVisible;
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    public int getTextColorIndex() {
        return options.getTextColorIndex();
    }

    public void setTextColorIndex(int position) {
        options.setTextColorIndex(position);
    }

    public String getCurrentTextFont() {
        return options.getFontName();
    }

    /** A plain colour replaces any gradient. */
    public void applyTextColor(int color) {
        options.setColor(color);
        // -1 is outside the gradient range, so applyStyle takes the plain-colour branch.
        options.setGradientPosition(-1);
        applyStyle();
    }

    public void applyTextFont(String assetPath) {
        options.setFontName(assetPath);
        applyStyle();
    }

    /** Takes the style and the box (X, Y, width, height, rotation) from the options. */
    public void setTextInfo(TextStyleOptions options) {
        this.options = options;
        // The box is positioned by margins, which take effect in a FrameLayout parent, and a size
        // below minSize is raised to it.
        LayoutParams params = new LayoutParams(Math.max(minSize, options.getWidth()), Math.max(minSize, options.getHeight()));
        params.leftMargin = (int) options.getPosX();
        params.topMargin = (int) options.getPosY();
        setLayoutParams(params);
        setRotation(options.getRotation());
        applyStyle();
    }

    /** Takes the new style and keeps the box where the user left it. */
    public void setEditedTextInfo(TextStyleOptions options) {
        ViewGroup.LayoutParams current = getLayoutParams();
        if (current instanceof LayoutParams) {
            // Copies the live box into the new options before setTextInfo reads them back, so
            // restyling does not move, resize or unrotate the text.
            options.setPosX(((LayoutParams) current).leftMargin);
            options.setPosY(((LayoutParams) current).topMargin);
            options.setWidth(current.width);
            options.setHeight(current.height);
        }
        options.setRotation(getRotation());
        setTextInfo(options);
    }

    private void applyStyle() {
        textView.setText(options.getText());
        // A font that fails to load leaves the previous typeface in place.
        try {
            textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), options.getFontName()));
        } catch (Exception ignored) {
        }
        textView.setTextColor(options.getColor());
        // Text opacity is a percentage: 60 gives alpha 0.6.
        textView.setAlpha(options.getTextAlpha() / 100f);
        textView.setShadow(options.getShadowColor(), options.getShadowRadius());
        // With no shadow colour, any shadow layer left on the text paint is removed.
        if (options.getShadowColor() == 0) {
            textView.getPaint().clearShadowLayer();
        }
        int gradient = options.getGradientPosition();
        // A valid gradient index paints the text with that start and end colour pair; otherwise
        // the gradient and the paint's shader are cleared so the plain colour shows.
        if (gradient >= 0 && gradient < Best_Photo_AddTextActivity.gradientStartColors.length) {
            textView.setGradient(Color.parseColor(Best_Photo_AddTextActivity.gradientStartColors[gradient]),
                    Color.parseColor(Best_Photo_AddTextActivity.gradientEndColors[gradient]));
            textView.setRedrawNow(false);
        } else {
            textView.setGradient(0, 0);
            textView.getPaint().setShader(null);
            textView.setRedrawNow(true);
        }
        // Reset first so a pattern or colour from an earlier style does not linger.
        backgroundPaint.setShader(null);
        backgroundPaint.setColor(Color.TRANSPARENT);
        String pattern = options.getBgDrawable();
        // The string "0" means no pattern. A name with no drawable resource (getIdentifier gives
        // 0) leaves the background transparent rather than falling back to the colour.
        if (pattern != null && !pattern.equals("0")) {
            int resId = getResources().getIdentifier(pattern, "drawable", getContext().getPackageName());
            Bitmap tile = resId == 0 ? null : BitmapFactory.decodeResource(getResources(), resId);
            if (tile != null) {
                // Opaque black only gives the paint full alpha; the shader supplies the pixels.
                backgroundPaint.setColor(Color.BLACK);
                backgroundPaint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            }
        } else if (options.getBgColor() != 0) {
            backgroundPaint.setColor(options.getBgColor());
        }
        // bgAlpha scales the colour's own alpha on a 0 to 255 range: an opaque colour with bgAlpha
        // 128 draws at alpha 128, and a transparent one stays invisible.
        backgroundPaint.setAlpha(Color.alpha(backgroundPaint.getColor()) * options.getBgAlpha() / 255);
        textView.invalidate();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        RectF box = new RectF(handleRadius, handleRadius, getWidth() - handleRadius, getHeight() - handleRadius);
        // The background is drawn first so the text child draws over it; the border and handles
        // follow the children so they sit on top.
        if (backgroundPaint.getAlpha() != 0) {
            canvas.drawRoundRect(box, options.getCornerRadius(), options.getCornerRadius(), backgroundPaint);
        }
        super.dispatchDraw(canvas);
        if (borderVisible) {
            canvas.drawRect(box, borderPaint);
            StickerView.drawIcon(canvas, box.left, box.top, handleRadius, Color.parseColor("#D32F2F"), "X", handlePaint, handleTextPaint);
            StickerView.drawIcon(canvas, box.right, box.top, handleRadius, Color.parseColor("#388E3C"), "E", handlePaint, handleTextPaint);
            StickerView.drawIcon(canvas, box.right, box.bottom, handleRadius, Color.parseColor("#1976D2"), "R", handlePaint, handleTextPaint);
        }
    }

    private int handleAt(float x, float y) {
        if (!borderVisible) {
            return MOVE;
        }
        float right = getWidth() - handleRadius, bottom = getHeight() - handleRadius, reach = handleRadius * 1.5f;
        // Checked in delete, edit, scale order with a reach of 1.5 handle radii, so on a small box
        // the earlier handle wins: at 40 dp wide, the delete and edit centres are 16 dp apart,
        // inside the 18 dp reach.
        if (Math.hypot(x - handleRadius, y - handleRadius) <= reach) {
            return DELETE;
        }
        if (Math.hypot(x - right, y - handleRadius) <= reach) {
            return EDIT;
        }
        if (Math.hypot(x - right, y - bottom) <= reach) {
            return SCALE;
        }
        return MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Assumes FrameLayout layout params, as setTextInfo sets them.
        LayoutParams params = (LayoutParams) getLayoutParams();
        float rawX = event.getRawX(), rawY = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = handleAt(event.getX(), event.getY());
                if (listener != null) {
                    listener.onTouchDown(this);
                }
                lastRawX = rawX;
                lastRawY = rawY;
                if (mode == SCALE) {
                    startWidth = params.width;
                    startHeight = params.height;
                    // The centre comes from margins and size, which describe the unrotated box
                    // whose centre is also the default pivot for setRotation.
                    startCenterX = params.leftMargin + params.width / 2;
                    startCenterY = params.topMargin + params.height / 2;
                    int[] parentOnScreen = new int[2];
                    ((View) getParent()).getLocationOnScreen(parentOnScreen);
                    centerRawX = parentOnScreen[0] + startCenterX;
                    centerRawY = parentOnScreen[1] + startCenterY;
                    // Distance and angle of the finger from the centre at the start; each move
                    // scales by the distance ratio and rotates by the angle difference.
                    startDistance = (float) Math.hypot(rawX - centerRawX, rawY - centerRawY);
                    startAngle = (float) Math.toDegrees(Math.atan2(rawY - centerRawY, rawX - centerRawX));
                    startRotation = getRotation();
                }
                if (getParent() != null) {
                    // Keeps a scrolling or intercepting parent from taking the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // Moves by the raw delta since the last event; raw points keep the drag steady
                    // while the view itself moves.
                    params.leftMargin += Math.round(rawX - lastRawX);
                    params.topMargin += Math.round(rawY - lastRawY);
                    lastRawX = rawX;
                    lastRawY = rawY;
                    setLayoutParams(params);
                } else if (mode == SCALE && startDistance > 0) {
                    // Example: a finger 150 px from the centre after starting 100 px away gives
                    // ratio 1.5, so a 200x100 box becomes 300x150, re-centred on the start centre
                    // by the margin lines below.
                    float ratio = (float) Math.hypot(rawX - centerRawX, rawY - centerRawY) / startDistance;
                    params.width = Math.max(minSize, Math.round(startWidth * ratio));
                    params.height = Math.max(minSize, Math.round(startHeight * ratio));
                    params.leftMargin = startCenterX - params.width / 2;
                    params.topMargin = startCenterY - params.height / 2;
                    setLayoutParams(params);
                    float angle = (float) Math.toDegrees(Math.atan2(rawY - centerRawY, rawX - centerRawX));
                    // The angle difference is in degrees, so dragging the handle a quarter turn
                    // around the centre adds 90 to the starting rotation.
                    setRotation(startRotation + angle - startAngle);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Delete and edit fire only if the finger lifts still over the handle it went down
                // on, so sliding off cancels them.
                if (mode == DELETE && handleAt(event.getX(), event.getY()) == DELETE) {
                    ViewGroup parent = (ViewGroup) getParent();
                    if (parent != null) {
                        parent.removeView(this);
                    }
                    if (listener != null) {
                        // Reported after removal, so the listener sees the text already gone.
                        listener.onTextStickerUpdated();
                    }
                } else if (mode == EDIT && handleAt(event.getX(), event.getY()) == EDIT) {
                    openEditor();
                }
                if (listener != null) {
                    // Reported for every up, after any delete or edit.
                    listener.onTouchUp(this);
                }
                mode = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends the gesture without deleting, editing or reporting touch up.
                mode = NONE;
                return true;
            default:
                return true;
        }
    }

    /**
     * Reopens the add-text screen on this text (request 502, "isnew" "no"); the owner's result
     * then restyles the selected text instead of adding one.
     */
    private void openEditor() {
        LayoutParams params = (LayoutParams) getLayoutParams();
        Best_Photo_AddBackgroundActivity.isEditingText = true;
        Intent intent = new Intent(getContext(), Best_Photo_AddTextActivity.class);
        intent.putExtra("text", options.getText());
        intent.putExtra("fontName", options.getFontName());
        intent.putExtra("tColor", options.getColor());
        intent.putExtra("tColorpos", options.getTextColorIndex());
        intent.putExtra("tAlpha", options.getTextAlpha());
        intent.putExtra("shadowColor", options.getShadowColor());
        intent.putExtra("shadowProg", options.getShadowRadius());
        intent.putExtra("bgDrawable", options.getBgDrawable());
        intent.putExtra("bgColor", options.getBgColor());
        intent.putExtra("bgAlpha", options.getBgAlpha());
        intent.putExtra("grdpos", options.getGradientPosition());
        intent.putExtra("bkgcornorprog", options.getCornerRadius());
        // The current box is sent rather than the options' values, since gestures change only the
        // layout params and rotation.
        intent.putExtra("X", params.leftMargin);
        intent.putExtra("Y", params.topMargin);
        intent.putExtra("wi", params.width);
        intent.putExtra("he", params.height);
        intent.putExtra("rotation", getRotation());
        intent.putExtra("isnew", "no");
        ((Activity) getContext()).startActivityForResult(intent, 502);
        if (listener != null) {
            listener.onTextStickerEdit(this, options.getText());
        }
    }
}

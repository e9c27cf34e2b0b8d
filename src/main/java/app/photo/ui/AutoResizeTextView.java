/*
 * Shrinks a TextView's font until its text fits the view's content area, and can draw that text
 * with a drop shadow and a vertical colour gradient. Changes to text, text size, line limit,
 * typeface or view size call refitText or resizeText. That step measures the area inside the
 * compound padding and binary-searches whole pixel sizes from minTextSize up to textSize, using
 * sizeChecker. Results are cached by text length in textSizeCache, so the cache is cleared on each
 * change of line limit, typeface, text size or view size. No search runs until initPaint has set
 * initialized.
 */
package app.photo.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoResizeTextView extends TextView {
    private boolean cacheEnabled;
    private boolean initialized;
    /**
     * Line limit read by the fit check; -1 means no limit, and initPaint turns an unset 0 into -1.
     */
    private int maxLines;
    /**
     * Lower bound of the search in pixels, truncated to an int before use; defaults to 18.
     */
    private float minTextSize;
    private float spacingAdd;
    private float spacingMult;
    /**
     * Width inside the compound padding, refreshed by resizeText and used as the StaticLayout wrap
     * width.
     */
    private int textAreaWidth;
    private final RectF textRect;
    private TextPaint textPaint;
    /**
     * Upper bound of the search in pixels; the size actually shown is set separately on the
     * superclass.
     */
    private float textSize;
    /**
     * Maps text length to its fitted integer size; a missing key reads as 0.
     */
    private SparseIntArray textSizeCache;
    private Typeface typeface;
    /**
     * A zero shadowColor or gradientStart turns that effect off in onDraw, and forceDraw adds one
     * more plain draw pass.
     */
    int shadowColor = 0;
    int shadowRadius = 0;
    int gradientStart = 0;
    int gradientEnd = 0;
    boolean forceDraw = false;

    private interface TextFitCheck {
        int checkFit(int size, RectF availableSpace);
    }

    // Returns -1 if text at the given size fits the available space, 1 if it is too large.
    private final TextFitCheck sizeChecker = new TextFitCheck() {
        @Override
        public int checkFit(int mid, RectF availableSpace) {
            // Probes at 1.2 times the candidate, so candidate 20 is measured at 24 px.
            textPaint.setTextSize(mid * 1.2f);
            String text = AutoResizeTextView.this.getText().toString();
            boolean singleLine = AutoResizeTextView.this.getMaxLines() == 1;
            if (singleLine) {
                textRect.bottom = textPaint.getFontSpacing();
                textRect.right = textPaint.measureText(text);
            } else {
                // Wraps at textAreaWidth with the view's line spacing, and the layout is rebuilt
                // for every probe.
                StaticLayout layout = new StaticLayout(text, textPaint, textAreaWidth, Layout.Alignment.ALIGN_NORMAL, spacingMult, spacingAdd, true);
                // Text that needs more lines than the limit counts as too large, whatever its
                // height.
                if (getMaxLines() != -1 && layout.getLineCount() > AutoResizeTextView.this.getMaxLines()) {
                    return 1;
                }
                textRect.bottom = layout.getHeight();
                // The widest line becomes the measured text width.
                int maxWidth = -1;
                for (int i = 0; i < layout.getLineCount(); i++) {
                    if (maxWidth < layout.getLineWidth(i)) {
                        maxWidth = (int) layout.getLineWidth(i);
                    }
                }
                textRect.right = maxWidth;
            }
            // availableSpace only ever has right and bottom set, so placing the measured box at
            // the origin lets contains compare the two sizes directly.
            textRect.offsetTo(0.0f, 0.0f);
            if (availableSpace.contains(AutoResizeTextView.this.textRect)) {
                return -1;
            }
            // This is reached only when the box is not contained; a box strictly smaller on both
            // sides still reports -1, so this checker never returns 0.
            if (textRect.bottom >= availableSpace.bottom || textRect.right >= availableSpace.right) {
                return 1;
            }
            return -1;
        }
    };
    private RectF availableSpace;

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        this.maxLines = 1;
        // Cached sizes depend on the line limit, so they are dropped.
        this.textSizeCache.clear();
        this.refitText();
    }

    @Override
    public void setTextSize(float size) {
        // Takes size as the pixel upper bound with no unit conversion, unlike the two-argument
        // form.
        this.textSize = size;
        this.textSizeCache.clear();
        this.resizeText(getText().toString());
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        if (singleLine) {
            this.maxLines = 1;
        } else {
            this.maxLines = -1;
        }
        this.textSizeCache.clear();
        this.refitText();
    }

    @Override
    public void setTextSize(int unit, float size) {
        Context c = getContext();
        Resources r;
        if (c == null)
            r = Resources.getSystem();
        else
            r = c.getResources();
        // Converts to pixels with the display metrics; for example, 20 sp at a scaled density of 3
        // becomes 60 px.
        size = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        this.textSize = size;
        this.textSizeCache.clear();
        this.resizeText(getText().toString());
    }

    public AutoResizeTextView(Context context) {
        super(context);
        this.textRect = new RectF();
        this.cacheEnabled = true;
        this.spacingMult = 1.0f;
        this.spacingAdd = 0.0f;
        this.minTextSize = 18.0f;
        // resizeText does nothing until this sets initialized, so setText calls made by the
        // superclass constructor skip the fit.
        this.initPaint();
    }

    private void resizeText(String text) {
        // Both bounds are truncated to whole pixels.
        int minTextSize = (int) this.minTextSize;
        int maxTextSize = (int) this.textSize;
        if (this.initialized) {
            int heightLimit = this.getMeasuredHeight() - this.getCompoundPaddingBottom() - this.getCompoundPaddingTop();
            this.textAreaWidth = this.getMeasuredWidth() - this.getCompoundPaddingLeft() - this.getCompoundPaddingRight();
            // A negative width, from padding wider than the view, is clamped to 0; the height is
            // used as measured.
            if (this.textAreaWidth < 0) this.textAreaWidth = 0;
            this.availableSpace.right = this.textAreaWidth;
            this.availableSpace.bottom = heightLimit;
            float fittingSize = findFittingSize(minTextSize, maxTextSize, this.sizeChecker, this.availableSpace);
            // Applied through super in pixels, which bypasses the overridden setTextSize; that
            // override would clear the cache and refit again.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, fittingSize);
        }
    }

    /**
     * Finds the largest size the checker accepts between start and end minus 1. With start 18, end
     * 30 and sizes up to 25 fitting, the mids 23, 26, 24 and 25 leave best at 25.
     */
    private static int binarySearchSize(int start, int end, TextFitCheck checker, RectF availableSpace) {
        int high = end - 1;
        int best = start;
        while (start <= high) {
            // Because + binds before >>>, the sum is shifted unsigned.
            int mid = start + high >>> 1;
            int checkResult = checker.checkFit(mid, availableSpace);
            if (checkResult < 0) {
                best = start;
                start = mid + 1;
            } else {
                // Only a result of 0 stops early; sizeChecker returns only -1 or 1, so with it the
                // loop runs until the range is empty.
                if (checkResult <= 0) {
                    best = mid;
                    break;
                }
                high = mid - 1;
                best = high;
            }
        }
        return best;
    }

    // Cached by text length when caching is enabled.
    private int findFittingSize(int start, int end, TextFitCheck checker, RectF availableSpace) {
        if (!this.cacheEnabled) {
            return binarySearchSize(start, end, checker, availableSpace);
        }
        String s = this.getText().toString();
        int textLength = (s == null ? 0 : s.length());
        // A missing key reads as 0, so any length whose size would be 0 is searched again on every
        // call.
        int size = textSizeCache.get(textLength);
        if (size == 0) {
            size = binarySearchSize(start, end, checker, availableSpace);
            // Texts of equal length share one size, even when their measured widths differ.
            textSizeCache.put(textLength, size);
            return size;
        }

        return size;
    }

    private void initPaint() {
        // Works on a copy of the view's paint, so probing sizes leaves the drawing paint alone.
        this.textPaint = new TextPaint(this.getPaint());
        if (this.typeface != null) {
            this.textPaint.setTypeface(this.typeface);
        }
        // The size the view has at construction becomes the upper bound.
        this.textSize = this.getTextSize();
        this.availableSpace = new RectF();
        this.textSizeCache = new SparseIntArray();
        if (this.maxLines == 0) this.maxLines = -1;
        this.initialized = true;
    }

    private void refitText() {
        this.resizeText(getText().toString());
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    public void setGradient(int gradientStart, int gradientEnd) {
        this.gradientStart = gradientStart;
        this.gradientEnd = gradientEnd;
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setShadow(int shadowColor, int shadowRadius) {
        this.shadowColor = shadowColor;
        this.shadowRadius = shadowRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each enabled effect draws the text in its own pass, so a shadow plus a gradient draws it
        // twice. With shadowColor and gradientStart both 0 and forceDraw false, no text is drawn.
        if (shadowColor != 0) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            getPaint().setShadowLayer(shadowRadius, shadowRadius, shadowRadius, shadowColor);
            getPaint().setShader(null);
            super.onDraw(canvas);
        }
        if (gradientStart != 0) {

            if (shadowColor == 0) {
                getPaint().clearShadowLayer();
            } else {
                setLayerType(LAYER_TYPE_SOFTWARE, null);
                getPaint().setShader(null);
                getPaint().setShadowLayer(shadowRadius, shadowRadius, shadowRadius, shadowColor);
            }
            // The gradient spans one line height and repeats, so every line gets the same
            // top-to-bottom colour run.
            LinearGradient linearGradient = new LinearGradient(0, 0, 0, this.getLineHeight(),
                    gradientStart, gradientEnd, Shader.TileMode.REPEAT);
            getPaint().setShader(linearGradient);
            super.onDraw(canvas);
        }
        if (forceDraw) {
            // Draws again with whatever shadow and shader the earlier passes left on the paint.
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Cleared on every size callback, even when the size is unchanged.
        this.textSizeCache.clear();
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            this.refitText();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        this.refitText();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        this.spacingMult = mult;
        this.spacingAdd = add;
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        this.maxLines = lines;
        this.textSizeCache.clear();
        this.refitText();
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        this.textSizeCache.clear();
        this.refitText();
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        this.refitText();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        this.resizeText(text == null ? "" : text.toString());
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        this.typeface = tf;
        // textPaint exists only after initPaint, so earlier calls just store the typeface for
        // initPaint to apply.
        if (this.initialized) {
            this.textPaint.setTypeface(tf);
            this.textSizeCache.clear();
            this.refitText();
        }
    }

    public void setRedrawNow(boolean flag) {
        forceDraw = flag;
    }
}

/* Stand-in for ShowCaseView's smartdevelop.ir.eram.showcaseviewlib.GuideView
 * (com.github.mreram:showcaseview, not served by the registry): a tip over the whole activity. It
 * dims the screen, outlines the target view and shows the content text beside it; a tap anywhere
 * removes it and then calls the GuideListener with the target. */
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class GuideView extends FrameLayout {

    private static final int DIM_COLOR = 0xB3000000;
    private static final int OUTLINE_COLOR = Color.WHITE;

    private final View target;
    private final GuideListener listener;
    private final TextView message;
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] location = new int[2];

    private GuideView(Context context, Builder builder) {
        super(context);
        target = builder.target;
        listener = builder.listener;
        setWillNotDraw(false);
        setBackgroundColor(DIM_COLOR);
        float density = getResources().getDisplayMetrics().density;
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3 * density);
        outlinePaint.setColor(OUTLINE_COLOR);

        message = new TextView(context);
        message.setText(builder.contentText);
        message.setTextColor(Color.BLACK);
        message.setBackgroundColor(Color.WHITE);
        int padding = Math.round(12 * density);
        message.setPadding(padding, padding, padding, padding);
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Every dismiss type the callers use is "anywhere": the whole overlay takes the tap.
        setOnClickListener(v -> dismiss());
    }

    public void show() {
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        parent.removeView(this);
        if (listener != null) {
            listener.onDismiss(target);
        }
    }

    /** The target's box in this view's coordinates. */
    private RectF targetBox() {
        int[] own = new int[2];
        getLocationInWindow(own);
        target.getLocationInWindow(location);
        float left = location[0] - own[0];
        float top = location[1] - own[1];
        return new RectF(left, top, left + target.getWidth(), top + target.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The message is centred on the target, below it when it fits, otherwise above it.
        RectF box = targetBox();
        int width = message.getMeasuredWidth();
        int height = message.getMeasuredHeight();
        int x = Math.round(box.centerX() - width / 2f);
        x = Math.max(0, Math.min(x, getWidth() - width));
        int y = Math.round(box.bottom);
        if (y + height > getHeight()) {
            y = Math.max(0, Math.round(box.top) - height);
        }
        message.layout(x, y, x + width, y + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only an outline is drawn, so the target stays under the dim background; the library
        // clears the dim over the target so it shows through.
        canvas.drawRect(targetBox(), outlinePaint);
    }

    public static class Builder {
        private final Context context;
        private String contentText;
        private View target;
        private GuideListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setTargetView(View target) {
            this.target = target;
            return this;
        }

        /**
         * The gravity is ignored, and onLayout always centres the message on the target.
         */
        public Builder setGravity(Gravity gravity) {
            return this;
        }

        /**
         * The dismiss type is ignored, and the constructor's tap handler on the whole overlay
         * always dismisses.
         */
        public Builder setDismissType(DismissType dismissType) {
            return this;
        }

        public Builder setGuideListener(GuideListener listener) {
            this.listener = listener;
            return this;
        }

        public GuideView build() {
            return new GuideView(context, this);
        }
    }
}

/*
 * Lets the user drag, pinch-scale and twist a view by touch. Each event goes first to
 * TwoFingerGestureDetector, whose callbacks in TransformGestureListener build a TransformParams
 * and apply pivot, translation, clamped scale and rotation through the view's own properties.
 * onTouch then handles one-finger dragging, which it skips while the detector reports a gesture in
 * progress. The enable flags and scale limits are read on every gesture step, so changes to them
 * take effect at once.
 */
package app.photo.ui;

import android.view.MotionEvent;
import android.view.View;

import best.edtphoto.horsewithman_photo_suit.oldapp.Best_Photo_AddBackgroundActivity;

public class TransformTouchListener implements View.OnTouchListener {
    public boolean rotateEnabled = true;
    public boolean translateEnabled = true;
    public boolean scaleEnabled = true;
    /**
     * Bounds for the product of the current scale and each step's factor.
     */
    public float minScale = 0.2f;
    public float maxScale = 10.0f;
    private final TwoFingerGestureDetector gestureDetector;
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Id of the pointer that drives one-finger dragging; -1 when no finger is down.
     */
    private int activePointerId = -1;

    public TransformTouchListener() {
        this.gestureDetector = new TwoFingerGestureDetector(new TransformGestureListener());
    }

    static void applyTransform(View view, TransformParams params) {
        applyTransformParams(view, params);
    }

    private static float normalizeAngle(float degrees) {
        // Folds a sum back by one turn; for example, 190 becomes -170. Only one turn is ever
        // removed.
        return degrees > 180.0f ? degrees - 360.0f : degrees < -180.0f ? degrees + 360.0f : degrees;
    }

    private static void translateView(View view, float dx, float dy) {
        float[] delta = {dx, dy};
        // Maps the delta from the view's own coordinates into its parent's, so the view's rotation
        // and scale are taken into account.
        view.getMatrix().mapVectors(delta);
        view.setTranslationX(view.getTranslationX() + delta[0]);
        view.setTranslationY(view.getTranslationY() + delta[1]);
    }

    // Moves the pivot while keeping the view visually in place.
    private static void setPivot(View view, float pivotX, float pivotY) {
        if (view.getPivotX() != pivotX || view.getPivotY() != pivotY) {
            // Maps the local origin before and after the pivot change and subtracts the shift from
            // the translation. At scale 2, moving pivotX from 0 to 100 shifts the origin by -100,
            // so translationX grows by 100.
            float[] prevPoint = {0f, 0f};
            view.getMatrix().mapPoints(prevPoint);

            view.setPivotX(pivotX);
            view.setPivotY(pivotY);

            float[] newPoint = {0f, 0f};
            view.getMatrix().mapPoints(newPoint);

            float deltaX = newPoint[0] - prevPoint[0];
            float deltaY = newPoint[1] - prevPoint[1];

            view.setTranslationX(view.getTranslationX() - deltaX);
            view.setTranslationY(view.getTranslationY() - deltaY);
        }
    }

    private static void applyTransformParams(View view, TransformParams params) {
        setPivot(view, params.pivotX, params.pivotY);
        translateView(view, params.translateX, params.translateY);
        // Scale is clamped after multiplying; a current 9 times a factor of 1.5 gives 13.5, which
        // is held at maxScale 10.
        float newScale = Math.max(params.minScale, Math.min(params.maxScale, view.getScaleX() * params.scale));
        view.setScaleX(newScale);
        view.setScaleY(newScale);
        view.setRotation(normalizeAngle(view.getRotation() + params.rotation));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The detector sees every event first, whether or not dragging is enabled.
        gestureDetector.onTouchEvent(view, event);

        try {
            // Clicks canvasLayout on every touch event; any exception from this, including one
            // from a missing layout, is ignored.
            Best_Photo_AddBackgroundActivity.canvasLayout.performClick();
        } catch (Exception ignored) {
        }
        if (!translateEnabled) {
            return true;
        }

        int action = event.getAction();
        // ANDing with the raw action leaves the masked action unchanged, so this switches on
        // getActionMasked.
        switch (event.getActionMasked() & action) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                activePointerId = event.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // Finds which pointer lifted. If it was the dragging one, the other of the first
                // two takes over, and its position becomes the new reference so the view does not
                // jump.
                int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if (event.getPointerId(pointerIndex) == activePointerId) {
                    int i = pointerIndex == 0 ? 1 : 0;
                    lastTouchX = event.getX(i);
                    lastTouchY = event.getY(i);
                    activePointerId = event.getPointerId(i);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex != -1) {
                    float x = event.getX(pointerIndex);
                    float y = event.getY(pointerIndex);
                    // The reference point is not updated here. Event coordinates are local to the
                    // view, so after the view moves the finger sits at the same local point and
                    // the next delta is measured from it again.
                    if (!gestureDetector.isInProgress()) {
                        translateView(view, x - lastTouchX, y - lastTouchY);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Dragging stops until the next ACTION_DOWN.
                activePointerId = -1;
                break;
            }
        }
        return true;
    }

    /**
     * Carries one gesture step's changes and the scale limits from onScale to
     * applyTransformParams.
     */
    private class TransformParams {
        public float maxScale;
        public float minScale;
        public float pivotX;
        public float pivotY;
        public float rotation;
        public float scale;
        public float translateX;
        public float translateY;
    }

    private class TransformGestureListener extends TwoFingerGestureDetector.TwoFingerGestureListenerAdapter {
        /**
         * Holds the pointer delta captured at gesture start; onScale measures rotation against it
         * and does not update it.
         */
        private final Vector2D rotationTracker = new Vector2D();
        private float lastFocusX;
        private float lastFocusY;

        @Override
        public boolean onScale(View view, TwoFingerGestureDetector detector) {
            TransformParams params = new TransformParams();
            params.scale = TransformTouchListener.this.scaleEnabled ? detector.getScaleFactor() : 1.0f;
            // Each disabled part falls back to no change: a factor of 1, an angle of 0 or a zero
            // offset.
            params.rotation = TransformTouchListener.this.rotateEnabled ? Vector2D.angleBetween(this.rotationTracker, detector.getDelta()) : 0.0f;
            params.translateX = TransformTouchListener.this.translateEnabled ? detector.getFocusX() - this.lastFocusX : 0.0f;
            params.translateY = TransformTouchListener.this.translateEnabled ? detector.getFocusY() - this.lastFocusY : 0.0f;
            // The pivot stays at the focus recorded in onScaleBegin for the whole gesture.
            params.pivotX = this.lastFocusX;
            params.pivotY = this.lastFocusY;
            params.minScale = TransformTouchListener.this.minScale;
            params.maxScale = TransformTouchListener.this.maxScale;
            TransformTouchListener.applyTransform(view, params);
            return false;
        }

        @Override
        public boolean onScaleBegin(View view, TwoFingerGestureDetector detector) {
            // Records the starting focus and pointer delta that every later onScale step refers
            // to.
            this.lastFocusX = detector.getFocusX();
            this.lastFocusY = detector.getFocusY();
            this.rotationTracker.set(detector.getDelta());
            return true;
        }
    }
}

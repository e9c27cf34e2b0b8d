/*
 * Turns a stream of touch events into a two-pointer gesture, tracking one primary and one
 * secondary pointer id and reporting begin, scale and end to a TwoFingerGestureListener.
 * onTouchEvent must receive every event of a view's stream in order; it keeps its own copies of
 * the previous and current events and, through updateFromEvent, recomputes the
 * primary-to-secondary vector, their midpoint and summed pressure. The span and scale getters
 * compute lazily from those vectors and cache until the next update, so they are meant to be read
 * inside listener callbacks. Once a tracked pointer goes missing, events are ignored until the
 * next ACTION_DOWN.
 */
package app.photo.ui;

import android.view.MotionEvent;
import android.view.View;

public class TwoFingerGestureDetector {

    private final TwoFingerGestureListener listener;
    /**
     * One shared object overwritten on every update, so a listener that keeps it sees later
     * values.
     */
    private final Vector2D delta;
    private float focusX;
    private float focusY;
    private float prevVectorX;
    private float prevVectorY;
    private float currVectorX;
    private float currVectorY;
    /**
     * prevSpan, currSpan and cachedScaleFactor use -1 to mean not computed since the last update.
     */
    private float prevSpan;
    private float cachedScaleFactor;
    private float currSpan;
    /**
     * Summed pressure of the two tracked pointers in the current and previous events, compared on
     * every move.
     */
    private float currPressure;
    private float prevPressure;
    private long timeDelta;
    private boolean inProgress;
    private int primaryPointerId;
    private int secondaryPointerId;
    /**
     * When a third finger lands mid-gesture, swapped decides whether the old primary or the old
     * secondary survives.
     */
    private boolean swapped;
    /**
     * Both are copies from MotionEvent.obtain owned by this detector, so each is recycled before
     * it is replaced or dropped.
     */
    private MotionEvent prevEvent;
    private MotionEvent currEvent;
    /**
     * Set when a tracked pointer is absent from an event; cleared only by reset.
     */
    private boolean invalid;

    public TwoFingerGestureDetector(TwoFingerGestureListener listener) {
        this.listener = listener;
        this.delta = new Vector2D();
    }

    /**
     * Length of the primary-to-secondary vector; e.g. a vector of (30, 40) gives 50.
     */
    public float getCurrentSpan() {
        if (currSpan == -1) {
            float spanX = currVectorX;
            float spanY = currVectorY;
            currSpan = (float)Math.sqrt(spanX * spanX + spanY * spanY);
        }

        return currSpan;
    }

    public Vector2D getDelta() {
        return delta;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public float getPrevSpan() {
        if (prevSpan == -1) {
            float spanX = prevVectorX;
            float spanY = prevVectorY;
            prevSpan = (float)Math.sqrt(spanX * spanX + spanY * spanY);
        }

        return prevSpan;
    }

    /**
     * Current span over the span in the last accepted event; e.g. 150 / 100 gives 1.5, fingers
     * spread by half again.
     */
    public float getScaleFactor() {
        if (cachedScaleFactor == -1) {
            cachedScaleFactor = getCurrentSpan() / getPrevSpan();
        }

        return cachedScaleFactor;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    /**
     * Returns the first index that is neither ignoreIndex nor the index of pointerId, or -1 if
     * there is none; with three pointers, pointerId at index 0 and ignoreIndex 1, it returns 2.
     */
    private int findOtherPointerIndex(MotionEvent event, int pointerId, int ignoreIndex) {
        final int pointerCount = event.getPointerCount();
        final int pointerIndex = event.findPointerIndex(pointerId);
        for (int index = 0; index < pointerCount; index++) {
            if (index == ignoreIndex || index == pointerIndex) {
                continue;
            } else {
                return index;
            }
        }

        return -1;
    }

    /**
     * Releases both event copies and clears tracking; swapped keeps its value because the
     * mid-gesture ACTION_POINTER_DOWN branch reads it after calling reset.
     */
    private void reset() {
        if (prevEvent != null) {
            prevEvent.recycle();
            prevEvent = null;
        }
        if (currEvent != null) {
            currEvent.recycle();
            currEvent = null;
        }
        inProgress = false;
        primaryPointerId = -1;
        secondaryPointerId = -1;
        invalid = false;
    }

    /**
     * Precondition: prevEvent is non-null, as its pointer indices are looked up first. The caches
     * are cleared before the pointer check so a failed update never leaves stale spans behind.
     */
    private void updateFromEvent(View v, MotionEvent currentEvent) {
        MotionEvent prevEvent = this.prevEvent;
        if (this.currEvent != null) this.currEvent.recycle();
        this.currEvent = MotionEvent.obtain(currentEvent);
        currSpan = -1.0f;
        prevSpan = -1.0f;
        cachedScaleFactor = -1.0f;
        delta.set(0.0f, 0.0f);
        final int prevPrimaryIndex = prevEvent.findPointerIndex(primaryPointerId);
        final int prevSecondaryIndex = prevEvent.findPointerIndex(secondaryPointerId);
        final int currPrimaryIndex = currentEvent.findPointerIndex(primaryPointerId);
        final int currSecondaryIndex = currentEvent.findPointerIndex(secondaryPointerId);
        // If either tracked pointer is missing from either event, the running gesture is ended and
        // the detector marked invalid; onTouchEvent then returns false until ACTION_DOWN.
        if (prevPrimaryIndex < 0 || prevSecondaryIndex < 0 || currPrimaryIndex < 0 ||
                currSecondaryIndex < 0) {
            invalid = true;
            if (inProgress) {
                listener.onScaleEnd(v, this);
            }
            return;
        }

        float prevX0 = prevEvent.getX(prevPrimaryIndex);
        float prevY0 = prevEvent.getY(prevPrimaryIndex);
        float prevX1 = prevEvent.getX(prevSecondaryIndex);
        float prevY1 = prevEvent.getY(prevSecondaryIndex);
        float currX0 = currentEvent.getX(currPrimaryIndex);
        float currY0 = currentEvent.getY(currPrimaryIndex);
        float currX1 = currentEvent.getX(currSecondaryIndex);
        float currY1 = currentEvent.getY(currSecondaryIndex);
        float currDeltaX = currX1 - currX0;
        float currDeltaY = currY1 - currY0;
        delta.set(currDeltaX, currDeltaY);
        prevVectorX = prevX1 - prevX0;
        prevVectorY = prevY1 - prevY0;
        currVectorX = currDeltaX;
        currVectorY = currDeltaY;
        // Midpoint of the two pointers; e.g. x0 = 100 and x1 = 300 give focusX = 200.
        focusX = currX0 + currDeltaX * 0.5f;
        focusY = currY0 + currDeltaY * 0.5f;
        timeDelta = currentEvent.getEventTime() - prevEvent.getEventTime();
        currPressure = currentEvent.getPressure(currPrimaryIndex) +
                currentEvent.getPressure(currSecondaryIndex);
        prevPressure = prevEvent.getPressure(prevPrimaryIndex) +
                prevEvent.getPressure(prevSecondaryIndex);
    }

    public boolean onTouchEvent(View v, MotionEvent event) {
        final int action = event.getActionMasked();
        // Resetting on ACTION_DOWN before the invalid check lets a stream that went invalid start
        // over.
        if (action == MotionEvent.ACTION_DOWN) {
            reset();
        }
        if (invalid) {
            return false;
        }
        if (inProgress) {
            switch (action) {
                case MotionEvent.ACTION_UP:
                    reset();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    updateFromEvent(v, event);
                    // A move reaches onScale only if summed pressure is above 0.67 of the
                    // previous; e.g. 0.6 after 1.0 gives 0.6 and is skipped.
                    if (currPressure / prevPressure > 0.67f) {
                        // prevEvent advances only when the listener returns true, so after a
                        // rejected move the next scale factor is measured from the last accepted
                        // event.
                        if (this.listener.onScale(v, this)) {
                            prevEvent.recycle();
                            prevEvent = MotionEvent.obtain(event);
                        }
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    listener.onScaleEnd(v, this);
                    reset();
                    return true;
                // A third finger ends the current pair and starts a new one: the old primary is
                // kept if swapped is set, otherwise the old secondary, and the new finger becomes
                // secondary.
                case MotionEvent.ACTION_POINTER_DOWN:
                    listener.onScaleEnd(v, this);
                    final int finishedPrimaryPointerId = primaryPointerId;
                    final int finishedSecondaryPointerId = secondaryPointerId;
                    reset();
                    prevEvent = MotionEvent.obtain(event);
                    primaryPointerId = swapped ? finishedPrimaryPointerId : finishedSecondaryPointerId;
                    secondaryPointerId = event.getPointerId(event.getActionIndex());
                    swapped = false;
                    // If the kept pointer is gone or is the new finger itself, any other pointer
                    // present becomes primary.
                    if (event.findPointerIndex(primaryPointerId) < 0 ||
                            primaryPointerId == secondaryPointerId) {
                        primaryPointerId = event.getPointerId(findOtherPointerIndex(event, secondaryPointerId, -1));
                    }
                    updateFromEvent(v, event);
                    // If onScaleBegin returns false, inProgress stays false and later events go to
                    // the idle branch.
                    inProgress = listener.onScaleBegin(v, this);
                    return true;
                case MotionEvent.ACTION_POINTER_UP:
                    final int pointerCount = event.getPointerCount();
                    final int actionIndex = event.getActionIndex();
                    final int actionId = event.getPointerId(actionIndex);
                    boolean lookForNewEvents = false;
                    // With more than two pointers, lifting a tracked pointer swaps in another
                    // remaining one and restarts the gesture with the new pair; lifting an
                    // untracked pointer only refreshes prevEvent.
                    if (pointerCount > 2) {
                        if (actionId == primaryPointerId) {
                            int newIndex = findOtherPointerIndex(event, secondaryPointerId, actionIndex);
                            if (newIndex >= 0) {
                                listener.onScaleEnd(v, this);
                                primaryPointerId = event.getPointerId(newIndex);
                                swapped = true;
                                prevEvent.recycle();
                                prevEvent = MotionEvent.obtain(event);
                                updateFromEvent(v, event);
                                inProgress = listener.onScaleBegin(v, this);
                            } else {
                                lookForNewEvents = true;
                            }
                        } else if (actionId == secondaryPointerId) {
                            int newIndex = findOtherPointerIndex(event, primaryPointerId, actionIndex);
                            if (newIndex >= 0) {
                                listener.onScaleEnd(v, this);
                                secondaryPointerId = event.getPointerId(newIndex);
                                swapped = false;
                                prevEvent.recycle();
                                prevEvent = MotionEvent.obtain(event);
                                updateFromEvent(v, event);
                                inProgress = listener.onScaleBegin(v, this);
                            } else {
                                lookForNewEvents = true;
                            }
                        }
                        // Runs after whichever branch above ran, so prevEvent matches this event
                        // before the next move.
                        prevEvent.recycle();
                        prevEvent = MotionEvent.obtain(event);
                        updateFromEvent(v, event);
                    } else {
                        lookForNewEvents = true;
                    }
                    // Only one tracked pointer remains: focus jumps to that pointer, the gesture
                    // ends, and that pointer is kept as primary so the next ACTION_POINTER_DOWN
                    // pairs it with the new finger.
                    if (lookForNewEvents) {
                        updateFromEvent(v, event);
                        final int targetPointerId = actionId == primaryPointerId ?
                                secondaryPointerId : primaryPointerId;
                        final int targetPointerIndex = event.findPointerIndex(targetPointerId);
                        focusX = event.getX(targetPointerIndex);
                        focusY = event.getY(targetPointerIndex);
                        listener.onScaleEnd(v, this);
                        reset();
                        primaryPointerId = targetPointerId;
                        swapped = true;
                        return true;
                    }
                    return true;
                default:
                    return true;
            }
        } else {
            switch (action) {
                // Starting a gesture, prevEvent and the current copy hold the same event, so the
                // first scale factor is 1 whenever the span is nonzero.
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (prevEvent != null) prevEvent.recycle();
                    prevEvent = MotionEvent.obtain(event);
                    timeDelta = 0;
                    int index1 = event.getActionIndex();
                    // primaryPointerId comes from ACTION_DOWN or an earlier lift; if it is absent
                    // or is the finger that just landed, another pointer is chosen.
                    int index2 = event.findPointerIndex(primaryPointerId);
                    secondaryPointerId = event.getPointerId(index1);
                    if (index2 < 0 || index2 == index1) {
                        primaryPointerId = event.getPointerId(findOtherPointerIndex(event, secondaryPointerId, -1));
                    }
                    swapped = false;
                    updateFromEvent(v, event);
                    inProgress = listener.onScaleBegin(v, this);
                    return true;
                case MotionEvent.ACTION_DOWN:
                    // Remembers the first finger as primary; no gesture begins until a second
                    // pointer arrives.
                    primaryPointerId = event.getPointerId(0);
                    swapped = true;
                    return true;
                case MotionEvent.ACTION_UP:
                    reset();
                    return true;
            }
        }
        return true;
    }

    public static interface TwoFingerGestureListener {
        public boolean onScaleBegin(View v, TwoFingerGestureDetector detector);
        public boolean onScale(View v, TwoFingerGestureDetector detector);
        public void onScaleEnd(View v, TwoFingerGestureDetector detector);
    }
    /**
     * Supplies an empty onScaleEnd so subclasses implement only onScaleBegin and onScale.
     */
    public static abstract class TwoFingerGestureListenerAdapter implements TwoFingerGestureListener {
        @Override
        public void onScaleEnd(View v, TwoFingerGestureDetector detector) {}
    }
}

package touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports the view coordinates of a double tap to its callback; other touches are consumed so
 * that the second tap of a double tap still arrives.
 */
public class FaceTouchListener implements View.OnTouchListener {

    public interface OnTouchCallback {
        void onTouch(float x, float y);
    }

    private GestureDetector gestureDetector;
    private OnTouchCallback callback;

    public void setOnTouchCallback(OnTouchCallback callback) {
        this.callback = callback;
    }

    public void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (callback != null) {
                    callback.onTouch(e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}

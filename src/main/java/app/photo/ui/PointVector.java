package app.photo.ui;

import android.graphics.PointF;

public class PointVector extends PointF {
    // Angle in degrees from a to b; both vectors are normalized in place.
    public static float angleBetween(PointVector a, PointVector b) {
        a.normalize();
        b.normalize();
        // The result is b's angle minus a's, in (-360, 360), and is not wrapped.
        return (float) Math.toDegrees(Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x));
    }

    /**
     * A zero-length vector divides by zero and becomes NaN.
     */
    public void normalize() {
        float magnitude = (float) Math.sqrt((this.x * this.x) + (this.y * this.y));
        this.x /= magnitude;
        this.y /= magnitude;
    }
}

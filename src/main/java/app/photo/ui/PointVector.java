package app.photo.ui;

import android.graphics.PointF;

public class PointVector extends PointF {
    // Angle in degrees from a to b; both vectors are normalized in place.
    public static float angleBetween(PointVector a, PointVector b) {
        a.normalize();
        b.normalize();
        // 57.2957… converts radians to degrees. The result is b's angle minus a's, in (-360, 360),
        // and is not wrapped.
        return (float) ((Math.atan2((double) b.y, (double) b.x) - Math.atan2((double) a.y, (double) a.x)) * 57.29577951308232d);
    }

    /**
     * A zero-length vector divides by zero and becomes NaN.
     */
    public void normalize() {
        float magnitude = (float) Math.sqrt((double) ((this.x * this.x) + (this.y * this.y)));
        this.x /= magnitude;
        this.y /= magnitude;
    }
}

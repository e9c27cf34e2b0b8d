/*
 * Extends PointF with in-place normalizing and a signed angle in degrees between two vectors;
 * angleBetween normalizes both arguments, changing the callers' objects.
 */
package app.photo.ui;

import android.graphics.PointF;

public class Vector2D extends PointF {

    public static float angleBetween(Vector2D a, Vector2D b) {
        a.normalize();
        b.normalize();

        // E.g. a = (1, 0) and b = (0, 1) give 90, and swapping them gives -90.
        return (float)((Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x)) * (180 / Math.PI));
    }

    public void normalize() {
        float x = this.x;
        float y = this.y;
        float mag = (float)Math.sqrt(x * x + y * y);
        this.x = this.x / mag;
        this.y = this.y / mag;
    }
}

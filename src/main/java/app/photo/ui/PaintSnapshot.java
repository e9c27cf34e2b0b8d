/*
 * Stores its own copies of a path, matrix and paint taken at construction, so later edits to the
 * caller's objects don't change the snapshot; the getters hand out those stored copies directly,
 * not new ones.
 */
package app.photo.ui;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class PaintSnapshot {
    Path path;
    Matrix matrix;
    Paint paint;

    public PaintSnapshot(Path path, Matrix matrix, Paint paint) {
        this.path = new Path(path);
        this.matrix = new Matrix(matrix);
        this.paint = new Paint(paint);
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Paint getPaint() {
        return paint;
    }

    public Path getPath() {
        return path;
    }
}

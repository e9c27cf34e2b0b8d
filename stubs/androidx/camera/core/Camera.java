/* Stand-in for CameraX's androidx.camera.core.Camera (CameraX is not served by the registry): one
 * lens of the stand-in device. It has no sensor; its frames are generated: a solid colour per lens
 * (FRONT_FRAME_COLOR, BACK_FRAME_COLOR), as large as the view that shows its preview, or
 * DEFAULT_WIDTH x DEFAULT_HEIGHT while no laid-out view shows it. */
package androidx.camera.core;

import android.graphics.Bitmap;
import android.view.View;

public final class Camera {

    public static final int FRONT_FRAME_COLOR = 0xFFC8A27A;
    public static final int BACK_FRAME_COLOR = 0xFF5B7C99;
    public static final int DEFAULT_WIDTH = 640;
    public static final int DEFAULT_HEIGHT = 480;

    private final int lensFacing;
    private View display;

    public Camera(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    public int getFrameColor() {
        return lensFacing == CameraSelector.LENS_FACING_FRONT ? FRONT_FRAME_COLOR : BACK_FRAME_COLOR;
    }

    /** The view that shows this camera's preview, or null when none does. */
    public void setDisplay(View display) {
        this.display = display;
    }

    Bitmap captureFrame() {
        View view = display;
        boolean laidOut = view != null && view.getWidth() > 0 && view.getHeight() > 0;
        Bitmap frame = Bitmap.createBitmap(
                laidOut ? view.getWidth() : DEFAULT_WIDTH,
                laidOut ? view.getHeight() : DEFAULT_HEIGHT,
                Bitmap.Config.ARGB_8888);
        frame.eraseColor(getFrameColor());
        return frame;
    }
}

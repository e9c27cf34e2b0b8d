/* Stand-in for CameraX's androidx.camera.view.PreviewView (CameraX is not served by the registry):
 * a plain FrameLayout that shows the bound camera's frame (a solid colour, see
 * androidx.camera.core.Camera) and black while no camera is bound. Its size is the size of the
 * frames that camera captures. */
package androidx.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.Camera;
import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {

    private Camera camera;

    private final Preview.SurfaceProvider surfaceProvider = this::show;

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    private void show(Camera newCamera) {
        if (camera != null) {
            camera.setDisplay(null);
        }
        camera = newCamera;
        if (newCamera != null) {
            newCamera.setDisplay(this);
            setBackgroundColor(newCamera.getFrameColor());
        } else {
            setBackgroundColor(Color.BLACK);
        }
    }
}

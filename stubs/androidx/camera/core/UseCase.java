/* Stand-in for CameraX's androidx.camera.core.UseCase (CameraX is not served by the registry): a
 * use case is bound to at most one camera of the stand-in device at a time. */
package androidx.camera.core;

public abstract class UseCase {

    Camera camera;

    /** Called by ProcessCameraProvider when the use case is bound to a camera. */
    public void bind(Camera camera) {
        this.camera = camera;
    }

    /** Called by ProcessCameraProvider when the use case is unbound. */
    public void unbind() {
        camera = null;
    }
}

/* Stand-in for CameraX's androidx.camera.core.Preview (CameraX is not served by the registry): while
 * bound, it hands its camera to the surface provider, which shows the camera's frames; on unbind it
 * hands null. */
package androidx.camera.core;

public final class Preview extends UseCase {

    /** Receives the camera whose frames to show, or null when the preview stops. */
    public interface SurfaceProvider {
        void onSurfaceRequested(Camera camera);
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider provider) {
        if (surfaceProvider != null && camera != null) {
            surfaceProvider.onSurfaceRequested(null);
        }
        surfaceProvider = provider;
        if (provider != null && camera != null) {
            provider.onSurfaceRequested(camera);
        }
    }

    @Override
    public void bind(Camera camera) {
        super.bind(camera);
        if (surfaceProvider != null) {
            surfaceProvider.onSurfaceRequested(camera);
        }
    }

    @Override
    public void unbind() {
        if (surfaceProvider != null && camera != null) {
            surfaceProvider.onSurfaceRequested(null);
        }
        super.unbind();
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}

/* Stand-in for CameraX's androidx.camera.lifecycle.ProcessCameraProvider (CameraX is not served by
 * the registry): the one provider of the stand-in device (see androidx.camera.core.Camera). Use
 * cases bound to a lifecycle stay bound until unbindAll or until that lifecycle is destroyed. A device
 * without a front lens (no android.hardware.camera.front feature) binds the back lens instead. */
package androidx.camera.lifecycle;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ProcessCameraProvider {

    private static ProcessCameraProvider instance;

    private final List<UseCase> boundUseCases = new ArrayList<>();
    private Context context;

    private ProcessCameraProvider() {
    }

    /** The same provider on every call, in an already completed future. */
    public static synchronized ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessCameraProvider();
        }
        instance.context = context.getApplicationContext();
        return Futures.immediateFuture(instance);
    }

    /** Main thread only, as the lifecycle observer it adds requires. */
    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("Cannot bind use cases to a destroyed lifecycle");
        }
        int lens = selector.getLensFacing();
        if (lens == CameraSelector.LENS_FACING_FRONT
                && !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            lens = CameraSelector.LENS_FACING_BACK;
        }
        Camera camera = new Camera(lens);
        for (UseCase useCase : useCases) {
            useCase.bind(camera);
            boundUseCases.add(useCase);
        }
        List<UseCase> bound = Arrays.asList(useCases);
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                unbind(bound);
            }
        });
        return camera;
    }

    public void unbindAll() {
        unbind(new ArrayList<>(boundUseCases));
    }

    private void unbind(List<UseCase> useCases) {
        for (UseCase useCase : useCases) {
            if (boundUseCases.remove(useCase)) {
                useCase.unbind();
            }
        }
    }
}

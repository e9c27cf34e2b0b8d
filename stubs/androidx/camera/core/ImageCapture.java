/* Stand-in for CameraX's androidx.camera.core.ImageCapture (CameraX is not served by the registry).
 * takePicture takes the bound camera's current frame (see Camera) and writes it as a JPEG to the
 * given file on the given executor, then reports onImageSaved, or onError when the use case is not
 * bound or the file cannot be written. Frames are generated upright, so the target rotation needs
 * no turning of the picture. */
package androidx.camera.core;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {

    private static final int JPEG_QUALITY = 95;

    private ImageCapture() {
    }

    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        Camera bound = camera;
        if (bound == null) {
            executor.execute(() -> callback.onError(
                    new ImageCaptureException("Not bound to a valid camera", null)));
            return;
        }
        // The frame is taken now, on the caller's thread; encoding and writing run on the executor.
        Bitmap frame = bound.captureFrame();
        executor.execute(() -> {
            try (OutputStream out = new FileOutputStream(options.file)) {
                if (!frame.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                    throw new IOException("JPEG encoding failed");
                }
            } catch (IOException e) {
                callback.onError(new ImageCaptureException("Failed to write " + options.file, e));
                return;
            } finally {
                frame.recycle();
            }
            callback.onImageSaved(new OutputFileResults());
        });
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileOptions {
        final File file;

        private OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static final class OutputFileResults {
        OutputFileResults() {
        }
    }

    public static final class Builder {
        /** One of the Surface.ROTATION_* values; see the class comment. */
        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture();
        }
    }
}

/* Stand-in for CameraX's androidx.camera.core.CameraSelector (CameraX is not served by the
 * registry): chooses a lens of the stand-in device, which has a front and a back lens. */
package androidx.camera.core;

public final class CameraSelector {

    public static final int LENS_FACING_FRONT = 0;
    public static final int LENS_FACING_BACK = 1;

    private final int lensFacing;

    private CameraSelector(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    /** The lens this selector asks for. */
    public int getLensFacing() {
        return lensFacing;
    }

    public static final class Builder {
        // With no requirement the device's first lens, the back one, is chosen.
        private int lensFacing = LENS_FACING_BACK;

        public Builder requireLensFacing(int lensFacing) {
            if (lensFacing != LENS_FACING_FRONT && lensFacing != LENS_FACING_BACK) {
                throw new IllegalArgumentException("No camera with lens facing " + lensFacing);
            }
            this.lensFacing = lensFacing;
            return this;
        }

        public CameraSelector build() {
            return new CameraSelector(lensFacing);
        }
    }
}

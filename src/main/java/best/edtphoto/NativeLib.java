/*
 * Exposes string values produced by the bundled native library, which is loaded once when this
 * class is first initialized.
 */
package best.edtphoto;

public class NativeLib {
    static {
        System.loadLibrary("native-lib");
    }

    public native String getZipUrl();

    public native String getAccessKey();

    public native String getSecretKey();

    public native String getApiKey();
    public native String getZipPass();

    public native String getFaceSwapUrl();

    public native String getApiUrl();

}

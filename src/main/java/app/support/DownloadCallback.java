/*
 * Callbacks that ZipExtractTask reports to: onStart first, then onComplete, or onError with the
 * exception's message.
 */
package app.support;

public interface DownloadCallback {
    void onStart();
    void onComplete();
    void onError(String errorMessage);

}

package download;

/**
 * Progress of FileDownloader, delivered on the main thread: onStart, onProgress (0-100, only when
 * the size is known), then onComplete with the saved file's path or onError.
 */
public interface DownloadListener {
    void onStart();

    void onProgress(int percent);

    void onComplete(String filePath);

    void onError();
}

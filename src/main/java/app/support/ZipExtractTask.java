/*
 * Extracts a zip archive from the app's files directory into that same directory. It reports
 * start, completion or the error message through a DownloadCallback, on whatever thread runs the
 * task.
 */
package app.support;

import android.content.Context;

import java.io.File;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class ZipExtractTask implements Runnable {

    Context context;
    String zipPath;
    String password;
    DownloadCallback callback;

    public ZipExtractTask(Context context, String zipPath, String password, DownloadCallback callback) {
        this.context = context;
        this.zipPath = zipPath;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onStart();
        try {
            File zipFile = new File(context.getFilesDir(), zipPath);
            try {
                ZipFile zFile = new ZipFile(zipFile);
                // The password is only read for encrypted archives, so it may be null otherwise.
                if (zFile.isEncrypted()) {
                    zFile.setPassword(password.toCharArray());
                }
                zFile.extractAll(context.getFilesDir()+"/");
                // The archive is deleted only after extractAll returns, so a failed extraction
                // leaves it in place.
                zipFile.delete();
                callback.onComplete();
            } catch (ZipException e) {
                callback.onError(e.getMessage());
            }
        } catch (Exception e) {
            // Errors other than ZipException, such as a null password for an encrypted archive,
            // are reported here with the exception's message.
            callback.onError(e.getMessage());
        }
    }
}

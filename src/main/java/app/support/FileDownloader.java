/*
 * Downloads a URL into a fixed file, asset.zip in the app's files directory, on a single
 * background thread, and reports to a DownloadListener on the main thread. download queues a
 * DownloadTask on the executor. The task posts numbered messages to a main-looper Handler, which
 * turns them into listener calls: 2 is start, 1 is progress with the percent in arg1, 3 is
 * complete with the file path, and 4 is error. Because the executor has one thread, queued
 * downloads run one after another, and each one writes over the same file.
 */
package app.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import download.DownloadListener;

public class FileDownloader {

    private ExecutorService executor;
    private DownloadListener listener;
    private Handler handler;

    public FileDownloader(DownloadListener listener) {
        this.listener = listener;
        this.executor = Executors.newSingleThreadExecutor();
        // The handler is bound to the main looper, so every listener call happens on the main
        // thread whichever thread sent the message.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        int progress = msg.arg1;
                        listener.onProgress(progress);
                        break;
                    case 2:
                        listener.onStart();
                        break;
                    case 3:
                        String filePath = (String) msg.obj;
                        listener.onComplete(filePath);
                        break;
                    case 4:
                        listener.onError();
                        break;
                }
            }
        };
    }

    /**
     * Returns at once; the download and every report happen later on the executor thread.
     */
    public void download(Context context, String url) {
        executor.execute(new DownloadTask(context, url));
    }

    private class DownloadTask implements Runnable {

        private Context context;
        private String url;

        public DownloadTask(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void run() {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            HttpURLConnection connection = null;
            try {
                // Start is reported before the connection opens, so a failure to connect still
                // produces a start followed by an error.
                handler.sendEmptyMessage(2);
                URL url = new URL(this.url);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // Any status other than 200 is reported as an error without reading the body.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    int fileLength = connection.getContentLength();
                    inputStream = new BufferedInputStream(connection.getInputStream());
                    File outputFile = new File(context.getFilesDir(), "asset.zip");
                    outputStream = new FileOutputStream(outputFile);

                    byte[] buffer = new byte[4096];
                    long total = 0;
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        total += bytesRead;
                        // No progress is sent when getContentLength returns -1 for an unknown
                        // length. For example, 2048 of 8192 bytes gives 25; total is a long, so
                        // multiplying by 100 does not overflow on large files.
                        if (fileLength > 0) {
                            int progress = (int) (total * 100 / fileLength);
                            Message msg = handler.obtainMessage(1, progress, 0);
                            handler.sendMessage(msg);
                        }
                        outputStream.write(buffer, 0, bytesRead);
                    }

                    Log.i("FileDownloader", "File downloaded: " + outputFile.getAbsolutePath());
                    Message msg = handler.obtainMessage(3, outputFile.getAbsolutePath());
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(4);
                }
            } catch (Exception e) {
                // Any exception from connecting, reading or writing becomes message 4; the
                // exception itself is not passed to the listener.
                handler.sendEmptyMessage(4);
            } finally {
                // Streams are closed before the connection is disconnected, and close failures are
                // ignored so that disconnect still runs.
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException ignored) {
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}

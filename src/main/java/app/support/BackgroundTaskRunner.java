/*
 * Runs a Callable on a pool of ten worker threads and hands its String result, or the failure, to
 * a Callback on the Android main thread. For each call, execute submits the work, then starts one
 * extra plain thread that blocks on the Future and posts the outcome through a Handler bound to
 * the main looper. A null callback is allowed; the outcome is then dropped.
 */
package app.support;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BackgroundTaskRunner {
    private final ExecutorService executor;

    public interface Callback {
        void onSuccess(String output);
        void onError(Exception e);
    }

    public BackgroundTaskRunner() {
        executor = Executors.newFixedThreadPool(10);
    }

    public void execute(final Callable callable, final Callback callback) {
        Future<String> future = executor.submit(callable);
        new Thread(() -> {
            try {
                final String result = future.get();
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(() -> {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                });
            } catch (Exception e) {
                // On a task failure e is the ExecutionException from get(), whose cause is what
                // the callable threw; an interrupt arrives as InterruptedException.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(() -> {
                    if (callback != null) {
                        callback.onError(e);
                    }
                });
            }
        }).start();
    }
}

/*
 * Receives the outcome of uploading the face photo on BackgroundTaskRunner. On success it waits
 * two seconds, then posts the swap start request. That request combines a URL for the chosen
 * category photo with the uploaded face URL, and its response goes to SwapResultCallback. On error
 * it dismisses the activity's loading dialog and shows message 5.
 */
package best.edtphoto.horsewithman_photo_suit;

import app.support.BackgroundTaskRunner;
import app.support.MediaUtils;

import android.os.Handler;
import android.widget.Toast;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.File;
import java.util.concurrent.TimeUnit;

class SwapUploadCallback implements BackgroundTaskRunner.Callback {

    final SelectPhotoActivity activity;
    final File targetFile;
    final File swapFile;

    SwapUploadCallback(SelectPhotoActivity activity,
                       File targetFile,
                       File swapFile) {
        this.activity = activity;
        this.targetFile = targetFile;
        this.swapFile = swapFile;
    }

    @Override
    public void onSuccess(String swapUrl) {
        // swapUrl is the value uploadImage returned; the request is sent 2000 ms later.
        new Handler().postDelayed(
                () -> requestSwap(targetFile, swapUrl, swapFile),
                2000
        );
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
        activity.loadingDialog.dismiss();
        MediaUtils.showToast(
                activity.context,
                "Failed to generate photo, try again5.",
                Toast.LENGTH_SHORT,
                3
        );
    }

    // Starts a face swap of the target image with the uploaded photo.
    private void requestSwap(File targetFile,
                             String swapUrl,
                             File swapFile) {
        String apiUrl = activity.nativeLib.getApiUrl();
        // The target URL is apiUrl followed by "horse_with_man/", the category folder, a slash and
        // the target file name. No slash is added after apiUrl, so it must already end with one.
        String targetUrl =
                apiUrl +
                        "horse_with_man/" +
                        activity.category.getFolder() +
                        "/" +
                        targetFile.getName();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(70, TimeUnit.SECONDS)
                .writeTimeout(75, TimeUnit.SECONDS)
                .readTimeout(80, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        MediaType mediaType =
                MediaType.get("application/x-www-form-urlencoded");
        // The form body has two fields, target_url and swap_url, sent together to the run
        // endpoint.
        RequestBody body = RequestBody.create(
                "target_url=" + targetUrl +
                        "&swap_url=" + swapUrl,
                mediaType
        );
        Request request = new Request.Builder()
                .url(activity.nativeLib.getFaceSwapUrl() + "/image/run")
                .post(body)
                .addHeader("x-magicapi-key", activity.nativeLib.getApiKey())
                .addHeader("content-type",
                        "application/x-www-form-urlencoded")
                .build();
        // The enqueued call runs on OkHttp's threads, and the callback carries the target and face
        // files on to pollResult and the result screen.
        client.newCall(request).enqueue(
                new SwapResultCallback(this, targetFile, swapFile)
        );
    }
}

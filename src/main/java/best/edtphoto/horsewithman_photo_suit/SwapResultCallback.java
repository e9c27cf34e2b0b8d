/*
 * Handles the response to the swap start request that SwapUploadCallback sends, and starts polling
 * when the service accepts it. The body is read on OkHttp's thread and passed to handleResponse on
 * the activity's main thread. That method clears the activity's temp and camera files, then either
 * schedules pollResult after five seconds or dismisses the loading dialog with failure messages 1
 * to 4. Transport failures go to showSwapFailure. All shared state is reached through
 * uploadCallback.activity.
 */
package best.edtphoto.horsewithman_photo_suit;

import app.support.MediaUtils;

import android.os.Handler;
import android.widget.Toast;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

class SwapResultCallback implements Callback {

    /**
     * Used only to reach the activity's fields: its dialog, context, temp files and pollResult.
     */
    final SwapUploadCallback uploadCallback;
    final File targetFile;
    final File swapFile;

    SwapResultCallback(SwapUploadCallback uploadCallback,
                       File targetFile,
                       File swapFile) {
        this.uploadCallback = uploadCallback;
        this.targetFile = targetFile;
        this.swapFile = swapFile;
    }

    @Override
    public void onResponse(Call call,
                           Response response) {
        // The body is read here on OkHttp's thread, since the UI thread may not do network reads;
        // null (a failed read) ends in message 4.
        String body;
        try {
            body = response.body().string();
        } catch (IOException e) {
            body = null;
        }
        // body is assigned in both the try and the catch, so it is not effectively final; this
        // copy lets the lambda capture it.
        String result = body;
        uploadCallback.activity.runOnUiThread(() ->
                handleResponse(response, result, targetFile, swapFile));
    }

    @Override
    public void onFailure(Call call,
                          IOException e) {
        uploadCallback.activity.runOnUiThread(this::showSwapFailure);
    }

    private void handleResponse(Response response,
                                String result,
                                File targetFile,
                                File swapFile) {
        try {
            // The temp and camera files are removed on every HTTP response, before the status is
            // checked.
            if (uploadCallback.activity.tempFile != null &&
                    uploadCallback.activity.tempFile.exists()) {
                uploadCallback.activity.tempFile.delete();
            }
            if (uploadCallback.activity.capturedPhoto != null &&
                    uploadCallback.activity.capturedPhoto.exists()) {
                uploadCallback.activity.capturedPhoto.delete();
            }
            uploadCallback.activity.tempFile = null;
            uploadCallback.activity.capturedPhoto = null;
            if (response.isSuccessful()) {
                JSONObject jsonObject =
                        new JSONObject(result)
                                .getJSONObject("image_process_response");
                if (jsonObject.has("status")) {
                    if (jsonObject.getString("status").equalsIgnoreCase("OK")) {
                        // The swap was accepted; poll for its result after a delay.
                        String requestId = jsonObject.getString("request_id");
                        // handleResponse runs inside runOnUiThread, so this Handler binds to the
                        // main looper. The loading dialog stays up through the five-second wait
                        // and the polling that follows.
                        new Handler().postDelayed(
                                () -> startPolling(requestId, targetFile, swapFile),
                                5000
                        );
                    } else {
                        // Any status other than OK, in any letter case, gives message 1; a missing
                        // status gives message 2, and an HTTP error gives message 3.
                        uploadCallback.activity.loadingDialog.dismiss();
                        MediaUtils.showToast(
                                uploadCallback.activity.context,
                                "Failed to generate photo, try again1.",
                                Toast.LENGTH_SHORT,
                                3
                        );
                    }
                } else {
                    uploadCallback.activity.loadingDialog.dismiss();
                    MediaUtils.showToast(
                            uploadCallback.activity.context,
                            "Failed to generate photo, try again2.",
                            Toast.LENGTH_SHORT,
                            3
                    );
                }
            } else {
                uploadCallback.activity.loadingDialog.dismiss();
                MediaUtils.showToast(
                        uploadCallback.activity.context,
                        "Failed to generate photo, try again3.",
                        Toast.LENGTH_SHORT,
                        3
                );
            }
        } catch (Exception e) {
            uploadCallback.activity.loadingDialog.dismiss();
            MediaUtils.showToast(
                    uploadCallback.activity.context,
                    "Failed to generate photo, try again4.",
                    Toast.LENGTH_SHORT,
                    3
            );
        }
    }

    private void startPolling(String requestId,
                           File targetFile,
                           File swapFile) {
        uploadCallback.activity.pollResult(
                requestId,
                targetFile,
                swapFile
        );
    }

    /**
     * Reached on transport failure. It clears the same files as a response would, then chooses its
     * message from whether any network is available.
     */
    private void showSwapFailure() {
        uploadCallback.activity.loadingDialog.dismiss();
        if (uploadCallback.activity.tempFile != null &&
                uploadCallback.activity.tempFile.exists()) {
            uploadCallback.activity.tempFile.delete();
        }
        if (uploadCallback.activity.capturedPhoto != null &&
                uploadCallback.activity.capturedPhoto.exists()) {
            uploadCallback.activity.capturedPhoto.delete();
        }
        uploadCallback.activity.tempFile = null;
        uploadCallback.activity.capturedPhoto = null;
        if (!MediaUtils.isNetworkAvailable(uploadCallback.activity.context)) {
            MediaUtils.showToast(
                    uploadCallback.activity.context,
                    "Please connect to the internet",
                    Toast.LENGTH_SHORT,
                    2
            );
        } else {
            MediaUtils.showToast(
                    uploadCallback.activity.context,
                    "Failed to swap photo, try again.",
                    Toast.LENGTH_SHORT,
                    2
            );
        }
    }
}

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

/**
 * Handles the /image/run reply. On status OK, it takes request_id and starts polling through
 * pollResult 5 s later. Every other outcome dismisses the loading dialog and shows a toast.
 */
class FaceSwapResponseHandler implements Callback {
    final FaceSwapStartListener starter;
    final File targetFile;
    final File swapFile;

    FaceSwapResponseHandler(FaceSwapStartListener starter, File targetFile, File swapFile) {
        this.starter = starter;
        this.targetFile = targetFile;
        this.swapFile = swapFile;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The body is read here on OkHttp's thread, since the UI thread may not do network reads;
        // null (a failed read) ends in the failure toast. The rest runs on the UI thread,
        // including the Handler created below.
        String body;
        try {
            body = response.body().string();
        } catch (IOException e) {
            body = null;
        }
        String responseBody = body;
        starter.activity.runOnUiThread(() -> handleSwapResponse(response, responseBody, targetFile, swapFile));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        starter.activity.runOnUiThread(this::onSwapFailed);
    }

    private void handleSwapResponse(Response response, String responseBody, File targetFile, File swapFile) {
        try {
            // Any reply clears the camera capture before its status is checked.
            if (starter.activity.cameraFile != null && starter.activity.cameraFile.exists()) {
                starter.activity.cameraFile.delete();
            }
            starter.activity.cameraFile = null;
            if (response.isSuccessful()) {
                JSONObject object = new JSONObject(responseBody).getJSONObject("image_process_response");
                if (object.has("status")) {
                    final String status = object.getString("status");
                    if (status.equalsIgnoreCase("OK")) {
                        final String requestId = object.getString("request_id");
                        // The first poll runs after 5 s, and pollResult then repeats every 1
                        // s while the status is PROCESSING.
                        new Handler().postDelayed(() -> pollSwapResult(requestId, targetFile, swapFile), 5000);
                    } else {
                        starter.activity.loadingDialog.dismiss();
                        MediaUtils.showToast(starter.activity.context, "Failed to generate photo, try again.", Toast.LENGTH_SHORT, 3);
                    }
                } else {
                    starter.activity.loadingDialog.dismiss();
                    MediaUtils.showToast(starter.activity.context, "Failed to generate photo, try again.", Toast.LENGTH_SHORT, 3);
                }
            } else {
                starter.activity.loadingDialog.dismiss();
                MediaUtils.showToast(starter.activity.context, "Failed to generate photo, try again.", Toast.LENGTH_SHORT, 3);
            }
        } catch (Exception e) {
            starter.activity.loadingDialog.dismiss();
            MediaUtils.showToast(starter.activity.context, "Failed to generate photo, try again.", Toast.LENGTH_SHORT, 3);
        }
    }

    /**
     * Shows a connection message if offline at failure time, otherwise a retry message.
     */
    private void onSwapFailed() {
        starter.activity.loadingDialog.dismiss();
        if (starter.activity.cameraFile != null && starter.activity.cameraFile.exists()) {
            starter.activity.cameraFile.delete();
        }
        starter.activity.cameraFile = null;
        if (!MediaUtils.isNetworkAvailable(starter.activity.context)) {
            MediaUtils.showToast(starter.activity.context, "Please connect to the internet", Toast.LENGTH_SHORT, 2);
        } else {
            MediaUtils.showToast(starter.activity.context, "Failed to swap photo, try again.", Toast.LENGTH_SHORT, 2);
        }
    }

    private void pollSwapResult(String requestId, File targetFile, File swapFile) {
        starter.activity.pollResult(requestId, targetFile, swapFile);
    }
}

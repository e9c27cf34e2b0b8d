/*
 * Turns the outcome of the background upload of the swap photo into a face-swap job. On success it
 * waits 2 s, builds the public URL of the chosen target image, and posts target_url and swap_url
 * as a form to the /image/run endpoint with the API key header. FaceSwapResponseHandler then reads
 * the reply and hands the request id to the activity's pollResult. On error it closes the loading
 * dialog the activity opened and shows a toast. It shares the activity's loadingDialog, nativeLib
 * and category fields.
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

class FaceSwapStartListener implements BackgroundTaskRunner.Callback {
    final SelectTargetActivity activity;
    final File targetFile;
    final File swapFile;

    FaceSwapStartListener(SelectTargetActivity activity, File targetFile, File swapFile) {
        this.activity = activity;
        this.targetFile = targetFile;
        this.swapFile = swapFile;
    }

    @Override
    public void onSuccess(String swapUrl) {
        new Handler().postDelayed(() -> requestSwapJob(targetFile, swapUrl, swapFile), 2000);
    }

    private void requestSwapJob(File targetFile, String swapUrl, File swapFile) {
        // Built the same way as the keys stored in the activity's resultItems, so findResultUrl
        // can find a finished result for this pair again.
        String targetUrl = activity.nativeLib.getApiUrl() + "horse_with_man/" + activity.category.getName() + "/" + targetFile.getName();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(70, TimeUnit.SECONDS)
                .writeTimeout(75, TimeUnit.SECONDS)
                .readTimeout(80, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true).build();
        MediaType mediaType = MediaType.get("application/x-www-form-urlencoded");
        RequestBody body = RequestBody.create("target_url=" + targetUrl + "&swap_url=" + swapUrl, mediaType);
        Request request = new Request.Builder()
                .url(activity.nativeLib.getFaceSwapUrl() + "/image/run")
                .post(body)
                .addHeader("x-magicapi-key", activity.nativeLib.getApiKey())
                .addHeader("content-type", "application/x-www-form-urlencoded")
                .build();
        client.newCall(request).enqueue(new FaceSwapResponseHandler(this, targetFile, swapFile));
    }

    @Override
    public void onError(Exception e) {
        activity.loadingDialog.dismiss();
        MediaUtils.showToast(activity.context, "Failed to generate photo, try again.", Toast.LENGTH_SHORT, 3);
    }
}

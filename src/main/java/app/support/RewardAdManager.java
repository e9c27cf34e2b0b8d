/*
 * Keeps at most one loaded rewarded ad in static state and shows it on request. loadRewardedAd
 * fetches an ad only when none is held and retries failures with growing delays. showRewardedAd
 * shows the held ad behind a progress dialog; when none is held, it shows a toast and starts a
 * load instead. The reward callback sets rewardEarned, and the listener is called only when the ad
 * is dismissed after that flag was set. Every show clears the held ad, so the next show depends on
 * another load.
 */
package app.support;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import best.edtphoto.horsewithman_photo_suit.StringIds;
import best.edtphoto.horsewithman_photo_suit.StyleIds;

public abstract class RewardAdManager {
    private static RewardedAd rewardedAd;
    public static boolean rewardEarned = false;
    private static ProgressDialog progressDialog;
    public static int retryCount = 0;

    /**
     * Same check as NetworkUtils.isNetworkConnected: true when any Wi-Fi or mobile network reports
     * itself connected.
     */
    public static boolean isNetworkAvailable(Activity context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        boolean wifiStatus = false;
        boolean mobileStatus = false;
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    wifiStatus = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    mobileStatus = true;
        }

        return wifiStatus || mobileStatus;
    }


    public interface OnRewardListener {
        void onReward();
    }
    public static void loadRewardedAd(final Activity context) {
        // No request is made while an ad is held; a failed load sets it back to null so that the
        // retry passes this check.
        if (rewardedAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(context, context.getString(StringIds.rewardedAdUnitId), adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.d("Rewardapp", loadAdError.getMessage());
                    rewardedAd = null;

                    // Retry with exponential backoff
                    long delay = (long) (Math.pow(2, ++retryCount) * 1000);

                    // retryCount is incremented before the power is taken, so the first failure
                    // waits 2000 ms, the second 4000 and the third 8000. The doubling continues
                    // until a load succeeds and resets the count to 0.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {

                        loadRewardedAd(context);
                    }, delay);

                }

                @Override
                public void onAdLoaded(RewardedAd ad) {
                    rewardedAd = ad;
                    retryCount = 0;

                    Log.d("Rewardapp", "Ad was loaded.");
                }
            });

        }
    }


    public static void showRewardedAd(final Activity context, final OnRewardListener listener) {
        // With no ad held, the toast text depends on connectivity, a load is started, and the
        // listener is not called for this request.
        if (rewardedAd == null) {
            if (isNetworkAvailable(context)) {
                MediaUtils.showToast(context, "Failed to load video, Try again after sometime", Toast.LENGTH_SHORT, 2);

            }else {
                MediaUtils.showToast(context, "Turn on the internet", Toast.LENGTH_SHORT, 2);

            }

            loadRewardedAd(context);
            return;
        }
        // The dialog is kept in a static field and dismissed from the shown or failed-to-show
        // callback.
        progressDialog = new ProgressDialog(context, StyleIds.progressDialogStyle);
        progressDialog.setMessage("Showing Ads....");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The reward callback only sets the flag; the listener waits for dismissal, so it runs
        // after the ad closes.
        rewardedAd.show(context, rewardItem -> {
            rewardEarned = true;
        });

        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.d("Rewardapp", "Ad failed to show.");
                if (isNetworkAvailable(context)) {
                    MediaUtils.showToast(context, "Failed to load video, Try again after sometime", Toast.LENGTH_SHORT, 2);
                }else {
                    MediaUtils.showToast(context, "Turn on the internet", Toast.LENGTH_SHORT, 2);
                }

                progressDialog.dismiss();
                rewardedAd = null;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // The flag is cleared before the listener runs, so one reward triggers the
                // listener once.
                if (rewardEarned) {
                    rewardEarned = false;
                    listener.onReward();
                }

                rewardedAd = null;
                Log.e("Rewardapp", rewardEarned+" : Ad was dismissed.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.d("Rewardapp", "Ad was shown.");
                progressDialog.dismiss();
                // The held ad is cleared as soon as it shows, so the same ad cannot be shown
                // twice.
                rewardedAd = null;
            }
        });
    }
}

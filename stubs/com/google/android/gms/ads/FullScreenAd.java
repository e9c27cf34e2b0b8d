/* Part of the Google Mobile Ads stand-in, not of the real API: what the interstitial, app-open and
 * rewarded stand-ins share. Every ad loads, and showing one runs its callbacks in order (showed,
 * the reward for a rewarded ad, dismissed), all posted on the main thread after the call returns,
 * as the real ads are shown asynchronously. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenAd {

    private FullScreenContentCallback fullScreenContentCallback;

    protected static <AdT> void deliverLoaded(AdLoadCallback<AdT> loadCallback, AdT ad) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(ad));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    /** Shows the ad; a null listener means the ad gives no reward. */
    protected void present(OnUserEarnedRewardListener rewardListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdShowedFullScreenContent();
            }
            if (rewardListener != null) {
                rewardListener.onUserEarnedReward(new RewardItem());
            }
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}

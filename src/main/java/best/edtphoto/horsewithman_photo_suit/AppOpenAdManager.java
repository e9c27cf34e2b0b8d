/*
 * Shows an app-open ad each time the whole app comes back to the foreground. The constructor
 * registers this one object in two ways: for activity callbacks, which track the activity to show
 * over, and as a process lifecycle observer, whose ON_START handler decides whether to show.
 * loadAd fetches an ad and stores it with its load time. showAdIfAvailable shows a stored,
 * unexpired ad or else starts a load. Dismissing a shown ad clears it and loads the next one.
 */
package best.edtphoto.horsewithman_photo_suit;

import app.support.PrefsHelper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.Date;

public class AppOpenAdManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Set true when the ad appears and false when it is dismissed; while it is true, another
     * foreground start does not show a second ad.
     */
    public static boolean isShowingAd = false;
    private final MyApplication application;
    /**
     * The activity last started or resumed, which the ad is shown over; destroying any activity
     * resets it to null.
     */
    private Activity currentActivity;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Wall-clock milliseconds of the last successful load; it stays 0 until then, which has no
     * effect because appOpenAd is still null.
     */
    private long loadTime = 0;
    private static String adUnitId = "abc";

    public AppOpenAdManager(MyApplication myApplication) {
        this.application = myApplication;
        // The static unit id is overwritten here from a string resource, so every load after
        // construction uses that value.
        adUnitId = myApplication.getString(StringIds.appOpenAdUnitId);
        myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Compares elapsed wall-clock time with hours * 3,600,000 ms, strictly: with hours 4 the limit
     * is 14,400,000 ms, so an ad loaded 3 h 59 min ago passes and one loaded exactly 4 h ago
     * fails.
     */
    private boolean isLoadedWithin(long hours) {
        long dateDifference = new Date().getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        return dateDifference < (numMilliSecondsPerHour * hours);
    }

    public void loadAd() {
        // Keeps a stored, unexpired ad instead of replacing it with a new request.
        if (isAdAvailable()) {
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d("AppOpenManager", "failed to load");
            }

            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                super.onAdLoaded(appOpenAd);
                // The qualified this is needed because the parameter shadows the field; the load
                // time is taken here so the four-hour window starts when the ad arrives.
                AppOpenAdManager.this.appOpenAd = appOpenAd;
                AppOpenAdManager.this.loadTime = new Date().getTime();
            }


        };
        AdRequest request = createAdRequest();
        AppOpenAd.load(application, adUnitId, request, loadCallback);
    }

    // A loaded ad counts as usable for four hours
    public boolean isAdAvailable() {
        return appOpenAd != null && isLoadedWithin(4);
    }

    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Clearing the ad makes isAdAvailable false, so the loadAd call below
                            // really requests a new one.
                            AppOpenAdManager.this.appOpenAd = null;
                            isShowingAd = false;
                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(
                                AdError adError) {
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            // The callback is attached before show so the showing and dismissal events reach this
            // object.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            // Starts a load when nothing usable is stored, so a later foreground start can show
            // it.
            loadAd();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    // Each flag skips the ad for one app start
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // The checks run in order and each one consumes only its own flag. If both flags are set,
        // this start clears homeDestroyed and the next start clears skipNextAppOpenAd, so two
        // starts pass without an ad.
        if (CategoryListActivity.homeDestroyed) {
            CategoryListActivity.homeDestroyed = false;
            return;
        }
        if (CategoryListActivity.skipNextAppOpenAd) {
            CategoryListActivity.skipNextAppOpenAd = false;
            return;
        }
        // Premium users (the premiumOnOff preference, default false) get no ad, and no load is
        // started for them either.
        if (PrefsHelper.getBoolean(application.getApplicationContext(), "isapp", "premiumOnOff", Boolean.FALSE)) {
            return;
        }
        showAdIfAvailable();
        Log.d("AppOpenManager", "onStart");
    }

}

/*
 * At process start, initializes the Mobile Ads SDK without waiting on its completion callback,
 * then creates an AppOpenAdManager for this application.
 */
package best.edtphoto.horsewithman_photo_suit;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        MobileAds.initialize(this, initializationStatus -> {
        });

        new AppOpenAdManager(this);
    }
}

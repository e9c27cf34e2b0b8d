/*
 * Shows a splash screen for three seconds, then moves on. onCreate starts an interstitial load
 * first so it has the delay to finish, sets up Firebase and schedules a reminder broadcast. After
 * 3000 ms, non-premium users go to the premium screen with the interstitial requested, and premium
 * users go to the category list. Either way the splash finishes with the splash exit transition.
 */
package best.edtphoto.horsewithman_photo_suit;

import app.support.FaceSwapPrefs;
import app.support.PrefsHelper;

import app.binding.ImageOverlayBinding;

import com.google.firebase.FirebaseApp;

import startup.StartupHelper;

import transition.AdTransitionUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import best.edtphoto.horsewithman_photo_suit.util.AlarmReceiver;

import java.util.Calendar;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {
    /**
     * Set true only on the non-premium path here and never reset in this class.
     */
    public static boolean isFirstLaunch;
    ImageOverlayBinding binding;
    FaceSwapPrefs preferences;
    Context context;
    String adTag;
    private InterstitialAd interstitialAd;


    public SplashActivity() {
        context = this ;
        adTag = "Full_ads";
    }
    /**
     * The interstitial is requested after the premium screen is started; nothing is shown if the
     * load did not finish within the delay.
     */
    private void openPremiumScreen() {
        startActivity(new Intent(context, PremiumActivity.class));
        showInterstitialAd();
        finish();
        AdTransitionUtils.INSTANCE.animateSplashExit(context);
    }

    private void openCategoryList() {
        startActivity(new Intent(context, CategoryListActivity.class));
        finish();
        AdTransitionUtils.INSTANCE.animateSplashExit(context);
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(StringIds.interstitialAdUnitId), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(adTag, loadAdError.getMessage());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i(adTag, "onAdLoaded");
                    }
                });
    }

    private void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ImageOverlayBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        loadInterstitialAd();

        FirebaseApp.initializeApp(this);

        StartupHelper.setup(this, "");

        preferences = new FaceSwapPrefs(context);
        // Reminder alarm for 9:30 on the following day
        Calendar calendar = Calendar.getInstance();
        // The time is set to 9:30:00 today and a day is added below, so launching at 08:00 or at
        // 14:00 both give 9:30 tomorrow; milliseconds keep their current value.
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        Intent alarmIntent = new Intent(this, AlarmReceiver.class);
        // From Android 12 (S) on, a PendingIntent must state its mutability, hence FLAG_IMMUTABLE.
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each launch, so
        // the new alarm replaces the previous one rather than adding another.
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT) :
                PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // set is inexact from API 19, so the system may deliver the wake-up later than the
        // requested time.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY, pendingIntent);
        if (!PrefsHelper.getBoolean(this, "isapp", "premiumOnOff", Boolean.FALSE)) {
            isFirstLaunch = true;
            // A no-argument Handler uses this thread's looper, here the main thread, so navigation
            // runs on the UI thread.
            new Handler().postDelayed(this::openPremiumScreen, 3000L);
        } else {
            new Handler().postDelayed(this::openCategoryList, 3000L);
        }
    }
}

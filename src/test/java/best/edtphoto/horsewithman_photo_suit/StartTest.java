/*
 * Robolectric tests of the app's start. They cover where the splash routes after its 3 s delay,
 * the next-day reminder alarm and its notification, the premium screen's price, purchase and close
 * paths, and the app-open ad as the process goes to the background and back. Static flags in
 * SplashActivity and CategoryListActivity and the static BillingClient.testPurchases list outlive
 * a test in the same JVM, so setUp and tearDown reset them. launchSplash returns the intent the
 * splash started, and the premium tests build PremiumActivity from it so that the screen arrives
 * as it would after the splash.
 */
package best.edtphoto.horsewithman_photo_suit;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.InitializationProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import best.edtphoto.horsewithman_photo_suit.util.AlarmReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start (issue 2): splash routing, the reminder, the app-open ad and the premium screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Application context for preferences, system services and the launch intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();


    @Before
    public void setUp() {
        TestData.online(app);
        // These static fields keep their values between tests, so each test starts with them
        // false. The not-premium splash test then expects isFirstLaunch to have been set to true.
        SplashActivity.isFirstLaunch = false;
        CategoryListActivity.homeDestroyed = false;
        CategoryListActivity.skipNextAppOpenAd = false;
    }

    @After
    public void tearDown() {
        // testPurchases is static, so any purchase left in it would make later screens find an
        // active subscription.
        BillingClient.testPurchases.clear();
    }

    private void setPremium(boolean premium) {
        // commit writes synchronously, so the splash or premium screen sees the value when it
        // starts.
        app.getSharedPreferences("isapp", 0).edit().putBoolean("premiumOnOff", premium).commit();
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Launches the splash as the launcher does and returns the screen it opens after 3 s. */
    private Intent launchSplash() {
        // The package's launcher intent, so the splash is started with the same intent a launcher
        // tap gives.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Nothing may start before the delay has passed.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Moving the clock 3 s makes the splash's delayed routing run.
        idle(3000);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensPremiumScreenWhenNotPremium() {
        Intent next = launchSplash();
        assertEquals(PremiumActivity.class.getName(), next.getComponent().getClassName());
        // Only the not-premium route sets the flag; the premium test below expects it to stay
        // false.
        assertTrue(SplashActivity.isFirstLaunch);
    }

    @Test
    public void splashOpensHomeWhenPremium() {
        setPremium(true);
        Intent next = launchSplash();
        assertEquals(CategoryListActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SplashActivity.isFirstLaunch);
    }

    @Test
    public void reminderIsScheduledForTomorrowAt930AndPostsItsNotification() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Expected day = today + 1. For example, run on day 100 at 15:00, the alarm must fall on
        // day 101 at 09:30. Seconds are not checked.
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_YEAR, 1);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));

        // Granted here because the receiver posts nothing without this permission, as the next
        // test shows.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Fires the scheduled PendingIntent directly instead of waiting for its time; idle(0) then
        // runs the receiver's main-thread work.
        alarm.operation.send();
        idle(0);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        // The notification's channel must already exist in the manager, or it could not be shown
        // on current Android.
        assertNotNull(manager.getNotificationChannel(posted.get(0).getChannelId()));
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void reminderPostsNothingWithoutNotificationPermission() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Calls the receiver directly with the permission denied; no notification may appear.
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void premiumScreenShowsTheTrialOfferPriceAndSubscribingDoesNotBuy() {
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class, launchSplash()).setup().get();
        // Sends the connectivity broadcast that makes the screen query the billing client and fill
        // in the offer.
        TestData.connectivityChanged(premium);
        TextView price = premium.findViewById(R.id.statusText);
        assertEquals(View.VISIBLE, price.getVisibility());
        // The exact text combines the weekly price with the length of the trial.
        assertEquals("$4.99/week after FREE 3-day trial", price.getText().toString());
        assertEquals("START FREE TRIAL", ((TextView) premium.findViewById(R.id.titleText)).getText().toString());

        // titleText is the subscribe control. In tests, launching the purchase flow fails and
        // shows a toast instead.
        premium.findViewById(R.id.titleText).performClick();
        idle(1000);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error launching purchase flow"));
        // The read default is true, so this passes only if the screen stored false; a missing key
        // would fail it.
        assertFalse(app.getSharedPreferences("isapp", 0).getBoolean("premiumOnOff", true));
        assertFalse(premium.isFinishing());
    }

    @Test
    public void closingThePremiumScreenOpensHomeOnlyOnFirstLaunch() {
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class, launchSplash()).setup().get();
        // thumbnailImage closes the screen. Coming from the splash, it opens home and finishes.
        premium.findViewById(R.id.thumbnailImage).performClick();
        assertEquals(CategoryListActivity.class.getName(), shadowOf(premium).getNextStartedActivity().getComponent().getClassName());
        assertTrue(premium.isFinishing());

        // Built without the splash's intent, this screen only finishes on back and starts nothing.
        PremiumActivity again = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        again.getOnBackPressedDispatcher().onBackPressed();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.isFinishing());
    }

    @Test
    public void subscribedUserLeavesThePremiumScreenMarkedPremium() throws Exception {
        // A purchase of the weekly subscription product with an empty signature. It stays in the
        // static list until tearDown.
        BillingClient.testPurchases.add(new Purchase(
                "{\"productIds\":[\"horsewithman_subscription_weekly\"],\"purchaseToken\":\"t\",\"purchaseState\":1}", ""));
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class, launchSplash()).setup().get();
        // The broadcast makes the screen query purchases. Finding this one, it stores the premium
        // flag, opens home and finishes.
        TestData.connectivityChanged(premium);
        assertTrue(app.getSharedPreferences("isapp", 0).getBoolean("premiumOnOff", false));
        assertTrue(premium.isFinishing());
        assertEquals(CategoryListActivity.class.getName(), shadowOf(premium).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The app's AppOpenAdManager observes the real ProcessLifecycleOwner, which androidx.startup's
     * provider starts. That owner is one per JVM: the managers of earlier tests' applications, which
     * one process never holds, stop observing it first.
     */
    @Test
    public void appOpenAdShowsWhenTheAppComesToTheForegroundButNotForPremium() {
        // ProcessLifecycleOwner is one per JVM, so its registry still holds observers added by
        // earlier tests' applications.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // Private field read by reflection: the activity lifecycle callbacks registered on this
        // test's application.
        List<?> ownCallbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        List<LifecycleObserver> earlier = new ArrayList<>();
        // The private observerMap iterates as entries keyed by observer. Only observers that are
        // not also this application's activity callbacks are collected.
        for (Map.Entry<LifecycleObserver, ?> observer
                : (Iterable<Map.Entry<LifecycleObserver, ?>>) ReflectionHelpers.getField(process, "observerMap")) {
            if (!ownCallbacks.contains(observer.getKey())) {
                earlier.add(observer.getKey());
            }
        }
        // Removal happens after the loop, so the map is not changed while it is being iterated.
        earlier.forEach(process::removeObserver);
        // Runs androidx.startup's provider under the app's authority. This starts the process
        // lifecycle owner and the app's initializers, as the app's manifest would at launch.
        Robolectric.setupContentProvider(InitializationProvider.class, "best.edtphoto.horsewithman_photo_suit.androidx-startup");
        // Clears earlier logs so only messages from this launch are checked.
        ShadowLog.clear();
        ActivityController<SplashActivity> screen = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(0);
        // On the first foreground the manager logs that it cannot show an ad.
        assertTrue(ShadowLog.getLogsForTag("AppOpenManager").stream().anyMatch(l -> l.msg.equals("Can not show ad.")));

        // to the background (the process stops after ProcessLifecycleOwner's delay) and back
        screen.pause().stop();
        // 800 ms is longer than the owner's delay before it reports the process stopped, so the
        // owner really moves to the background.
        idle(800);
        screen.start().resume();
        // Coming back to the foreground now logs that an ad will be shown.
        assertTrue(ShadowLog.getLogsForTag("AppOpenManager").stream().anyMatch(l -> l.msg.equals("Will show ad.")));
        // Runs the work that showing the ad posted.
        idle(0);

        setPremium(true);
        ShadowLog.clear();
        screen.pause().stop();
        idle(800);
        screen.start().resume();
        // With the premium flag stored, a return to the foreground logs nothing under the
        // manager's tag.
        assertTrue(ShadowLog.getLogsForTag("AppOpenManager").isEmpty());
        // leaves the shared owner in the background, as later tests' applications expect it
        screen.pause().stop();
        // The pause, stop and 800 ms wait end with the shared owner stopped before the screen is
        // destroyed.
        idle(800);
        screen.destroy();
    }
}

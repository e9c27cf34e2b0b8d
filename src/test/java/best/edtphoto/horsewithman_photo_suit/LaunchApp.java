package best.edtphoto.horsewithman_photo_suit;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start, not a test: README's start command runs it. It starts the stand-in server,
 * launches the launcher activity under Robolectric, lets the splash's 3 s pass and prints the
 * screen it reached. -Dpremium=true starts as a user whose earlier billing sync found a purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() {
        TestData.server();
        TestData.online(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class,
                "best.edtphoto.horsewithman_photo_suit.androidx-startup");
        if (Boolean.getBoolean("premium")) {
            RuntimeEnvironment.getApplication().getSharedPreferences("isapp", 0).edit()
                    .putBoolean("premiumOnOff", true).commit();
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        System.out.println("Started: " + splash.getClass().getSimpleName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        String reached = next == null ? "(none)" : next.getComponent().getShortClassName();
        Class<? extends Activity> cls = next.getComponent().getClassName().endsWith("PremiumActivity")
                ? PremiumActivity.class : CategoryListActivity.class;
        Activity screen = Robolectric.buildActivity(cls, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Reached: " + reached + " (" + screen.getTitle() + ")");
    }
}

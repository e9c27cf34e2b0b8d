package best.edtphoto.horsewithman_photo_suit;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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
 * screen it reached. On the premium screen it plays the phone's part (the sticky connectivity
 * broadcast that starts billing) and prints the price and button that the screen shows; then it
 * goes on as a user closing it would, to the home screen, which lists the categories it downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws InterruptedException {
        TestData.server();
        TestData.online(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class,
                "best.edtphoto.horsewithman_photo_suit.androidx-startup");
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
        if (screen instanceof PremiumActivity) {
            TestData.connectivityChanged((PremiumActivity) screen);
            System.out.println("Price: " + ((TextView) screen.findViewById(R.id.statusText)).getText());
            System.out.println("Button: " + ((TextView) screen.findViewById(R.id.titleText)).getText());
            // closing the premium screen on the first launch goes on to the home screen
            ((PremiumActivity) screen).getOnBackPressedDispatcher().onBackPressed();
            Intent home = shadowOf(screen).getNextStartedActivity();
            System.out.println("Closed the premium screen: " + home.getComponent().getShortClassName());
            screen = Robolectric.buildActivity(CategoryListActivity.class, home).setup().get();
        }
        if (screen instanceof CategoryListActivity) {
            // the home screen downloads and unzips the data on the first run, then lists it
            CategoryListActivity home = (CategoryListActivity) screen;
            TestData.waitFor(50, () -> home.categoryAdapter.getItemCount() > 0);
            for (Object category : home.categories) {
                System.out.println("Category: " + ((model.Category) category).getName().substring(3));
            }
        }
    }
}

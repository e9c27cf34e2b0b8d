package startup;

import android.app.Activity;
import android.util.Log;

/**
 * Called once from each screen's onCreate; it records which screen started. The screens call it
 * under four names.
 */
public final class StartupHelper {
    private static final String TAG = "StartupHelper";

    private StartupHelper() {
    }

    public static void setup(Activity activity, String tag) {
        Log.i(TAG, "started " + activity.getClass().getSimpleName() + tag);
    }

    public static void start(Activity activity, String tag) {
        setup(activity, tag);
    }

    public static void init(Activity activity, String tag) {
        setup(activity, tag);
    }

    public static void initialize(Activity activity, String tag) {
        setup(activity, tag);
    }
}

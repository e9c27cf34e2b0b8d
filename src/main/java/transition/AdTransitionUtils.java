package transition;

import android.app.Activity;
import android.content.Context;

import best.edtphoto.horsewithman_photo_suit.R;

/**
 * Screen-transition animations, called right after startActivity (forward) or finish (back).
 * One object under the names the screens use.
 */
public final class AdTransitionUtils {
    public static final AdTransitionUtils INSTANCE = new AdTransitionUtils();

    private AdTransitionUtils() {
    }

    private static void play(Context context, int enter, int exit) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(enter, exit);
        }
    }

    /** The next screen slides in from the right. */
    public void animateForward(Context context) {
        play(context, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /** The previous screen comes back from the left. */
    public void animateBack(Context context) {
        play(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /** A cross-fade, for moves that go either way. */
    public void showTransitionAd(Context context) {
        play(context, android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void animateSplashExit(Context context) {
        showTransitionAd(context);
    }

    public void showTransition(Context context) {
        showTransitionAd(context);
    }

    public void enterTransition(Context context) {
        animateForward(context);
    }

    public void enterAssetTransition(Context context) {
        animateForward(context);
    }

    public void showResultTransitionAd(Context context) {
        animateForward(context);
    }

    public void exitTransition(Context context) {
        animateBack(context);
    }

    public void applyExitTransition(Context context) {
        animateBack(context);
    }

    public void onActivityExit(Context context) {
        animateBack(context);
    }

    public void onExit(Context context) {
        animateBack(context);
    }
}

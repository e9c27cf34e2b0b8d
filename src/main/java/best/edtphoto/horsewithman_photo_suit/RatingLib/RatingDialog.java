package best.edtphoto.horsewithman_photo_suit.RatingLib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

import best.edtphoto.horsewithman_photo_suit.R;

/**
 * The rating dialog that the home screen shows on back and the settings screen on "rate". The
 * view with rateViewId opens the app's store page; the view with exitViewId finishes the activity
 * (on the home screen that leaves the app). Dismissing the dialog keeps the user where he is.
 */
public final class RatingDialog {

    private RatingDialog() {
    }

    /**
     * @param colorRes   colour of the rate button
     * @param themeResId dialog theme, 0 for the default one
     * @param from       the calling screen (both callers pass "main")
     */
    public static void show(Activity activity, int colorRes, int themeResId, int rateViewId, int exitViewId, String from) {
        Dialog dialog = new Dialog(activity, themeResId);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rating);
        View rateView = dialog.findViewById(rateViewId);
        rateView.setBackgroundColor(ContextCompat.getColor(activity, colorRes));
        rateView.setOnClickListener(v -> {
            dialog.dismiss();
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }
        });
        dialog.findViewById(exitViewId).setOnClickListener(v -> {
            dialog.dismiss();
            activity.finish();
        });
        dialog.show();
    }
}

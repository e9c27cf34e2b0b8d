package best.edtphoto.horsewithman_photo_suit;

import android.content.Context;

import app.support.NetworkUtils;
import app.support.PrefsHelper;

/**
 * Ads show only when the device is online and the user has not bought premium.
 */
public final class AdUtils {

    private AdUtils() {
    }

    public static boolean canShowAds(Context context) {
        return NetworkUtils.isNetworkConnected(context) && !PrefsHelper.getBoolean2(context, "isapp", "premiumOnOff", false);
    }
}

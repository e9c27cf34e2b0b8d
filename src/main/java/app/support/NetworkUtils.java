/*
 * Reports whether any Wi-Fi or mobile network says it is connected.
 */
package app.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class NetworkUtils {

    public static boolean isNetworkConnected(Context mContext) {

        ConnectivityManager mgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = mgr.getAllNetworkInfo();
        boolean wifiConnected = false;
        boolean mobileConnected = false;
        // Type names are matched case-insensitively; connected networks of other types, such as
        // Ethernet, don't count, so with only those the result is false.
        for (NetworkInfo net : netInfo) {
            if (net.getTypeName().equalsIgnoreCase("WIFI") && net.isConnected()) {
                wifiConnected = true;
            }
            if (net.getTypeName().equalsIgnoreCase("MOBILE") && net.isConnected()) {
                mobileConnected = true;
            }
        }
        return wifiConnected || mobileConnected;
    }


}

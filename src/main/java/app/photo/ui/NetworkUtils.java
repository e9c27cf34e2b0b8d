package app.photo.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class NetworkUtils {

	/**
	 * Method that checks if the user's device is currently connected to either WiFi or Mobile network
	 *
	 * @return true if connected on WiFi or mobile network, false otherwise
	 */
	public static boolean isWifiOrMobileConnected(Context context) {
		boolean result = false;
		ConnectivityManager connectivity =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] infos = connectivity.getAllNetworkInfo();
		boolean connectedWifi = false;
		boolean connectedMobile = false;

		// Type names are compared case-insensitively. Any connected WIFI or MOBILE entry is
		// enough; other types are ignored.
		for (NetworkInfo info : infos) {
			if (info.getTypeName().equalsIgnoreCase("WIFI")) {
				if (info.isConnected())
					connectedWifi = true;
			}
			if (info.getTypeName().equalsIgnoreCase("MOBILE")) {
				if (info.isConnected())
					connectedMobile = true;
			}
		}
		if (connectedWifi || connectedMobile)
			result = true;

		return result;
	}
}

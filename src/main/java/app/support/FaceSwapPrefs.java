/*
 * Reads and writes a notification time and a show-guide flag in the private FACE_SWAP preferences.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;

public class FaceSwapPrefs {

    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public FaceSwapPrefs(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("FACE_SWAP", Context.MODE_PRIVATE);
        // One editor is kept and reused by both setters, and each setter applies right after its
        // put.
        editor = context.getSharedPreferences("FACE_SWAP", Context.MODE_PRIVATE).edit();

    }

    /**
     * Returns 0 when no time has been stored.
     */
    public long getNotificationTime() {
        return preferences.getLong("notificationTime", 0);
    }

    /**
     * Defaults to true until setShowGuide stores a value.
     */
    public boolean getShowGuide() {
        return preferences.getBoolean("showGuide", true);
    }


    public void setNotificationTime(long notificationTime) {
        editor.putLong("notificationTime",notificationTime);
        editor.apply();
    }

    public void setShowGuide(boolean showGuide) {
        editor.putBoolean("showGuide",showGuide);
        editor.apply();
    }
}

/*
 * Static shortcuts that open a named private preferences file and read or write one boolean or
 * string key per call. getBoolean and getString just forward to the numbered variants, so either
 * name reads the same value.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PrefsHelper {

    /**
     * defaultValue is unboxed for the preferences call, so it must not be null.
     */
    public static Boolean getBoolean2(Context context, String preferencesName, String key, Boolean defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Returns defaultValue when the key is absent.
     */
    public static String getString2(Context context, String preferencesName, String key, String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultValue);
    }

    public static Boolean getBoolean(Context context, String preferencesName, String key, Boolean defaultValue) {
        return getBoolean2(context, preferencesName, key, defaultValue);
    }

    public static String getString(Context context, String preferencesName, String key, String defaultValue) {
        return getString2(context, preferencesName, key, defaultValue);
    }

    /**
     * value is also unboxed and must not be null; apply queues the write, so this method returns
     * before the value reaches disk.
     */
    public static void putBoolean(Context context, String preferencesName, String key, Boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putString(Context context, String preferencesName, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }


}

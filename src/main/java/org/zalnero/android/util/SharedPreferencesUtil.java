/*
 * Reads and writes the night-mode flag in the private Settings preferences, where it reads false
 * until first set. setNightMode commits synchronously, so a recreate that follows sees the new
 * value.
 */
package org.zalnero.android.util;

import android.content.Context;

public class SharedPreferencesUtil {

    private static final String SETTINGS = "Settings";
    private static final String NIGHT_MODE = "nightMode";

    public static boolean getNightMode(Context context) {
        return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).getBoolean(NIGHT_MODE, false);
    }

    public static void setNightMode(Context context, boolean nightMode) {
        context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).edit().putBoolean(NIGHT_MODE, nightMode).commit();
    }
}

/*
 * Boolean helpers over the default SharedPreferences, which are looked up again on each call.
 */
package com.qihoo360.bang.recyclingserving.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 应用默认SharedPreferences的读写
 */
public class PrefsUtil {

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background but updates the in-memory value at once, so a
        // getBoolean straight after sees it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }
}

/*
 * Saves and reads int, string and boolean values in one private preferences file named
 * "LiveSharedUtils". Each save uses commit, so it writes to disk before returning.
 */
package com.evvovel.flashscreen.colorthemes.common;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefHelper {
    public static void saveInt(Context context, String key, int value) {
        SharedPreferences.Editor edit = context.getSharedPreferences("LiveSharedUtils", 0).edit();
        edit.putInt(key, value);
        // commit blocks the calling thread until the disk write ends.
        edit.commit();
    }

    public static void saveString(Context context, String key, String value) {
        SharedPreferences.Editor edit = context.getSharedPreferences("LiveSharedUtils", 0).edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor edit = context.getSharedPreferences("LiveSharedUtils", 0).edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static String readString(Context context, String key, String defaultValue) {
        // Returns defaultValue when the key is absent. A key stored with another type makes
        // getString throw ClassCastException.
        return context.getSharedPreferences("LiveSharedUtils", 0).getString(key, defaultValue);
    }

    public static boolean readBoolean(Context context, String key, boolean defaultValue) {
        // Falls back to defaultValue in the same way when the key is absent.
        return context.getSharedPreferences("LiveSharedUtils", 0).getBoolean(key, defaultValue);
    }
}

/*
 * Static typed wrappers over one private SharedPreferences file. The file is looked up again on
 * every call through FensaVik's application context, so nothing works until FensaVik has one.
 * Saves use apply(), which updates the in-memory values at once and writes to disk later, so a
 * load right after a save sees the new value.
 */
package com.fensavik.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.fensavik.sdk.FensaVik;

/**
 * The SDK's session, kept in the host app's SharedPreferences so that it survives a restart.
 */
public class FensaVikSettings {

    private static final String PREFERENCES_NAME = "com.fensavik.sdk";

    private static SharedPreferences preferences() {
        return FensaVik.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static void saveBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static void saveInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static void saveLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    /**
     * Null when the key was never saved or was removed; the other loads fall back to the default
     * passed in.
     */
    public static String loadString(String key) {
        return preferences().getString(key, null);
    }

    public static boolean loadBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static int loadInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public static long loadLong(String key, long defValue) {
        return preferences().getLong(key, defValue);
    }
}

/*
 * Stores user identity strings and boolean flags in one private SharedPreferences file. Each
 * reader and writer lazily fills a static SharedPreferences field from the Context it is given, so
 * the first call needs a usable Context and later calls never read it. Keys that were never saved
 * read back as an empty string or false.
 */
package com.tortemex.miaole.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {
    private static final String FILE_NAME = "SW_sp";
    /**
     * Shared by every method; null until the first call, then reused for the life of the process.
     */
    public static SharedPreferences preferences;

    public static String getUserId(Context context) {
        return readString(context, "userid");
    }

    public static String getUsername(Context context) {
        return readString(context, "username");
    }

    public static void setUsername(Context context, String username) {
        saveString(context, "username", username);
    }

    public static void setUserId(Context context, String userId) {
        saveString(context, "userid", userId);
    }

    public static String getString(Context context, String key) {
        return readString(context, key);
    }

    public static void saveString(Context context, String key, String value) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        // commit writes synchronously, and its success flag is discarded.
        preferences.edit().putString(key, value).commit();
    }

    public static String readString(Context context, String key) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        return preferences.getString(key, "");
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        preferences.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        return preferences.getBoolean(key, false);
    }

    public static String getOaid(Context context) {
        return readString(context, "oaid");
    }

    public static String getUserKey(Context context) {
        // The key is built from the stored user id; for example, user id 42 reads the key
        // "userid=42".
        return readString(context, String.format("userid=%s", getUserId(context)));
    }

    public static boolean shouldShowFetchAndroidIdAndMac(Context context) {
        // Reads false until some caller saves true under this key.
        return getBoolean(context, "okNeedShowFetchAndroidIdAndMac");
    }

}

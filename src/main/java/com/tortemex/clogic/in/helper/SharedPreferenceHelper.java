/*
 * Wraps one private SharedPreferences file named "JL_sp" behind static getters and setters for
 * user ids, a username, an OAID, two device-permission switches, a one-time dialog flag and
 * per-user unread-message text. Every accessor opens the file into the shared static field on
 * first use and reuses it afterwards, so only the Context passed to that first call is used to
 * open it. Writes go through commit, so the value is saved before the method returns.
 */
package com.tortemex.clogic.in.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class SharedPreferenceHelper {
    /**
     * Filled by whichever accessor runs first; none of the methods here replace it once set, even
     * when a different Context is passed later.
     */
    public static SharedPreferences sharedPreferences;

    public static String getUserId(Context context) {
        return getStringValue(context, "userid");
    }

    public static void putUserId(Context context, String userId) {
        SharedPreferenceHelper.putStringValue(context, "userid", userId);
    }

    public static String getUsername(Context context) {
        return getStringValue(context, "username");
    }

    public static void putUsername(Context context, String username) {
        SharedPreferenceHelper.putStringValue(context, "username", username);
    }

    public static String getSwUserId(Context context) {
        return getStringValue(context, "suwan_user_id");
    }

    public static void setSwUserId(Context context, String userId) {
        SharedPreferenceHelper.putStringValue(context, "suwan_user_id", userId);
    }

    /**
     * The caller chooses the key, so it shares one key space with fixed keys such as "userid" and
     * "oaid"; passing one of those names overwrites that value.
     */
    public static void setRebateNeededRoleInfo(Context context, String key, String sortJson) {
        SharedPreferenceHelper.putStringValue(context, key, sortJson);
    }

    public static String getRebateNeededRoleInfo(Context context, String key) {
        return getStringValue(context, key);
    }

    /**
     * Uses commit, which blocks the calling thread until the write finishes; its boolean success
     * result is discarded.
     */
    public static void putStringValue(Context context, String key,
                                      String value) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("JL_sp",
                    Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putString(key, value).commit();
    }

    /**
     * Returns an empty string when the key is absent, so a missing value and a stored empty value
     * read the same.
     */
    public static String getStringValue(Context context, String key) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("JL_sp",
                    Context.MODE_PRIVATE);
        }
        return sharedPreferences.getString(key, "");
    }

    /**
     * Falls back to a new empty HashSet when nothing is stored under the key, so callers never
     * receive null.
     */
    public static Set<String> getStringSetValue(Context context, String key) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("JL_sp",
                    Context.MODE_PRIVATE);
        }
        return sharedPreferences.getStringSet(key, new HashSet<String>());
    }

    public static void putBooleanValue(Context context, String key,
                                       boolean value) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("JL_sp",
                    Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putBoolean(key, value).commit();
    }

    /**
     * Defaults to false, so a key that was never written reads the same as one stored as false.
     */
    public static boolean getBooleanValue(Context context, String key) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("JL_sp",
                    Context.MODE_PRIVATE);
        }
        return sharedPreferences.getBoolean(key, false);
    }

    public static void saveOaid(Context context, String oaid) {
        SharedPreferenceHelper.putStringValue(context, "oaid", oaid);
    }

    public static String getOaid(Context context) {
        return getStringValue(context, "oaid");
    }

    //是否需要显示android_id和mac地址手动获取弹框
    public static boolean needShowFetchAndroidIdAndMac(Context context) {
        // setAlreadyShowFetchAndroidIdAndMac writes true under this same key, so once it has run
        // this method returns true.
        return getBooleanValue(context, "jiuLiNeedShowFetchAndroidIdAndMac");
    }

    //手动获取android_id和mac地址弹框已经弹出过了
    public static void setAlreadyShowFetchAndroidIdAndMac(Context context) {
        putBooleanValue(context, "jiuLiNeedShowFetchAndroidIdAndMac", true);
    }

    public static void saveImeiDisableSwitch(Context context, boolean disableSwitch) {
        // An unset switch reads as false through getImeiDisableSwitch.
        putBooleanValue(context, "imei_disable", disableSwitch);
    }

    public static boolean getImeiDisableSwitch(Context context) {
        return getBooleanValue(context, "imei_disable");
    }

    public static void saveStorageDisableSwitch(Context context, boolean disableSwitch) {
        // An unset switch reads as false through getStorageDisableSwitch.
        putBooleanValue(context, "storage_disable", disableSwitch);
    }

    public static boolean getStorageDisableSwitch(Context context) {
        return getBooleanValue(context, "storage_disable");
    }

    public static void setQiYuUnreadMessage(Context context, String unreadMessage) {
        // The key is built from the stored user id, for example user id 42 gives "userid=42", so
        // each account keeps its own unread text in the shared file.
        String userId = getUserId(context);
        String key = String.format("userid=%s", userId);
        putStringValue(context, key, unreadMessage);
    }

    public static String getQiYuUnreadMessage(Context context) {
        // Builds the key the same way as setQiYuUnreadMessage, so after putUserId stores a
        // different id this returns that user's value instead.
        String userId = getUserId(context);
        String key = String.format("userid=%s", userId);
        return getStringValue(context, key);
    }
}

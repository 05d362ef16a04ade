/*
 * Forwards every call to SharedPreferenceHelper and keeps no state of its own. Many methods are
 * plain aliases: several getters return the stored user id, several names write the id or the
 * username, and several read or write the same generic string or boolean by key. Some boolean
 * flags use fixed keys, others a prefix plus a role id. No call order is needed, but a read before
 * any write gives the absent default.
 */
package com.tortemex.miaole.common;

import android.content.Context;

import com.tortemex.clogic.in.helper.SharedPreferenceHelper;

/**
 * The SDK's cache, kept in SharedPreferenceHelper's file "JL_sp", so that a key written through
 * either class is read through the other. Strings read "" and booleans false when absent. Every id
 * getter gives the logged-in user's id.
 */
public class CacheUtil {

    /**
     * The one source for the id getters that follow. Changing what it reads also changes getRid,
     * getGuestId, getOpenId, getRegisterReportValue and getUserKeyPrefix.
     */
    public static String getUserId(Context context) {
        return SharedPreferenceHelper.getUserId(context);
    }

    public static String getRid(Context context) {
        return getUserId(context);
    }

    public static String getGuestId(Context context) {
        return getUserId(context);
    }

    public static String getOpenId(Context context) {
        return getUserId(context);
    }

    public static String getRegisterReportValue(Context context) {
        return getUserId(context);
    }

    public static String getUserKeyPrefix(Context context) {
        return getUserId(context);
    }

    /**
     * saveUserId and putUserId write the same value, and after either one every id getter returns
     * it.
     */
    public static void saveUserId(Context context, String userId) {
        SharedPreferenceHelper.putUserId(context, userId);
    }

    public static void putUserId(Context context, String userId) {
        saveUserId(context, userId);
    }

    public static String getUsername(Context context) {
        return SharedPreferenceHelper.getUsername(context);
    }

    /**
     * saveUsername, saveUserName and putUserName are the same write, and getUsername reads it
     * back.
     */
    public static void saveUsername(Context context, String username) {
        SharedPreferenceHelper.putUsername(context, username);
    }

    public static void saveUserName(Context context, String username) {
        saveUsername(context, username);
    }

    public static void putUserName(Context context, String username) {
        saveUsername(context, username);
    }

    public static String getOaid(Context context) {
        return SharedPreferenceHelper.getOaid(context);
    }

    public static void saveOaid(Context context, String oaid) {
        SharedPreferenceHelper.saveOaid(context, oaid);
    }

    /**
     * Every generic read ends here: getString, getCacheString, getCacheValue, readCache and
     * loadCache. Every generic write ends at putStringValue: saveString, putString, putCacheValue
     * and saveCache. So they all share one key space.
     */
    public static String getString(Context context, String key) {
        return SharedPreferenceHelper.getStringValue(context, key);
    }

    public static void saveString(Context context, String key, String value) {
        SharedPreferenceHelper.putStringValue(context, key, value);
    }

    public static void putString(Context context, String key, String value) {
        saveString(context, key, value);
    }

    public static String getCacheString(Context context, String key) {
        return getString(context, key);
    }

    public static String getCacheValue(Context context, String key) {
        return getString(context, key);
    }

    public static void putCacheValue(Context context, String key, String value) {
        saveString(context, key, value);
    }

    public static String readCache(Context context, String key) {
        return getString(context, key);
    }

    public static String loadCache(Context context, String key) {
        return getString(context, key);
    }

    public static void saveCache(Context context, String key, String value) {
        saveString(context, key, value);
    }

    /**
     * The role's JSON (serverId, serverName, roleId, roleName, level) under the user id; readCache
     * with the same id reads it back.
     */
    public static void saveRoleData(Context context, String userId, String json) {
        // Pass the same id that will later go to readCache; any other id reads the empty default.
        SharedPreferenceHelper.setRebateNeededRoleInfo(context, userId, json);
    }

    public static boolean getBoolean(Context context, String key) {
        return SharedPreferenceHelper.getBooleanValue(context, key);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferenceHelper.putBooleanValue(context, key, value);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    /**
     * hasCache reports whether the boolean under key is true, not whether a value exists. A key
     * never set and a key set to false both give false.
     */
    public static boolean hasCache(Context context, String key) {
        return getBoolean(context, key);
    }

    public static boolean shouldFetchAndroidIdAndMac(Context context) {
        return SharedPreferenceHelper.needShowFetchAndroidIdAndMac(context);
    }

    /**
     * isImeiDisabled reads the switch that setPhoneStateDenied writes, so passing true there makes
     * this return true.
     */
    public static boolean isImeiDisabled(Context context) {
        return SharedPreferenceHelper.getImeiDisableSwitch(context);
    }

    public static void setPhoneStateDenied(Context context, boolean denied) {
        SharedPreferenceHelper.saveImeiDisableSwitch(context, denied);
    }

    public static boolean isStorageDenied(Context context) {
        return SharedPreferenceHelper.getStorageDisableSwitch(context);
    }

    public static void setStorageDenied(Context context, boolean denied) {
        SharedPreferenceHelper.saveStorageDisableSwitch(context, denied);
    }

    /**
     * setProtocolAgreed only ever writes true. Clearing the flag takes putBoolean(context,
     * "protocolAgreed", false).
     */
    public static boolean isProtocolAgreed(Context context) {
        return getBoolean(context, "protocolAgreed");
    }

    public static void setProtocolAgreed(Context context) {
        putBoolean(context, "protocolAgreed", true);
    }

    /**
     * The key is "reported_" plus the role id, so role 1001 uses "reported_1001". A null role id
     * gives "reported_null", and roles with the same id on different servers share one flag.
     */
    public static boolean isReported(Context context, String roleId) {
        return getBoolean(context, "reported_" + roleId);
    }

    public static void setReported(Context context, String roleId, boolean reported) {
        putBoolean(context, "reported_" + roleId, reported);
    }

    /**
     * Uses the same scheme with the prefix "roleCreated_", so role 1001 uses "roleCreated_1001",
     * separate from its reported flag.
     */
    public static boolean isRoleCreated(Context context, String roleId) {
        return getBoolean(context, "roleCreated_" + roleId);
    }

    public static void setRoleCreated(Context context, String roleId, boolean created) {
        putBoolean(context, "roleCreated_" + roleId, created);
    }
}

/*
 * Reads SDK settings from the app manifest's meta-data and works out the ad id. getMetaString
 * strips a leading character from each value and backs the simple getters, while getMetaValue
 * returns raw values. getAdId first asks a getChannel method on one of two classes, chosen by the
 * SW_ADSDK_NAME setting, through reflection, then falls back to the SW_ADID entry, and caches the
 * result in a static field.
 */
package com.tortemex.miaole.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SdkConfig {

    /**
     * Cache for getAdId; once non-empty, later calls return it directly. A null from getMetaString
     * leaves it null, and TextUtils.isEmpty treats null as empty, so the next call recomputes.
     */
    public static String adId = "";

    public static String getPlatform(Context context) {
        String platform = getMetaString(context, "SW_PLATFORM");
        return platform;
    }

    /**
     * Returns null when the context, name, package manager, application info or metadata bundle is
     * missing, and "" when the key is absent, its value is not a String, or any step throws, such
     * as NameNotFoundException.
     */
    public static String getMetaString(Context context, String metaName) {
        if (context == null || TextUtils.isEmpty(metaName)) {
            return null;
        }
        String value = "";
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return null;
            }
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info == null) {
                return null;
            }
            Bundle data = info.metaData;
            if (data == null) {
                return null;
            }
            String keyValue = data.getString(metaName);
            if (keyValue == null) {
                return "";
            }
            // Meta-data values carry a one-character prefix that is stripped here
            value = keyValue.substring(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean isDebug(Context context) {
        String value = getMetaString(context, "SW_DEBUG");
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // Compared after prefix stripping and ignoring case.
        return "true".equalsIgnoreCase(value);
    }

    public static String getAdId(Context context) {
        if (!TextUtils.isEmpty(adId)) {
            Log.i("xqx-test", "1 getSwAdId: currentAdidValue -> " + adId);
            return adId;
        }
        String adSdkName = getAdSdkName(context);
        if (!TextUtils.isEmpty(adSdkName)) {
            // First class: the channel it returns becomes adId. Only on the "cycps" platform is it
            // then mapped: a meta-data entry named after the channel wins; otherwise a channel
            // containing "_" is replaced by the SW_ADID entry, and one without is returned as is.
            if ("sw_dimen_ensure_button_heightTouTiaoActionSDK".equals(adSdkName)) {
                try {
                    Class<?> humeSDKclass = Class.forName("com.bytedance.hume.readapk.HumeSDK");
                    Method getChannelMethod = humeSDKclass.getDeclaredMethod("getChannel", Context.class);
                    Object channelObj = getChannelMethod.invoke(null, context);
                    if (channelObj != null) {
                        adId = (String) channelObj;
                        Log.i("xqx-test", "getSwAdId: getChannel -> " + adId);
                        if ("cycps".equalsIgnoreCase(getPlatform(context))) {
                            String cyChannelJson = getMetaValue(context, adId);
                            if (!TextUtils.isEmpty(cyChannelJson)) {
                                Log.i("cycps", "cyChannelJson -> " + cyChannelJson);
                                adId = cyChannelJson;
                                Log.i("cycps", "currentAdidValue -> " + adId);
                                return adId;
                            }else {
                                Log.i("cycps","配置文件没有匹配的值 ： -> " + adId);
                                // For example, channel "ab_12" with no matching entry becomes the
                                // SW_ADID value, while "ab12" is returned unchanged.
                                if(adId.contains("_")){
                                    adId = getMetaString(context, "SW_ADID");
                                    Log.i("cycps","头条的值带有_，返回包的adid ： -> " + adId);
                                }else {
                                    Log.i("cycps","头条的值没有带_，返回头条SDK拿到的channel ： -> " + adId);
                                    if (!TextUtils.isEmpty(adId)) {
                                        return adId;
                                    }
                                }
                                Log.i("cycps","配置文件没有匹配的值 ： -> " + adId);

                            }
                        }
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            // Second class: any non-null channel it returns is kept as is, with no platform
            // mapping, and any exception is printed and ignored.
            if ("sw_dimen_ensure_button_heightGDTActionSDK".equals(adSdkName)) {
                try {
                    Class<?> macthClazz = Class.forName("com.tencent.vasdolly.helper.ChannelReaderUtil");
                    Method macthMethod = macthClazz.getDeclaredMethod("getChannel", Context.class);
                    Object channelObj = macthMethod.invoke(null, context);
                    if (channelObj != null) {
                        adId = (String) channelObj;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Any path that left adId empty falls back to the SW_ADID entry, prefix stripped, which
        // may itself be null or empty.
        if (TextUtils.isEmpty(adId)) {
            adId = getMetaString(context, "SW_ADID");
        }
        Log.i("xqx-test", "2 getSwAdId: currentAdidValue -> " + adId);
        return adId;
    }

    /**
     * Unlike getMetaString, keeps the value whole, accepts non-String values through toString, and
     * returns "" rather than null when the package or key is not found.
     */
    public static String getMetaValue(Context context, String key) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
        if (appInfo == null) {
            return "";
        }
        Object msg = appInfo.metaData.get(key);
        if (msg == null) {
            return "";
        }
        return msg.toString();
    }


    public static String getAdSdkName(Context context) {
        String adSdkName = getMetaString(context, "SW_ADSDK_NAME");
        return adSdkName;
    }

    public static String getGameId(Context context) {
        return getMetaString(context, "SW_GAME_ID");
    }


}

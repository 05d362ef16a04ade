/*
 * Reads SDK settings from the app's manifest meta-data and resolves the ad channel id. Most
 * getters pass a fixed key to readMetaData, which drops the first character of each stored string,
 * while readMetaValue returns entries unchanged. getJlAdId tries several sources in order: a
 * cached override, the value memoized in currentAdId, a channel read by reflection from the SDK
 * named under JL_ADSDK_NAME, and finally JL_ADID. Whatever it settles on stays in currentAdId for
 * later calls in the same process.
 */
package com.tortemex.miaole.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AdConfig {

    /**
     * Process-wide memo for getJlAdId. Once it is non-empty, it is returned without further
     * meta-data reads or reflection.
     */
    private static String currentAdId = "";

    public static String getGameId(Context context) {
        return readMetaData(context, "JL_GAME_ID");
    }

    public static String getJlAdId(Context context) {
        // A non-empty cached override wins over everything, including the memo, and is never
        // copied into currentAdId.
        String changeAdid = CacheUtil.getCacheString(context, "ChangeAdid");
        if (!TextUtils.isEmpty(changeAdid)) {
            Log.i("sdk-test", "changeAdid: changeAdid -> " + changeAdid);
            return changeAdid;
        }
        if (!TextUtils.isEmpty(currentAdId)) {
            Log.i("sdk-test", "1 getJlAdId: currentAdidValue -> " + currentAdId);
            return currentAdId;
        }
        String adSdkName = getAdSdkName(context);
        if (!TextUtils.isEmpty(adSdkName)) {

            // 头条SDK未取到渠道时返回 bytedance_hume
            if (adSdkName.equals("SWTouTiaoActionSDK")) {
                try {
                    // The SDK class is looked up by name at runtime. A build without it lands in
                    // the ClassNotFoundException handler and falls through to the JL_ADID
                    // fallback.
                    Class<?> idcalss = Class.forName("com.bytedance.hume.readapk.HumeSDK");
                    Method getChannel = null;
                    getChannel = idcalss.getDeclaredMethod("getChannel", Context.class);
                    Object value = getChannel.invoke(null, context);
                    if (value != null && !"bytedance_hume".equals((String) value)) {
                        currentAdId = (String) value;
                        Log.i("sdk-test", "getJlAdId: getChannel -> " + currentAdId);
                        // Only the "cycps" platform, matched case-insensitively, remaps the
                        // channel. For other platforms the raw channel stays in currentAdId and is
                        // returned at the end.
                        String platform = getPlatform(context);
                        if ("cycps".equalsIgnoreCase(platform)) {
                            // The channel itself is used as a meta-data key and read unstripped.
                            // For example, channel "abc" with an entry named "abc" returns that
                            // entry's text instead of "abc".
                            String cyChannelJson = readMetaValue(context, currentAdId);
                            if (!TextUtils.isEmpty(cyChannelJson)) {
                                Log.i("cycps", "cyChannelJson -> " + cyChannelJson);
                                currentAdId = cyChannelJson;
                                Log.i("cycps", "currentAdidValue -> " + currentAdId);
                                return currentAdId;
                            } else {
                                Log.i("cycps", "配置文件没有匹配的值 ： -> " + currentAdId);
                                // If there is no matching entry, a channel with an underscore such
                                // as "abc_1" is replaced by the package's JL_ADID value. One
                                // without an underscore, such as "abc", is returned as is.
                                if (currentAdId.contains("_")) {
                                    currentAdId = readMetaData(context, "JL_ADID");
                                    Log.i("cycps", "头条的值带有_，返回包的adid ： -> " + currentAdId);
                                } else {
                                    Log.i("cycps", "头条的值没有带_，返回头条SDK拿到的channel ： -> " + currentAdId);
                                    if (!TextUtils.isEmpty(currentAdId)) {
                                        return currentAdId;
                                    }
                                }

                                Log.i("cycps", "配置文件没有匹配的值 ： -> " + currentAdId);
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

            //SWGDTActionSDK
            if (adSdkName.equals("SWGDTActionSDK")) {
                try {
                    // The GDT and Kuaishou branches follow the same pattern: a non-null channel
                    // becomes currentAdId, and any failure, including a missing class, is only
                    // logged.
                    Class<?> getChannel = Class.forName("com.tencent.vasdolly.helper.ChannelReaderUtil");
                    Method getMethod1 = getChannel.getDeclaredMethod("getChannel", Context.class);
                    Object value1 = getMethod1.invoke(null, context);
                    if (value1 != null) {
                        currentAdId  =(String) value1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //SWKuaiShouActionSDK
            if (adSdkName.equals("SWKuaiShouActionSDK")) {
                try {
                    Class<?> getChannel = Class.forName("com.kwai.monitor.payload.TurboHelper");
                    Method getMethod1 = getChannel.getDeclaredMethod("getChannel", Context.class);
                    Object value1 = getMethod1.invoke(null, context);
                    if (value1 != null) {
                        currentAdId  =(String) value1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Fallback used when no branch produced a value. Since readMetaData can yield null or "",
        // the method can return either.
        if (TextUtils.isEmpty(currentAdId)) {
            currentAdId = readMetaData(context, "JL_ADID");
        }
        Log.i("sdk-test", "2 getJlAdId: currentAdidValue -> " + currentAdId);
        return currentAdId;
    }

    private static String readMetaData(Context context, String key) {
        // A null context or empty key gives null, but an absent key or a failed read gives "".
        // Callers should therefore test the result with TextUtils.isEmpty.
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return null;
            }
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info == null) {
                return null;
            }
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            // Bundle.getString returns null for entries that are not Strings, such as a purely
            // numeric manifest value, so those read as "".
            String value = metaData.getString(key);
            if (value == null) {
                return "";
            }
            // 去掉值的首字符
            return value.substring(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }



    /**
     * Unlike readMetaData, this keeps the first character and accepts any type through toString,
     * so an entry of 7 comes back as "7". A missing package or key gives "".
     */
    public static String readMetaValue(Context context,String keyName) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
        if (appInfo == null) {
            return "";
        }
        Object tData = appInfo.metaData.get(keyName);
        if (tData == null) {
            return "";
        }
        String value = tData.toString();
        return value;
    }

    public static String getAdSdkName(Context context) {
        return readMetaData(context, "JL_ADSDK_NAME");
    }

    public static String getBaiduActionSetId(Context context) {
        return readMetaData(context, "JL_BAIDU_ACTION_SET_ID");
    }

    public static String getTouTiaoAppId(Context context) {
        return readMetaData(context, "JL_TOU_TIAO_APP_ID");
    }

    public static String getBaiduSecretKey(Context context) {
        return readMetaData(context, "JL_BAIDU_SECRET_KEY");
    }

    public static String getPlatform(Context context) {
        return readMetaData(context, "JL_PLATFORM");
    }

    public static int getBaiduPayWeights(Context context) {
        // Defaults to 1 when the entry is missing or empty. A value that is not an integer after
        // stripping makes parseInt throw NumberFormatException to the caller.
        String value = readMetaData(context, "JL_BAIDU_PAY_WEIGHTS");
        if (!TextUtils.isEmpty(value)) {
            return Integer.parseInt(value);
        }
        return 1;
    }

    public static boolean hasVideoPath(Context context) {
        // Reads through readMetaValue, so the path is checked without dropping its first
        // character.
        String value = readMetaValue(context, "JL_VIDEO_PATH");
        return !TextUtils.isEmpty(value);
    }

    public static boolean isFloatViewShown(Context context) {
        String value = readMetaData(context, "JL_SHOW_FLOAT_VIEW");
        // Defaults to shown: a missing or empty entry counts as true, otherwise only the exact
        // lowercase "true" does.
        return TextUtils.isEmpty(value) || value.equals("true");
    }


    public static String getGdtAppSecretKey(Context context) {
        return readMetaData(context, "JL_GDT_APP_SECRET_KEY");
    }


    public static String getKsAppName(Context context) {
        return readMetaData(context, "JL_KS_APP_NAME");
    }

    public static String getUcAdAppId(Context context) {
        return readMetaData(context, "JL_UC_AD_APP_ID");
    }


    public static String getKsAppId(Context context) {
        return readMetaData(context, "JL_KS_APP_ID");
    }

    public static String getUcAdAppName(Context context) {
        return readMetaData(context, "JL_UC_AD_APP_NAME");
    }

    public static String getGdtUserActionSetId(Context context) {
        return readMetaData(context, "JL_GDT_USER_ACTION_SET_ID");
    }

    public static boolean isDebug(Context context) {
        String value = readMetaData(context, "JL_DEBUG");
        // Off by default; "true" in any letter case turns it on.
        return !TextUtils.isEmpty(value) && "true".equalsIgnoreCase(value);
    }
}

/*
 * Reads settings from the app's manifest meta-data and derives an ad identifier from them. Most
 * getters use getMetaString, which drops the first character of string values, while
 * readRawMetaData returns values unchanged. getJlAdId picks a channel source by the configured SDK
 * name and may call a channel reader through reflection. It may then remap that channel through a
 * second meta-data key, and otherwise falls back to JL_ADID, keeping a non-empty result in a
 * static field for later calls.
 */
package com.tortemex.package_.activation;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppMetaHelper {
    /**
     * Cache for getJlAdId: only a non-empty value short-circuits later calls, so a null or empty
     * result is resolved again on the next call.
     */
    public static String currentAdidValue = "";

    public static boolean hasVideoPath(Context ctx) {
        // Raw lookup, so a value of any type counts and no prefix character is removed.
        String temp = readRawMetaData(ctx, "JL_VIDEO_PATH");
        return !(TextUtils.isEmpty(temp));
    }

    public static String getJlAdId(Context context) {
        if (!TextUtils.isEmpty(currentAdidValue)) {
            Log.i("jiuli-test", "1 getJlAdId: currentAdidValue -> "+currentAdidValue);
            return currentAdidValue;
        }

        String sdkName = getAdSdkName(context);
        if (!TextUtils.isEmpty(sdkName)) {
            if ("jiuli_dimen_ensure_button_heightTouTiaoActionSDK".equals(sdkName)) {
                try {
                    // If the class or method is absent, the exception is caught below and
                    // resolution falls through to the JL_ADID fallback; invoke gets a null target
                    // because getChannel is static.
                    Class<?> humeSdk = Class.forName("com.bytedance.hume.readapk.HumeSDK");
                    Method getChannel = humeSdk.getDeclaredMethod("getChannel", Context.class);
                    Object invokeObj = getChannel.invoke(null, context);
                    if (invokeObj != null) {
                        currentAdidValue = (String) invokeObj;
                        Log.i("jiuli-test","getJlAdId: getChannel -> "+currentAdidValue);
                        // A null platform just makes equalsIgnoreCase return false.
                        if ("cycps".equalsIgnoreCase(getPlatform(context))){

                            // The channel itself is used as the meta-data key, read raw. Example:
                            // channel "abc" with a manifest entry "abc" set to "xyz" yields "xyz".
                            String cyChannelJson = readRawMetaData(context,currentAdidValue);
                            if (!TextUtils.isEmpty(cyChannelJson)){
                                Log.i("cycps","cyChannelJson -> "+cyChannelJson);
                                currentAdidValue = cyChannelJson;
                                Log.i("cycps","currentAdidValue -> "+currentAdidValue);
                                return currentAdidValue;
                            }else {
                                //配置文件没有匹配的值
                                Log.i("cycps","配置文件没有匹配的值 ： -> "+currentAdidValue);
                                // With no mapping, a channel containing "_" is replaced by the
                                // prefix-stripped JL_ADID, which may be empty or null; a channel
                                // without "_" is returned unless it is empty.
                                if (currentAdidValue.contains("_")){
                                    // 头条的值带有_，返回包的adid ：
                                    currentAdidValue = getMetaString(context,"JL_ADID");
                                    Log.i("cycps","头条的值带有_，返回包的adid ： -> "+currentAdidValue);
                                }else {
                                    // 头条的值没有带_，返回头条SDK拿到的channel
                                    Log.i("cycps","头条的值没有带_，返回头条SDK拿到的channel ： -> "+currentAdidValue);
                                    if (!TextUtils.isEmpty(currentAdidValue)){
                                        return currentAdidValue;
                                    }
                                }

                                // Only the "_" case and an empty channel reach this point; both
                                // fall through to the final fallback.
                                Log.i("cycps","配置文件没有匹配的值 ： -> "+currentAdidValue);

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
            // This channel is stored without any platform remapping, and any exception is only
            // printed.
            if ("jiuli_dimen_ensure_button_heightGDTActionSDK".equals(sdkName)) {
                try {
                    Class<?> gdtChannelSdk = Class.forName("com.tencent.vasdolly.helper.ChannelReaderUtil");
                    Method getChannel = gdtChannelSdk.getDeclaredMethod("getChannel", Context.class);
                    Object invokeObj = getChannel.invoke(null, context);
                    if (invokeObj != null) {
                        currentAdidValue = (String) invokeObj;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        // getMetaString may return null here; that null is returned and is not cached.
        if (TextUtils.isEmpty(currentAdidValue)) {
            currentAdidValue = getMetaString(context, "JL_ADID");
        }
        Log.i("jiuli-test","2 getJlAdId: currentAdidValue -> "+currentAdidValue);
        return currentAdidValue;
    }

    public static boolean shouldShowFloatView(Context ctx){
        String result = getMetaString(ctx,"JL_SHOW_FLOAT_VIEW");
        // An absent or empty setting means show; otherwise only an exact, case-sensitive "true"
        // after the prefix is dropped counts. Example: "xtrue" gives true, "xTRUE" gives false.
        return TextUtils.isEmpty(result)  || result.equals("true");
    }

    public static String getPlatform(Context ctx){
        return getMetaString(ctx,"JL_PLATFORM");
    }


    public static String readRawMetaData(Context context, String key) {
        try {
            ApplicationInfo applicationInfo =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (applicationInfo == null || applicationInfo.metaData == null) {
                return "";
            }
            Object result = applicationInfo.metaData.get(key);
            return result == null ? "" : result.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }


    public static String getAdSdkName(Context ctx) {
        String sdkName = getMetaString(ctx,"JL_ADSDK_NAME");

        return sdkName;
    }

    public static boolean isDebug(Context ctx) {
        String isDebug = getMetaString(ctx, "JL_DEBUG");
        // Case-insensitive, unlike shouldShowFloatView.
        return !TextUtils.isEmpty(isDebug) && "true".equalsIgnoreCase(isDebug);
    }

    public static String getGameId(Context ctx) {
        String appId = getMetaString(ctx, "JL_GAME_ID");
        return appId;
    }

    /**
     * Returns null when the context is null, the key is empty, or the package manager, application
     * info or meta-data bundle is missing. Returns "" when the key is absent or holds a non-String
     * value, since Bundle.getString returns null for other types.
     */
    public static String getMetaString(Context context, String metaKey) {
        String value = "";
        if (context != null && !TextUtils.isEmpty(metaKey)) {
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    return null;
                }

                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo == null) {
                    return null;
                }

                Bundle metaBundle = applicationInfo.metaData;
                if (metaBundle == null) {
                    return null;
                }
                String metaValue = metaBundle.getString(metaKey);
                if (metaValue == null) {
                    return "";
                }

                // 配置值的第一个字符是前缀，去掉后才是实际值
                value = metaValue.substring(1);

                return value;
            } catch (Exception e) {
                e.printStackTrace();
                return value;
            }
        } else {
            return null;
        }
    }
}

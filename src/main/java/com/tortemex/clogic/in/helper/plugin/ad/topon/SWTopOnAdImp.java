/*
 * Drives the TopOn reward-video SDK entirely through reflection and dynamic proxies. init
 * configures and starts the SDK and builds the log tag. playAd checks the ad code against the
 * server plugin config and shows an already loaded ad if one is ready. Otherwise loadAd moves to
 * the UI thread, and toLoadAndPlay creates, listens to and loads a new ad while a loading dialog
 * shows. Listener events go to both registered callbacks. The ad object and its class are held in
 * fields and cleared on close, failure or timeout, so the next playAd starts over.
 */
package com.tortemex.clogic.in.helper.plugin.ad.topon;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tortemex.clogic.in.helper.plugin.ad.AdPlugin;
import com.tortemex.clogic.in.widget.loading.LoadingDialog;
import com.tortemex.clogic.out.IAdCallback;
import com.tortemex.miaole.adconfig.ConfigItem;
import com.tortemex.miaole.common.AdConfig;
import com.tortemex.miaole.common.CacheUtil;
import com.tortemex.miaole.common.SdkLog;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.common.ToastUtil;
import com.tortemex.miaole.network.NetworkApi;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * TopOn广告实现
 */
public class SWTopOnAdImp implements AdPlugin {
    private static final String TAG = "SWTopOnAdImp";
    private IAdCallback adCallback;
    /**
     * The current ATRewardVideoAd instance, reused across playAd calls while non-null. It is reset
     * together with rewardVideoAdClz.
     */
    private Object rewardVideoAd;
    private Class rewardVideoAdClz;
    /**
     * Carries the 30-second load timeout. dismissLoading clears every pending message on this
     * handler, which is what cancels that timeout.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LoadingDialog loadingDialog;
    /**
     * Stays null if init fails before the version is read, and the log tag then contains the text
     * null.
     */
    private String topOnVersion;
    /**
     * Sent as the point of each failure report. It holds baseLogTag plus the user id from the
     * latest playAd call.
     */
    private String LOG_TAG;
    private String baseLogTag;
    /**
     * A second listener, set apart from adCallback. Every ad event goes to both, each one only
     * when it is non-null.
     */
    private IAdCallback sdkNetAdCallback;

    @Override
    public void init(Context context, String appId, String appKey) {
        // These calls run in order inside one try. An exception at any step skips the rest,
        // including SDK init and channel setup, and is only printed.
        try {
            Class<?> sdkClz = Class.forName("com.anythink.core.api.ATSDK");
            Method method = sdkClz.getDeclaredMethod("setNetworkLogDebug", boolean.class);
            method.invoke(null, true);
            Method versionMethod = sdkClz.getDeclaredMethod("getSDKVersionName");
            topOnVersion = (String) versionMethod.invoke(null);
            Log.i(TAG, "TopOn SDK version: " + topOnVersion);
            Method integrationChecking = sdkClz.getDeclaredMethod("integrationChecking", Context.class);
            integrationChecking.invoke(null, context.getApplicationContext());
            Class<?> callback = Class.forName("com.anythink.core.api.DeviceInfoCallback");
            // Proxy implementing DeviceInfoCallback. It logs the string passed to deviceInfo and
            // returns null for every method.
            Object callbackProxy = Proxy.newProxyInstance(context.getClassLoader(),
                    new Class<?>[]{callback}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            String methodName = method.getName();
                            if ("deviceInfo".equals(methodName)) {
                                String deviceInfo = (String) args[0];
                                Log.i(TAG, "deviceInfo: " + deviceInfo);
                            }
                            return null;
                        }
                    });
            Method testModeDeviceInfo = sdkClz.getDeclaredMethod("testModeDeviceInfo", Context.class, callback);
            testModeDeviceInfo.invoke(null, context, callbackProxy);
            Method initMethod = sdkClz.getDeclaredMethod("init", Context.class, String.class, String.class);
            // Starts the SDK with the application context and the given credentials. The channel
            // set next is the JL ad id from AdConfig.
            initMethod.invoke(null, context.getApplicationContext(), appId, appKey);
            String jlAdId = AdConfig.getJlAdId(context);
            Method setChannelMethod = sdkClz.getDeclaredMethod("setChannel", String.class);
            setChannelMethod.invoke(null, jlAdId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Built even when the SDK calls above failed. With game id g1, JL ad id a2 and version
        // 6.0, the tag is g1_a2_topOnVersion=6.0.
        baseLogTag = String.format("%s_%s_topOnVersion=%s", AdConfig.getGameId(context),
                AdConfig.getJlAdId(context), topOnVersion);
        LOG_TAG = baseLogTag;

    }

    @Override
    public void playAd(Activity activity, String adCode) {
        String userId = CacheUtil.getUserId(activity);
        // Rebuilt on every call, e.g. g1_a2_topOnVersion=6.0_userId=u3, so failure reports carry
        // the current user.
        LOG_TAG = String.format("%s_userId=%s", baseLogTag, userId);
        if (TextUtils.isEmpty(adCode)) {
            ToastUtil.show(activity, "传入的广告位id为空，请确认后再试");
            return;
        }

        // Each config item maps a caller-facing ad code to a TopOn placement id (config) and an ad
        // kind (part). The first item whose code matches is used.
        List<ConfigItem> pluginItems = SdkState.getInstance().getPluginItems();
        if (pluginItems.isEmpty()) {
            ToastUtil.show(activity, "广告位id获取失败，请联系运营检查广告配置");
            return;
        }
        String placementId = "";
        String adType = "";
        boolean adIdExist = false;
        for (ConfigItem item : pluginItems) {
            if (adCode.equals(item.getCode())) {
                placementId = item.getConfig();
                adType = item.getPart();
                adIdExist = true;
                break;
            }
        }
        if (!adIdExist) {
            ToastUtil.show(activity, String.format("(%s)该广告位id未配置，请与运营确认该广告位id是否有误!", adCode));
            return;
        }
        if (TextUtils.isEmpty(placementId)) {
            ToastUtil.show(activity, "后台配置的广告位id为空，请联系运营配置对应广告位id");
            return;
        }
        // Only part "1" is accepted; the toast calls any other value a non-reward slot.
        if (!"1".equals(adType)) {
            ToastUtil.show(activity,
                    String.format("(%s)该广告位id配置为非奖励广告，请联系运营确认是否有误!", adCode));
            return;
        }
        // A ready ad from an earlier load is shown at once, before the login check, and no new
        // load starts.
        if (playAdIfReady(activity)) {
            return;
        }

        if (SdkState.getInstance().getUser() == null) {
            ToastUtil.show(activity, "请登录后再调用广告播放接口");
            return;
        }
        // A fresh load requires a logged-in user in SdkState, which was checked just above.
        loadAd(activity, placementId, adCode);
    }

    @Override
    public void setAdCallback(IAdCallback adCallback) {
        this.adCallback = adCallback;
    }

    public void setSdkNetActivityAdCallback(IAdCallback adCallback) {
        sdkNetAdCallback = adCallback;
    }

    private void loadAd(Activity activity, String placementId, String adCode) {
        String threadName = Thread.currentThread().getName();
        Log.i(TAG, "loadAd: 当前线程： " + threadName);
        // The thread is checked by name. Any thread not named main posts the work through
        // runOnUiThread, because the dialog below must be shown from the UI thread.
        if (!"main".equals(threadName)) {
            activity.runOnUiThread(() -> toLoadAndPlay(activity, placementId, adCode));
        } else {
            toLoadAndPlay(activity, placementId, adCode);
        }
    }

    private void toLoadAndPlay(Activity activity, String placementId, String adCode) {
        Context applicationContext = activity.getApplicationContext();
        String userId = CacheUtil.getUserId(applicationContext);
        // A dialog still showing from an earlier attempt is closed before a new one replaces it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        // Builds and loads only when no ad object is held. If one exists but was not ready in
        // playAd, this call only shows the dialog and starts nothing else.
        if (rewardVideoAd == null) {
            try {
                rewardVideoAdClz = Class.forName("com.anythink.rewardvideo.api.ATRewardVideoAd");
                Constructor<?> ctor = rewardVideoAdClz.getConstructor(Context.class, String.class);
                rewardVideoAd = ctor.newInstance(activity, placementId);
                Class<?> adListener = Class.forName("com.anythink.rewardvideo.api.ATRewardVideoListener");
                // 通过动态代理接收 ATRewardVideoListener 的回调
                Object adListenerProxy = Proxy.newProxyInstance(activity.getClassLoader(),
                        new Class<?>[]{adListener}, new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                // Events are told apart by method name. Names not listed are
                                // ignored, and null is returned for all of them.
                                String methodName = method.getName();
                                if ("onRewardedVideoAdLoaded".equals(methodName)) {
                                    videoLoaded(activity, adCode);
                                } else if ("onRewardedVideoAdFailed".equals(methodName)) {
                                    // Both failure events pass an AdError as the first argument.
                                    // Its full error text is read by reflection and handed to
                                    // videoFailed along with the event name.
                                    Class<?> adErrorClz = Class.forName("com.anythink.core.api.AdError");
                                    Object adError = args[0];
                                    Method getFullErrorInfo = adErrorClz.getMethod("getFullErrorInfo");
                                    String fullErrorInfo = (String) getFullErrorInfo.invoke(adError);
                                    videoFailed(activity, "onRewardedVideoAdFailed", fullErrorInfo,
                                            adCode, userId);
                                } else if ("onRewardedVideoAdPlayFailed".equals(methodName)) {
                                    Class<?> adErrorClz = Class.forName("com.anythink.core.api.AdError");
                                    Object adError = args[0];
                                    Method getFullErrorInfo = adErrorClz.getMethod("getFullErrorInfo");
                                    String fullErrorInfo = (String) getFullErrorInfo.invoke(adError);
                                    videoFailed(activity, "onRewardedVideoAdPlayFailed", fullErrorInfo,
                                            adCode, userId);
                                } else if ("onRewardedVideoAdPlayStart".equals(methodName)) {
                                    Log.e(TAG, "onRewardedVideoAdPlayStart");
                                    if (adCallback != null) {
                                        adCallback.onAdPlayStart(adCode);
                                    }
                                    if (sdkNetAdCallback != null) {
                                        sdkNetAdCallback.onAdPlayStart(adCode);
                                    }
                                    // Dismissing the dialog also clears the 30-second timeout.
                                    // Each later event branch does the same.
                                    dismissLoading();
                                } else if ("onRewardedVideoAdPlayEnd".equals(methodName)) {
                                    Log.e(TAG, "onRewardedVideoAdPlayEnd");
                                    if (adCallback != null) {
                                        adCallback.onAdPlayEnd(adCode);
                                    }
                                    if (sdkNetAdCallback != null) {
                                        sdkNetAdCallback.onAdPlayEnd(adCode);
                                    }
                                    dismissLoading();
                                } else if ("onRewardedVideoAdClosed".equals(methodName)) {
                                    // Clearing the ad here makes the next playAd build and load a
                                    // fresh ad instead of reusing this one.
                                    rewardVideoAd = null;
                                    rewardVideoAdClz = null;
                                    if (adCallback != null) {
                                        adCallback.onAdClosed(adCode);
                                    }
                                    if (sdkNetAdCallback != null) {
                                        sdkNetAdCallback.onAdClosed(adCode);
                                    }
                                    dismissLoading();
                                } else if ("onRewardedVideoAdPlayClicked".equals(methodName)) {
                                    Log.e(TAG, "onRewardedVideoAdPlayClicked");
                                    if (adCallback != null) {
                                        adCallback.onAdClicked(adCode);
                                    }
                                    if (sdkNetAdCallback != null) {
                                        sdkNetAdCallback.onAdClicked(adCode);
                                    }
                                    dismissLoading();
                                } else if ("onReward".equals(methodName)) {
                                    Log.e(TAG, "onReward");
                                    if (adCallback != null) {
                                        adCallback.onAdReward(adCode);
                                    }
                                    if (sdkNetAdCallback != null) {
                                        sdkNetAdCallback.onAdReward(adCode);
                                    }
                                    dismissLoading();
                                }
                                return null;
                            }
                        });
                Method setAdListener = rewardVideoAdClz.getMethod("setAdListener", adListener);
                // The listener is attached before load is called, so the loaded or failed event
                // reaches the proxy.
                setAdListener.invoke(rewardVideoAd, adListenerProxy);


                Method load = rewardVideoAdClz.getMethod("load");
                load.invoke(rewardVideoAd);
                // If no dismissLoading has run within 30 seconds, the user is told the fetch timed
                // out and the ad is dropped. dismissLoading removes this runnable from
                // mainHandler.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(activity, "广告拉取超时");
                        SdkLog.debug("广告拉取超时");
                        dismissLoading();
                        rewardVideoAd = null;
                        rewardVideoAdClz = null;
                    }
                }, 30 * 1000L);
            } catch (Exception e) {
                // Any reflection failure, such as missing SDK classes, is printed and only closes
                // the dialog. Neither callback is told.
                e.printStackTrace();
                dismissLoading();
            }
        }
    }

    /**
     * Handles both load and play failures. It passes the error text to both callbacks, reports a
     * timePoint event, shows a toast, and drops the ad so the next playAd loads again.
     */
    private void videoFailed(Activity activity, String method, String fullErrorInfo,
                             String adCode, String userId) {
        Log.e(TAG, method + ":" + fullErrorInfo);
        if (adCallback != null) {
            adCallback.onAdFailed(adCode, fullErrorInfo);
        }
        if (sdkNetAdCallback != null) {
            sdkNetAdCallback.onAdFailed(adCode, fullErrorInfo);
        }

        // ext records the event name, the user id, the ad code and the error text. The request
        // goes out with LOG_TAG as its point.
        String logExt = String.format("%s:userId=%s, placementId=%s, fullErrorInfo=%s",
                method, userId, adCode, fullErrorInfo);
        TopOnTimePointEvent request = new TopOnTimePointEvent(activity, LOG_TAG, logExt);
        NetworkApi.send(request, null, false);

        // Error text containing 包名不一致 gets a fixed message saying the package name registered on
        // the platform differs from the app's. Other errors show the raw text.
        if (fullErrorInfo.contains("包名不一致")) {
            ToastUtil.show(activity, "广告加载失败:媒体在平台上录入的包名与项目里的包名不一致");
        } else {
            ToastUtil.show(activity, "广告加载失败:" + fullErrorInfo);
        }
        dismissLoading();
        rewardVideoAdClz = null;
        rewardVideoAd = null;
    }

    /**
     * Returns true only when a held ad reports isAdReady and show was called with the given
     * Activity. A missing ad, an ad that is not ready, or any reflection error gives false, and
     * the error is swallowed.
     */
    private boolean playAdIfReady(Activity activity) {
        boolean adReady = false;
        try {
            if (rewardVideoAd != null && rewardVideoAdClz != null) {
                Method isAdReady = rewardVideoAdClz.getMethod("isAdReady");
                adReady = (Boolean) isAdReady.invoke(rewardVideoAd);
                if (adReady) {
                    Method showMethod = rewardVideoAdClz.getMethod("show", Activity.class);
                    showMethod.invoke(rewardVideoAd, activity);
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Runs on the loaded event: it tells both callbacks, then tries to show the ad at once.
     */
    private void videoLoaded(Activity activity, String adCode) {
        Log.e(TAG, "onRewardedVideoAdLoaded");
        if (adCallback != null) {
            adCallback.onAdLoaded(adCode);
        }
        if (sdkNetAdCallback != null) {
            sdkNetAdCallback.onAdLoaded(adCode);
        }
        // When the ad is shown here, the dialog stays up until play start or a later event
        // dismisses it.
        if (playAdIfReady(activity)) {
            return;
        }
        // The retry uses its own Handler rather than mainHandler, so dismissLoading below does not
        // cancel it. After 2 seconds, an ad that is still not ready produces a retry toast.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!playAdIfReady(activity)) {
                    ToastUtil.show(activity, "广告未能成功播放，请重试");
                }
            }
        }, 2000);
        // Dismissing here also cancels the 30-second timeout on mainHandler.
        dismissLoading();
    }

    /**
     * Acts only while a dialog is held, so a second call does nothing. Removing all callbacks and
     * messages from mainHandler cancels the pending load timeout.
     */
    private void dismissLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns only the callback set through setAdCallback, not sdkNetAdCallback.
     */
    public IAdCallback getCurrentAdCallback() {
        return adCallback;
    }
}

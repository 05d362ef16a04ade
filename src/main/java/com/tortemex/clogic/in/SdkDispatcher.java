/*
 * Routes each SdkBridge call either to a default bridge (the instance loaded under the "jiuli"
 * key) or to a channel bridge chosen from the app's configured platform. Both bridges are loaded
 * by reflection and cached by key. Startup is chained: init or h5Init runs the two bridges in
 * sequence and may then show a video screen. Only after that does it report success and release
 * the single deferred action stored in clickListener, such as a queued login. Lifecycle callbacks
 * go to one bridge each, while the dispatcher itself handles sensor polling, device-identifier
 * setup, the mini-game entry flag and cached login details.
 */
package com.tortemex.clogic.in;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tortemex.clogic.in.helper.plugin.ad.AdPluginFactory;
import com.tortemex.clogic.in.helper.plugin.mdid.DeviceIdHelper;
import com.tortemex.clogic.in.onekey.SwSyOneKeyImpLoader;
import com.tortemex.clogic.in.task.JLVideoActivity;
import com.tortemex.clogic.out.IAdCallback;
import com.tortemex.clogic.out.ICallback;
import com.tortemex.clogic.out.JiuLiApplication;
import com.tortemex.clogic.out.JiuLiPay;
import com.tortemex.clogic.out.JiuLiRole;
import com.tortemex.clogic.out.JiuLiUser;
import com.tortemex.miaole.common.AdConfig;
import com.tortemex.miaole.common.CacheUtil;
import com.tortemex.miaole.common.SdkLog;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.common.ToastUtil;
import com.tortemex.miaole.customer.CustomerServiceTask;
import com.tortemex.miaole.minigame.MiniGameHelper;
import com.tortemex.miaole.minigame.MiniGameListRequest;
import com.tortemex.miaole.minigame.MiniGameListReturnData;
import com.tortemex.miaole.network.NetworkApi;
import com.tortemex.miaole.reflect.ReflectSdkLoader;
import com.tortemex.miaole.sensor.SensorPollingHelper;
import com.tortemex.sdk.callback.JiuLiCallback;
import com.tortemex.sdk.entity.JiuLiError;
import com.tortemex.sdk.entity.JiuLiRoleEntity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SdkDispatcher implements SdkBridge {

    /**
     * Bridge instances cached by platform key; a key may map to null after a failed load.
     */
    private final Map<String, SdkBridge> sdkInstances = new HashMap<>();
    /**
     * Maps a platform key to a fully qualified bridge class name; the five built-in keys share one
     * class, and registerSdk adds more.
     */
    private final Map<String, String> sdkClassNames = new HashMap<>();
    /**
     * Assigned in onCreate and later read by maybeShowVideo, onResume and UserLoginCallback, so
     * onCreate must run before those paths.
     */
    public Activity activity;
    /**
     * For a built-in platform this is that platform's own cached instance: under "jiuli" it is the
     * same object defaultSdk returns, under the other four keys it is a separate object of the
     * same class.
     */
    SdkBridge currentSdk = null;
    public boolean isChannelSdk = false;//渠道sdk:true，默认sdk:false
    /**
     * Set only when a channel bridge's init succeeds; login reads it only on the channel path.
     */
    boolean sdkInitialized = false;
    /**
     * A single slot for a deferred action; setting it again replaces any action that has not run
     * yet.
     */
    private View.OnClickListener clickListener;
    /**
     * Holds init's callback while the video screen opened by maybeShowVideo is showing;
     * onActivityResult completes it.
     */
    private ICallback<Void> pendingCallback;
    /**
     * Becomes true after the first video result, so any later init skips the video.
     */
    private boolean videoRewarded = false;
    /**
     * Set by UserLoginCallback on success and never cleared in this class; onResume needs it to
     * start sensor polling.
     */
    private boolean loggedIn;
    /**
     * When true, init skips the permission flow.
     */
    public boolean permissionChecked = false;
    public boolean fusionEnabled = false;

    public SdkDispatcher(Context context) {
        Log.i("jiuli-test", "SdkDispatcher: constructor");
        sdkClassNames.put("jiuli", "com.tortemex.clogic.in.TorteMex");
        sdkClassNames.put("cycps", "com.tortemex.clogic.in.TorteMex");
        sdkClassNames.put("hnaw", "com.tortemex.clogic.in.TorteMex");
        sdkClassNames.put("taptap", "com.tortemex.clogic.in.TorteMex");
        sdkClassNames.put("hykb", "com.tortemex.clogic.in.TorteMex");
        String string = AdConfig.getPlatform(context);
        // Any platform other than the five built-in keys, compared ignoring case, counts as a
        // channel platform.
        isChannelSdk = !string.equalsIgnoreCase("jiuli") && !string.equalsIgnoreCase("cycps") && !string.equalsIgnoreCase("taptap") && !string.equalsIgnoreCase("hykb") && !string.equalsIgnoreCase("hnaw");
        // The map lookup is case-sensitive. A key with no class name passes null to Class.forName
        // inside loadSdk, which fails there, so currentSdk stays null until registerSdk supplies a
        // class.
        currentSdk = this.loadSdk(string, (String) this.sdkClassNames.get(string));
    }

    /**
     * Always the "jiuli" instance, created on first use and reused afterwards; returns null if
     * that load failed.
     */
    final SdkBridge defaultSdk() {
        return this.loadSdk("jiuli", this.sdkClassNames.get("jiuli"));
    }

    /**
     * Instances are cached per key, not per class, so "jiuli" and "cycps" get separate TorteMex
     * objects. If loading fails, null is stored; the next call with that key tries again, since
     * get returns null either way.
     */
    private <T extends SdkBridge> T loadSdk(String key, String sdkName) {
        T sdk = (T) sdkInstances.get(key);
        if (sdk == null) {
            try {
                Class<?> aClass = Class.forName(sdkName);
                // newInstance needs an accessible no-argument constructor. After erasure the cast
                // checks against SdkBridge, so a class that is not a bridge throws
                // ClassCastException here, which the catch-all absorbs, leaving null.
                sdk = (T) aClass.newInstance();
            } catch (InstantiationException ie) {
                ie.printStackTrace();
            } catch (IllegalAccessException iae) {
                iae.printStackTrace();
            } catch (ClassNotFoundException cnfe) {
                cnfe.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            sdkInstances.put(key, (SdkBridge) sdk);
        }
        return sdk;
    }


    /**
     * After the caller's success, a pending deferred action (such as the login queued in login())
     * is run with a null view. The listener is cleared before it runs, so it runs only once.
     */
    private void finishCallback(Void object, ICallback<Void> callback) {
        callback.onPositive(object);
        if (clickListener != null) {
            View.OnClickListener listener = this.clickListener;
            this.clickListener = null;
            listener.onClick(null);
        }
    }

    /**
     * The Bundle-typed twin of finishCallback, used by h5Init: the caller hears success first,
     * then any deferred action runs once with a null view.
     */
    final void notifyBundleSuccess(Bundle object, ICallback<Bundle> callback) {
        callback.onPositive(object);
        if (clickListener != null) {
            View.OnClickListener listener = this.clickListener;
            this.clickListener = null;
            listener.onClick(null);
        }
    }

    /**
     * Success path of init. Example: when a video path is configured and videoRewarded is false,
     * the callback is parked in pendingCallback and JLVideoActivity starts with request code 1028;
     * onActivityResult later matches 1028 and completes it. Without a video path, or once
     * videoRewarded is true, completion is immediate.
     */
    final void maybeShowVideo(Void object, ICallback<Void> callback) {
        if (!AdConfig.hasVideoPath(JiuLiApplication.context) || this.videoRewarded) {
            this.finishCallback(object, callback);
            return;
        }
        this.pendingCallback = callback;
        Intent intent = new Intent(this.activity, JLVideoActivity.class);
        // Uses the activity field, so onCreate must already have stored one; the result arrives
        // only if the host forwards onActivityResult to this dispatcher.
        this.activity.startActivityForResult(intent, 1028);
    }

    /**
     * Fetches customer-service settings and opens a QQ group link; each failure path ends in a
     * toast rather than a thrown exception.
     */
    public void joinQqGroup(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NetworkApi.request(new CustomerServiceTask(activity), new ICallback<String>() {
                    @Override
                    public void onPositive(String result) {
                        if (TextUtils.isEmpty(result)) {
                            ToastUtil.show(activity, "暂无客服信息");
                            return;
                        }
                        SdkLog.debug("客服接口返回信息 ==》 " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // "info" holds a JSON string nested inside the response, so it is
                            // parsed a second time below.
                            String infoStr = jsonObject.optString("info");
                            if (TextUtils.isEmpty(infoStr)) {
                                ToastUtil.show(activity, "暂无配置客服info信息");
                                return;
                            }
                            JSONObject infoObject = new JSONObject(infoStr);
                            String qqGroupKey = infoObject.optString("QQGroupKey");
                            if (TextUtils.isEmpty(qqGroupKey)) {
                                ToastUtil.show(activity, "暂无配置QQ群key");
                                return;
                            }
                            Intent intent = new Intent();
                            // The group key is appended unencoded to the end of a fixed deep-link
                            // URI.
                            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" +
                                    qqGroupKey));
                            activity.startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(activity, "请先安装手机QQ");
                        }
                    }

                    @Override
                    public void onNegative(Bundle errorInfo) {
                        // A null errorInfo is ignored without any message.
                        if (errorInfo != null) {
                            ToastUtil.show(activity, errorInfo.getString("errorMessage"));
                        }
                    }
                }, false);
            }
        });
    }

    /**
     * Both arguments must be non-empty, otherwise nothing happens. The new bridge replaces
     * currentSdk, but isChannelSdk keeps its constructor value, so most routed calls reach it only
     * on a channel platform. A failed load leaves currentSdk null.
     */
    public void registerSdk(String name, String sdkName) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(sdkName)) {
            sdkClassNames.put(name, sdkName);
            //加载sdk类
            currentSdk = loadSdk(name, sdkClassNames.get(name));
        }
    }

    public void openMiniGame(Activity activity, final JiuLiRoleEntity jlRoleEntity, boolean isShow, JiuLiCallback<Bundle> jlCallback) {
        //如果已经开启，不再启动小游戏
        if (CacheUtil.getBoolean(activity, "openStatus")) {
            Log.i("jiuli-test", "openGame: openStatus = true, 不打开小游戏");
            return;
        }
        NetworkApi.request(new MiniGameListRequest(activity, isShow), new ICallback<String>() {
            @Override
            public void onPositive(String result) {
                // Gson's fromJson can return null, for example on an empty body.
                final MiniGameListReturnData miniGameListReturnData = NetworkApi.gson.fromJson(result, MiniGameListReturnData.class);
                if (miniGameListReturnData == null) {
                    Log.i("jiuli-test", "openGame: miniGameListReturnData == null");
                    jlCallback.onFail(new JiuLiError(-1, "不开启小游戏1"));
                    return;
                }
                Log.i("jiuli-test", "openGame: miniGameListReturnData.getMiniGameStatus() = " + miniGameListReturnData.getMiniGameStatus());
                // Only the status string "1" counts as enabled; any other value, including null,
                // fails the callback.
                if ("1".equals(miniGameListReturnData.getMiniGameStatus())) {
                    jlCallback.onSuccess(new Bundle());
                } else {
                    jlCallback.onFail(new JiuLiError(-1, "不开启小游戏3"));
                }
                Log.i("jiuli-test", "openGame: miniGameListReturnData.getMiniGameShow() = " + miniGameListReturnData.getMiniGameShow());
                // Showing is decided by its own field, independent of the status check above, so a
                // failed callback can still be followed by the mini game starting.
                if ("1".equals(miniGameListReturnData.getMiniGameShow())) {
                    CacheUtil.putBoolean(activity, "openStatus", true);
                    MiniGameHelper.start(activity, jlRoleEntity);
                }
            }

            @Override
            public void onNegative(Bundle errorInfo) {
                jlCallback.onFail(new JiuLiError(-1, "不开启小游戏2"));
            }
        }, false);
    }

    @Override
    public void getRealNameInfo(Activity activity, ICallback<Bundle> callback) {
        Log.i("jiuli-test", "SdkDispatcher: getRealNameInfo");
        // The routing pattern most methods below repeat: the default bridge for built-in
        // platforms, currentSdk for a channel platform.
        if (!isChannelSdk) {
            defaultSdk().getRealNameInfo(activity, callback);
        } else {
            currentSdk.getRealNameInfo(activity, callback);
        }
    }

    @Override
    public void h5Init(final Activity activity, final ICallback<Bundle> callback) {
        if (callback == null) {
            throw new RuntimeException("初始化需要传入ICallback对象");
        }
        // Order: the default bridge's h5Init runs first, then, on a channel platform, the channel
        // bridge's init. The Bundle from the first step is what the caller receives. Either
        // failure goes straight to callback.onNegative and leaves any deferred action pending.
        defaultSdk().h5Init(activity, new ICallback<Bundle>() {
            @Override
            public void onPositive(final Bundle bundle) {
                if (isChannelSdk) {
                    currentSdk.init(activity, new ICallback<Void>() {
                        @Override
                        public void onPositive(Void unused) {
                            sdkInitialized = true;
                            notifyBundleSuccess(bundle, callback);
                        }

                        @Override
                        public void onNegative(Bundle info) {
                            callback.onNegative(info);
                        }
                    });
                } else {
                    notifyBundleSuccess(bundle, callback);
                }
            }

            @Override
            public void onNegative(Bundle info) {
                callback.onNegative(info);
            }
        });
    }

    @Override
    public void exit(Activity activity) {
        Log.i("jiuli-test", "SdkDispatcher: exit");
        if (!isChannelSdk) {
            defaultSdk().exit(activity);
        } else {
            currentSdk.exit(activity);
        }
    }

    @Override
    public boolean hasExitGameDialog(Activity activity) {
        Log.i("jiuli-test", "SdkDispatcher: hasExitGameDialog");
        if (!isChannelSdk) {
            return defaultSdk().hasExitGameDialog(activity);
        }
        return currentSdk.hasExitGameDialog(activity);
    }

    @Override
    public void init(final Activity activity, final ICallback<Void> callback) {
        Log.i("jiuli-test", "SdkDispatcher: init");
        if (callback == null) {
            throw new RuntimeException("初始化需要传入ICallback对象");
        }
        // This is the opposite order to h5Init: the channel bridge initializes first, then the
        // default one. sdkInitialized is set as soon as the channel step succeeds, before the
        // default step finishes, so a login issued in between goes straight to the channel bridge.
        if (isChannelSdk) {
            currentSdk.init(activity, new ICallback<Void>() {
                @Override
                public void onPositive(Void paramT) {
                    sdkInitialized = true;
                    defaultSdk().init(activity, new ICallback<Void>() {
                        @Override
                        public void onPositive(Void unused) {
                            Log.i("jiuli-test", "SdkDispatcher: init  onPositive");
                            maybeShowVideo(unused, callback);
                        }

                        @Override
                        public void onNegative(Bundle info) {
                            Log.i("jiuli-test", "SdkDispatcher: init  onNegative");
                            callback.onNegative(info);
                        }
                    });
                }

                @Override
                public void onNegative(Bundle info) {
                    callback.onNegative(info);
                }
            });
        } else {
            // On a built-in platform only the default bridge initializes and sdkInitialized stays
            // false, which login does not read on this path.
            defaultSdk().init(activity, new ICallback<Void>() {
                @Override
                public void onPositive(Void unused) {
                    Log.i("jiuli-test", "SdkDispatcher: init  onPositive");
                    maybeShowVideo(unused, callback);
                }

                @Override
                public void onNegative(Bundle info) {
                    Log.i("jiuli-test", "SdkDispatcher: init  onNegative");
                    callback.onNegative(info);
                }
            });
        }
    }

    @Override
    public void login(final Activity activity, final ICallback<JiuLiUser> callback) {
        Log.i("jiuli-test", "SdkDispatcher: login , isChannelSdk = " + isChannelSdk);
        // Clearing the flag lets openMiniGame start the mini game again after this login.
        CacheUtil.putBoolean(activity, "openStatus", false);
        if (!isChannelSdk) {
            // Without a UI config from SdkState, the default login is queued in clickListener. It
            // runs when init next succeeds through finishCallback, or when h5Init next succeeds
            // through notifyBundleSuccess.
            if (SdkState.getCurrentUserOrder().getUiConfig() == null) {
                this.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        defaultSdk().login(activity, new UserLoginCallback(callback));
                    }
                });
            } else {
                defaultSdk().login(activity, new UserLoginCallback(callback));
            }
        } else if (sdkInitialized) {
            // Every path wraps the caller's callback in UserLoginCallback, so a success also
            // caches the user and enables polling.
            currentSdk.login(activity, new UserLoginCallback(callback));
        } else {
            // Before channel init has succeeded, the login is queued the same way and fires after
            // init completes.
            this.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentSdk.login(activity, new UserLoginCallback(callback));
                }
            });
        }
    }

    @Override
    public void logout(Context context, ICallback<Void> callback) {
        Log.i("jiuli-test", "SdkDispatcher: logout");
        if (!isChannelSdk) {
            defaultSdk().logout(context, callback);
            return;
        }
        currentSdk.logout(context, callback);
    }

    @Override
    public boolean needRequirePermission() {
        // Reports true when the default bridge could not be loaded.
        SdkBridge defaultSdk = defaultSdk();
        if (defaultSdk != null) {
            return defaultSdk.needRequirePermission();
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("jiuli-test", "SdkDispatcher: onActivityResult");
        // Any result code for request 1028 counts as the video finishing. The pending callback
        // completes, possibly releasing a deferred login, before videoRewarded is set. The request
        // is still forwarded to a bridge below.
        if (requestCode == 1028) {
            finishCallback(null, pendingCallback);
            videoRewarded = true;
        }
        if (!isChannelSdk) {
            defaultSdk().onActivityResult(requestCode, resultCode, data);
        } else {
            currentSdk.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed(Activity activity) {
        Log.i("jiuli-test", "SdkDispatcher: onBackPressed");
        if (!isChannelSdk) {
            defaultSdk().onBackPressed(activity);
        } else {
            currentSdk.onBackPressed(activity);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.i("jiuli-test", "SdkDispatcher: onCreate");
        // Stored first so methods that read the activity field later see this activity.
        this.activity = activity;
        if (!isChannelSdk) {
            // The one-key loader is set up only for built-in platforms.
            SwSyOneKeyImpLoader.getTargetSdk().init(activity);
        }

        String string = AdConfig.getPlatform(activity);
        String notMdiOaid = AdConfig.readMetaValue(activity, "JL_NOT_MDID_OAID");
        // For the platforms "lion", "xiansheng" and "xinyou", or when the JL_NOT_MDID_OAID meta
        // value is "true", SdkState's private runnable runs and the OAID is requested from
        // DeviceIdHelper; its outcome is only logged.
        if ("lion".equals(string) || "xiansheng".equals(string) || "xinyou".equals(string) || "true".equals(notMdiOaid)) {
            SdkState.getCurrentUserOrder().runPrivateRunnable();
            DeviceIdHelper.getOaid(activity, new ICallback<String>() {
                @Override
                public void onPositive(String paramT) {
                    Log.i("jiuli-test", "DeviceIdentifierHelper: onPositive");
                }

                @Override
                public void onNegative(Bundle info) {
                    Log.i("jiuli-test", "DeviceIdentifierHelper: onNegative");
                }
            });

        } else if (!string.equals("btwl") && !string.equals("xianxian")) {
            // Otherwise, except on "btwl" and "xianxian", the reflectively loaded MDID SDK runs
            // InitEntry and then InitSdk when it is present. These comparisons are case-sensitive,
            // unlike the constructor's.
            if (ReflectSdkLoader.getMdidSdk() != null) {
                ReflectSdkLoader.getMdidSdk().InitEntry(activity);
                ReflectSdkLoader.getMdidSdk().InitSdk(activity);
            }
        }
        if (!isChannelSdk) {
            defaultSdk().onCreate(activity, savedInstanceState);
        } else {
            currentSdk.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i("jiuli-test", "SdkDispatcher: onDestroy");
        // Polling stops before the bridge is notified, here and in onStop; onResume is what
        // restarts it.
        SensorPollingHelper.getInstance(activity).stopPolling();
        if (!isChannelSdk) {
            defaultSdk().onDestroy(activity);
        } else {
            currentSdk.onDestroy(activity);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i("jiuli-test", "SdkDispatcher: onNewIntent");
        if (!isChannelSdk) {
            defaultSdk().onNewIntent(intent);
        } else {
            currentSdk.onNewIntent(intent);
        }
    }

    @Override
    public void onPause(Activity activity) {
        Log.i("jiuli-test", "SdkDispatcher: onPause");
        if (!isChannelSdk) {
            defaultSdk().onPause(activity);
        } else {
            currentSdk.onPause(activity);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("jiuli-test", "SdkDispatcher: onRequestPermissionsResult");
        if (!isChannelSdk) {
            defaultSdk().onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            currentSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onRestart(Activity activity) {
        Log.i("jiuli-test", "SdkDispatcher: onRestart");
        if (!isChannelSdk) {
            defaultSdk().onRestart(activity);
        } else {
            currentSdk.onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        Log.i("jiuli-test", "SdkDispatcher: onResume");
        // Polling restarts only after a successful login and while the current user order is not
        // disabled; it uses the stored activity field, not the argument.
        if (loggedIn && !SdkState.getCurrentUserOrder().isDisabled()) {
            SensorPollingHelper.getInstance(this.activity).startPolling();
        }
        if (!isChannelSdk) {
            defaultSdk().onResume(activity);
        } else {
            currentSdk.onResume(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        Log.i("jiuli-test", "SdkDispatcher: onStart");
        if (!isChannelSdk) {
            defaultSdk().onStart(activity);
        } else {
            currentSdk.onStart(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        Log.i("jiuli-test", "SdkDispatcher: onStop");
        SensorPollingHelper.getInstance(activity).stopPolling();
        if (!isChannelSdk) {
            defaultSdk().onStop(activity);
        } else {
            currentSdk.onStop(activity);
        }
    }

    @Override
    public void openCustomerService(Activity activity) {
        Log.i("jiuli-test", "SdkDispatcher: openCustomerService");
        if (!isChannelSdk) {
            defaultSdk().openCustomerService(activity);
        } else {
            currentSdk.openCustomerService(activity);
        }
    }

    @Override
    public void openUserCenter(Activity activity) {
        Log.i("jiuli-test", "SdkDispatcher: openUserCenter");
        if (!isChannelSdk) {
            defaultSdk().openUserCenter(activity);
        } else {
            currentSdk.openUserCenter(activity);
        }
    }

    @Override
    public void pay(Activity activity, JiuLiPay pay) {
        Log.i("jiuli-test", "SdkDispatcher: pay");
        // Unlike the other calls, pay always goes to currentSdk. For "jiuli" that is the default
        // instance itself; for the other built-in keys it is a separate instance of the same
        // class.
        currentSdk.pay(activity, pay);
    }

    @Override
    public void sendRole(Activity activity, JiuLiRole jlRole) {
        int reportType = jlRole.getReportType();
        // Report types 4 and 5 skip the default bridge. A channel bridge receives every type, so
        // on a built-in platform those two types reach no bridge.
        if (4 != reportType && 5 != reportType) {
            defaultSdk().sendRole(activity, jlRole);
        }
        if (isChannelSdk) {
            currentSdk.sendRole(activity, jlRole);
        }
    }

    @Override
    public void setLogoutCallback(Context context, ICallback<Void> callback) {
        Log.i("jiuli-test", "SdkDispatcher: setLogoutCallback");
        if (!isChannelSdk) {
            defaultSdk().setLogoutCallback(context, callback);
        } else {
            currentSdk.setLogoutCallback(context, callback);
        }
    }

    @Override
    public void setNeedRequirePermission(boolean needRequirePermission) {
        // Only the default bridge stores this flag, which matches needRequirePermission reading
        // only the default bridge.
        defaultSdk().setNeedRequirePermission(needRequirePermission);
    }

    /**
     * 播放广告
     */
    public void playAd2(Activity activity, String adId) {
        // Ads bypass both bridges and go straight to the ad plugin implementation.
        AdPluginFactory.getAdImp().playAd(activity, adId);
    }

    /**
     * 设置广告回调
     */
    public void setAdCallback2(IAdCallback callback) {
        AdPluginFactory.getAdImp().setAdCallback(callback);
    }


    /**
     * Holds one action to run after the next successful init or h5Init; a new value replaces one
     * that has not run.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Wraps the caller's login callback. The caller hears the result first; then the user id and
     * name are cached against the activity field and loggedIn is set, which lets onResume start
     * sensor polling. Failures pass through unchanged.
     */
    final class UserLoginCallback implements ICallback<JiuLiUser> {
        private final ICallback<JiuLiUser> delegate;

        public UserLoginCallback(ICallback<JiuLiUser> callback) {
            this.delegate = callback;
        }

        @Override
        public void onPositive(JiuLiUser param) {
            delegate.onPositive(param);
            CacheUtil.putUserId(activity, param.getUserId());
            CacheUtil.putUserName(activity, param.getUserName());
            loggedIn = true;
        }

        @Override
        public void onNegative(Bundle info) {
            delegate.onNegative(info);
        }
    }
}

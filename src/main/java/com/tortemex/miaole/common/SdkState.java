/*
 * Holds the SDK's process-wide state: login, user, role, pay, UI config and the request parameter
 * map. It also drives order reporting after payment. When an order reply comes back non-empty,
 * orderCallback queues reportOrder for every PayEntity in the local database on the main-thread
 * handler. Each reportOrder sends a PayStatusTask and hands the reply to a new ReportCallback,
 * which reads payInfo, callback and disabled from here. buildParamJson merges manifest meta-data,
 * cached values, screen size, role and pay fields into paramMap and serialises it as JSON.
 * setUser(null) disables the state and clears the login, role and hid data.
 */
package com.tortemex.miaole.common;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.tortemex.clogic.in.helper.room.JiuLiDataBaseHolder;
import com.tortemex.clogic.in.helper.room.PayEntity;
import com.tortemex.clogic.out.ICallback;
import com.tortemex.clogic.out.JiuLiAppDelegate;
import com.tortemex.clogic.out.JiuLiApplication;
import com.tortemex.clogic.out.JiuLiPay;
import com.tortemex.clogic.out.JiuLiUser;
import com.tortemex.miaole.adconfig.ConfigItem;
import com.tortemex.miaole.callback.AsyncAction;
import com.tortemex.miaole.fusion.FusionInitInfo;
import com.tortemex.miaole.model2.IconConfig;
import com.tortemex.miaole.network.NetworkApi;
import com.tortemex.miaole.paystatus.PayStatusTask;
import com.tortemex.miaole.timer.TaskHandle;
import com.tortemex.miaole.timer.TimerManager;
import com.tortemex.sdk.callback.JiuLiCallback;
import com.tortemex.sdk.entity.JiuLiError;
import com.tortemex.sdk.entity.JiuLiRoleEntity;

import android.arch.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkState {

    /**
     * Bound to the main looper, so every queued order query, delayed money report and retry runs
     * on the UI thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created once by the double-checked lock in getCurrentUserOrder; getInstance returns the same
     * object.
     */
    private static SdkState instance;

    private boolean loggedIn;

    JiuLiPay payInfo;

    private JiuLiRoleEntity roleEntity;

    private JiuLiUser user;

    private FusionInitInfo uiConfig;

    private HashMap<String, String> paramMap;

    /**
     * Set by xxx and sent as swClipboardText by every buildParamJson call; it starts as "" so that
     * map value is never null.
     */
    private String throwsValue = "";

    private String hid;

    private List<ConfigItem> pluginItems;

    /**
     * Game-facing callback: orderCallback forwards failures to it and ReportCallback calls
     * onSuccess(null) on a paid order.
     */
    JiuLiCallback<Void> callback;

    /**
     * True only after setCpsFlag(1); buildParamJson sends it as ptbRebate and isRebateStatus
     * returns it.
     */
    private boolean cpsFlag = false;

    private IconConfig cpsConfig;

    private String pxxUiUrl;

    private String nativeValue;

    private String importValue;

    /**
     * Stored by xqx, haha and setCallbackRunnable, and run by the matching invoke methods; a null
     * entry means nothing runs.
     */
    private Runnable attachBaseContextRunnable, onCreateRunnable, callbackRunnable;

    /**
     * Stored by bugaosuni and run by runPrivateRunnable.
     */
    private Runnable runnable;

    private ICallback<JiuLiUser> userCallback;

    private ICallback<Void> voidCallback;

    private boolean fullScreen;

    private String packageName = "";

    /**
     * Set true by setLoginState whatever its result, and set back to false by setUser(null).
     */
    private boolean loaded;

    /**
     * Updated with postValue, so setRoleEntity may be called from any thread and observers get the
     * value later on the main thread.
     */
    private final MutableLiveData<JiuLiRoleEntity> roleEntityLiveData = new MutableLiveData<>();

    private final JiuLiCallback<String> orderCallback = new JiuLiCallback<String>() {
        @Override
        public void onSuccess(String s) {
            // A null or empty order string fails the game callback with code -1, and no reports
            // are queued.
            if (TextUtils.isEmpty(s)) {
                if (callback != null) {
                    JiuLiError error = new JiuLiError(-1, "没有返回订单");
                    callback.onFail(error);
                }
                return;
            }
            // Every stored order is queried, not only the one just placed, so earlier unreported
            // orders are retried here too.
            List<PayEntity> orderList = JiuLiDataBaseHolder.getInstance().getDao().getAll();
            if (orderList != null && orderList.size() > 0) {
                int delay = 0;
                for (int i = 0; i < orderList.size(); i++) {
                    PayEntity payEntity = orderList.get(i);
                    final String oid = payEntity.getOrderId();
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            reportOrder(oid, false);
                        }
                    };
                    // With three stored orders the queries run 30000, 32000 and 34000 ms from now.
                    mainHandler.postDelayed(task, 30000 + delay);
                    // 如果多个订单，那么每个订单至少要延时2秒发送
                    delay += 2000;
                }
            }
        }

        @Override
        public void onFail(JiuLiError e) {
            if (callback != null) {
                callback.onFail(e);
            }
        }
    };

    /**
     * Package-private so that ReportCallback can read it; set by setUser(null) and cleared by a
     * non-null user.
     */
    boolean disabled = false;

    private SdkState() {

    }

    public static SdkState getCurrentUserOrder() {
        if (instance == null) {
            synchronized (SdkState.class) {
                if (instance == null) {
                    instance = new SdkState();
                }
            }
        }
        return instance;
    }

    /**
     * payInfo must be set through setPayInfo first, because its context is read for the request.
     */
    final void reportOrder(final String oid, final boolean retry) {
        NetworkApi.request(new PayStatusTask(payInfo.getContext(), oid), new ReportCallback(this, oid, retry));
    }

    /**
     * Does nothing when no row matches, so ReportCallback may call it several times for the same
     * order.
     */
    final void deleteOrderFromDb(String oid) {
        PayEntity found = JiuLiDataBaseHolder.getInstance().getDao().findByOrderId(oid);
        if (null != found) {
            Log.i("sdk-test", "deleteOrderFromDb: " + found.toString());
            JiuLiDataBaseHolder.getInstance().getDao().delete(found);
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getNativeValue() {
        return nativeValue;
    }

    public void bugaosuni(Runnable runnable) {
        this.runnable = runnable;
    }

    public void setUserCallback(ICallback<JiuLiUser> userCallback) {
        this.userCallback = userCallback;
    }

    public FusionInitInfo getUiConfig() {
        return uiConfig;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setRoleEntity(JiuLiRoleEntity roleEntity) {
        this.roleEntity = roleEntity;
        roleEntityLiveData.postValue(roleEntity);
    }

    /**
     * paramMap is reused between calls, so keys from an earlier call or from the map given to
     * nicai stay unless overwritten or removed here.
     */
    public String buildParamJson() {
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        paramMap.remove("sign");
        paramMap.remove("time");
        if (SdkState.getCurrentUserOrder().isCpsFlag()) {
            paramMap.put("ptbRebate", "true");
        } else {
            paramMap.put("ptbRebate", "false");
        }

        // The boolean is concatenated into the string "true" or "false".
        paramMap.put("jiuLiNeedShowFetchAndroidIdAndMac", CacheUtil.shouldFetchAndroidIdAndMac(JiuLiApplication.context) + "");

        String companyLabel = AdConfig.readMetaValue(JiuLiApplication.context, "JL_CompanyUrlType");
        if (TextUtils.isEmpty(companyLabel)) {
            // Defaults to "6" when the manifest meta-data is missing or empty.
            paramMap.put("companyUrlType", "6");
        } else {
            paramMap.put("companyUrlType", companyLabel);
        }

        String serviceOn = AdConfig.readMetaValue(JiuLiApplication.context, "JL_QY_APPKEY");
        // serviceOn and rebatev2 are only added, never removed, so a "true" written earlier stays
        // in the map.
        if (!TextUtils.isEmpty(serviceOn)) {
            paramMap.put("serviceOn", "true");
        }

        String rebatev2 = AdConfig.readMetaValue(JiuLiApplication.context, "JL_REBATE_V2");
        if ("true".equalsIgnoreCase(rebatev2)) {
            paramMap.put("rebatev2", "true");
        }

        String username = CacheUtil.getUsername(JiuLiApplication.context);
        if (!TextUtils.isEmpty(username)) {
            paramMap.put("username", username);
        }
        String cacheVal = CacheUtil.getCacheValue(JiuLiApplication.context, "JL_saving_accounts");
        if (!TextUtils.isEmpty(cacheVal)) {
            paramMap.put("savingAccounts", cacheVal);
        }

        Point pt = new Point();
        WindowManager windowManager = (WindowManager) JiuLiApplication.context.getSystemService(Context.WINDOW_SERVICE);
        // getRealSize includes system bars; a 1080 by 2340 panel gives screenHeight "2340" and
        // screenWidth "1080".
        windowManager.getDefaultDisplay().getRealSize(pt);
        int height = pt.y;
        int width = pt.x;
        paramMap.put("screenHeight", height + "");
        paramMap.put("screenWidth", width + "");

        if (roleEntity != null) {
            // Null role fields become "", so every key is written whenever a role is set.
            paramMap.put("serverid", roleEntity.getServerId() == null ? "" : roleEntity.getServerId());
            paramMap.put("servername", roleEntity.getServerName() == null ? "" : roleEntity.getServerName());
            paramMap.put("roleid", roleEntity.getRoleId() == null ? "" : roleEntity.getRoleId());
            paramMap.put("rolename", roleEntity.getRoleName() == null ? "" : roleEntity.getRoleName());
            paramMap.put("rolelevel", roleEntity.getRoleLevel() == null ? "" : roleEntity.getRoleLevel());
        }

        if (payInfo != null) {
            paramMap.put("gamecno", payInfo.getOrderId() == null ? "" : payInfo.getOrderId());
            paramMap.put("productid", payInfo.getProductId() == null ? "" : payInfo.getProductId());
            paramMap.put("extradata", payInfo.getExtraData() == null ? "" : payInfo.getExtraData());
            paramMap.put("productname", payInfo.getProductName() == null ? "" : payInfo.getProductName());

            // Written after the role entity, so pay-info role values overwrite the roleEntity ones
            // when both exist.
            paramMap.put("serverid", payInfo.getServerId() == null ? "" : payInfo.getServerId());
            paramMap.put("servername", payInfo.getServerName() == null ? "" : payInfo.getServerName());
            paramMap.put("roleid", payInfo.getRoleId() == null ? "" : payInfo.getRoleId());
            paramMap.put("rolename", payInfo.getRoleName() == null ? "" : payInfo.getRoleName());
            paramMap.put("rolelevel", payInfo.getLevel() == null ? "" : payInfo.getLevel());
        }
        String fullscreenFlag = AdConfig.readMetaValue(JiuLiApplication.context, "JL_FULL_SCREEN");
        // Only the exact lower-case "true" passes; any other value, null included, is sent as
        // "false", unlike rebatev2, which ignores case.
        if (!"true".equals(fullscreenFlag)) {
            fullscreenFlag = "false";
        }
        paramMap.put("fullScreen", fullscreenFlag);

        String appName = ResourceUtil.getStringValue(JiuLiAppDelegate.context, "app_name");
        paramMap.put("gamename", appName);
        paramMap.put("sdkVersion", "v1.0");
        paramMap.put("osPlatform", "android");

        String platform = paramMap.get("platform");
        // platform, gameid and adid are filled from AdConfig only when absent or empty, so values
        // already in the map take precedence.
        if (TextUtils.isEmpty(platform)) {
            paramMap.put("platform", AdConfig.getPlatform(JiuLiApplication.context));
        }
        String gameid = paramMap.get("gameid");
        if (TextUtils.isEmpty(gameid)) {
            paramMap.put("gameid", AdConfig.getGameId(JiuLiApplication.context));
        }
        String adid = paramMap.get("adid");
        if (TextUtils.isEmpty(adid)) {
            paramMap.put("adid", AdConfig.getJlAdId(JiuLiApplication.context));
        }

        paramMap.put("swClipboardText", throwsValue);
        // Every value is a String, so the JSON holds only string fields.
        return new JSONObject(paramMap).toString();
    }

    public void setLoginState(boolean isSuccessful) {
        // loaded turns true even when login failed; loggedIn alone carries the result.
        loggedIn = isSuccessful;
        loaded = true;
    }

    /**
     * Runs the stored runnable on the caller's thread, and does nothing if none was set.
     */
    public void invokeCallback() {
        Log.i("sdk-test", "invokeCallback: ");
        if (callbackRunnable != null) {
            Log.i("sdk-test", "invokeCallback: mRunnable.run()");
            callbackRunnable.run();
        }
    }

    public void setVoidCallback(ICallback<Void> voidCallback) {
        this.voidCallback = voidCallback;
    }

    public ICallback<JiuLiUser> getUserCallback() {
        // Returns a new no-op callback when none is set, so callers never receive null.
        if (userCallback != null) {
            return userCallback;
        }
        return new ICallback<JiuLiUser>() {
            @Override
            public void onPositive(JiuLiUser user) {

            }

            @Override
            public void onNegative(Bundle code) {

            }
        };
    }

    public void invokeCpsAttachBaseContextCallback() {
        Log.i("sdk-test", "invokeCpsAttachBaseContextCallback: ");
        if (attachBaseContextRunnable != null) {
            Log.i("sdk-test", "invokeCpsAttachBaseContextCallback:mCpsAttachBaseContext.run()");
            attachBaseContextRunnable.run();
        }
    }

    public void setCpsConfig(IconConfig cpsConfig) {
        this.cpsConfig = cpsConfig;
    }

    public void setCallback(JiuLiCallback<Void> JiuLiCallback) {
        this.callback = JiuLiCallback;
    }

    public void haha(Runnable runnable) {
        onCreateRunnable = runnable;
    }

    public void setPxxUiUrl(String url) {
        // String.format prints a null url as "null", so the stored URL is never null after this
        // call.
        pxxUiUrl = String.format("%s%s", "https://api.example/?", url);
    }

    public IconConfig getCpsConfig() {
        return cpsConfig;
    }

    public void setCallbackRunnable(Runnable runnable) {
        callbackRunnable = runnable;
    }

    public boolean isCpsFlag() {
        return cpsFlag;
    }

    public void setFinalFlag(boolean flag) {
        fullScreen = flag;
    }

    public void setCpsFlag(int reportFlag) {
        // Only 1 turns the flag on; every other value turns it off.
        cpsFlag = reportFlag == 1;
    }

    /**
     * Stores the config before calling the listener, which gets a null view and so must not use
     * its argument.
     */
    public void kanyunni(FusionInitInfo uiConfig) {
        this.uiConfig = uiConfig;
        if (clickListener != null) {
            clickListener.onClick(null);
        }
    }

    public void setUiConfig(FusionInitInfo uiConfig) {
        kanyunni(uiConfig);
    }

    public static SdkState getInstance() {
        return getCurrentUserOrder();
    }

    /**
     * The rebate status from rebateParams is what sets the CPS flag.
     */
    public boolean isRebateStatus() {
        return isCpsFlag();
    }

    /**
     * The minor-policy text shown before login, set through setImportValue.
     */
    public String getPromptContent() {
        return getImportValue();
    }

    public void setImportValue(String val) {
        this.importValue = val;
    }

    /**
     * Writes into paramMap only if it already exists; otherwise the hid is kept here but
     * buildParamJson does not send it.
     */
    public void setHid(String hid) {
        this.hid = hid;
        if (paramMap != null) {
            paramMap.put("hid", hid);
        }
    }

    public void setPayInfo(JiuLiPay info) {
        this.payInfo = info;
    }

    public JiuLiCallback<String> getOrderCallback() {
        return orderCallback;
    }

    /**
     * Keeps the caller's map itself, so later buildParamJson and setHid calls change that same
     * object.
     */
    public void nicai(HashMap<String, String> stringStringHashMap) {
        paramMap = stringStringHashMap;
    }

    public void setUser(JiuLiUser user) {
        this.user = user;
        if (user == null) {
            disabled = true;
            // Clears the cached login name and token before the state flags are reset.
            CacheUtil.putCacheValue(JiuLiApplication.context, "SwFlashLoginName", "");

            CacheUtil.putCacheValue(JiuLiApplication.context, "SwFlashLoginToken", "");

            loggedIn = false;

            loaded = false;

            if (getUiConfig() != null) {
                // Timers are cancelled only when the UI config is present and its anti-addiction
                // value is "1".
                if (getUiConfig().getIsAntiAddiction() != null && getUiConfig().getIsAntiAddiction().equals("1")) {
                    TimerManager.getInstance().cancelTimers();
                }
            }
            hid = "";
            // Also posts null to roleEntityLiveData.
            setRoleEntity(null);
            // The logged-out user's hid and role fields, and saved accounts, are dropped or
            // rewritten only while a request map exists.
            if (paramMap != null) {
                paramMap.remove("hid");
                paramMap.remove("serverid");
                paramMap.remove("servername");
                paramMap.remove("roleid");
                paramMap.remove("rolename");
                paramMap.remove("rolelevel");
                String val = CacheUtil.getCacheValue(JiuLiApplication.context, "JL_saving_accounts");
                if (!TextUtils.isEmpty(val)) {
                    try {
                        // Each saved account gets autoLogin "false", so [{"autoLogin":"true"}] is
                        // stored back as [{"autoLogin":"false"}].
                        JSONArray array = new JSONArray(val);
                        JSONArray newArray = new JSONArray();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject opt = (JSONObject) array.get(i);
                            opt.put("autoLogin", "false");
                            newArray.put(opt);
                        }
                        val = newArray.toString();
                        CacheUtil.putCacheValue(JiuLiApplication.context, "JL_saving_accounts", val);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    paramMap.put("savingAccounts", val);
                }
            }
        } else {
            // A non-null user only clears disabled; login flags are left to setLoginState.
            disabled = false;
        }
    }

    public void invokeCpsOnCreateCallback() {
        Log.i("sdk-test", "invokeCpsOnCreateCallback: ");
        if (onCreateRunnable != null) {
            Log.i("sdk-test", "invokeCpsOnCreateCallback: mCpsOnCreateRunnable.run();");
            onCreateRunnable.run();
        }
    }

    /**
     * Runs the runnable given to bugaosuni, if any, on the caller's thread.
     */
    public void runPrivateRunnable() {
        if (runnable != null) {
            runnable.run();
        }
    }

    public void setPluginItems(List<ConfigItem> pluginItems) {
        this.pluginItems = pluginItems;
    }

    public String getPxxUiUrl() {
        SdkLog.debug("getPxxUiUrl: " + pxxUiUrl);
        return pxxUiUrl;
    }

    public String getImportValue() {
        return importValue;
    }

    public String getHid() {
        return hid;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public JiuLiRoleEntity getRoleEntity() {
        return roleEntity;
    }

    public JiuLiPay getPayInfo() {
        return payInfo;
    }

    public List<ConfigItem> getPluginItems() {
        return pluginItems;
    }

    public JiuLiUser getUser() {
        return user;
    }

    public AsyncAction getSwClipboardText() {
        // Always returns null; the clipboard text itself is sent through buildParamJson as
        // swClipboardText.
        return null;
    }

    public void setNativeValue(String val) {
        this.nativeValue = val;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public ICallback<Void> getVoidCallback() {
        // Like getUserCallback, it falls back to a new no-op instance on each call.
        if (voidCallback != null) {
            return voidCallback;
        }
        return new ICallback<Void>() {
            @Override
            public void onPositive(Void v) {

            }

            @Override
            public void onNegative(Bundle code) {

            }
        };
    }

    /**
     * Set by setClickListener and fired by kanyunni whenever a UI config is stored.
     */
    private View.OnClickListener clickListener;

    /**
     * invokeCpsAttachBaseContextCallback runs this runnable.
     */
    public void xqx(Runnable runnable) {
        this.attachBaseContextRunnable = runnable;
    }

    /**
     * The text stored here becomes swClipboardText in buildParamJson's output.
     */
    public void xxx(String pasteContent) {
        this.throwsValue = pasteContent;
    }

    public void onPayResult(TaskHandle paySucessTaskHandle) {
    }

    public void onLoginStateChanged(boolean loggedIn) {
    }
}

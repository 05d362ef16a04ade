/*
 * Holds one process-wide session: current user, role, payment info, token, hid, float-window flags
 * and callbacks, plus a shared string map of request parameters. Several getters fall back to
 * SdkState when their own field is null. setRole, setHid and setCurrentUser mirror values into
 * params only once that map exists, either passed to setParams or created by buildParams.
 * buildParams then refreshes the map from manifest metadata, shared preferences, screen size, role
 * and pay info, and serializes it to JSON. Logging out through setCurrentUser(null) resets the
 * float flags, hid and role, and can turn off auto-login for saved accounts.
 */
package com.tortemex.package_.activation;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.tortemex.clogic.in.helper.SharedPreferenceHelper;
import com.tortemex.clogic.in.helper.plugin.qiyu.SWQiYuImpLoader;
import com.tortemex.clogic.in.helper.plugin.qiyu.SWQiyuSdk;
import com.tortemex.clogic.out.ICallback;
import com.tortemex.clogic.out.JiuLiAppDelegate;
import com.tortemex.clogic.out.JiuLiPay;
import com.tortemex.clogic.out.JiuLiUser;
import com.tortemex.core.intro.NetParamsReturnData;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.package_.init.InitInfo;
import com.tortemex.package_.placeholder.Placeholder;
import com.tortemex.core.timer.TimerCallback;
import com.tortemex.core.timer.TimerManager;
import com.tortemex.sdk.callback.JiuLiCallback;
import com.tortemex.sdk.entity.JiuLiError;
import com.tortemex.sdk.entity.JiuLiRoleEntity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * session管理器，单例
 * 包括各种数据缓存，当前登录用户
 */
public class SessionManager {

    /**
     * volatile, so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    public static volatile SessionManager instance;

    /**
     * Hooks run by runInitTask, runShowTask and runHideTask; each run is skipped while its hook is
     * null.
     */
    public Runnable initTask;
    public Runnable showTask;
    public Runnable hideTask;
    /**
     * Value of the float listener's anti-addiction flag that makes logout cancel all TimerManager
     * timers.
     */
    private static final String ANTI = "1";
    public String token;
    /**
     * Set together by enableFloat: floatReady records that a decision was made, and floatEnabled
     * records what it was. Logout sets both back to false.
     */
    public boolean floatReady;
    public boolean floatEnabled;
    /**
     * getHid falls back to SdkState only while this is null. After logout sets it to "", the
     * fallback no longer applies.
     */
    public String hid;
    public boolean initialized;
    // 当前登录用户
    public JiuLiUser currentUser;

    /**
     * Shared request-parameter map, holding the same map object passed to setParams. It is mutated
     * in place by the setters and by buildParams.
     */
    public HashMap<String, String> params;

    // 当前角色
    public JiuLiRoleEntity role;

    // 当前商品信息
    public JiuLiPay payInfo;

    // 是否开启ptb返利, 默认false
    public boolean ptbRebate = false;

    /**
     * 额外信息
     */
    public NetParamsReturnData extraInfo;

    /**
     * 单例模式
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    public SessionManager() {
        new Handler(Looper.getMainLooper());
    }

    public void enableFloat(boolean enabled) {
        this.floatEnabled = enabled;
        floatReady = true;
    }


    // uid 为空时才转发给 voidCallback
    public final JiuLiCallback<String> loginCallback = new JiuLiCallback<String>() {
        @Override
        public void onSuccess(String uid) {
            if (!TextUtils.isEmpty(uid)) {
                // 丢弃回调
                return;
            }
            if (voidCallback != null) {
                voidCallback.onSuccess(null);
            }
        }

        @Override
        public void onFail(JiuLiError error) {
            // Failures are forwarded whatever the uid handling, and are dropped when no
            // voidCallback is set.
            if (voidCallback != null) {
                voidCallback.onFail(error);
            }
        }
    };

    /**
     * Target of loginCallback. It must be set through setVoidCallback before a login result
     * arrives, otherwise the result is discarded.
     */
    public JiuLiCallback<Void> voidCallback;

    // 退出回调
    public ICallback<Void> logoutCallback;

    public ICallback<JiuLiUser> userCallback;

    public String userId;

    public InitInfo floatListener;

    // 设置悬浮窗的点击事件
    public View.OnClickListener floatClickListener;

    public void buildUrl(String url) {
        // 格式化结果未被使用
        String.format("%s%s", "https://api.example/?", url);
    }

    public void setFloatClickListener(View.OnClickListener listener) {
        this.floatClickListener = listener;
    }

    public void setVoidCallback(JiuLiCallback<Void> voidCallback) {
        this.voidCallback = voidCallback;
    }


    public void setUserCallback(ICallback<JiuLiUser> userCallback) {
        this.userCallback = userCallback;
    }

    // 设置后会直接触发悬浮窗的点击事件
    public void setFloatListener(InitInfo floatListener) {
        // The click listener is called with a null View, so it must not use its argument.
        this.floatListener = floatListener;
        if (this.floatClickListener != null) {
            this.floatClickListener.onClick(null);
        }
    }

    public boolean isFloatEnabled() {
        return floatEnabled;
    }

    public boolean isFloatReady() {
        return floatReady;
    }

    /**
     * Falls back to SdkState's role only while no role is set here; setRole(null) restores the
     * fallback.
     */
    public JiuLiRoleEntity getRole() {
        return role != null ? role : SdkState.getInstance().getRoleEntity();
    }

    public void setRole(JiuLiRoleEntity role) {
        this.role = role;

        // Each role field is copied as "" when null. A null role only changes the field, so role
        // keys written earlier stay in params.
        if (params != null && role != null) {
            params.put("serverid", role.getServerId() == null ? "" : role.getServerId());
            params.put("servername", role.getServerName() == null ? "" : role.getServerName());
            params.put("roleid", role.getRoleId() == null ? "" : role.getRoleId());
            params.put("rolename", role.getRoleName() == null ? "" : role.getRoleName());
            params.put("rolelevel", role.getRoleLevel() == null ? "" : role.getRoleLevel());
        }
    }

    public void setPayInfo(JiuLiPay pay) {
        this.payInfo = pay;
    }

    public void setPtbRebate(int ptbRebate) {
        // Only 1 enables rebate; 0, 2 or any other value disables it.
        this.ptbRebate = (ptbRebate == 1);
    }

    // 始终返回 null
    public Placeholder getPlaceholder() {
        return null;
    }

    public void onPlaceholderEvent(TimerCallback callback) {
    }

    public void setPlaceholderFlag(boolean flag) {
    }

    public JiuLiCallback<String> getLoginCallback() {
        return loginCallback;
    }

    public String getUserId() {
        return userId;
    }

    public JiuLiUser getCurrentUser() {
        return currentUser != null ? currentUser : SdkState.getInstance().getUser();
    }

    public String getToken() {
        return token;
    }

    /**
     * Has three states for buildParams: only an explicit false adds landGame=true, and null or
     * true adds nothing.
     */
    public Boolean landGame = null;


    public void setToken(String token) {
        this.token = token;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    /**
     * Refreshes the shared map and returns it as a JSON object string. The map keeps these values,
     * so later calls start from them. Keys follow HashMap order, not insertion order.
     */
    public String buildParams() {
        if (params == null) {
            params = new HashMap<>();
        }

        //签名与时间
        params.remove("sign");
        // Any sign or time entries left in the shared map are removed so they are not serialized
        // with the new values.
        params.remove("time");

        // isPtbRebate is true when either the local flag or SdkState's CPS flag is set; the key is
        // always written as "true" or "false".
        if (SessionManager.getInstance().isPtbRebate()) {
            if (params != null) {
                params.put("ptbRebate", "true");
            }
        } else {
            if (params != null) {
                params.put("ptbRebate", "false");
            }
        }

        //jiuLiNeedShowFetchAndroidIdAndMac
        params.put("jiuLiNeedShowFetchAndroidIdAndMac", "" + SharedPreferenceHelper.needShowFetchAndroidIdAndMac(JiuLiAppDelegate.context));

        // companyUrlType falls back to "6" when the JL_CompanyUrlType metadata is missing or
        // empty.
        String companyUrlType = AppMetaHelper.readRawMetaData(JiuLiAppDelegate.context, "JL_CompanyUrlType");
        if (TextUtils.isEmpty(companyUrlType)) {
            params.put("companyUrlType", "6");
        } else {
            params.put("companyUrlType", companyUrlType);
        }

        // serviceOn and rebatev2 are only ever set to "true" here, so when the metadata is absent
        // an older value in the map stays.
        if (!TextUtils.isEmpty(AppMetaHelper.readRawMetaData(JiuLiAppDelegate.context, "JL_QY_APPKEY"))) {
            params.put("serviceOn", "true");
        }

        if ("true".equalsIgnoreCase(AppMetaHelper.readRawMetaData(JiuLiAppDelegate.context, "JL_REBATE_V2"))) {
            params.put("rebatev2", "true");
        }

        // username and savingAccounts are added only when non-empty, so an empty stored value
        // leaves any earlier entry in the map.
        String username = SharedPreferenceHelper.getUsername(JiuLiAppDelegate.context);
        if (!TextUtils.isEmpty(username)) {
            params.put("username", username);
        }
        String savingAccounts = SharedPreferenceHelper.getStringValue(JiuLiAppDelegate.context, "JL_saving_accounts");
        if (!TextUtils.isEmpty(savingAccounts)) {
            params.put("savingAccounts", savingAccounts);
        }
        //landGame
        if (landGame != null && !landGame) {
            params.put("landGame", "true");
        }
        // 获取屏幕的分辨率
        Point point = new Point();
        ((WindowManager) JiuLiAppDelegate.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(point);
        // getRealSize gives the full display in pixels, including system bars, in the current
        // orientation; a 1080x2400 panel held upright yields screenWidth 1080 and screenHeight
        // 2400.
        int screenHeight = point.y;
        int screenWidth = point.x;
        params.put("screenHeight", "" + screenHeight);
        params.put("screenWidth", "" + screenWidth);

        //角色信息
        JiuLiRoleEntity role = getRole();
        // Role keys are written first and can be overwritten by the pay block below.
        if (role != null) {
            params.put("serverid", role.getServerId() == null ? "" : (role.getServerId()));
            params.put("servername", role.getServerName() == null ? "" : (role.getServerName()));
            params.put("roleid", role.getRoleId() == null ? "" : (role.getRoleId()));
            params.put("rolename", role.getRoleName() == null ? "" : (role.getRoleName()));
            params.put("rolelevel", role.getRoleLevel() == null ? "" : (role.getRoleLevel()));
        }

        //支付信息
        if (payInfo != null) {
            // Pay info wins over the role. With role server "s1" and pay server "s2", the output
            // has serverid "s2"; a null pay server id overwrites it with "".
            params.put("gamecno", payInfo.getOrderId() == null ? "" : (payInfo.getOrderId()));
            params.put("productid", payInfo.getProductId() == null ? "" : (payInfo.getProductId()));
            params.put("extradata", payInfo.getExtraData() == null ? "" : (payInfo.getExtraData()));
            params.put("productname", payInfo.getProductName() == null ? "" : (payInfo.getProductName()));
            params.put("serverid", (payInfo.getServerId() == null ? "" : payInfo.getServerId()));
            params.put("servername", (payInfo.getServerName() == null ? "" : payInfo.getServerName()));
            params.put("roleid", (payInfo.getRoleId() == null ? "" : payInfo.getRoleId()));
            params.put("rolename", (payInfo.getRoleName() == null ? "" : payInfo.getRoleName()));
            params.put("rolelevel", (payInfo.getLevel() == null ? "" : payInfo.getLevel()));
        }
        // Only the exact lowercase "true" is kept; "TRUE" or a missing value becomes "false",
        // unlike the case-insensitive rebatev2 check.
        String fullScreen = AppMetaHelper.readRawMetaData(JiuLiAppDelegate.context, "JL_FULL_SCREEN");
        if (!"true".equals(fullScreen)) {
            fullScreen = "false";
        }
        params.put("fullScreen", fullScreen);

        // gamename, sdkVersion and osPlatform are overwritten on every call.
        String appName = getAppName();
        SdkLog.debug("获取到的应用名 == " + appName);
        params.put("gamename", appName);
        params.put("sdkVersion", "v1.0");
        params.put("osPlatform", "android");
        // platform, gameid and adid are filled from metadata only when absent or empty, so values
        // supplied through setParams take precedence.
        String paramPlat = params.get("platform");
        if (TextUtils.isEmpty(paramPlat)) {
            params.put("platform", AppMetaHelper.getPlatform(JiuLiAppDelegate.context));
        }

        String paramGameId = params.get("gameid");
        if (TextUtils.isEmpty(paramGameId)) {
            params.put("gameid", AppMetaHelper.getGameId(JiuLiAppDelegate.context));
        }

        String paramAdId = params.get("adid");
        if (TextUtils.isEmpty(paramAdId)) {
            params.put("adid", AppMetaHelper.getJlAdId(JiuLiAppDelegate.context));
        }
        return new JSONObject(params).toString();
    }

    /**
     * Reads the label of the app's own package. A failed lookup yields "Unknown", and the
     * package-name fallback is used only when the label is an empty string.
     */
    public final String getAppName() {
        Context context = JiuLiAppDelegate.context;
        PackageManager packageManager = context.getPackageManager();

        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        String applicationName =
                String.valueOf(applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "Unknown");
        if (!TextUtils.isEmpty(applicationName)) {
            return applicationName;
        } else {
            return "未知应用名-包名-" + JiuLiAppDelegate.context.getApplicationInfo().packageName;
        }
    }

    public void setCurrentUser(JiuLiUser currentUser) {
        this.currentUser = currentUser;
        if (currentUser == null) {
            //退出登录后关闭七鱼通知
            SWQiyuSdk sdk = SWQiYuImpLoader.getTargetSdk();
            sdk.toggleNotification(false);

            // Resetting both flags makes isFloatReady false until enableFloat is called again.
            this.floatEnabled = false;
            this.floatReady = false;
            // Timers are cancelled only when a float listener is set and its anti-addiction flag
            // equals ANTI.
            if (this.getFloatListener() != null && this.getFloatListener().getIsAntiAddiction().equals(ANTI)) {
                TimerManager.getInstance().cancelTimers();
            }
            // Set to "" rather than null, so getHid returns "" instead of SdkState's hid.
            this.hid = "";
            // Clears the role field so getRole falls back to SdkState; role keys already in params
            // are left unchanged.
            this.setRole(null);
            // The saved-accounts rewrite happens only when params exists. Each stored account
            // object gets autoLogin "false", for example [{"autoLogin":"true"}] becomes
            // [{"autoLogin":"false"}]. The result is written back to shared preferences and
            // mirrored into params.
            if (params != null) {
                String savingAccounts = SharedPreferenceHelper.getStringValue(JiuLiAppDelegate.context, "JL_saving_accounts");
                if (!TextUtils.isEmpty(savingAccounts)) {
                    try {
                        JSONArray jsonArray = new JSONArray(savingAccounts);
                        //修改自动登录标识
                        JSONArray modifyJsonArray = new JSONArray();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            jsonObject.put("autoLogin", "false");
                            modifyJsonArray.put(jsonObject);
                        }
                        savingAccounts = modifyJsonArray.toString();
                        SharedPreferenceHelper.putStringValue(JiuLiAppDelegate.context, "JL_saving_accounts", savingAccounts);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // On a JSONException the unmodified stored string is still put into params.
                    params.put("savingAccounts", savingAccounts);
                }
            }
        } else {
            if (params != null) {
                //登录时更新
                String username = SharedPreferenceHelper.getUsername(JiuLiAppDelegate.context);
                // Written even when empty or null, unlike buildParams, which adds username only
                // when non-empty.
                params.put("username", username);

                if (!TextUtils.isEmpty(AppMetaHelper.readRawMetaData(JiuLiAppDelegate.context, "JL_QY_APPKEY"))) {
                    params.put("serviceOn", "true");
                }

                if ("true".equalsIgnoreCase(AppMetaHelper.readRawMetaData(JiuLiAppDelegate.context, "JL_REBATE_V2"))) {
                    params.put("rebatev2", "true");
                }

                String savingAccounts = SharedPreferenceHelper.getStringValue(JiuLiAppDelegate.context, "JL_saving_accounts");
                if (!TextUtils.isEmpty(savingAccounts)) {
                    params.put("savingAccounts", savingAccounts);
                }
            }
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Falls back to SdkState only while userCallback is null.
     */
    public ICallback<JiuLiUser> getUserCallback() {
        // When none is set here, the login flow's callback kept in SdkState is returned.
        return userCallback != null ? userCallback : SdkState.getInstance().getUserCallback();
    }

    /**
     * Falls back to SdkState only while hid is null, never for "".
     */
    public String getHid() {
        return hid != null ? hid : SdkState.getInstance().getHid();
    }

    public void setHid(String hid) {
        // Also mirrored into params as "hid" when the map exists, including a null value.
        this.hid = hid;
        if (this.params != null) {
            this.params.put("hid", hid);
        }
    }

    public InitInfo getFloatListener() {
        return floatListener;
    }

    public ICallback<Void> getLogoutCallback() {
        // Falls back to SdkState's void callback when no logout callback is set here.
        return logoutCallback != null ? logoutCallback : SdkState.getInstance().getVoidCallback();
    }

    public void setLogoutCallback(ICallback<Void> logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    public boolean isPtbRebate() {
        // Either source is enough, so setPtbRebate(0) cannot override an SdkState CPS flag.
        return ptbRebate || SdkState.getInstance().isCpsFlag();
    }

    public void runInitTask() {
        if (initTask != null) {
            initTask.run();
        }
    }

    public void runShowTask() {
        if (showTask != null) {
            showTask.run();
        }
    }

    public void runHideTask() {
        if (hideTask != null) {
            hideTask.run();
        }
    }

    public NetParamsReturnData getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(NetParamsReturnData extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setLandGame(Boolean landGame){
        this.landGame = landGame;
    }
}

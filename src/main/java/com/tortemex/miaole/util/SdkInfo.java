/*
 * Holds one process-wide SDK session (the login token, user, role and order data, service and
 * callbacks) in public fields that other code sets directly. getParamsJson merges that state with
 * saved preferences, manifest meta-data, screen size and app name into the reusable params map and
 * serializes it as a JSON string. Callback getters return do-nothing callbacks when none has been
 * set, so callers can invoke them without null checks.
 */
package com.tortemex.miaole.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;

import com.tortemex.miaole.task.SdkTask;
import com.tortemex.sdk.entity.JiuLiPayEntity;
import com.tortemex.miaole.callback3.ResultCallback;
import com.tortemex.miaole.callback3.SdkHolder;
import com.tortemex.miaole.callback3.SwUser;
import com.tortemex.miaole.listener.ResultListener;
import com.tortemex.miaole.result.ApiResult;
import com.tortemex.sdk.entity.JiuLiRoleEntity;
import com.tortemex.miaole.service.SwyxService;

import java.util.HashMap;

import org.json.JSONObject;

public class SdkInfo {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    public static volatile SdkInfo instance;

    public String loginToken;

    /**
     * Created lazily and kept between getParamsJson calls, so keys added once (serviceOn,
     * username, landGame and the like) stay until overwritten; only sign and time are removed on
     * each call.
     */
    public HashMap<String,String> params;

    public SwyxService service;

    public SwUser userInfo;

    public boolean serviceEnabled;

    public ResultCallback<SwUser> userInfoCallback;

    public JiuLiRoleEntity roleData;

    public SdkTask channelInfo;

    public ResultCallback<Void> logoutCallback;

    public JiuLiPayEntity orderData;

    public ResultListener<Void> initCallback;

    /**
     * Tri-state: null and false both leave landGame out of the params.
     */
    public Boolean landGame = null;

    /**
     * Forwards to initCallback when one is set: failures always, success only when the token text
     * is empty, passing null; a non-empty token triggers nothing here.
     */
    public final ResultListener<String> tokenCallback;

    public boolean ptbRebateEnabled;

    public SdkInfo() {
        new Handler(Looper.getMainLooper());
        tokenCallback = new ResultListener<String>() {
            @Override
            public void onFailure(ApiResult errorResult) {
                if (getInitCallback(SdkInfo.this) != null) {
                    getInitCallback(SdkInfo.this).onFailure(errorResult);
                }
            }

            @Override
            public void onSuccess(String parsedData) {
                if (TextUtils.isEmpty(parsedData) && getInitCallback(SdkInfo.this) != null) {
                    getInitCallback(SdkInfo.this).onSuccess(null);
                }
            }
        };
        ptbRebateEnabled = false;
    }

    /**
     * Static accessor used by the anonymous listener; it returns a raw ResultListener.
     */
    public static ResultListener getInitCallback(SdkInfo sdkInfo) {
        return sdkInfo.initCallback;
    }

    /**
     * Uses the package label from the package manager, "Unknown" when the lookup throws, and the
     * fixed prefix plus package name only when the label is empty.
     */
    private String getAppName() {
        PackageManager pm = SdkHolder.appContext.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            String packageName = SdkHolder.appContext.getApplicationInfo().packageName;
            applicationInfo = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        String appName = (String) (applicationInfo != null ? pm.getApplicationLabel(applicationInfo) : "Unknown");
        if (!TextUtils.isEmpty(appName)) {
            return appName;
        }
        return "未知应用名-包名-" + SdkHolder.appContext.getApplicationInfo().packageName;
    }

    /**
     * The unsynchronized check keeps later calls lock-free, and the second check inside the lock
     * stops two threads from each creating an instance.
     */
    public static SdkInfo getInstance() {
        if (instance == null) {
            synchronized (SdkInfo.class) {
                if (instance == null) {
                    instance = new SdkInfo();
                }
            }
        }
        return instance;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public JiuLiRoleEntity getRoleData() {
        return roleData;
    }

    public ResultListener<String> getTokenCallback() {
        return tokenCallback;
    }

    public String getParamsJson() {
        if (params == null) {
            params = new HashMap<>();
        }
        // Removed on every call, so a map reused from an earlier call never carries them into the
        // JSON.
        params.remove("sign");
        params.remove("time");
        // Reads through getInstance, so the flag comes from the singleton even if this method runs
        // on another SdkInfo object.
        boolean ptbRebate = getInstance().isPtbRebateEnabled();
        if (ptbRebate) {
            params.put("ptbRebate", "true");
        } else {
            params.put("ptbRebate", "false");
        }
        boolean needShowFetch = PrefsUtils.shouldShowFetchAndroidIdAndMac(SdkHolder.appContext);
        params.put("okNeedShowFetchAndroidIdAndMac", "" + needShowFetch);
        String companyUrlType = SdkConfig.getMetaValue(SdkHolder.appContext, "SW_CompanyUrlType");
        if (TextUtils.isEmpty(companyUrlType)) {
            // Defaults to "6" when the SW_CompanyUrlType entry is missing or empty; getMetaValue
            // strips no prefix here, unlike SdkConfig.getPlatform.
            params.put("companyUrlType", "6");
        } else {
            params.put("companyUrlType", companyUrlType);
        }
        if (!TextUtils.isEmpty(SdkConfig.getMetaValue(SdkHolder.appContext, "SW_QY_APPKEY"))) {
            params.put("serviceOn", "true");
        }
        if ("true".equalsIgnoreCase(SdkConfig.getMetaValue(SdkHolder.appContext, "SW_REBATE_V2"))) {
            params.put("rebatev2", "true");
        }
        String username = PrefsUtils.getUsername(SdkHolder.appContext);
        if (!TextUtils.isEmpty(username)) {
            params.put("username", username);
        }
        String savingAccounts = PrefsUtils.getString(SdkHolder.appContext, "SW_saving_accounts");
        if (!TextUtils.isEmpty(savingAccounts)) {
            params.put("savingAccounts", savingAccounts);
        }
        Boolean land = landGame;
        if (land != null && land) {
            params.put("landGame", "true");
        }
        // getRealSize gives the full display size in pixels, including system decoration areas;
        // "window" is the window service name.
        Point point = new Point();
        ((WindowManager) SdkHolder.appContext.getSystemService("window")).getDefaultDisplay()
                .getRealSize(point);
        int height = point.y;
        int width = point.x;
        params.put("screenHeight", "" + height);
        params.put("screenWidth", "" + width);
        if (roleData != null) {
            params.put("serverid", roleData.getServerId() == null ? "" : roleData.getServerId());
            params.put("servername", roleData.getServerName() == null ? "" : roleData.getServerName());
            params.put("roleid", roleData.getRoleId() == null ? "" : roleData.getRoleId());
            params.put("rolename", roleData.getRoleName() == null ? "" : roleData.getRoleName());
            params.put("rolelevel", roleData.getRoleLevel() == null ? "" : roleData.getRoleLevel());
        }
        // Order data is written after role data, so shared keys (serverid, servername, roleid,
        // rolename, rolelevel) take the order's values when both are set; null getters become "".
        if (orderData != null) {
            params.put("gamecno", orderData.getGamecno() == null ? "" : orderData.getGamecno());
            params.put("productid", orderData.getProductId() == null ? "" : orderData.getProductId());
            params.put("extradata", orderData.getExtraData() == null ? "" : orderData.getExtraData());
            params.put("productname", orderData.getProductName() == null ? "" : orderData.getProductName());
            params.put("serverid", orderData.getServerId() == null ? "" : orderData.getServerId());
            params.put("servername", orderData.getServerName() == null ? "" : orderData.getServerName());
            params.put("roleid", orderData.getRoleId() == null ? "" : orderData.getRoleId());
            params.put("rolename", orderData.getRoleName() == null ? "" : orderData.getRoleName());
            params.put("rolelevel", orderData.getRoleLevel() == null ? "" : orderData.getRoleLevel());
        }
        String fullScreenValue = SdkConfig.getMetaValue(SdkHolder.appContext, "SW_FULL_SCREEN");
        // Only the exact, case-sensitive "true" passes; for example "TRUE" or a missing entry
        // gives "false".
        String fullScreen = "true".equals(fullScreenValue) ? fullScreenValue : "false";
        params.put("fullScreen", fullScreen);
        String appName = getAppName();
        Logger.logDebug("获取到的应用名 == " + appName);
        params.put("gamename", appName);
        params.put("sdkVersion", "v3.0");
        params.put("osPlatform", "android");
        // platform, gameid and adid are filled only when empty, so a value put by a caller or an
        // earlier call is kept, and the SdkConfig lookups run only when needed.
        if (TextUtils.isEmpty(params.get("platform"))) {
            params.put("platform", SdkConfig.getPlatform(SdkHolder.appContext));
        }
        if (TextUtils.isEmpty(params.get("gameid"))) {
            params.put("gameid", SdkConfig.getGameId(SdkHolder.appContext));
        }
        if (TextUtils.isEmpty(params.get("adid"))) {
            params.put("adid", SdkConfig.getAdId(SdkHolder.appContext));
        }
        return new JSONObject(params).toString();
    }

    public boolean isServiceEnabled() {
        return serviceEnabled;
    }

    public SwUser getUserInfo() {
        return userInfo;
    }

    public boolean isPtbRebateEnabled() {
        return ptbRebateEnabled;
    }

    public SdkTask getChannelInfo() {
        return channelInfo;
    }

    /**
     * Returns a new do-nothing callback on each call when none is set; it is not stored, so a
     * later assignment to logoutCallback still takes effect.
     */
    public ResultCallback<Void> getLogoutCallback() {
        if (logoutCallback != null) {
            return logoutCallback;
        }
        return new ResultCallback<Void>() {
            @Override
            public void onPositive(Void result) {
            }

            @Override
            public void onNegative(Bundle data) {
            }
        };
    }

    public SwyxService getService() {
        return service;
    }

    /**
     * Same fallback as getLogoutCallback, for user info results.
     */
    public ResultCallback<SwUser> getUserInfoCallback() {
        if (userInfoCallback != null) {
            return userInfoCallback;
        }

        return new ResultCallback<SwUser>() {
            @Override
            public void onPositive(SwUser result) {
            }

            @Override
            public void onNegative(Bundle data) {

            }
        };
    }

    public void setServiceEnabled(boolean serviceEnabled) {
        // No-op
    }
}

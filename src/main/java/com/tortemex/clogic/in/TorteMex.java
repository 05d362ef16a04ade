/*
 * Implements the SdkBridge entry points a game calls (init, login, pay, role reports, logout and
 * exit) and forwards activity lifecycle events to the ad API and the float window. Shared results
 * live in SdkState.getCurrentUserOrder(). Init checks the network, then permissions, then fetches
 * the fusion init config once and caches it, and later inits answer from that cache. Login runs a
 * chain of requests in order: notice, forced update, ad-params and content checks, then
 * LoginRunnable's device activation, rebate info and login-entry fetch, ending in a token, one-key
 * or web login whose user reaches the callback LoginRunnable installed. Pay refuses to proceed
 * until init has stored its config, and role reports are serialized through roleSending and one
 * queued listener.
 */
package com.tortemex.clogic.in;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.tortemex.clogic.in.helper.plugin.ad.AdPluginFactory;
import com.tortemex.clogic.in.onekey.IOneKeyLogin;
import com.tortemex.clogic.in.onekey.SwSyOneKeyImpLoader;
import com.tortemex.clogic.in.sdknet.SdkNetActivity;
import com.tortemex.clogic.in.task.JLPxxActivity;
import com.tortemex.clogic.out.ICallback;
import com.tortemex.clogic.out.JiuLiApplication;
import com.tortemex.clogic.out.JiuLiPay;
import com.tortemex.clogic.out.JiuLiRole;
import com.tortemex.clogic.out.JiuLiUser;
import com.tortemex.miaole.activation.ActivateLoginRequest;
import com.tortemex.miaole.adconfig.AdConfigResponse;
import com.tortemex.miaole.adconfig.AdParamsRequest;
import com.tortemex.miaole.common.ActivateLoginFlagUtil;
import com.tortemex.miaole.common.AdConfig;
import com.tortemex.miaole.common.AppExit;
import com.tortemex.miaole.common.CacheUtil;
import com.tortemex.miaole.common.NetworkUtil;
import com.tortemex.miaole.common.PermissionUtil;
import com.tortemex.miaole.common.SdkLog;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.common.ToastUtil;
import com.tortemex.miaole.sdkcontent.SdkContentData;
import com.tortemex.miaole.sdkcontent.SdkContentResult;
import com.tortemex.miaole.sdkcontent.SdkContentTask;
import com.tortemex.miaole.model2.IconConfig;
import com.tortemex.miaole.model2.LoginRequest;
import com.tortemex.miaole.exit.CustomDialog;
import com.tortemex.miaole.exit.ExitDialog;
import com.tortemex.miaole.login.FlashLoginRequest;
import com.tortemex.miaole.floatview.FloatWindowManager;
import com.tortemex.miaole.gameextends.GameExtendsInfo;
import com.tortemex.miaole.extend.GameExtendsRequest;
import com.tortemex.miaole.fusion.FusionInitInfo;
import com.tortemex.miaole.fusion.FusionInitRequest;
import com.tortemex.miaole.network.NetworkApi;
import com.tortemex.miaole.notice.NoticeTask;
import com.tortemex.miaole.panel.AgeTypePanel;
import com.tortemex.miaole.realname.AgeInfo;
import com.tortemex.miaole.realname.RealNameStateTask;
import com.tortemex.miaole.rebate.RebateInfo;
import com.tortemex.miaole.rebate.RebateParamsTask;
import com.tortemex.miaole.role.RoleReportTask;
import com.tortemex.miaole.timer.TaskHandle;
import com.tortemex.miaole.timer.TimerManager;
import com.tortemex.miaole.token.TokenLoginTask;
import com.tortemex.miaole.update.ForceUpdateRequest;
import com.tortemex.miaole.update.UpdateInfo;
import com.tortemex.miaole.realname2.RealNameDialog;

import java.util.Iterator;

import org.json.JSONObject;

public class TorteMex implements SdkBridge {

    /**
     * Set once a role report succeeds.
     */
    private boolean roleReported;
    /**
     * Holds at most one queued role report. reportRole calls it after every finished report,
     * success or failure, and the listener clears this field before sending its own report.
     */
    private View.OnClickListener roleClickListener;
    /**
     * Defaults to true and is only read back by needRequirePermission.
     */
    private boolean needPermission = true;
    /**
     * Set by the first login call and not cleared in this class, so every later login skips the
     * notice request.
     */
    private boolean loginInProgress = false;

    /**
     * Set in onCreate, or by onStart or onResume when still null. loadPolicyInfo uses this field
     * rather than the activity passed to login.
     */
    private Activity activity;

    /**
     * Stays true once a check has passed, so later logins skip the update request. It is cleared
     * only when a forced update with a URL is shown.
     */
    private boolean updateChecking = false;
    /**
     * True while a report is in flight or about to be sent from the queue; sendRole queues instead
     * of sending while it is set.
     */
    private boolean roleSending = false;

    /**
     * LoginRunnable is run only from the SdkContentTask callback inside loadNoticeAndMinorPolicy.
     * The ad-params and extends replies do not gate it.
     */
    private void loginAfterCheck(final Activity activity, final ICallback<JiuLiUser> callback) {

        loadPolicyInfo();
        loadNoticeAndMinorPolicy(activity, new LoginRunnable(this, activity, callback));

    }

    /**
     * A null context does nothing. Otherwise the float view is hidden and the ad API gets
     * onError(null).
     */
    private void clearAdState(Context context) {
        if (context == null) {
            return;
        }
        FloatWindowManager.hideFloatView(context);
        if (JiuLiApplication.commonAdApi != null) {
            JiuLiApplication.commonAdApi.onError(null);
        }
    }

    private void setRoleClickListener(final View.OnClickListener listener) {
        this.roleClickListener = listener;
    }

    /**
     * Runs the Runnable stored under getSwClipboardText, if any, before a new login starts. exit
     * does the same before closing the app.
     */
    private void stopPreviousLoginTask() {
        if (SdkState.getCurrentUserOrder().getSwClipboardText() != null) {
            SdkState.getCurrentUserOrder().getSwClipboardText().run();
        }
    }

    final void showFloatWindow(Activity activity) {
        showFloatWindowIfAvailable(activity);
    }

    /**
     * Calls TimerManager.cancelTimers only when the init config flags anti-addiction as "1" and
     * the order reports a logged-in user. A missing config, a null flag or any other value does
     * nothing.
     */
    final void checkRealNameThenTip(Activity activity) {
        FusionInitInfo uiInfo = SdkState.getCurrentUserOrder().getUiConfig();
        if (uiInfo != null && uiInfo.getIsAntiAddiction() != null && uiInfo.getIsAntiAddiction().equals("1")
                && SdkState.getCurrentUserOrder().isLoggedIn()) {
            TimerManager.getInstance().cancelTimers();
        }
    }

    /**
     * The stored flag must equal the game id followed by the ad id. For example, game id "100" and
     * ad id "7" give "1007", so any stored value other than "1007" counts as not activated.
     */
    private boolean isDeviceActivated(Context context) {
        String localFlag = ActivateLoginFlagUtil.getFlag(context);
        String matchedFlag = AdConfig.getJlAdId(context);
        String serverFlag = String.format("%s%s", AdConfig.getGameId(context), matchedFlag);

        return serverFlag.equals(localFlag);
    }

    /**
     * Shows the float window only for a logged-in user, a live activity, and when no float is
     * already showing, so repeated calls do not stack windows.
     */
    private void showFloatWindowIfAvailable(Activity activity) {
        if (SdkState.getCurrentUserOrder().getUser() != null) {
            if (activity != null && !activity.isFinishing() && !FloatWindowManager.isShowing()) {
                FloatWindowManager.show(activity);
            }
        }
    }

    /**
     * Once InitCallback has cached the config, every later init fires the callbacks directly with
     * no request: success for the plain callback, and a bundle with "h5LoginLink" for the bundle
     * callback.
     */
    private void realInit(final Activity activity, final ICallback<Void> callback, final ICallback<Bundle> bundleCallback) {
        Log.i("sdk-test", "AlreRix  realInitStart: ...");
        FusionInitInfo uiInfo = SdkState.getCurrentUserOrder().getUiConfig();

        if (uiInfo != null) {
            if (callback != null) {
                callback.onPositive(null);
            }

            if (bundleCallback != null) {
                String loginLink = uiInfo.getH5LoginLink();
                Bundle bundle = new Bundle();
                bundle.putString("h5LoginLink", loginLink);
                bundleCallback.onPositive(bundle);
            }
            return;
        }
        Log.i("sdk-test", "AlreRix  realInitStart: execute ...");
        NetworkApi.send(
                new FusionInitRequest(activity),
                new InitCallback(this, activity, callback, bundleCallback), false
        );
    }

    /**
     * Without a network a dialog is shown and neither callback fires. onCancel reruns this whole
     * check each time it is pressed. onConfirm opens Wi-Fi settings when the network type contains
     * "WIFI", otherwise data roaming settings, and does not retry by itself.
     */
    private void initWithNetworkCheck(final Activity activity, final ICallback<Void> callback,
                                      final ICallback<Bundle> bundleCallback) {
        if (!NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
            CustomDialog customDialog = new CustomDialog(activity, "无法连接到网络，请检查网络设置", "设置", "重试", false, new CustomDialog.DialogListener() {
                @Override
                public void onCancel(View view) {
                    TorteMex.this.initWithNetworkCheck(activity, callback, bundleCallback);
                }

                @Override
                public void onConfirm(View view) {
                    if (NetworkUtil.getNetworkType(activity).contains("WIFI")) {
                        activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                    } else {
                        activity.startActivity(new Intent("android.settings.DATA_ROAMING_SETTINGS"));
                    }
                }
            });
            customDialog.show();
        } else {
            checkPermissionAndInit(activity, callback, bundleCallback);
        }
    }

    /**
     * Returns early for a missing config, a null anti-addiction flag or "0". Any other flag, for
     * example "1", passes a new empty TaskHandle to onPayResult.
     */
    final void checkLoginUrlOpen() {
        FusionInitInfo uiInfo = SdkState.getCurrentUserOrder().getUiConfig();
        if (uiInfo == null) {
            return;
        } else if (uiInfo.getIsAntiAddiction() == null) {
            return;
        } else if (uiInfo.getIsAntiAddiction().equals("0")) {
            return;
        }

        TaskHandle handle = new TaskHandle() {

        };
        SdkState.getCurrentUserOrder().onPayResult(handle);
    }

    /**
     * The server id is kept as the order's package name; reportRole reads it back with
     * getPackageName to skip storing an unchanged id.
     */
    private void setServerId(Activity activity, String serverId) {
        SdkState.getCurrentUserOrder().setPackageName(serverId);
    }

    /**
     * permissionChecked on the shared dispatcher skips the permission prompt and goes straight to
     * realInit.
     */
    private void checkPermissionAndInit(final Activity activity, final ICallback<Void> callback, final ICallback<Bundle> bundleCallback) {
        if (JiuLiApplication.sdkDispatcher.permissionChecked) {
            realInit(activity, callback, bundleCallback);
        } else {
            requirePermissionThenInit(activity, callback, bundleCallback);
        }
    }

    /**
     * Auto-login with cached credentials. On success it re-caches the returned name and token for
     * the next launch and delivers the user through the callback set in LoginRunnable. A null user
     * is ignored. A failure opens the login as the auto-login dialog's switch does.
     */
    final void tokenLogin(final Activity activity, final String username, final String token) {
        NetworkApi.send(
                new TokenLoginTask(activity, username, token),
                new ICallback<String>() {
                    @Override
                    public void onPositive(String data) {
                        JiuLiUser user = NetworkApi.gson.fromJson(data, JiuLiUser.class);
                        if (user != null) {
                            CacheUtil.saveString(activity, "SwFlashLoginName", user.getUserName());
                            CacheUtil.saveString(activity, "SwFlashLoginToken", user.getToken());
                            // getUserCallback is the LoginUserCallback that LoginRunnable.run
                            // installs, so the game receives the user through that callback.
                            SdkState.getCurrentUserOrder().getUserCallback().onPositive(user);
                        }
                    }

                    @Override
                    public void onNegative(Bundle data) {
                        // The bundle is null here, so SdkNetActivity gets none of the URL entries
                        // that H5UrlCallback builds.
                        startH5OrOneKeyLogin(null, activity);
                    }
                },
                true
        );
    }

    /**
     * Exchanges a one-key login token for a user. A success is handled the same way as in
     * tokenLogin; a failure falls back to SdkNetActivity mode 0 with the login bundle.
     */
    private void oneKeyTokenLogin(final Activity activity, final String token, final Bundle bundle) {
        NetworkApi.send(
                new FlashLoginRequest(activity, token),
                new ICallback<String>() {
                    @Override
                    public void onPositive(String data) {
                        JiuLiUser user = NetworkApi.gson.fromJson(data, JiuLiUser.class);
                        if (user != null) {
                            CacheUtil.saveString(activity, "SwFlashLoginName", user.getUserName());
                            CacheUtil.saveString(activity, "SwFlashLoginToken", user.getToken());
                            // Same path as tokenLogin: the fresh name and token replace the cached
                            // pair that H5UrlCallback reads on the next login.
                            SdkState.getCurrentUserOrder().getUserCallback().onPositive(user);
                        }
                    }

                    @Override
                    public void onNegative(Bundle data) {
                        SdkNetActivity.launch(activity, 0, bundle);
                    }
                },
                true
        );
    }

    /**
     * bundle may be null when called after a failed token login. With one-key login enabled, both
     * fail and showSdkLogin fall back to SdkNetActivity mode 0 with the same bundle, and success
     * exchanges the token. Otherwise mode 0 opens at once.
     */
    final void startH5OrOneKeyLogin(final Bundle bundle, final Activity activity) {
        if (SwSyOneKeyImpLoader.isOpenShanYan()) {
            SwSyOneKeyImpLoader.getTargetSdk().login(activity, new IOneKeyLogin() {
                @Override
                public void fail(String message) {
                    SdkNetActivity.launch(activity, 0, bundle);
                }

                @Override
                public void showSdkLogin() {
                    SdkNetActivity.launch(activity, 0, bundle);
                }

                @Override
                public void success(String token) {
                    TorteMex.this.oneKeyTokenLogin(activity, token, bundle);
                }
            });
        } else {
            SdkNetActivity.launch(activity, 0, bundle);
        }
    }

    /**
     * Sends two requests. The extends reply only stores the age type and may show the age panel.
     * The content reply decides when runnable runs, once for a success with or without the policy
     * text and once for a failure.
     */
    private void loadNoticeAndMinorPolicy(final Activity activity, final Runnable runnable) {
        NetworkApi.send(
                new GameExtendsRequest(activity),
                new ICallback<String>() {
                    @Override
                    public void onPositive(String data) {
                        GameExtendsInfo extendsInfo = NetworkApi.gson.fromJson(data, GameExtendsInfo.class);
                        // A null parse or an empty age type leaves the stored native value
                        // unchanged and shows no panel.
                        if (extendsInfo == null) {
                            return;
                        }
                        String nativeValue = extendsInfo.getAgeType();
                        if (TextUtils.isEmpty(nativeValue)) {
                            return;
                        }
                        SdkState.getCurrentUserOrder().setNativeValue(nativeValue);
                        // Any value other than "0", for example "1" or "2", shows the age panel;
                        // reportRole later hides it on a type 2 report.
                        if (!"0".equals(nativeValue)) {
                            AgeTypePanel.show(activity);
                        }
                    }

                    @Override
                    public void onNegative(Bundle data) {

                    }
                },
                false
        );

        NetworkApi.send(
                new SdkContentTask(activity),
                new ICallback<String>() {
                    @Override
                    public void onPositive(String data) {
                        SdkContentResult contentResult = NetworkApi.gson.fromJson(data, SdkContentResult.class);
                        // getContent holds a JSON array as text, so it is parsed a second time and
                        // each element is mapped to SdkContentData.
                        JsonArray jsonArray = new JsonParser().parse(contentResult.getContent()).getAsJsonArray();
                        Iterator<JsonElement> iterator = jsonArray.iterator();
                        String content = "";
                        while (iterator.hasNext()) {
                            JsonElement next = iterator.next();
                            SdkContentData bean = NetworkApi.gson.fromJson(next, SdkContentData.class);
                            // The first element whose site matches, ignoring case, wins. Later
                            // matches are not read.
                            if ("login_before_minor_policy".equalsIgnoreCase(bean.getSite())) {
                                content = bean.getContent();
                                break;
                            }
                        }
                        // Without matching non-empty text the import value is left as it was and
                        // login continues.
                        if (TextUtils.isEmpty(content)) {
                            runnable.run();
                            return;
                        }
                        SdkState.getCurrentUserOrder().setImportValue(content);
                        runnable.run();
                    }

                    @Override
                    public void onNegative(Bundle data) {
                        runnable.run();
                    }
                },
                false
        );
    }

    /**
     * Only report types 1, 2 and 3 are sent, and only with a logged-in user. In both skip cases no
     * callback fires; roleSending is cleared and any queued listener is left as it is.
     */
    private void reportRole(final Activity activity, final JiuLiRole role) {

        if (role.getReportType() != 1 && role.getReportType() != 2 && role.getReportType() != 3) {
            roleSending = false;
            return;
        }
        if (SdkState.getCurrentUserOrder().getUser() == null) {
            roleSending = false;
            return;
        }
        // The final false argument is passed through to NetworkApi.send unchanged, as in the other
        // requests here.
        NetworkApi.send(new RoleReportTask(activity, role), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                Log.i("jl_role_info_tag", data);
                // Cleared before the queued listener runs; that listener sets it back to true for
                // its own report.
                roleSending = false;
                roleReported = true;
                String serverId = role.getServerId();
                // The id is stored only when non-empty and different from the current one, so
                // repeated reports for the same server store nothing.
                if (!TextUtils.isEmpty(serverId)) {
                    if (!serverId.equals(SdkState.getCurrentUserOrder().getPackageName())) {
                        setServerId(activity, serverId);
                    }
                }

                // The role snapshot is cached per user id only when the cps flag is on. Its JSON
                // keys are roleId, roleName, serverId, serverName and level. An exception from
                // building it is printed and the rest of the callback still runs.
                if (SdkState.getCurrentUserOrder().isCpsFlag()) {
                    try {
                        JSONObject cacheData = new JSONObject();
                        cacheData.put("roleId", role.getRoleId());
                        cacheData.put("roleName", role.getRoleName());
                        cacheData.put("serverId", role.getServerId());
                        cacheData.put("serverName", role.getServerName());
                        cacheData.put("level", role.getLevel());
                        JiuLiUser user = SdkState.getCurrentUserOrder().getUser();
                        if (user != null) {
                            CacheUtil.saveRoleData(activity, user.getUserId(), cacheData.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Sends the role queued while this report was in flight. The listener clears
                // itself first, so it runs only once.
                if (roleClickListener != null) {
                    roleClickListener.onClick(null);
                }

                // A null native value also passes this test, so the hide is posted unless the age
                // type was explicitly "0".
                if (role.getReportType() == 2 && !"0".equals(SdkState.getCurrentUserOrder().getNativeValue())) {
                    AgeTypePanel.postHide(activity);
                }
            }

            @Override
            public void onNegative(Bundle data) {
                if (data != null) {
                    Log.e("jl_role_info_tag", data.toString());
                }
                roleSending = false;
                // A failed report still releases the queue, so the pending role is tried next.
                if (roleClickListener != null) {
                    roleClickListener.onClick(null);
                }
            }
        }, false);
    }

    /**
     * runnable runs after both a success and a failure, so login continues even without rebate
     * data.
     */
    final void loadRebateInfo(Activity activity, final Runnable runnable) {
        NetworkApi.send(
                new RebateParamsTask(activity),
                new ICallback<String>() {
                    @Override
                    public void onPositive(String data) {
                        RebateInfo rebateInfo = NetworkApi.gson.fromJson(data, RebateInfo.class);
                        String rebateStatus = rebateInfo.getRebateStatus();
                        // The status string is parsed as an integer for setCpsFlag and also
                        // compared as the text "1" below.
                        SdkState.getCurrentUserOrder().setCpsFlag(Integer.parseInt(rebateStatus));
                        // Status "1" stores the returned hid. Any other status clears hid to ""
                        // and sets the final flag false.
                        if ("1".equals(rebateStatus)) {
                            SdkState.getCurrentUserOrder().setHid(rebateInfo.getHid());
                        } else {
                            SdkState.getCurrentUserOrder().setHid("");
                            SdkState.getCurrentUserOrder().setFinalFlag(false);
                        }
                        runnable.run();
                    }

                    @Override
                    public void onNegative(Bundle data) {
                        if (data != null) {
                            Log.i("sdk-test", "rebate init is onNegative , and errorMessage=" + data.getString("errorMessage", ""));
                        }

                        runnable.run();
                    }
                },
                false);
    }

    /**
     * Uses the activity field set by the lifecycle callbacks, not a parameter.
     */
    private void loadPolicyInfo() {
        NetworkApi.send(
                new AdParamsRequest(activity),
                new ICallback<String>() {
                    @Override
                    public void onPositive(String data) {
                        AdConfigResponse configResponse = NetworkApi.gson.fromJson(data, AdConfigResponse.class);
                        if (configResponse == null) {
                            return;
                        }
                        String appId = configResponse.getAppId();
                        String appKey = configResponse.getAppKey();
                        // The ad plugin is initialized, and its items stored, only when type2 is
                        // "1" and both appId and appKey are non-empty. Otherwise the reply is
                        // ignored, as is a failed request.
                        if ("1".equals(configResponse.getType2()) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                            AdPluginFactory.getAdImp().init(activity, appId, appKey);
                            SdkState.getCurrentUserOrder().setPluginItems(configResponse.getItems());
                        }
                    }

                    @Override
                    public void onNegative(Bundle data) {

                    }
                },
                false);
    }

    final void activateDevice(Activity activity) {
        SdkLog.debug("ActivateLoginFlagHelper activate() is called");

        // When the flag matches, no request is sent.
        if (isDeviceActivated(activity.getApplicationContext())) {
            SdkLog.debug("The device was already activated");
        } else {
            SdkLog.debug("The device is not activated");
            NetworkApi.send(
                    new ActivateLoginRequest(activity),
                    new ICallback<String>() {
                        @Override
                        public void onPositive(String data) {
                            SdkLog.debug("Activate Login successfully");
                            // The flag is saved only after a successful request. A failure is just
                            // logged, so the next login sends the request again.
                            ActivateLoginFlagUtil.saveFlag(activity.getApplicationContext());
                        }

                        @Override
                        public void onNegative(Bundle data) {
                            SdkLog.debug("Activate failed:" + data.toString());
                        }
                    },
                    false);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        this.activity = activity;
        // The ad API's onEvent fires, with the application context, only when the configured ad
        // SDK name matches the one checked here.
        if ("SWGDTActionSDK".equals(AdConfig.getAdSdkName(activity))) {
            if (JiuLiApplication.commonAdApi != null) {
                JiuLiApplication.commonAdApi.onEvent(JiuLiApplication.context);
            }
        }
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
        // Only the first activity seen is kept; later ones do not replace it.
        if (this.activity == null) {
            this.activity = activity;
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (this.activity == null) {
            this.activity = activity;
        }
        if (JiuLiApplication.commonAdApi != null && activity != null) {
            // The ad API receives onRestart and then onResume on every resume.
            JiuLiApplication.commonAdApi.onRestart(activity);
            JiuLiApplication.commonAdApi.onResume(activity);
        }
        // The float window is shown when a user is logged in, the activity is live and no float is
        // showing, whatever isCpsFlag returns.
        if (!SdkState.getCurrentUserOrder().isCpsFlag()) {
            if (SdkState.getCurrentUserOrder().getUser() != null) {
                if (activity != null && !activity.isFinishing() && !FloatWindowManager.isShowing()) {
                    FloatWindowManager.show(activity);
                }
            }
        } else {
            if (SdkState.getCurrentUserOrder().getUser() != null) {
                if (activity != null && !activity.isFinishing() && !FloatWindowManager.isShowing()) {
                    FloatWindowManager.show(activity);
                }
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (JiuLiApplication.commonAdApi != null && activity != null) {
            JiuLiApplication.commonAdApi.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onBackPressed(Activity activity) {
        // The back button always opens the SDK's exit confirmation instead of leaving directly.
        exit(activity);
    }

    @Override
    public boolean hasExitGameDialog(Activity activity) {
        // Always true, which tells the caller the SDK shows its own exit dialog through exit.
        return true;
    }

    @Override
    public void onDestroy(Activity activity) {
        if (JiuLiApplication.commonAdApi != null && activity != null) {
            JiuLiApplication.commonAdApi.onDestroy(activity);
        }

        // The float view is detached only while a user is logged in.
        if (SdkState.getCurrentUserOrder().getUser() != null) {
            if (activity != null) {
                FloatWindowManager.detachFloatView(activity);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent arg1) {

    }

    @Override
    public void onNewIntent(Intent arg1) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("sdk-test", "AlreRix onRequestPermissionsResult ...");
        // Results go to PermissionUtil first and then to the ad API, if one is set.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (JiuLiApplication.commonAdApi != null) {
            JiuLiApplication.commonAdApi.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void requirePermissionThenInit(final Activity activity, final ICallback<Void> callback, final ICallback<Bundle> bundleCallback) {
        Log.i("sdk-test", "AlreRix  requirePermission: ...");
        PermissionUtil.init(
                activity,
                new Runnable() {
                    @Override
                    public void run() {
                        // realInit runs from the Runnable handed to PermissionUtil.init, so init
                        // waits for whatever PermissionUtil does before running it.
                        realInit(activity, callback, bundleCallback);
                    }
                }
        );
    }

    @Override
    public void getRealNameInfo(Activity activity, final ICallback<Bundle> callback) {
        // A null activity or callback sends nothing and never calls back.
        if (activity != null && callback != null) {
            NetworkApi.send(new RealNameStateTask(activity), new ICallback<String>() {
                @Override
                public void onPositive(String data) {
                    Bundle bundle = new Bundle();
                    AgeInfo ageInfo = NetworkApi.gson.fromJson(data, AgeInfo.class);
                    // Only state 0 reports the age. Any other state, or a null parse, calls
                    // neither callback method.
                    if (ageInfo != null && ageInfo.getState() == 0) {
                        bundle.putInt("Age", ageInfo.getAge());
                        callback.onPositive(bundle);
                    }

                }

                @Override
                public void onNegative(Bundle data) {
                    // The failure bundle is returned with an "Age" of 0 added, so callers can read
                    // the same key in both outcomes.
                    data.putInt("Age", 0);
                    callback.onNegative(data);
                }
            });
        }
    }

    @Override
    public void h5Init(Activity activity, ICallback<Bundle> b) {
        // Same flow as init, except only the bundle callback is set, so the game gets the
        // "h5LoginLink" bundle instead of a plain success.
        initWithNetworkCheck(activity, null, b);
    }

    @Override
    public void init(Activity activity, ICallback<Void> callback) {
        initWithNetworkCheck(activity, callback, null);
    }

    @Override
    public void setNeedRequirePermission(boolean needPermission) {
        this.needPermission = needPermission;
    }

    @Override
    public boolean needRequirePermission() {
        Log.e("needRequirePermission", "" + needPermission);
        return needPermission;
    }

    @Override
    public void login(final Activity activity, final ICallback<JiuLiUser> callback) {
        // Runs any stored cleanup task before starting another login.
        stopPreviousLoginTask();

        if (loginInProgress) {
            // Repeat calls skip the notice and go straight to the update check.
            checkUpdateThenLogin(activity, callback);
        } else {
            loginInProgress = true;
            NetworkApi.send(
                    new NoticeTask(activity),
                    new NoticeCallback(this, activity, callback),
                    false);
        }

    }

    final void checkUpdateThenLogin(final Activity activity, final ICallback<JiuLiUser> callback) {
        // After one passed check, repeat calls go straight to loginAfterCheck.
        if (updateChecking) {
            loginAfterCheck(activity, callback);
            return;
        }
        updateChecking = true;
        NetworkApi.send(
                new ForceUpdateRequest(activity),
                new ICallback<String>() {
                    @Override
                    public void onPositive(String data) {
                        UpdateInfo updateInfo = NetworkApi.gson.fromJson(data, UpdateInfo.class);
                        // Only forceUpdate == 1 with a non-empty URL stops login and shows the
                        // download dialog. A forced update with an empty URL, or any other value,
                        // continues.
                        if (updateInfo.getForceUpdate() == 1) {
                            String content = updateInfo.getContent();
                            String url = updateInfo.getUrl();
                            if (TextUtils.isEmpty(url)) {
                                loginAfterCheck(activity, callback);
                            } else {
                                // Cleared so the next login call asks the server again; this call
                                // does not continue the login.
                                updateChecking = false;
                                showDownloadDialog(content, url, activity);
                            }
                        } else {
                            loginAfterCheck(activity, callback);
                        }
                    }

                    @Override
                    public void onNegative(Bundle data) {
                        // A failed check shows the error text and still continues the login.
                        String errorMessage = data.getString("errorMessage");
                        Log.i("sdk-test", "onNegative: forceUpdate --> " + errorMessage);
                        ToastUtil.show(activity, errorMessage);
                        loginAfterCheck(activity, callback);
                    }
                },
                false);
    }

    private void showDownloadDialog(String content, final String url, final Activity activity) {
        CustomDialog dialog = new CustomDialog(activity, content, "确定", new CustomDialog.DialogListener() {
            @Override
            public void onConfirm(View view) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                String mUrlS = url;
                if (!mUrlS.startsWith("http://") && !mUrlS.startsWith("https://")) {
                    mUrlS = "http://" + mUrlS;
                }
                Uri downloadUri = Uri.parse(mUrlS);
                intent.setData(downloadUri);
                // The chooser opens only if some installed app handles the VIEW intent; otherwise
                // a toast asks the user to install a browser.
                if (intent.resolveActivity(activity.getPackageManager()) != null) { // 有浏览器
                    ComponentName componentName = intent.resolveActivity(activity.getPackageManager());
                    // 打印componentName
                    Log.d("sdk-test", "componentName = " + componentName.getClassName());
                    activity.startActivity(Intent.createChooser(intent, "请选择下载包的浏览器"));
                } else {
                    ToastUtil.show(activity, "请下载浏览器后再试");
                }
            }
        });
        dialog.show();
    }


    @Override
    public void openCustomerService(Activity activity) {
        if (activity == null) {
            return;
        }
        FloatWindowManager.openCustomerService(activity);
    }

    @Override
    public void openUserCenter(Activity activity) {
        if (activity == null) {
            return;
        }
        FloatWindowManager.openSdkNetOnUiThread(activity);
    }

    @Override
    public void pay(final Activity activity, final JiuLiPay payInfo) {
        FusionInitInfo uiInfo = SdkState.getCurrentUserOrder().getUiConfig();

        // Without the init config, pay shows a toast and does nothing else.
        if (uiInfo == null) {
            ToastUtil.show(activity, "初始化信息已失效，请重新打开游戏");
        } else if ("1".equals(uiInfo.getIsAntiAddiction()) && !SdkState.getCurrentUserOrder().isLoaded()) {
            ToastUtil.show(activity, "您的账号还未实名认证，请认证后再试");
            RealNameDialog realNameDialog = new RealNameDialog(activity, true, new RealNameDialog.Listener() {
                @Override
                public void onConfirm() {
                    if (SdkState.getCurrentUserOrder().isLoaded()) {
                        checkRealNameThenTip(activity);
                    }
                }
            });
            realNameDialog.show();
        } else {
            // payInfo is stored before the request so the pay screen can read it. A failed request
            // leaves it stored and shows a toast.
            SdkState.getCurrentUserOrder().setPayInfo(payInfo);
            NetworkApi.send(
                    new LoginRequest(activity),
                    new ICallback<String>() {
                        @Override
                        public void onPositive(String data) {
                            IconConfig iconConfig = NetworkApi.gson.fromJson(data, IconConfig.class);
                            // A null parse opens no pay screen and shows no message.
                            if (iconConfig != null) {
                                SdkLog.debug("入口地址信息: " + iconConfig.toString());
                                // nativePay "1" opens the native pay activity. Any other value
                                // stores the cps config and opens SdkNetActivity in mode 2 with
                                // the login, user center and pay URLs.
                                if ("1".equals(iconConfig.getNativePay())) { // 原生支付
                                    JLPxxActivity.launch(activity);
                                } else {
                                    Bundle bundle = new Bundle();
                                    SdkState.getCurrentUserOrder().setCpsConfig(iconConfig);
                                    bundle.putString("LoginUrl", iconConfig.getLoginUrl());
                                    bundle.putString("UserCenterUrl", iconConfig.getCenterUrl());
                                    bundle.putString("PayCenterUrl", iconConfig.getPayUrl());
                                    SdkNetActivity.launch(activity, 2, bundle);
                                }
                            }
                        }

                        @Override
                        public void onNegative(Bundle data) {
                            String errorMessage = data != null ? data.getString("errorMessage") : null;
                            ToastUtil.show(activity, TextUtils.isEmpty(errorMessage) ? "支付请求失败，请稍后再试" : errorMessage);
                        }
                    });
        }
    }

    /**
     * At most one report is in flight. A call during it queues its role as the single pending
     * report, replacing any earlier queued role. roleSending stays set, so later calls are queued
     * as well.
     */
    @Override
    public void sendRole(final Activity activity, final JiuLiRole role) {
        // A null activity or role is ignored and nothing is queued.
        if (activity == null || role == null) {
            return;
        }
        if (roleSending) {
            setRoleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Suppose A is in flight and then B and C arrive. C's listener replaces B's,
                    // A's finish sends C, and B is never sent.
                    roleClickListener = null;
                    roleSending = true;
                    reportRole(activity, role);
                }
            });
            return;
        }
        // Set before reportRole, which clears it again at once for report types other than 1 to 3
        // or when no user is logged in.
        roleSending = true;

        reportRole(activity, role);
    }

    @Override
    public void setLogoutCallback(final Context context, final ICallback<Void> callback) {
        // The wrapper is stored in the order and fired elsewhere. On positive it clears the user
        // and ad state before the game hears of it, and on negative it forwards null rather than
        // the error bundle.
        SdkState.getCurrentUserOrder().setVoidCallback(new ICallback<Void>() {
            @Override
            public void onPositive(Void data) {
                SdkState.getCurrentUserOrder().setUser(null);
                clearAdState(context);
                callback.onPositive(data);
            }

            @Override
            public void onNegative(Bundle data) {
                callback.onNegative(null);
            }
        });
    }

    @Override
    public void logout(Context context, ICallback<Void> callback) {
        SdkState.getCurrentUserOrder().setUser(null);
        // Unlike the stored logout wrapper, the game's callback runs before the ad state and float
        // view are cleared.
        callback.onPositive(null);
        clearAdState(context);
    }

    @Override
    public void exit(final Activity activity) {
        // A null or finishing activity gets no dialog.
        if (activity != null && !activity.isFinishing()) {
            ExitDialog exitDialog = new ExitDialog(activity, new ExitDialog.ExitListener() {
                @Override
                public void onConfirm(View view) {
                    if (SdkState.getCurrentUserOrder().getSwClipboardText() != null) {
                        // The stored cleanup task runs before the app exits, as in
                        // stopPreviousLoginTask.
                        SdkState.getCurrentUserOrder().getSwClipboardText().run();
                    }
                    AppExit.exitApp(activity);
                }
            });
            exitDialog.show();
        }
    }

}

/*
 * Hosts a full-screen WebView login page and bridges it to the native SDK. The page is loaded with
 * the SDK info in its query string. Any navigation to a URL containing suwanclient is passed to
 * handleJsMethod instead of being loaded; it reads a method name and a URL-decoded JSON argument
 * from that URL. Login results become an SwUser, are recorded in the saved-accounts list and are
 * handed to the callback held by SdkInfo, and then the screen fades out and finishes. The page's
 * sdkFinish call sets sdkFinished, which lets onResume push unread customer-service messages back
 * into the page through JavaScript.
 */
package com.alrerix.clogic.in.h5;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tortemex.miaole.util.SdkConfig;
import com.tortemex.miaole.util.PermissionUtil;
import com.tortemex.miaole.util.SdkInfo;
import com.tortemex.miaole.util.RegisterReportFlagUtil;
import com.tortemex.miaole.util.Logger;
import com.tortemex.miaole.util.PrefsUtils;
import com.tortemex.miaole.util.ToastUtils;
import com.tortemex.miaole.webview.WebPanel;
import com.tortemex.miaole.callback3.SdkHolder;
import com.tortemex.miaole.callback3.SwUser;
import com.tortemex.miaole.callback3.ResultCallback;
import com.tortemex.miaole.http2.ApiRequest;
import com.tortemex.miaole.cpssdk.CpsSdkLoader;
import com.tortemex.miaole.qiyu.QiYuSdkLoader;
import com.tortemex.miaole.registerreport.RegisterReportRequest;
import com.tortemex.miaole.userdetail.UserDetailRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
    public WebView webView;
    public WebPanel rootLayout;
    /**
     * Set to true only by the page's sdkFinish call and never reset here; while it is false,
     * onResume does not push unread messages into the page.
     */
    public boolean sdkFinished = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView below, because Android rejects window
        // features requested after content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);       // 隐藏标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        rootLayout = new WebPanel(this);
        setContentView(rootLayout);
        // The WebView belongs to the WebPanel layout; keeping a reference lets initWebView and
        // sendUnreadMessages drive the view that is actually on screen.
        webView = rootLayout.webView;
        initWebView();
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed, so this screen can only be left through the page's close,
        // logout or login calls, each of which ends in fadeOutAndFinish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Also passes the system's permission results on to PermissionUtil.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once the page has reported sdkFinish, every return to the foreground sends the stored
        // unread messages again.
        if (sdkFinished) {
            sendUnreadMessages();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        //设置webview的加载属性
        WebSettings settings = webView.getSettings();
        //设置默认编码格式
        settings.setDefaultTextEncodingName("UTF-8");
        //不让获取其他窗口的权限
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        // JavaScript must stay on: the page reports back by navigating to suwanclient URLs, and
        // sendUnreadMessages calls the page's getUnreadMessages function through a javascript:
        // URL.
        settings.setJavaScriptEnabled(true);
        //自定义UA
        settings.setUserAgentString("h5-suwan");
        //不支持放大
        settings.setSupportZoom(false);
        //不支持缩小
        settings.setBuiltInZoomControls(false);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(false);
        // With DOM storage off and the cache mode set to LOAD_NO_CACHE, the page cannot use web
        // storage and is fetched fresh on every load.
        settings.setDomStorageEnabled(false);
        //不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(webViewClient);
        // Returning false from onJsAlert leaves alert handling to the WebView's default dialog.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return false;
            }

        });
        // The SDK info JSON is inserted into the query string through %s exactly as toJson returns
        // it; no URL encoding is applied here.
        String url = String.format("https://login.example/h5/index.html?type=swLogin&param=%s",
                SdkInfo.getInstance().toJson());
        webView.loadUrl(url);

        Logger.logDebug("open url -> " + url);
    }

    /**
     * Assigned as a field initializer, so it already exists when onCreate calls initWebView and
     * registers it.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            Log.i("xqx-test", "shouldOverrideUrlLoading: " + url);
            // Any URL that contains suwanclient anywhere is treated as a native call and is never
            // loaded. Every other URL is loaded into this same WebView, and returning true in both
            // branches means no link opens outside it.
            if (url.contains("suwanclient")) {
                dispatchUrl(LoginActivity.this, url);
                return true;
            } else {
                view.loadUrl(url);
                return true;
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
            // Both branches return null in effect, so no resource is replaced and the WebView
            // loads everything itself.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return super.shouldInterceptRequest(webView, s);
            }
            return null;
        }

        // This String overload is the callback used on platform versions before Lollipop; it
        // applies the same rule as the WebResourceRequest version above.
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            Log.i("xqx-test", "shouldOverrideUrlLoading: " + s);
            if (s.contains("suwanclient")) {
                dispatchUrl(LoginActivity.this, s);
                return true;
            } else {
                webView.loadUrl(s);
                return true;
            }
        }
    };

    /**
     * Static entry point that only forwards the URL to the given activity's handleJsMethod.
     */
    public static void dispatchUrl(LoginActivity loginActivity, String url) {
        loginActivity.handleJsMethod(url);
    }

    private void handleJsMethod(String url) {
        if (TextUtils.isEmpty(url)) return;

        //校验调用是否合法
        if (url.contains(":") && url.contains("?")) {
            // The method name is the text between the first ':' and the first '?', and everything
            // after the '?' is the argument. For suwanclient:close? the name is close and the
            // argument is empty. URLs that lack either character are ignored.
            int start = url.indexOf(":") + 1;
            int end = url.indexOf("?");
            String method = url.substring(start, end);//获取方法名
            switch (method) {
                case "openService"://联系客服
                    openCustomerService();
                    break;
                case "copyClick"://复制粘贴
                    // The argument is URL-decoded before JSON parsing. optString returns an empty
                    // string for a missing content or toastMsg key. If parsing fails, nothing is
                    // copied and no toast is shown.
                    String copyRes = decodeUrlParam(url.substring(end + 1));
                    Log.i("xqx-test", "parseMethodForUrl: copyClick = " + copyRes);
                    try {
                        JSONObject result = new JSONObject(copyRes);
                        String content = result.optString("content");
                        String toastMsg = result.optString("toastMsg");
                        //复制到粘贴板并提示
                        copyToClipboard(content, toastMsg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "close"://关闭
                    fadeOutAndFinish();
                    break;
                case "logout"://退出登录
                    // Acts only when a logout callback is registered in SdkInfo; otherwise the
                    // call does nothing and the page stays open. This line only starts the
                    // fade-out, so the callback runs before the activity actually finishes.
                    ResultCallback<Void> logoutCallback = SdkInfo.getInstance().getLogoutCallback();
                    if (logoutCallback != null) {
                        fadeOutAndFinish();
                        logoutCallback.onPositive(null);
                    }
                    break;
                // registerLoginCallback and loginCallback run the same steps: build an SwUser from
                // the JSON argument, record the account, hand the user to SdkInfo's user-info
                // callback, then close.
                case "registerLoginCallback":
                    String registerLogin = url.substring(end + 1);
                    // An empty argument shows a toast and returns without calling any callback,
                    // leaving the page open.
                    if (TextUtils.isEmpty(registerLogin)) {
                        ToastUtils.showToast(LoginActivity.this, "登录信息没有返回");
                        return;
                    }
                    registerLogin = decodeUrlParam(registerLogin);

                    Log.i("xqx-test", "parseMethodForUrl: loginCallback");
                    try {
                        SwUser swUser = new SwUser();
                        JSONObject jobj = new JSONObject(registerLogin);
                        // Missing fields fall back to 0 for adult and age, to "0" for time, and to
                        // an empty string for the others.
                        swUser.clearAge(jobj.optInt("adult", 0));
                        swUser.setAge(jobj.optInt("age", 0));//年龄
                        swUser.setUserId(jobj.optString("rid"));//用户ID
                        String username = jobj.optString("username");
                        swUser.setUserName(username);//用户账号
                        String token = jobj.optString("token");
                        swUser.setToken(token);//用户token
                        swUser.setTime(jobj.optString("time", "0"));//用户登录时间
                        swUser.setIsNew(jobj.optString("isnew"));//是否是新注册用户
                        swUser.setSign(jobj.optString("vsign"));


                        //记录登录用户
                        String loginType = jobj.optString("loginType", "0");
                        saveLoginAccount(username, token, loginType);

                        ResultCallback<SwUser> userInfoCallback = SdkInfo.getInstance().getUserInfoCallback();
                        // The callback is invoked before fadeOutAndFinish, whose 50 ms animation
                        // finishes the activity afterwards.
                        userInfoCallback.onPositive(swUser);

                        fadeOutAndFinish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A JSON error shows its message in a toast and keeps the activity open
                        // without notifying the callback.
                        ToastUtils.showToast(LoginActivity.this, "登录失败:" + e.getMessage());
                    }
                    break;
                case "loginCallback":
                    String loginResult = url.substring(end + 1);
                    if (TextUtils.isEmpty(loginResult)) {
                        ToastUtils.showToast(LoginActivity.this, "登录信息没有返回");
                        return;
                    }
                    loginResult = decodeUrlParam(loginResult);

                    Log.i("xqx-test", "parseMethodForUrl: loginCallback");
                    try {
                        SwUser swUser = new SwUser();
                        JSONObject jobj = new JSONObject(loginResult);
                        swUser.clearAge(jobj.optInt("adult", 0));
                        swUser.setAge(jobj.optInt("age", 0));//年龄
                        swUser.setUserId(jobj.optString("rid"));//用户ID
                        String username = jobj.optString("username");
                        swUser.setUserName(username);//用户账号
                        String token = jobj.optString("token");
                        swUser.setToken(token);//用户token
                        swUser.setTime(jobj.optString("time", "0"));//用户登录时间
                        swUser.setIsNew(jobj.optString("isnew"));//是否是新注册用户
                        swUser.setSign(jobj.optString("vsign"));


                        //记录登录用户
                        String loginType = jobj.optString("loginType", "0");
                        saveLoginAccount(username, token, loginType);
                        ResultCallback<SwUser> userInfoCallback = SdkInfo.getInstance().getUserInfoCallback();
                        userInfoCallback.onPositive(swUser);

                        fadeOutAndFinish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(LoginActivity.this, "登录失败:" + e.getMessage());
                    }
                    break;
                case "sdkFinish":
                    // The flag is set first, so later onResume calls also resend; the first send
                    // happens right away.
                    sdkFinished = true;
                    sendUnreadMessages();
                    break;
                case "isNewAccountLogin":
                    // Unlike the login calls, an empty argument here is ignored without a toast.
                    String isNewAccountLogin = url.substring(end + 1);
                    if (TextUtils.isEmpty(isNewAccountLogin)) {
                        return;
                    }
                    isNewAccountLogin = decodeUrlParam(isNewAccountLogin);
                    Log.i("xqx-test", "parseMethodForUrl: isNewAccountLogin");
                    try {
                        JSONObject jobj = new JSONObject(isNewAccountLogin);

                        String userId = jobj.optString("rid");
                        String username = jobj.optString("username");
                        String isnew = jobj.optString("isnew");


                        //set userId and username
                        PrefsUtils.setUserId(this, userId);
                        PrefsUtils.setUsername(this, username);

                        //注册上报
                        reportRegistration(this);

                        //如果是新注册用户时，上报CPS注册
                        if ("1".equalsIgnoreCase(isnew)) {
                            CpsSdkLoader.getSdk().reportRegister(this);
                        }


                        //记录登录用户
                        String loginType = jobj.optString("loginType", "0");
                        String token = jobj.optString("token");
                        saveLoginAccount(username, token, loginType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    // Unknown names are only logged.
                    Log.e("调用无效的方法名=", method);
                    break;
            }
        }
    }

    /**
     * URLDecoder turns %XX escapes into UTF-8 characters and '+' into spaces. If the charset is
     * rejected, the input comes back unchanged; UTF-8 is a charset every Java runtime must
     * support, so the catch is not expected to run.
     */
    private String decodeUrlParam(String registerLogin) {
        try {
            registerLogin = URLDecoder.decode(registerLogin, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("中文乱码转换失败", e.getMessage());
        }
        return registerLogin;
    }

    /**
     * 注册上报
     */
    private void reportRegistration(Activity activity) {
        // Uses SdkHolder.appContext when it is set and falls back to the activity's application
        // context; with neither available it returns without reporting.
        Context applicationContext = SdkHolder.appContext;
        if (applicationContext == null) {
            if (activity == null) {
                return;
            }
            applicationContext = activity.getApplicationContext();
        }
        Logger.logDebug("registerReport is called");
        Log.d("xqx-test", "registerReport is called");
        final Context finalContext = applicationContext;
        // The request is sent only when the saved flag does not match the current app, channel and
        // user. On success the flag is saved, so the next call for the same combination skips the
        // request. A failure saves nothing, so a later call sends it again.
        if (isRegistrationReported(finalContext)) {
            Logger.logDebug("this account had registerReport");
            Log.d("xqx-test", "this account had registerReport");
        } else {
            ApiRequest.request(new RegisterReportRequest(finalContext), new ResultCallback<String>() {
                @Override
                public void onPositive(String data) {
                    Logger.logDebug("registerReport successfully");
                    Log.d("xqx-test", "registerReport successfully");
                    RegisterReportFlagUtil.saveRegisterReportFlag(finalContext);
                }

                @Override
                public void onNegative(Bundle data) {
                    Logger.logDebug("registerReport failed:" + data.toString());
                    Log.d("xqx-test", "registerReport failed:" + data.toString());
                }
            }, false);
        }
    }


    private void sendUnreadMessages() {
        // The stored value is pasted unquoted into the JavaScript call, so it must already be a
        // valid JavaScript expression; a stored 3 produces javascript:getUnreadMessages(3).
        // Nothing is sent when the value is empty.
        String unreadMessage = PrefsUtils.getUserKey(this);
        Log.i("xqx-test", "获取未读信息 ： getUnreadMessageAndSendToH5Sdk: " + unreadMessage);
        if (TextUtils.isEmpty(unreadMessage)) return;

        //H5回调-->获取客服未读信息
        webView.loadUrl("javascript:getUnreadMessages(" + unreadMessage + ")");
    }

    /**
     * 记录登录的账号和token，保存在 SW_saving_accounts 中
     */
    private void saveLoginAccount(String username, String token, String loginType) {
        //读取配置信息
        String mSavingAccounts = PrefsUtils.readString(this, "SW_saving_accounts");
        // With no saved list yet, the first account becomes a one-element array; a JSON error here
        // returns before anything is saved.
        if (TextUtils.isEmpty(mSavingAccounts)) {
            try {
                JSONArray savingAccounts = new JSONArray();
                savingAccounts.put(newAccount(username, token, loginType));
                mSavingAccounts = savingAccounts.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            PrefsUtils.saveString(this, "SW_saving_accounts", mSavingAccounts);
            Logger.logDebug("saved accounts: 1");
        } else {
            try {
                JSONArray savingAccounts = new JSONArray(mSavingAccounts);//保存对象的json集合
                JSONArray newSavingaccounts = new JSONArray();
                boolean exists = false;

                // Existing entries are copied in order. The entry matching the username gets
                // autoLogin "true" with the new token and time, keeping its stored loginType;
                // every other entry gets "false". Example: with [a, b] saved, logging in as b
                // marks a false and b true; logging in as c marks both false and appends c as
                // true.
                for (int i = 0; i < savingAccounts.length(); i++) {
                    // Each stored element must be a JSON object for this cast to succeed.
                    JSONObject account = (JSONObject) savingAccounts.get(i);

                    String accountUsername = account.optString("username");
                    if (accountUsername.equals(username)) {
                        exists = true;
                        account.put("autoLogin", "true");
                        account.put("token", token);
                        account.put("time", currentTimestamp());
                    } else {
                        account.put("autoLogin", "false");
                    }
                    newSavingaccounts.put(account);
                }
                if (!exists) {//如果不存在
                    newSavingaccounts.put(newAccount(username, token, loginType));
                }
                PrefsUtils.saveString(this, "SW_saving_accounts", newSavingaccounts.toString());
                Logger.logDebug("=================================================================");
                Logger.logDebug("saved accounts: " + newSavingaccounts.length());
                Logger.logDebug("=================================================================");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a fresh entry that is already marked for auto login and stamped with the current
     * time.
     */
    private JSONObject newAccount(String username, String token, String loginType) throws JSONException {
        JSONObject account = new JSONObject();
        account.put("username", username);
        account.put("token", token);
        account.put("autoLogin", "true");
        account.put("loginType", loginType);
        account.put("time", currentTimestamp());
        return account;
    }

    /**
     * 当前账号的注册上报标记是否已保存
     */
    private boolean isRegistrationReported(Context context) {
        String reportedFlag = RegisterReportFlagUtil.getRegisterReportFlag(context);
        String userId = PrefsUtils.getUserId(context);
        // The flag is appId, channelId and user id joined with no separator; app 10, channel 2 and
        // user 77 give 10277. If all three parts are empty, the flag is blank and the method
        // reports false, so a report is attempted.
        String currentFlag = String.format("%s%s%s", SdkConfig.getAppId(context), SdkConfig.getChannelId(context), userId);
        if (currentFlag != null && !"".equals(currentFlag.trim().toString())) {
            return currentFlag.equals(reportedFlag);
        }
        return false;
    }

    private void copyToClipboard(String content, String toastMsg) {
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", content));
        ToastUtils.showToast(this, toastMsg);
    }

    private void openCustomerService() {
        // The customer-service window opens whatever the user-detail request returns. On success
        // it passes the totalpay field, or an empty string when that field is missing. When the
        // body is not JSON or the request fails, it passes "0".
        ApiRequest.request(new UserDetailRequest(this), new ResultCallback<String>() {
            @Override
            public void onPositive(String data) {
                String totalPay;
                try {
                    totalPay = new JSONObject(data).optString("totalpay");
                } catch (JSONException e) {
                    e.printStackTrace();
                    totalPay = "0";
                }
                QiYuSdkLoader.getInstance().showCustomerServiceWindow(LoginActivity.this, totalPay);
            }

            @Override
            public void onNegative(Bundle data) {
                QiYuSdkLoader.getInstance().showCustomerServiceWindow(LoginActivity.this, "0");
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    private String currentTimestamp() {
        // Builds a new formatter on each call and formats to the second in the device's default
        // time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
    }

    private void fadeOutAndFinish() {
        // Fades the whole layout from opaque to transparent over 50 ms and calls finish() only
        // when the animation ends. Code that runs after a call to this method therefore still runs
        // while the activity is open.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootLayout, "alpha", 1.0f, 0.0f);
        animator.setDuration(50L);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                LoginActivity.this.finish();
            }
        });
        animator.start();
    }
}

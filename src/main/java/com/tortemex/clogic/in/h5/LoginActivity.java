/*
 * Hosts the login page in a full-screen WebView and turns the page's navigation into a command
 * channel. URLs with the jiuliclient scheme are accepted only while the current page is on the
 * login host over https. handleBridgeUrl splits each one into a method name and a URL-encoded JSON
 * argument. Login results become a JiuLiUser handed to the SessionManager user callback, and
 * saveAccountInfo merges the account into a JSON array kept in shared preferences before the view
 * fades out and the activity finishes. After the sdkFinish command, every onResume pushes the
 * stored unread message text into the page's JavaScript.
 */
package com.tortemex.clogic.in.h5;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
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

import com.tortemex.clogic.in.helper.SharedPreferenceHelper;
import com.tortemex.clogic.in.helper.plugin.qiyu.SWQiYuImpLoader;
import com.tortemex.clogic.out.ICallback;
import com.tortemex.clogic.out.JiuLiAppDelegate;
import com.tortemex.clogic.out.JiuLiUser;
import com.tortemex.package_.payinfo.UserDetailRequest;
import com.tortemex.package_.activation.ActivateLoginFlagUtil;
import com.tortemex.package_.activation.AppMetaHelper;
import com.tortemex.package_.activation.PermissionUtil;
import com.tortemex.package_.activation.SdkLog;
import com.tortemex.package_.activation.SessionManager;
import com.tortemex.package_.activation.ToastUtil;
import com.tortemex.package_.network.RequestHelper;
import com.tortemex.package_.report.RegisterReportRequest;
import com.tortemex.package_.lifecycle.ReportTracker;
import com.tortemex.package_.view.PageWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
    /**
     * setupWebView fills %s with the URI-encoded session parameters. isFromLoginPage parses this
     * same constant to get the host it compares against; that works because %s sits in the query,
     * so the host part is literal.
     */
    private static final String LOGIN_URL_FORMAT = "https://sdk-h5.vendor.example/h5/index.html?type=swLogin&param=%s";

    /**
     * Assigned from loginView in onCreate, so any method that touches the page depends on onCreate
     * having run first.
     */
    public WebView webView;
    /**
     * Root content view; closeWithFade animates its alpha before the activity finishes.
     */
    public PageWebView loginView;

    // H5 页面通知 sdkFinish 后置为 true，之后每次 onResume 都刷新未读消息
    public boolean unreadRefreshPending = false;

    /**
     * Installed by setupWebView. Both shouldOverrideUrlLoading overloads apply the same policy, so
     * older and newer platforms route bridge URLs the same way.
     */
    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        @Deprecated
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Below Lollipop the default handling is used; from Lollipop on it returns null, which
            // lets the WebView fetch the resource itself as usual.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return super.shouldInterceptRequest(view, url);
            } else {
                return null;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            String url = uri.toString();
            // 参数里带有 token，日志中只保留 ? 之前的部分
            int queryIndex = url.indexOf('?');
            Log.i("jiuli-test", "shouldOverrideUrlLoading: " + (queryIndex < 0 ? url : url.substring(0, queryIndex)));

            // A bridge URL is always consumed by returning true, so the WebView never tries to
            // navigate to the custom scheme. Only a page on the login host reaches
            // handleBridgeUrl; any other page's bridge links are silently dropped.
            if ("jiuliclient".equalsIgnoreCase(uri.getScheme())) {
                if (!isFromLoginPage(view)) {
                    return true;
                }
                handleBridgeUrl(url);
                return true;
            }

            // Every other URL is loaded into this same WebView and true is returned, so navigation
            // stays inside the activity instead of being handed to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        @Deprecated
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 参数里带有 token，日志中只保留 ? 之前的部分
            int queryIndex = url.indexOf('?');
            Log.i("jiuli-test", "shouldOverrideUrlLoading: " + (queryIndex < 0 ? url : url.substring(0, queryIndex)));

            // The String overload has no Uri to work with, so it parses the scheme itself before
            // applying the same checks.
            if ("jiuliclient".equalsIgnoreCase(Uri.parse(url).getScheme())) {
                if (!isFromLoginPage(view)) {
                    return true;
                }
                handleBridgeUrl(url);
                return true;
            }

            view.loadUrl(url);
            return true;
        }
    };

    /**
     * Checks the document currently shown, not the URL being requested, so a bridge link counts
     * only when the page issuing it is on the login host. Before anything has loaded getUrl is
     * null, and the method returns false. Example: an https page on the same host as
     * LOGIN_URL_FORMAT, in any letter case, gives true; the same host over http gives false.
     */
    private boolean isFromLoginPage(WebView view) {
        String pageUrl = view.getUrl();
        if (pageUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        String loginHost = Uri.parse(LOGIN_URL_FORMAT).getHost();
        return "https".equalsIgnoreCase(page.getScheme()) && loginHost != null
                && loginHost.equalsIgnoreCase(page.getHost());
    }

    /**
     * Reads the stored unread text and passes it unquoted as the argument of the page function
     * getUnreadMessages. The stored text therefore has to be a JavaScript expression, such as a
     * number or a JSON literal. An empty or missing value sends nothing.
     */
    public final void refreshUnreadMessages() {
        String unreadMsg = SharedPreferenceHelper.getQiYuUnreadMessage(LoginActivity.this);
        Log.i("jiuli-test", "获取未读信息 ： getUnreadMessageAndSendToH5Sdk: " + unreadMsg);

        if (TextUtils.isEmpty(unreadMsg)) {
            return;
        }

        webView.loadUrl("javascript:getUnreadMessages(" + unreadMsg + ")");
    }

    /**
     * Produces the yyyy-MM-dd HH:mm:ss text stored in the time field of saved accounts. A new
     * formatter is built on each call, so no SimpleDateFormat instance is shared.
     */
    public final String currentTimeText() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * JavaScript must be on for the page to work. The client and chrome client are attached before
     * loadUrl, so the very first navigation already passes through the bridge filter.
     */
    public final void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setJavaScriptEnabled(true);
        // Replaces the whole user agent; the page sees exactly this string with no platform
        // details.
        settings.setUserAgentString("h5-suwan");
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(false);
        settings.setDomStorageEnabled(false);
        // With no cache, every open fetches the login page fresh from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(this.webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {

            // Returning false leaves alert dialogs to the WebView's default handling.
            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                return false;
            }
        });

        // Uri.encode escapes characters such as & and = in the session parameters so they cannot
        // break the query string. The full URL, including those parameters, goes to SdkLog.
        String loginUrl = String.format(LOGIN_URL_FORMAT, Uri.encode(SessionManager.getInstance().buildParams()));
        webView.loadUrl(loginUrl);
        SdkLog.debug("open url -> " + loginUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature has to run before setContentView, otherwise Android throws; that is why
        // the window setup comes first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        loginView = new PageWebView(this);
        setContentView(loginView);

        // setupWebView works on this field, so the assignment must come before the call.
        webView = loginView.webView;
        setupWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed. The page can only be left through the close, logout,
        // loginCallback or registerLoginCallback commands.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to PermissionUtil so that permission requests started through it
        // receive their answers.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag stays false until the page sends sdkFinish; from then on every return to the
        // foreground re-sends the unread messages.
        if (unreadRefreshPending) {
            refreshUnreadMessages();
        }
    }

    /**
     * Fetches the user detail first so the customer service window can be opened with the amount
     * found in totalpay. If the request fails, the window still opens, with "0".
     */
    public final void openCustomerService() {
        Activity activity = this;
        RequestHelper.execute(new UserDetailRequest(activity), new ICallback<String>() {
            @Override
            public void onPositive(String s) {
                String totalPaid = "0";
                try {
                    // optString without a fallback yields "" when totalpay is absent, so the
                    // initial "0" only survives when the response is not valid JSON.
                    totalPaid = new JSONObject(s).optString("totalpay");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SWQiYuImpLoader.getTargetSdk().showCustomerServiceWindow(activity, totalPaid);
            }

            @Override
            public void onNegative(Bundle args) {
                SWQiYuImpLoader.getTargetSdk().showCustomerServiceWindow(activity, "0");
            }
        });
    }

    /**
     * 桥接协议：jiuliclient:方法名?URL编码的json参数
     */
    public final void handleBridgeUrl(String url) {
        // The method name is the text between the first ':' and the first '?'. Example:
        // "jiuliclient:close?{}" gives "close". A URL without '?' is ignored entirely, so even
        // commands that take no argument must carry the '?'.
        if (TextUtils.isEmpty(url))
            return;

        if (url.contains(":") && url.contains("?")) {
            int methodNameStartIndex = url.indexOf(":") + 1;
            int paramStartIndex = url.indexOf("?");
            String methodName = url.substring(methodNameStartIndex, paramStartIndex);
            switch (methodName) {

                case "close":
                    // Only fades and finishes; no callback is told about it.
                    closeWithFade();
                    break;

                case "sdkFinish":
                    // Set before the immediate refresh so that later onResume calls keep
                    // refreshing.
                    unreadRefreshPending = true;
                    refreshUnreadMessages();
                    break;

                case "openService":
                    openCustomerService();
                    break;

                case "logout": {
                    // Does nothing unless a logout callback is registered. The fade starts first,
                    // but finish only runs when the 50 ms animation ends, so the callback runs
                    // while the activity is still alive.
                    ICallback<Void> callback = SessionManager.getInstance().getLogoutCallback();
                    if (callback != null) {
                        closeWithFade();
                        callback.onPositive(null);
                    }
                    break;
                }

                case "loginCallback": {
                    // Everything after the first '?' is the argument. When it is empty the user
                    // sees a toast and the activity stays open.
                    String param = url.substring(paramStartIndex + 1);
                    if (TextUtils.isEmpty(param)) {
                        ToastUtil.showToast(LoginActivity.this, "登录信息没有返回");
                        return;
                    }

                    param = decodeUrlParam(param);
                    Log.i("jiuli-test", "parseMethodForUrl: loginCallback");

                    try {
                        // 注意： 此回调是给SDK调用方使用的
                        JiuLiUser user = new JiuLiUser();
                        JSONObject jsonObject = new JSONObject(param);

                        // Missing fields fall back to 0 for adult and age and to "0" for time; the
                        // other strings become "".
                        user.setAdult(jsonObject.optInt("adult", 0));
                        user.setAge(jsonObject.optInt("age", 0));
                        user.setUserId(jsonObject.optString("rid"));
                        String username = jsonObject.optString("username");
                        user.setUserName(username);
                        String token = jsonObject.optString("token");
                        user.setToken(token);
                        user.setTime(jsonObject.optString("time", "0"));
                        user.setIsNew(jsonObject.optString("isnew"));
                        user.setSign(jsonObject.optString("vsign"));

                        // 登录方式 loginType，缺省为 "0"
                        String loginType = jsonObject.optString("loginType", "0");

                        // The account list is written before the callback fires, so the caller
                        // already finds the account stored when it reacts.
                        saveAccountInfo(username, token, loginType);

                        ICallback callback = SessionManager.getInstance().getUserCallback();
                        callback.onPositive(user);

                        closeWithFade();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On malformed JSON the page stays open and a toast shows the parser's
                        // message.
                        ToastUtil.showToast(this, "登录失败:" + e.getMessage());
                    }
                }
                    break;

                case "copyClick": {
                    // 获取json字符串
                    String param = url.substring(paramStartIndex + 1);
                    // Expects JSON with content, which is put on the clipboard, and toastMsg,
                    // which is shown. There is no empty check here: an empty argument fails JSON
                    // parsing and nothing is copied.
                    param = decodeUrlParam(param);

                    Log.i("jiuli-test", "parseMethodForUrl: copyClick = " + param);

                    try {
                        JSONObject jsonObject = new JSONObject(param);
                        String content = jsonObject.optString("content");
                        String toastMsg = jsonObject.optString("toastMsg");

                        copyToClipboard(content, toastMsg);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                    break;

                case "isNewAccountLogin": {
                    // Passes the '?' index along so the helper cuts the argument at the same
                    // place.
                    handleNewAccountLogin(url, paramStartIndex);
                }
                    break;

                case "registerLoginCallback": {
                    // Handled exactly like loginCallback, down to the same log text: the user is
                    // built, the account is saved, the callback runs and the view fades.
                    String param = url.substring(paramStartIndex + 1);
                    if (TextUtils.isEmpty(param)) {
                        ToastUtil.showToast(LoginActivity.this, "登录信息没有返回");
                        return;
                    }

                    param = decodeUrlParam(param);
                    Log.i("jiuli-test", "parseMethodForUrl: loginCallback");

                    try {
                        // 注意： 此回调是给SDK调用方使用的
                        JiuLiUser user = new JiuLiUser();
                        JSONObject jsonObject = new JSONObject(param);

                        user.setAdult(jsonObject.optInt("adult", 0));
                        user.setAge(jsonObject.optInt("age", 0));
                        user.setUserId(jsonObject.optString("rid"));
                        String username = jsonObject.optString("username");
                        user.setUserName(username);
                        String token = jsonObject.optString("token");
                        user.setToken(token);
                        user.setTime(jsonObject.optString("time", "0"));
                        user.setIsNew(jsonObject.optString("isnew"));
                        user.setSign(jsonObject.optString("vsign"));

                        // 登录方式 loginType，缺省为 "0"
                        String loginType = jsonObject.optString("loginType", "0");

                        saveAccountInfo(username, token, loginType);

                        ICallback callback = SessionManager.getInstance().getUserCallback();
                        callback.onPositive(user);

                        closeWithFade();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(this, "登录失败:" + e.getMessage());
                    }
                }
                break;

                // 无效的方法
                default:
                    // Unknown method names are only logged, with the name as the message.
                    Log.e("调用无效的方法名=", methodName);
                    break;
            }
        }
    }

    /**
     * Turns %XX sequences into characters and '+' into spaces so the JSON text can be parsed. If
     * decoding throws, the input is returned unchanged.
     */
    public final String decodeUrlParam(String param) {
        try {
            //把中文编码去掉，解决json字符串解析异常
            param = URLDecoder.decode(param, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("中文乱码转换失败", e.getMessage());
        }

        return param;
    }

    /**
     * The user id and username are stored before registerReport because isReportedAccount builds
     * its key from SharedPreferenceHelper.getUserId. No user callback runs and the activity stays
     * open.
     */
    public final void handleNewAccountLogin(String url, int paramStartIndex) {
        String param = url.substring(paramStartIndex + 1);
        if (TextUtils.isEmpty(param))
            return;

        param = decodeUrlParam(param);
        Log.i("jiuli-test", "parseMethodForUrl: isNewAccountLogin");

        try {
            JSONObject jsonObject = new JSONObject(param);
            String userId = jsonObject.optString("rid");
            String username = jsonObject.optString("username");
            SharedPreferenceHelper.putUserId(LoginActivity.this, userId);
            SharedPreferenceHelper.putUsername(LoginActivity.this, username);

            String isnew = jsonObject.optString("isnew");
            registerReport(LoginActivity.this);

            // The new-account report fires only when isnew is "1". Any other value, including a
            // missing one, skips it.
            if ("1".equalsIgnoreCase(isnew)) {
                ReportTracker.getInstance().reportNewAccount(LoginActivity.this);
            }

            // 登录方式 loginType，缺省为 "0"
            String loginType = jsonObject.optString("loginType", "0");
            // Also records the account in the saved list; a missing token is stored as "".
            saveAccountInfo(username, jsonObject.optString("token"), loginType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 注册上报
     */
    public final void registerReport(final Activity activity) {
        // Prefers JiuLiAppDelegate.context and falls back to the activity's application context.
        // If both are null the method returns without reporting.
        Context context = JiuLiAppDelegate.context;
        if (context == null) {
            if (activity == null) return;

            context = activity.getApplicationContext();
        }

        SdkLog.debug("registerReport is called");
        Log.d("jiuli-test", "registerReport is called");

        // When the stored flag already matches, no request is sent. On success the flag is saved.
        // On failure the response is only logged, so the next call tries again.
        if (isReportedAccount(context)) {
            SdkLog.debug("this account had registerReport");
            Log.d("jiuli-test", "this account had registerReport");

        } else {
            final Context reportContext = context;
            RequestHelper.execute(new RegisterReportRequest(context),
                    new ICallback<String>() {
                        @Override
                        public void onPositive(String s) {
                            SdkLog.debug("registerReport successfully");
                            Log.d("jiuli-test", "registerReport successfully");

                            ActivateLoginFlagUtil.saveRegisterReportFlag(reportContext);
                        }

                        @Override
                        public void onNegative(Bundle args) {
                            SdkLog.debug("registerReport failed:" + args.toString());
                            Log.d("jiuli-test", "registerReport failed:" + args.toString());
                        }
                    }, false);
        }
    }

    public final boolean isReportedAccount(Context context) {
        String oldId = ActivateLoginFlagUtil.getRegisterReportFlag(context);
        String username = SharedPreferenceHelper.getUserId(context);
        // The key is the game id, ad id and user id joined with no separator; for example "g1",
        // "a2" and "u3" give "g1a2u3". String.format writes a null piece as the text "null".
        String createId = String.format("%s%s%s", AppMetaHelper.getGameId(context), AppMetaHelper.getJlAdId(context), username);
        if (createId == null || "".equals(createId.trim().toString())) {
            return false;
        }
        // Returns true only when the stored flag string equals this key exactly. A different user
        // id or game id produces a different key.
        if (createId.equals(oldId)) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the stored array. The entry whose username matches gets autoLogin "true", the new
     * token and the current time; every other entry is set to "false". An existing entry keeps its
     * old loginType. Example: stored [A, B] and a login as C gives A false, B false, then C
     * appended with true, length 3.
     */
    public final void saveAccountInfo(String username, String token, String loginType) {
        // 登录成功后，保存用户和token

        // The format of JL_saving_accounts is like below:
        /*
         * [{"username":"...","token":"...","autoLogin":"true","loginType":"...","time":"yyyy-MM-dd HH:mm:ss"}
         * ,{"username":"...","token":"...","autoLogin":"false","loginType":"...","time":"yyyy-MM-dd HH:mm:ss"}]
         **/

        String accountsInfo = SharedPreferenceHelper.getStringValue(this, "JL_saving_accounts");
        if (!TextUtils.isEmpty(accountsInfo)) {
            try {
                JSONArray oldArray = new JSONArray(accountsInfo);
                JSONArray updatedArray = new JSONArray();
                boolean found = false;

                for (int i = 0; i < oldArray.length(); i++) {
                    // Entries are changed in place and re-added in their original order.
                    JSONObject item = (JSONObject) oldArray.get(i);
                    if (item.optString("username").equals(username)) {
                        found = true;
                        item.put("autoLogin", "true");
                        item.put("token", token);
                        item.put("time", currentTimeText());
                    } else {
                        item.put("autoLogin", "false");
                    }
                    updatedArray.put(item);
                }

                if (!found) {
                    updatedArray.put(newAccountItem(username, token, loginType));
                }

                // The array is written back only after the loop finishes. A JSONException, for
                // example from corrupted stored text, leaves the preferences unchanged.
                SharedPreferenceHelper.putStringValue(this, "JL_saving_accounts", updatedArray.toString());

                SdkLog.debug("=================================================================");
                SdkLog.debug("saved accounts: " + updatedArray.length());
                SdkLog.debug("=================================================================");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // 第一次登录，保存
            try {
                // First-login path, taken when nothing is stored yet or the stored value is empty.
                String accountJson = new JSONArray().put(newAccountItem(username, token, loginType)).toString();
                SharedPreferenceHelper.putStringValue(this, "JL_saving_accounts", accountJson);
                SdkLog.debug("saved accounts: 1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A new entry always starts with autoLogin "true" and the current time.
     */
    private JSONObject newAccountItem(String username, String token, String loginType) throws JSONException {
        JSONObject account = new JSONObject();
        account.put("username", username);
        account.put("token", token);
        account.put("autoLogin", "true");
        account.put("loginType", loginType);
        account.put("time", currentTimeText());
        return account;
    }

    /**
     * The first argument becomes the plain-text clip under the label "text"; the second is shown
     * as a toast.
     */
    public final void copyToClipboard(String label, String contentText) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", label);
        clipboard.setPrimaryClip(clip);

        ToastUtil.showToast(LoginActivity.this, contentText);
    }

    /**
     * 淡出动画，结束后退出activity
     */
    public final void closeWithFade() {
        // The alpha goes from 1 to 0 over 50 ms, and finish is called in onAnimationEnd. Because
        // the finish is asynchronous, code that follows a closeWithFade call, such as the logout
        // callback, runs before the activity ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(loginView, "alpha", 1f, 0f);
        animator.setDuration(50);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                LoginActivity.this.finish();
            }
        });
        animator.start();
    }
}

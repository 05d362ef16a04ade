/*
 * Hosts a full-screen web game page inside a WebView, opened with a role passed from the game.
 * start() stores the role in a static field and launches the activity, then onCreate builds a
 * FullScreenWebView and calls loadGame. loadGame configures the WebView, installs the client,
 * merges the current user's signed fields and the role fields into a JSON parameter, and loads it
 * as a URL-encoded query. The client loads ordinary links in the same WebView and sends URLs
 * containing the client marker to handleClientUrl, which treats them as method calls from the
 * page; "close" finishes the activity and clears a cached open flag.
 */
package com.tortemex.miaole.minigame;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tortemex.clogic.out.JiuLiUser;
import com.tortemex.miaole.common.AdConfig;
import com.tortemex.miaole.common.CacheUtil;
import com.tortemex.miaole.common.ResourceUtil;
import com.tortemex.miaole.common.SdkLog;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.webcontainer.FullScreenWebView;
import com.tortemex.sdk.entity.JiuLiRoleEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调起小游戏
 */
public class MiniGameActivity extends Activity {
    private FullScreenWebView pageView;
    private WebView webView;
    /**
     * Static so start() can hand the role to the new instance. A page recreated without it (the
     * process was killed in the background) closes in onCreate instead of loading.
     */
    private static JiuLiRoleEntity roleInfo;

    /**
     * Must be called instead of a plain startActivity, because onCreate reads roleInfo and closes
     * at once without it. The fade-in animation is looked up by resource name, and 0 means no exit
     * animation for the calling activity.
     */
    public static void start(Activity act, JiuLiRoleEntity role) {
        roleInfo = role;
        act.startActivity(new Intent(act, MiniGameActivity.class));
        act.overridePendingTransition(ResourceUtil.getAnimatorId(act, "jiuli_alpha_show_enter"), 0);
    }

    /**
     * Most callbacks only call the superclass implementation, and the two error callbacks also
     * log; the routing logic is in the two shouldOverrideUrlLoading overloads.
     */
    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.i("jiuli-test", "onReceivedError: ");
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.i("jiuli-test", "onReceivedHttpError: ");
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Returning null on newer platforms means no response is supplied from here, so the
            // WebView fetches every resource itself.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return super.shouldInterceptRequest(view, url);
            }
            return null;
        }

        // Used on Lollipop and later. The URL is taken from the request so it can be routed the
        // same way as in the String overload below.
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            Log.i("jiuli-test", "shouldOverrideUrlLoading: " + url);
            if (url.contains("jiuliclient")) {
                handleClientUrl(url);
                // True stops the WebView from loading the URL after handleClientUrl has acted on
                // it.
                return true;
            }
            // Ordinary links are loaded into this same WebView, and the true return stops a
            // second, default load of the same URL.
            webView.loadUrl(url);
            return true;
        }

        // Older-platform overload with the same routing: marker URLs go to handleClientUrl, and
        // everything else is reloaded in this WebView.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("jiuli-test", "shouldOverrideUrlLoading: " + url);
            if (url.contains("jiuliclient")) {
                handleClientUrl(url);
                return true;
            }
            webView.loadUrl(url);
            return true;
        }

    };

    /**
     * Treats null, "" and the literal text "null" as empty, so a role name of "null" is sent as ""
     * rather than as the word.
     */
    private boolean isEmptyValue(String roleStr) {
        if (roleStr == null) {
            return true;
        }
        if (TextUtils.isEmpty(roleStr)) {
            return true;
        }
        if ("null".equals(roleStr)) {
            return true;
        }
        return false;
    }

    /**
     * Needs webView assigned and roleInfo non-null, so it runs only from onCreate after both
     * checks. It also reads the current user from SdkState.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadGame() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置为可以自动跳转
        webSettings.setJavaScriptEnabled(true);// 支持js
        // This replaces the whole default user agent string rather than adding to it.
        webSettings.setUserAgentString("h5-jiuligame");
        webSettings.setSupportZoom(false);// 不支持缩放
        webSettings.setBuiltInZoomControls(false);// 隐藏缩放按钮
        // Lets the game page start audio or video without a tap first.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webView的大小

        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);

        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); //滚动条在WebView内侧显示
        webView.getSettings().setDomStorageEnabled(true);

        // The test is strictly greater than, so API 21 itself keeps the WebView's default
        // mixed-content handling.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // With no cache, every start of the game fetches the page and its resources from the
        // network again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存

        webView.setWebViewClient(webViewClient);

        // Returning false from onJsAlert leaves the WebView to show its default alert dialog.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return false;
            }
        });

        // param keeps this base JSON if any step in the try block throws JSONException; the puts
        // go to jsonObject and are copied back only at the end, so a failure loads the page
        // without the user and role fields.
        String param = SdkState.getCurrentUserOrder().buildParamJson();
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(param);

            JiuLiUser user = SdkState.getCurrentUserOrder().getUser();
            String time = user.getTime();
            String sign = user.getSign();
            SdkLog.debug("研发传的角色信息 = \n" + roleInfo.toString());
            Log.d("jiuli-test", "研发传的角色信息 = \n" + roleInfo.toString());
            jsonObject.put("time", time);
            jsonObject.put("vsign", sign);
            jsonObject.put("userid", user.getUserId());

            String serverId = roleInfo.getServerId();
            String serverName = roleInfo.getServerName();
            String roleId = roleInfo.getRoleId();
            String roleName = roleInfo.getRoleName();
            String roleLevel = roleInfo.getRoleLevel();

            // Every role key is always present: an empty-looking value is sent as "", so a null
            // serverId becomes "serverid":"".
            jsonObject.put("serverid", (isEmptyValue(serverId) ? "" : serverId));
            jsonObject.put("servername", (isEmptyValue(serverName) ? "" : serverName));
            jsonObject.put("roleid", (isEmptyValue(roleId) ? "" : roleId));
            jsonObject.put("rolename", (isEmptyValue(roleName) ? "" : roleName));
            jsonObject.put("rolelevel", (isEmptyValue(roleLevel) ? "" : roleLevel));

            param = jsonObject.toString();
            Log.i("jiuli-test", "jsonResult: " + jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The %s slot receives the whole encoded JSON as the single param value.
        String url = "https://sdk-h5.gamehost.example/h5game/index.html?type=opengame&param=%s";
        // The JSON is URL encoded before it is inserted into the query.
        url = String.format(url, Uri.encode(param));
        // Debug builds point at a test path, so "/h5game/index.html" becomes
        // "/h5game/test/index.html".
        if (AdConfig.isDebug(this)) {
            url = url.replace("/h5game/", "/h5game/test/");
        }
        webView.loadUrl(url);

        SdkLog.debug("open url -> " + url);
    }

    /**
     * 拦截和处理Game页面中的方法调用
     */
    private void handleClientUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The method name is the text between the first ':' and the first '?', so
        // "jiuliclient:close?from=game" yields "close". URLs without both characters are ignored.
        if (url.contains(":") && url.contains("?")) {
            String method = url.substring(url.indexOf(":") + 1, url.indexOf("?"));
            switch (method) {
                case "close":
                    // finish() only schedules the close, so the cache write below still runs and
                    // the "openStatus" flag ends up false.
                    finish();
                    CacheUtil.putBoolean(this, "openStatus", false);
                    break;
                default:
                    // Unknown method names are only logged; the URL was already consumed by
                    // shouldOverrideUrlLoading.
                    Log.e("调用无效的方法名=", method);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transparent background is set before super.onCreate, so the screen behind shows
        // through while the page loads.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        // The role is static, so it is missing when the activity is rebuilt without start();
        // closing here keeps loadGame from dereferencing null.
        if (roleInfo == null) {
            finish();
            return;
        }
        // requestWindowFeature has to come before setContentView below, or the platform rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, flag);

        pageView = new FullScreenWebView(this);
        setContentView(pageView);

        // loadGame and onKeyDown work on this inner WebView, so it has to be assigned before
        // loadGame runs.
        webView = pageView.webView;
        loadGame();
    }

    /**
     * 拦截返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so it only navigates page history and never finishes the activity.
        // Leaving requires the page's close call. Other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // At the first page, Back does nothing.
            if (webView.canGoBack()) {
                webView.goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

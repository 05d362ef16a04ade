/*
 * Shows a full-screen web game page for the current login session. startActivity stores the role
 * in the static swRoleEntity and then launches the activity, so the role must be set before
 * onCreate runs. onCreate builds a PageWebView, and initWebView configures it, merges the user's
 * credentials and any role fields into the session parameters, URL-encodes the JSON as one query
 * parameter and loads the page. Navigations then pass through webClient: URLs containing
 * "jiuliclient" are treated as commands by parseMethodForUrl, where "close" finishes the activity
 * and writes false under OPEN_STATUS; any other URL is loaded in the same view.
 */
package com.tortemex.clogic.in.sdknet.opengame;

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

import com.tortemex.clogic.in.helper.SharedPreferenceHelper;
import com.tortemex.clogic.out.JiuLiUser;
import com.tortemex.package_.activation.AppMetaHelper;
import com.tortemex.package_.activation.ResourceUtil;
import com.tortemex.package_.activation.SdkLog;
import com.tortemex.package_.activation.SessionManager;
import com.tortemex.package_.view.PageWebView;
import com.tortemex.sdk.entity.JiuLiRoleEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class JiuLiGameActivity extends Activity {

    /**
     * Role handoff from startActivity to initWebView; when it is null, no server or role fields
     * are added to the page parameters. It is static, so it keeps the last role passed in.
     */
    public static JiuLiRoleEntity swRoleEntity;
    /**
     * Preference key that parseMethodForUrl sets to false when the page sends the close command.
     */
    public static final String OPEN_STATUS = "openStatus";


    public static String rid;
    public PageWebView h5WebView;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView below, otherwise Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        h5WebView = new PageWebView(this);
        setContentView(h5WebView);
        // The inner WebView of PageWebView; initWebView and onKeyDown both work on it, so it must
        // be assigned before initWebView runs.
        webView = h5WebView.webView;


        initWebView();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: it steps back in page history when it can and otherwise
        // does nothing. Back therefore never closes this screen; only the page's close command
        // does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void initWebView() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        // userAgent
        webSettings.setUserAgentString("h5-jiuligame");
        webSettings.setSupportZoom(false);
        // 是否可以缩放
        webSettings.setBuiltInZoomControls(false);
        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webSettings.setMediaPlaybackRequiresUserGesture(false);

        webSettings.setAllowFileAccess(true);

        webSettings.setDatabaseEnabled(true);

        webSettings.setJavaScriptEnabled(true);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(webClient);

        // Returning false from onJsAlert lets the WebView show its default alert dialog.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return false;
            }
        });


        // buildParams returns JSON text. If parsing it or adding fields throws JSONException, the
        // trace is printed and the unmodified string is still used to build the URL.
        String jsonString = SessionManager.getInstance().buildParams();

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JiuLiUser loginSwUser = SessionManager.getInstance().getCurrentUser();

            SdkLog.debug("loginSwUser == " + loginSwUser.toString());

            // The login time and sign from the current user go into the parameters as "time" and
            // "vsign", next to "userid".
            String time = loginSwUser.getTime();
            String sign = loginSwUser.getSign();
            String vSign = sign;
            jsonObject.put("time", time);
            jsonObject.put("vsign", vSign);
            jsonObject.put("userid", loginSwUser.getUserId());

            // 服务器数据
            if (swRoleEntity != null) {
                // Each role field falls back to "" when checkEmpty rejects it. For example, a
                // server id of "null" is sent as serverid "".
                jsonObject.put("serverid", checkEmpty(swRoleEntity.getServerId()) ? "" : swRoleEntity.getServerId());
                jsonObject.put("servername", checkEmpty(swRoleEntity.getServerName()) ? "" : swRoleEntity.getServerName());
                jsonObject.put("roleid", checkEmpty(swRoleEntity.getRoleId()) ? "" : swRoleEntity.getRoleId());
                jsonObject.put("rolename", checkEmpty(swRoleEntity.getRoleName()) ? "" : swRoleEntity.getRoleName());
                jsonObject.put("rolelevel", checkEmpty(swRoleEntity.getRoleLevel()) ? "" : swRoleEntity.getRoleLevel());
            }

            jsonString = jsonObject.toString();

            Log.i("jiuli-test", "jsonResult: " + jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uri.encode escapes the whole JSON so it fits in one query value; for example {"a":1}
        // becomes %7B%22a%22%3A1%7D. In debug builds, as reported by AppMetaHelper, the path is
        // then switched to /portal/test/.
        String openGameUrl = String.format("https://h5.game.example/portal/index.html?type=opengame&param=%s", Uri.encode(jsonString));
        // 非调试模式 直接全网发版
        if (AppMetaHelper.isDebug(this)) {
            // 测试正式区别- test 调试正式
            openGameUrl = openGameUrl.replace("/portal/", "/portal/test/");
        }
        webView.loadUrl(openGameUrl);
        SdkLog.debug("open url" + " -> " + openGameUrl);
    }

    /**
     * Returns true for null, for "" and for the literal text "null", which is how a missing value
     * can show up after string conversion.
     */
    private boolean checkEmpty(String string) {
        if (string == null) {
            return true;
        }
        if (TextUtils.isEmpty(string)) {
            return true;
        }
        return "null".equals(string);
    }


    /**
     * Created in the field initializer, which runs during construction and therefore before
     * onCreate, so it already exists when initWebView installs it.
     */
    public WebViewClient webClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            String url = request.getUrl().toString();
            Log.i("jiuli-test", "shouldOverrideUrlLoading: " + url);
            // The check matches "jiuliclient" anywhere in the URL, not only as the scheme. Both
            // branches return true, so the WebView never loads the URL itself; other URLs are
            // reloaded through loadUrl on the same view.
            if (url.contains("jiuliclient")) {
                parseMethodForUrl(url);
                return true;
            } else {
                // 默认加载
                webView.loadUrl(url);
            }
            return true;

        }

        // Older String overload; it applies the same routing as the request-based version above.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("jiuli-test", "shouldOverrideUrlLoading: " + url);
            if (url.contains("jiuliclient")) {
                parseMethodForUrl(url);
                return true;
            } else {
                // 默认加载
                webView.loadUrl(url);
            }
            return true;

        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Below API 21 this defers to the default. Otherwise it returns null, which tells the
            // WebView to fetch the resource normally.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return super.shouldInterceptRequest(view, url);
            }
            return null;
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.i("jiuli-test", "onReceivedHttpError: ");
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.i("jiuli-test", "onReceivedError: ");
        }
    };


    /**
     * 解析出调用方法名
     */
    private void parseMethodForUrl(String url) {

        if (!TextUtils.isEmpty(url)) {
            if (url.contains(":") && url.contains("?")) {
                // The method name is the text between the first ':' and the first '?'. For
                // example, "jiuliclient:close?x=1" gives "close". A URL without either character
                // is ignored.
                String method = url.substring(url.indexOf(":") + 1, url.indexOf("?"));
                switch (method) {
                    case "close":
                        // finish() does not stop this method, so the OPEN_STATUS flag is still
                        // written afterwards.
                        finish();
                        SharedPreferenceHelper.putBooleanValue(this, JiuLiGameActivity.OPEN_STATUS, false);
                        break;

                    default:
                        Log.e("调用无效的方法名=", method);
                        break;
                }
            }
        }

    }

    /**
     * Stores the role before launching, because the new activity reads it from the static field.
     * The enter fade animation is looked up by name, and 0 means no exit animation.
     */
    public static void startActivity(Activity activity, JiuLiRoleEntity roleEntity) {
        JiuLiGameActivity.swRoleEntity = roleEntity;
        Intent intent = new Intent(activity, JiuLiGameActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(ResourceUtil.getAnimatorResId(activity, "jiuli_alpha_show_enter"), 0);

    }
}

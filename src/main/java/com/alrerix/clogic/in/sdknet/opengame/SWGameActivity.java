/*
 * Shows an H5 game page full screen in a WebView taken from a WebPanel, passing SDK data, the
 * login time and signature, and the current role as one URL-encoded JSON query parameter. onCreate
 * builds the panel and calls setupWebView, which configures the WebView, installs webViewClient,
 * builds the JSON and loads the page. Every navigation goes through webViewClient: URLs containing
 * either client marker go to handleJsCall, and all others are reloaded in the same WebView. The
 * static roleInfo must be set before the activity is created, because setupWebView reads it. The
 * back key only steps back through the WebView history and is always consumed.
 */
package com.alrerix.clogic.in.sdknet.opengame;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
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

import com.tortemex.miaole.model.GameRoleInfo2;
import com.tortemex.miaole.util.SdkConfig;
import com.tortemex.miaole.util.SdkInfo;
import com.tortemex.miaole.util.Logger;
import com.tortemex.miaole.util.PrefsUtils;
import com.tortemex.miaole.webview.WebPanel;
import com.tortemex.miaole.callback3.SwUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在 WebView 中打开 H5 游戏页面
 */
public class SWGameActivity extends Activity {
    public WebPanel gameLayout;
    public WebView webView;
    /**
     * The error callbacks only log or defer to the default behaviour; the real logic is in the two
     * shouldOverrideUrlLoading variants.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedClientCertRequest(WebView webView2, ClientCertRequest clientCertRequest) {
            super.onReceivedClientCertRequest(webView2, clientCertRequest);
        }

        @Override
        public void onReceivedError(WebView webView2, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView2, webResourceRequest, webResourceError);
            Log.i("xqx-test", "onReceivedError: ");
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView webView2, HttpAuthHandler httpAuthHandler, String str, String str2) {
            super.onReceivedHttpAuthRequest(webView2, httpAuthHandler, str, str2);
        }

        @Override
        public void onReceivedHttpError(WebView webView2, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView2, webResourceRequest, webResourceResponse);
            Log.i("xqx-test", "onReceivedHttpError: ");
        }

        @Override
        public void onReceivedLoginRequest(WebView webView2, String str, String str2, String str3) {
            super.onReceivedLoginRequest(webView2, str, str2, str3);
        }

        @Override
        public void onReceivedSslError(WebView webView2, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView2, sslErrorHandler, sslError);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView2, String str) {
            // Below Lollipop the default implementation decides; from Lollipop up, returning null
            // lets the WebView load every resource itself.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return super.shouldInterceptRequest(webView2, str);
            }
            return null;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView webView2, WebResourceRequest webResourceRequest) {
            String charSequence = webResourceRequest.getUrl().toString();
            Log.i("xqx-test", "shouldOverrideUrlLoading: " + charSequence);
            if (charSequence.contains("suwanclient") || charSequence.contains("okgameclient")) {
                SWGameActivity.dispatchUrl(SWGameActivity.this, charSequence);
                return true;
            }
            SWGameActivity.getWebView(SWGameActivity.this).loadUrl(charSequence);
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView2, String str) {
            Log.i("xqx-test", "shouldOverrideUrlLoading: " + str);
            if (str.contains("suwanclient") || str.contains("okgameclient")) {
                SWGameActivity.dispatchUrl(SWGameActivity.this, str);
                return true;
            }
            SWGameActivity.getWebView(SWGameActivity.this).loadUrl(str);
            return true;
        }
    };
    /**
     * Static so it can be set before launch; setupWebView calls its getters without a null check,
     * so it must be assigned first.
     */
    public static GameRoleInfo2 roleInfo;

    /**
     * Treats null, the empty string and the literal text "null" as blank, so a missing role field
     * is sent as "" rather than "null".
     */
    private boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        if ("null".equals(str)) {
            return true;
        }
        return false;
    }

    /**
     * Static bridges let the anonymous WebViewClient reach this activity's private method and
     * field.
     */
    public static void dispatchUrl(SWGameActivity sWGameActivity, String str) {
        sWGameActivity.handleJsCall(str);
    }

    public static WebView getWebView(SWGameActivity sWGameActivity) {
        return sWGameActivity.webView;
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void setupWebView() {
        // All settings and both clients are applied before loadUrl at the end, so the first page
        // already runs with them and its links are routed.
        WebSettings settings = this.webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString("h5-swgame");
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        this.webView.setScrollBarStyle(0);
        this.webView.getSettings().setDomStorageEnabled(true);
        // Strictly greater than Lollipop, so API 21 itself keeps the default mixed-content mode.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            this.webView.getSettings().setMixedContentMode(0);
        }
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setCacheMode(2);
        this.webView.setWebViewClient(this.webViewClient);
        // Returning false from onJsAlert leaves alerts to the WebView's default handling.
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String str, String str2, JsResult jsResult) {
                return false;
            }
        });
        // If a JSONException occurs, json is not reassigned and the page loads with the base SDK
        // JSON only.
        String json = SdkInfo.getInstance().toJson();
        try {
            JSONObject jSONObject = new JSONObject(json);
            SwUser u = SdkInfo.getInstance().getUserInfo();
            Logger.logDebug("loginSwUser == " + u.toString());
            String t = u.getTime();
            String sign = u.getSign();
            jSONObject.put("time", t);
            jSONObject.put("vsign", sign);
            jSONObject.put("userid", u.getUserId());
            // Each role field falls back to "" when isBlank, so the keys are always present in the
            // JSON.
            jSONObject.put("serverid", isBlank(roleInfo.getServerId()) ? "" : roleInfo.getServerId());
            jSONObject.put("servername", isBlank(roleInfo.getServerName()) ? "" : roleInfo.getServerName());
            jSONObject.put("roleid", isBlank(roleInfo.getRoleId()) ? "" : roleInfo.getRoleId());
            jSONObject.put("rolename", isBlank(roleInfo.getRoleName()) ? "" : roleInfo.getRoleName());
            jSONObject.put("rolelevel", isBlank(roleInfo.getRoleLevel()) ? "" : roleInfo.getRoleLevel());
            json = jSONObject.toString();
            // 日志中不输出签名
            JSONObject logged = new JSONObject(json);
            logged.remove("vsign");
            Log.i("xqx-test", "jsonResult: " + logged);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uri.encode percent-encodes the whole JSON, so braces, quotes and ampersands stay inside
        // the single param value.
        String format = String.format("https://sdk-h5.example/suwan/index.html?type=opengame&param=%s", Uri.encode(json));
        // A debug build gets a test segment inserted into the path; the rest of the URL is
        // unchanged.
        if (SdkConfig.isDebug(this)) {
            format = format.replace("/suwan/", "/suwan/test/");
        }
        this.webView.loadUrl(format);
        Logger.logDebug("open url -> " + format);
    }

    /**
     * Takes the method name between the first ":" and the first "?", e.g. "suwanclient:close?x=1"
     * gives "close"; a URL without either character is ignored.
     */
    private void handleJsCall(String str) {
        String substring;
        if (!TextUtils.isEmpty(str) && str.contains(":") && str.contains("?")) {
            String substring2 = str.substring(str.indexOf(":") + 1, str.indexOf("?"));
            // Stays at the sentinel unless the name is exactly "close"; the hash check is
            // confirmed by equals.
            char c = 65535;
            if (substring2.hashCode() == 94756344 && substring2.equals("close")) {
                c = 0;
            }
            // Any other name is logged with the fixed message as the tag and the name as the
            // message.
            if (c != 0) {
                substring = "调用无效的方法名=";
            } else {
                // Finishes the page and stores openStatus as false; the return skips the error
                // log.
                finish();
                PrefsUtils.saveBoolean(this, "openStatus", false);
                return;
            }
            Log.e(substring, substring2);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The background is set before super.onCreate, and the window feature is requested before
        // setContentView, as Android requires.
        getWindow().setBackgroundDrawableResource(17170445);
        super.onCreate(bundle);
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        WebPanel webPanel = new WebPanel(this);
        this.gameLayout = webPanel;
        setContentView(webPanel);
        // The WebView must be taken from the panel before setupWebView, which dereferences it
        // right away.
        this.webView = this.gameLayout.webView;
        setupWebView();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Back is always consumed: it goes back if there is history and otherwise does nothing, so
        // this key never closes the activity.
        if (i != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(i, keyEvent);
        }
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        }
        return true;
    }
}

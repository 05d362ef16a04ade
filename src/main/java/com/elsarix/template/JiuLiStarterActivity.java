/*
 * Decides at launch whether to show a web-hosted consent page or go straight to the game activity.
 * onCreate checks the "HadShowInfoAgree" preference and calls toGame at once when it is set;
 * otherwise it loads a portal page into the WebView, and webClient turns "jiuliclient" links into
 * agree or noAgree commands through parseMethodForUrl. A failed main-frame load, an SSL error, or
 * a certificate, login or HTTP auth request switches to showLocalView, which replaces the page
 * with native PrivacyDialog and PermissionDialog steps. Every path ends in toGame, which launches
 * the class named in this activity's meta-data and then finishes the activity.
 */
package com.elsarix.template;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.FrameLayout;

import com.tortemex.cbase.JiuLiDispatchSdk;
import com.tortemex.clogic.in.helper.SharedPreferenceHelper;
import com.tortemex.package_.activation.AppMetaHelper;
import com.tortemex.package_.activation.SdkLog;
import com.tortemex.package_.activation.SessionManager;
import com.tortemex.package_.dialog.PermissionDialog;
import com.tortemex.package_.dialog.PrivacyDialog;
import com.tortemex.package_.view.PageWebView;

public class JiuLiStarterActivity extends Activity {
    public PageWebView h5WebView;
    public WebView webView;
    /**
     * Routes every navigation through the activity: command URLs are handled natively, other URLs
     * are reloaded into the webView field, and load failures switch to the native consent flow.
     */
    public WebViewClient webClient = new WebViewClient() {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Returning null, or the default result, lets WebView fetch the resource itself, so no
            // request is actually intercepted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return super.shouldInterceptRequest(view, url);
            return null;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // This overload is called from API 24 on; the String overload below does the same work
            // on older versions.
            final String url = request.getUrl().toString();
            Log.i("starter-test", "shouldOverrideUrlLoading: " + url);
            // Any URL containing "jiuliclient" is treated as a command from the page. Returning
            // true stops WebView from loading that URL after the command runs.
            if (url.contains("jiuliclient")) {
                parseMethodForUrl(url);
                return true;
            }
            // Loads the URL into webView directly, which keeps all navigation inside this view;
            // returning true stops WebView from loading the same URL a second time.
            webView.loadUrl(url);
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.i("starter-test", "shouldOverrideUrlLoading: " + url);
            if (url.contains("jiuliclient")) {
                parseMethodForUrl(url);
                return true;
            }
            webView.loadUrl(url);
            return true;
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.i("starter-test", "onReceivedError: ");
            // A failed main page falls back to the native screen; a failed subresource does not.
            // showLocalView builds it only once, so repeated errors are harmless.
            if (request.isForMainFrame()) {
                showLocalView();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // SSL errors end the web flow even for subresources; the default handling in super
            // cancels the load first.
            super.onReceivedSslError(view, handler, error);
            showLocalView();
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            // Client certificate, login and HTTP auth requests are never answered here; each one
            // drops straight to the native fallback.
            super.onReceivedClientCertRequest(view, request);
            showLocalView();
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
            showLocalView();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
            showLocalView();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.i("starter-test", "onReceivedHttpError: ");
            // HTTP errors are status codes of 400 and above; only those on the main page trigger
            // the fallback.
            if (request.isForMainFrame()) {
                showLocalView();
            }
        }
    };

    /**
     * Returns null when the component cannot be found, in which case the error is logged, or when
     * the activity declares no meta-data.
     */
    private Bundle getActivityMetaDataBundle(PackageManager pm, ComponentName activity) {
        Bundle bundle = null;
        try {
            bundle = pm.getActivityInfo(activity, PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            android.util.Log.e("getMetaDataBundle", e.getMessage());
        }
        return bundle;
    }

    /**
     * Returns defaultValue when there is no bundle or no key; a key that is present but holds a
     * non-string value yields null from getString.
     */
    private String getMetaDataStringFromActivity(String key, String defaultValue) {
        String value = defaultValue;
        Bundle bundle = getActivityMetaDataBundle(getPackageManager(), getComponentName());
        if (bundle != null && bundle.containsKey(key)) {
            value = bundle.getString(key);
        }
        return value;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        {
            //设置编码
            settings.setDefaultTextEncodingName("UTF-8");
            //支持通过JS打开新窗口
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            //支持js脚本
            settings.setJavaScriptEnabled(true);
            // Replaces the whole default user agent with this fixed string, so the portal sees
            // only this value.
            settings.setUserAgentString("h5-jiuligame");
            //设置不支持缩放
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setMediaPlaybackRequiresUserGesture(false);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setDomStorageEnabled(true);
            settings.setAllowFileAccess(false);
            settings.setDatabaseEnabled(true);
            settings.setJavaScriptEnabled(true);
        }
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // With LOAD_NO_CACHE the portal is fetched from the network every time, so a failed fetch
        // reaches onReceivedError and the native fallback.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(webClient);

        // Returning false from onJsAlert lets WebView show its default alert dialog.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return false;
            }
        });

        // The params are URL-encoded so that they travel as one query value; for example,
        // "a=1&b=2" becomes "a%3D1%26b%3D2" and does not add extra query keys.
        String params = Uri.encode(SessionManager.getInstance().buildParams());
        // Only the exact string "true" in JL_Rebate_Open selects rebateOpen=true; a missing value,
        // null or any other text gives false.
        String isRebateOpen = AppMetaHelper.readRawMetaData(this, "JL_Rebate_Open");
        String url;
        if ("true".equals(isRebateOpen)) {
            url = String.format("https://sdk-h5.example/portal/index.html?type=swStartInfo&rebateOpen=true&param=%s", params);
        } else {
            url = String.format("https://sdk-h5.example/portal/index.html?type=swStartInfo&rebateOpen=false&param=%s", params);
        }
        boolean isDebug = AppMetaHelper.isDebug(this);
        // In debug mode, "/portal/index.html" in the address becomes "/portal/test/index.html";
        // the rest of the address is unchanged.
        if (isDebug) {
            url = url.replace("/portal/", "/portal/test/");
        }
        webView.loadUrl(url);
        SdkLog.debug("open url -> " + url);
    }

    /**
     * Takes the method name from between the first ':' and the first '?'; for example,
     * "jiuliclient:agree?x=1" gives "agree". Both commands mark the notice as shown and set
     * HadShowInfoAgree, and they differ only in the permission flag passed to the dispatch SDK.
     * Unknown names are only logged, and URLs without ':' or '?' are ignored.
     */
    private void parseMethodForUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        } else {
            if (url.contains(":") && url.contains("?")) {
                String methodName = url.substring(url.indexOf(":") + 1, url.indexOf("?"));
                switch (methodName) {
                    case "agree":
                        SharedPreferenceHelper.setAlreadyShowFetchAndroidIdAndMac(this);
                        SharedPreferenceHelper.putBooleanValue(getApplicationContext(), "HadShowInfoAgree", true);
                        JiuLiDispatchSdk.getInstance().setNeedRequirePermission(true);
                        toGame();
                        break;
                    case "noAgree":
                        SharedPreferenceHelper.setAlreadyShowFetchAndroidIdAndMac(this);
                        SharedPreferenceHelper.putBooleanValue(getApplicationContext(), "HadShowInfoAgree", true);
                        JiuLiDispatchSdk.getInstance().setNeedRequirePermission(false);
                        toGame();
                        break;
                    default:
                        Log.e("调用无效的方法名=", methodName);
                }
            }

        }
    }

    /**
     * If needShowFetchAndroidIdAndMac returns false, PermissionDialog is shown first and the flow
     * goes on only after onConfirm, which marks the notice as shown. Otherwise the flow goes on at
     * once. Both paths store HadShowInfoAgree, pass requirePermission to the SDK and call toGame
     * on the UI thread.
     */
    private void setNeedStateAndToGame(boolean requirePermission) {
        if (!SharedPreferenceHelper.needShowFetchAndroidIdAndMac(JiuLiStarterActivity.this)) {
            PermissionDialog pDialog = new PermissionDialog(JiuLiStarterActivity.this, new PermissionDialog.PermissionCallback() {
                @Override
                public void onConfirm(View view) {
                    SharedPreferenceHelper.setAlreadyShowFetchAndroidIdAndMac(JiuLiStarterActivity.this);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferenceHelper.putBooleanValue(getApplicationContext(), "HadShowInfoAgree", true);
                            JiuLiDispatchSdk.getInstance().setNeedRequirePermission(requirePermission);
                            toGame();
                        }
                    });
                }
            });
            pDialog.show();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SharedPreferenceHelper.putBooleanValue(getApplicationContext(), "HadShowInfoAgree", true);
                    JiuLiDispatchSdk.getInstance().setNeedRequirePermission(requirePermission);
                    toGame();
                }
            });
        }
    }

    /**
     * Set once by showLocalView and never reset, so the native fallback runs at most once per
     * activity, however many errors arrive.
     */
    public boolean isShowLocalView = false;

    private void showLocalView() {
        if (isShowLocalView) {
            return;
        }
        isShowLocalView = true;
        // Replaces the WebView with an empty FrameLayout, so the dialogs appear over a blank
        // screen and the failed page is no longer shown.
        FrameLayout view = new FrameLayout(this);
        setContentView(view);

        boolean hadShowInfoAgree = SharedPreferenceHelper.getBooleanValue(getApplicationContext(), "HadShowInfoAgree");
        if (hadShowInfoAgree) {
            toGame();
        } else {
            PrivacyDialog infoDialog = new PrivacyDialog(this, new PrivacyDialog.PrivacyCallback() {
                @Override
                public void onDisagree(View view) {
                    setNeedStateAndToGame(false);
                }

                @Override
                public void onAgree(View view) {
                    setNeedStateAndToGame(true);
                }
            });
            // The dialog cannot be dismissed with back or an outside touch, so the user must pick
            // one of its two choices to leave it.
            infoDialog.setCancelable(false);
            infoDialog.setCanceledOnTouchOutside(false);
            infoDialog.show();
        }
    }

    /**
     * When JL.To.GameActivity is empty, both the launch and the show task are skipped. The hide
     * task, the init task and finish run in every case, so the activity always closes after this
     * call.
     */
    private void toGame() {
        Intent intent = new Intent();
        String gameActivityName = getMetaDataStringFromActivity("JL.To.GameActivity","");
        if (!TextUtils.isEmpty(gameActivityName)){
            intent.setClassName(this,gameActivityName);
            startActivity(intent);
            SessionManager.getInstance().runShowTask();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        SessionManager.getInstance().runHideTask();
        SessionManager.getInstance().runInitTask();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window background is made transparent before super.onCreate.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before any setContentView, which is why it comes
        // ahead of the branch below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //启动页面
        boolean hadShowInfoAgree = SharedPreferenceHelper.getBooleanValue(getApplicationContext(), "HadShowInfoAgree");
        // Returning users go straight to the game, and the activity finishes without ever showing
        // its own content.
        if (hadShowInfoAgree) {
            toGame();
        } else {
            h5WebView = new PageWebView(this);
            setContentView(h5WebView);
            // initWebView reads this webView field and starts the first page load, so the field
            // must be set before it is called.
            webView = h5WebView.webView;
            initWebView();
        }
    }
}

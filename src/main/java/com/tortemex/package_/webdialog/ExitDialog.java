/*
 * Exit confirmation dialog that shows a web page first and switches to a native prompt with
 * confirm and cancel buttons when that page cannot be used. onCreate puts a PageWebView in the
 * window, and initWebView configures its WebView and loads a portal page whose query carries
 * encoded session parameters and a rebate flag from app metadata. The page answers by navigating
 * to URLs containing a marker string, which handleJsCommand maps to ExitCallback.onConfirm or to
 * dismiss plus onCancel; the native buttons reach the same outcomes through onClick. Load errors
 * on the page itself and certificate, authentication, login and SSL requests call showExitPrompt.
 */
package com.tortemex.package_.webdialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import android.widget.TextView;

import com.tortemex.package_.activation.AppMetaHelper;
import com.tortemex.package_.activation.ResourceUtil;
import com.tortemex.package_.activation.SdkLog;
import com.tortemex.package_.activation.SessionManager;
import com.tortemex.package_.view.PageWebView;

// 定义一个继承dialog的弹窗类
// 自定义弹窗
public class ExitDialog  extends Dialog implements View.OnClickListener {
    /**
     * Set in onCreate to the WebView inside contentView; null before the dialog is created.
     */
    public WebView webView;
    public final Context context;
    public PageWebView contentView;
    public final ExitCallback listener;
    /**
     * Becomes true on the first switch to the native layout and never goes back.
     */
    public boolean customViewShown = false;
    /**
     * Null until the native prompt is shown; onClick compares against it to tell confirm from
     * cancel.
     */
    public TextView ensureButton;
    public ExitDialog(Context context, ExitCallback listener) {
        // 弹窗主题
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context=context;
        this.listener=listener;
    }
    /**
     * Confirm leaves the dialog open and lets the callback decide; any other clicked view, in
     * practice the cancel button, dismisses first and then notifies.
     */
    @Override
    public void onClick(View view){
        // 判断监听器是谁，用以分别相应处理点击事件
        if (view == ensureButton){
            if(listener!=null){
                listener.onConfirm(view);
            }
            return;
        }

        dismiss();
        if(listener!=null){
            listener.onCancel(view);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 去除边框背景
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        // The web view must be taken from contentView before initWebView, which dereferences it
        // right away.
        contentView = new PageWebView(context);
        setContentView(contentView);
        webView = contentView.webView;
        initWebView();
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    /**
     * Replaces the whole content, so the web page is no longer shown. The named layout must
     * contain the content, ensure and cancel ids, or findViewById returns null and the setText
     * calls throw.
     */
    public final void showExitPrompt(){
        if (customViewShown){
            return;
        }
        customViewShown = true;
        // 展示自定义弹窗
        int layout = ResourceUtil.getLayoutResId(context, "jiuli_dialog_custom");
        setContentView(layout);
        // 初始化确认按钮
        ensureButton = (TextView)findViewById(ResourceUtil.getIdResId(context, "jl_id_dialog_custom_ensure"));
        ensureButton.setText("确 定");
        TextView contentTextView = (TextView)findViewById(ResourceUtil.getIdResId(context, "jl_id_dialog_custom_content"));
        contentTextView.setText("是否退出游戏？");
        ensureButton.setOnClickListener(this);
        // 初始化取消按钮
        TextView cancelBtn= (TextView)findViewById(ResourceUtil.getIdResId(context, "jl_id_dialog_custom_cancel"));
        cancelBtn.setText("取 消");
        cancelBtn.setOnClickListener(this);
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    public final void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        // This replaces the whole user agent string rather than appending to it.
        webSettings.setUserAgentString("h5-jiuligame");
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true); // H5-LocalStorage
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setDomStorageEnabled(true);  // 开启 DOM 存储功能
        // The check is strictly greater, so mixed content is allowed only from API 22.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // 允许加载混合内容
            WebSettings set = webView.getSettings();
            set.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Every load goes to the network, never the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Returning false leaves JavaScript alerts to the WebView's default handling.
                return false;
            }
        });


        // Percent-encodes the session parameters so they stay one query value, e.g. "a=1&b=2"
        // becomes "a%3D1%26b%3D2".
        String paramString = Uri.encode(SessionManager.getInstance().buildParams());

        String url = String.format("https://sdk-h5.example/portal/index.html?type=swExit&rebateOpen=false&param=%s",
                paramString);

        String str = AppMetaHelper.readRawMetaData(context, "JL_Rebate_Open");

        // Only the exact string "true" turns rebateOpen on; a null result or any other value
        // leaves it off.
        if ("true".equals(str)) {

            url = String.format("https://sdk-h5.example/portal/index.html?type=swExit&rebateOpen=true&param=%s",
                    paramString);

        }

        if (AppMetaHelper.isDebug(context)) {

            // Debug builds load the same page from the test directory under the portal path.
            url = url.replace("/portal/", "/portal/test/");

        }

        // 加载页面
        webView.loadUrl(url);

        SdkLog.debug("open url -> " + url);

    }



    // 编写一个继承webViewClient的类
    public WebViewClient webViewClient = new WebViewClient() {

        // Each of these callbacks runs the default handling first, then falls back to the native
        // prompt. The guard in showExitPrompt makes repeated calls harmless. The error callbacks
        // also fire for failed subresources, so they act only on the page itself.
        @Override
        public void onReceivedClientCertRequest(WebView webView, ClientCertRequest request) {
            super.onReceivedClientCertRequest(webView, request);
            showExitPrompt();
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
            Log.i("jiuli-test", "onReceivedError: ");
            if (request.isForMainFrame()) {
                showExitPrompt();
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(webView, handler, host, realm);
            showExitPrompt();
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(webView, request, errorResponse);
            Log.i("jiuli-test", "onReceivedHttpError: ");
            if (request.isForMainFrame()) {
                showExitPrompt();
            }
        }

        @Override
        public void onReceivedLoginRequest(WebView webView, String realm, String account, String args) {
            super.onReceivedLoginRequest(webView, realm, account, args);
            showExitPrompt();
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(webView, handler, error);
            showExitPrompt();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Both branches let the WebView fetch the request itself; null means no replacement
            // response.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return super.shouldInterceptRequest(view, url);
            }
            return null;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Every navigation is consumed: marker URLs become commands and anything else is
            // reloaded into the same WebView, so links never open outside the dialog.
            String url = request.getUrl().toString();

            Log.i("jiuli-test", "shouldOverrideUrlLoading: " + url);

            if (url.contains("jiuliclient")) {

                handleJsCommand(url);

                return true;

            } else {

                webView.loadUrl(url);

            }

            return true;
        }

        // Same handling for the string overload, which WebView calls on versions before API 24.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("jiuli-test", "shouldOverrideUrlLoading: " + url);

            if (url.contains("jiuliclient")) {

                handleJsCommand(url);

                return true;

            } else {

                webView.loadUrl(url);

            }

            return true;
        }
    };

    public final void handleJsCommand(String url) {

        // Takes the text between the first ':' and the first '?', e.g. "scheme:exit?a=1" gives
        // "exit"; URLs without both characters are ignored.
        if (TextUtils.isEmpty(url)) {

            return;

        }

        if (url.contains(":")) {

            if (url.contains("?")) {

                String s = url.substring(url.indexOf(":") + 1, url.indexOf("?"));

                switch (s) {

                    // Confirm leaves the dialog showing, like the native ensure button; cancel
                    // dismisses before notifying.
                    case "exit":

                        if(listener!=null){
                            listener.onConfirm(webView);
                        }
                        break;

                    case "cancel":

                        dismiss();
                        if(listener!=null){
                            listener.onCancel(webView);
                        }

                        break;

                    default:

                        Log.e("调用无效的方法名=", s);

                        break;
                }
            }
        }
    }
 // 编写监听弹窗中点击事件的监听器
    public static abstract class ExitCallback {
        /**
         * onCancel defaults to doing nothing, so only onConfirm must be implemented. The view
         * passed is the clicked button, or the WebView when the page sent the command.
         */
        public  void onCancel(View view){}

        public abstract void onConfirm(View view);


    }

}

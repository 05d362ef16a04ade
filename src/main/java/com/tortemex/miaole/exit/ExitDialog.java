/*
 * Shows an exit prompt as a dialog that first tries a web page in a full-screen WebView and falls
 * back to a native confirm/cancel layout when that page cannot be used. onCreate installs the
 * FullScreenWebView holder and loadPage configures it, then loads the portal page with the current
 * user order as a parameter. Navigations to URLs carrying the marker string go to handleUrl, which
 * turns "cancel" and "exit" into ExitListener calls; any other URL is loaded in the same WebView.
 * A main-frame failure, an HTTP auth, login or client-certificate request, or an SSL error swaps
 * the content for the native layout through showConfirm. On either path, cancel dismisses the
 * dialog before notifying, while confirm only notifies.
 */
package com.tortemex.miaole.exit;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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

import com.tortemex.miaole.common.AdConfig;
import com.tortemex.miaole.common.ResourceUtil;
import com.tortemex.miaole.common.SdkLog;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.webcontainer.FullScreenWebView;

public class ExitDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept for resource-name lookups and for building the web holder in onCreate.
     */
    private final Context context;
    /**
     * May be null; every call site checks before notifying.
     */
    private final ExitListener listener;
    /**
     * Assigned only by showConfirm; onClick tells confirm from cancel by identity against this
     * view.
     */
    private TextView ensureButton;
    private FullScreenWebView webHolder;
    /**
     * Taken from the holder in onCreate; the client callbacks and handleUrl use it, so they rely
     * on onCreate having run.
     */
    private WebView webView;

    /**
     * Installed by loadPage; every error-type callback below ends in showConfirm, which builds the
     * native layout once.
     */
    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            // The base implementation cancels the certificate request, and the native prompt then
            // replaces the page.
            super.onReceivedClientCertRequest(view, request);

            showConfirm();
        }

        // This callback fires for failed sub-resources as well as the main page; only a failed
        // main page is replaced.
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.i("jiuli-test", "onReceivedError: ");
            if (request.isForMainFrame()) {
                showConfirm();
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            // The base implementation cancels the auth request, so the page cannot proceed and the
            // native prompt is shown instead.
            super.onReceivedHttpAuthRequest(view, handler, host, realm);

            showConfirm();
        }

        // Fires for an HTTP error status on any resource; only the main page's is acted on.
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.i("jiuli-test", "onReceivedHttpError: ");

            if (request.isForMainFrame()) {
                showConfirm();
            }
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);

            showConfirm();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The base implementation cancels the load on an SSL error, after which the native
            // prompt takes over.
            super.onReceivedSslError(view, handler, error);


            showConfirm();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Below Lollipop this defers to the base class; from Lollipop up it returns null, and
            // a null response lets the WebView fetch the resource itself.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return super.shouldInterceptRequest(view, url);
            }

            return null;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();

            Log.i("jiuli-test", "shouldOverrideUrlLoading: " + url);
            // URLs containing the marker string are commands for handleUrl. Returning true keeps
            // the WebView from loading them itself.
            boolean ishost = url.contains("jiuliclient");
            if (ishost) {
                handleUrl(url);
                return true;
            } else {
                // Ordinary links are reloaded into this same WebView, and the true returned below
                // stops the original navigation from also running, so pages never open outside the
                // dialog.
                webView.loadUrl(url);
            }

            return true;

        }

        // The String overload applies the same rule as the request-based one above.
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("jiuli-test", "shouldOverrideUrlLoading: " + url);

            boolean ishost = url.contains("jiuliclient");
            if (ishost) {
                handleUrl(url);
                return true;

            } else {
                webView.loadUrl(url);
            }
            return true;
        }
    };

    /**
     * Only stores its arguments; the views and the page load wait for onCreate.
     */
    public ExitDialog(Context context, ExitListener listener) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);// 设置无标题
        this.context = context;
        this.listener = listener;
    }

    /**
     * Stops repeated failure callbacks during one load from rebuilding the layout; it is never
     * reset, so once the native prompt appears this dialog keeps it.
     */
    private boolean confirmShown = false;

    private void showConfirm() {

        if (confirmShown) {
            return;
        }

        confirmShown = true;
        int contentViewId = ResourceUtil.getLayoutId(context, "jiuli_dialog_custom");
        // Replaces the web holder as the dialog's content; webView stays referenced and can still
        // deliver navigation callbacks to handleUrl.
        setContentView(contentViewId);
        ensureButton = ((TextView) findViewById(ResourceUtil.getViewId(context, "jl_id_dialog_custom_ensure")));
        ensureButton.setText("确 定");

        TextView content = ((TextView) findViewById(ResourceUtil.getViewId(context, "jl_id_dialog_custom_content")));
        content.setText("是否退出游戏？");

        ensureButton.setOnClickListener(this);

        TextView cancel = ((TextView) findViewById(ResourceUtil.getViewId(context, "jl_id_dialog_custom_cancel")));
        cancel.setText("取 消");
        cancel.setOnClickListener(this);

        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadPage() {
        // Must run after onCreate assigns webView.
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUserAgentString("h5-jiuligame");//设置自定义的User-Agent
        webSettings.setSupportZoom(false);//设置WebView是否应该支持使用屏幕上的缩放控件和手势缩放
        webSettings.setBuiltInZoomControls(false);//设置WebView是否应该使用其内置的变焦机制
        webSettings.setMediaPlaybackRequiresUserGesture(false);//设置是否需要用户手势来播放媒体；
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);//设置WebView加载页面的模式
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        } //混合模式，一个https加载的网页中包含http的图片之类的资源，那么这个图片可能无法加载
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);//设置webview布局相关
        // Caching is off, so every opening of the dialog fetches the page again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(webViewClient);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Returning false leaves alert() to the WebView's default handling.
                return false;
            }

        });


        // The order JSON from buildParamJson is URL-encoded before it is inserted into the query.
        String userOrderParam = Uri.encode(SdkState.getCurrentUserOrder().buildParamJson());
        // Uri.encode also turns slashes into %2F, so, for example, an order JSON {"a":1} becomes
        // %7B%22a%22%3A1%7D in the query.
        String url = String.format("https://sdk-h5.platform.example/portal/index.html?type=swExit&rebateOpen=false&param=%s", userOrderParam);



        // Only the exact string "true" switches rebateOpen on; null or any other value keeps the
        // default URL.
        String jlRebate = AdConfig.readMetaValue(context, "JL_Rebate_Open");
        if ("true".equals(jlRebate)) {
            url = String.format("https://sdk-h5.platform.example/portal/index.html?type=swExit&rebateOpen=true&param=%s", userOrderParam);
        }

        boolean debug = AdConfig.isDebug(context);

        if (debug) {
            // Moves the page into the test path, e.g. /portal/index.html becomes
            // /portal/test/index.html; because the parameter is encoded, the "/portal/" match can
            // only be found in the path.
            url = url.replace("/portal/", "/portal/test/");
        }


        webView.loadUrl(url);


        SdkLog.debug("open url -> " + url);
    }

    private void handleUrl(String url) {
        // Empty URLs, and URLs lacking either ':' or '?', are ignored with nothing done.
        if (TextUtils.isEmpty(url)) {
            return;
        } else if (url.contains(":") && url.contains("?")) {

            // the method name sits between the scheme's ':' and the query's '?'
            String method = url.substring(url.indexOf(":") + 1, url.indexOf("?"));
            switch (method) {
                case "cancel":
                    // The dialog is dismissed before the listener hears of it, and the listener
                    // receives the WebView as the view.
                    dismiss();
                    if (listener != null) {
                        listener.onCancel(webView);
                    }

                    break;
                case "exit":
                    // Unlike cancel, exit does not dismiss; closing is left to the listener.
                    if (listener != null) {
                        listener.onConfirm(webView);
                    }
                    break;

                default:
                    // Unknown method names are only logged.
                    Log.e("调用无效的方法名=", method);
                    break;
            }

            return;
        }
    }


    @Override
    public void onClick(View v) {
        // ensureButton is the native confirm button; any other clicked view is taken as cancel,
        // which dismisses first and then notifies.
        if (v == ensureButton) {
            if (listener != null) {
                listener.onConfirm(v);
            }
        } else {

            dismiss();
            if (listener != null) {
                listener.onCancel(v);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The transparent background is set before super.onCreate so the holder is shown without
        // the default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        webHolder = new FullScreenWebView(context);
        setContentView(webHolder);
        webView = webHolder.webView;
        loadPage();
        // Set after the content is installed; showConfirm repeats it after swapping in the native
        // layout.
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    /**
     * onConfirm must be implemented; onCancel is optional and does nothing by default.
     */
    public static abstract class ExitListener {
        public abstract void onConfirm(View view);

        public void onCancel(View view) {

        }
    }
}

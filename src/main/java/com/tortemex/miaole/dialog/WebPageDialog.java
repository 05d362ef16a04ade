/*
 * Shows a web page in a dialog whose title-bar back button is the only way to close it, since
 * cancelling is disabled. onCreate builds a WebPageView, sets the title, configures the WebView
 * and loads the URL given to the constructor. The back button dismisses the dialog and then
 * destroys the WebView.
 */
package com.tortemex.miaole.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

@SuppressLint("SetJavaScriptEnabled")
public class WebPageDialog extends Dialog {

    private final Context context;
    private final String title;
    private final String url;

    public WebPageDialog(Context context, String title, String url) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.title = title;
        this.url = url;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * JavaScript and DOM storage are enabled, and caching is off so each open fetches the page
     * again. Text is drawn at 50% of its normal size.
     */
    private void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        settings.setTextZoom(50);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        final WebPageView view = new WebPageView(context);
        setContentView(view);
        view.titleView.setText(title);
        view.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing in this class recreates the WebView once it is destroyed here, so the
                // dialog is not meant to be shown again after this.
                dismiss();
                view.webView.destroy();
            }
        });
        configureWebView(view.webView);
        // Settings are applied before loadUrl so the first load already uses them.
        view.webView.loadUrl(url);
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }
}

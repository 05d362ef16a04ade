/*
 * Shows a web page with a title and a back button in a full-height dialog. onCreate builds a
 * WebAgreementView from the stored context, sets the title, configures the view's WebView and
 * loads the url. Because neither the back key nor an outside touch can cancel it, the dialog is
 * closed through its back button.
 */
package com.tortemex.package_.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Web页弹窗
 */
public class WebAgreementDialog extends Dialog {

    public final Context context;

    /**
     * 标题
     */
    public final String title;

    /**
     * 地址
     */
    public final String url;

    public WebAgreementDialog(Context context, String title, String url) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.title = title;
        this.url = url;

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 配置WebView
     *
     * @param webView 实例
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        // LOAD_NO_CACHE makes every opening fetch the page again instead of reusing a cached copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        // Text zoom is a percentage, so 50 renders the page text at half its normal size.
        settings.setTextZoom(50);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        WebAgreementView contentView = new WebAgreementView(context);
        setContentView(contentView);

        contentView.titleView.setText(title);
        contentView.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The settings are applied before loadUrl, so the first load already runs with JavaScript
        // and DOM storage enabled.
        configureWebView(contentView.webView);
        contentView.webView.loadUrl(url);
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }
}

/*
 * Shows a dialog holding a titled web page. onCreate builds a ProtocolView, sets its title text,
 * configures its WebView and only then loads url into it. Because the constructor disables the
 * back key and outside touches, the back image in the header is the only way to close the dialog.
 */
package com.elsarix.template.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class ProtocolDialog extends Dialog {

    public final Context mContext;
    public final String url;
    public final String title;

    public ProtocolDialog(Context context, String title, String url) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.mContext = context;
        this.title = title;
        this.url = url;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initWebView(WebView webView) {
        //声明WebSettings子类
        WebSettings webSettings = webView.getSettings();
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        // 不支持缩放
        webSettings.setSupportZoom(false);
        //关闭webview中缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        // Text zoom is a percentage, so page text renders at half its default size.
        webSettings.setTextZoom(50);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        ProtocolView protocolView = new ProtocolView(mContext);
        setContentView(protocolView);
        protocolView.titleView.setText(title);
        protocolView.protocolBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Settings are applied before loadUrl, so the first page already runs with JavaScript, DOM
        // storage and no cache.
        initWebView(protocolView.contentWebView);
        protocolView.contentWebView.loadUrl(url);
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }
}

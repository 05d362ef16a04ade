/*
 * Provides a full-screen holder for one WebView. The WebView is sized to the screen's pixel width
 * and height at construction, with scroll bars and overscroll turned off and a transparent
 * background. onMeasure always reports the screen size, and onLayout places the WebView at the
 * top, centered horizontally.
 */
package com.tortemex.miaole.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.tortemex.miaole.ui.AbstractLayout;
import com.tortemex.miaole.ui.widget.ViewLayoutParams;

public class WebPanel extends AbstractLayout {
    /**
     * Read once when the panel is constructed. A later change in screen size does not update these
     * values or the WebView size.
     */
    public final int screenWidth3 = getResources().getDisplayMetrics().widthPixels;
    public final int screenHeight3 = getResources().getDisplayMetrics().heightPixels;

    public final WebView webView = new WebView(getContext());

    public WebPanel(Context context) {
        this(context, null);
    }

    public WebPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    private void initWebView() {
        webView.setLayoutParams(new ViewLayoutParams(screenWidth3, screenHeight3));
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A color of 0 is fully transparent, so whatever is behind the panel shows through until
        // the page paints.
        webView.setBackgroundColor(0);
        addView(webView);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChild(webView, (getMeasuredWidth() - webView.getMeasuredWidth()) / 2, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(webView);
        // This replaces the size from super.onMeasure with the screen size captured at
        // construction, ignoring the parent's measure specs.
        setMeasuredDimension(screenWidth3, screenHeight3);
    }
}

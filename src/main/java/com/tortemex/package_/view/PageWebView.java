/*
 * Hosts one WebView sized to the display's pixel width and height, which are read once when the
 * view is constructed. onMeasure measures the WebView and then reports the screen size whatever
 * the parent's specs. onLayout centers the WebView horizontally at the top. Scrollbars and
 * overscroll are turned off and the background is transparent, so only the page content shows.
 */
package com.tortemex.package_.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.tortemex.package_.views.LayoutMarginParams;
import com.tortemex.package_.webdialog.AbstractLayoutGroup;

public class PageWebView extends AbstractLayoutGroup {
    public final WebView webView;
    /**
     * These values are captured once at construction and are not refreshed if the screen rotates
     * later.
     */
    public final int screenWidth4 = getResources().getDisplayMetrics().widthPixels;
    public final int screenHeight4 = getResources().getDisplayMetrics().heightPixels;

    @Override public void initContent() {

    }

    public PageWebView(Context ctx){
        this(ctx, null);
    }
    public PageWebView(Context ctx, AttributeSet attr){
        super(ctx, attr);
        // The WebView is created after super returns, so the final field is set before initWebView
        // uses it.
        this.webView = new WebView(getContext());
        this.initWebView();
    }

    public final void initWebView(){
        webView.setLayoutParams(new LayoutMarginParams(screenWidth4, screenHeight4));
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setOverScrollMode(OVER_SCROLL_NEVER);
        webView.setBackgroundColor(Color.TRANSPARENT);
        addView(webView);
    }

    @Override public void onLayout(boolean changed, int l, int t, int r, int b) {
        // When the WebView's measured width equals the group's, which is the screen width, the
        // left offset works out to 0.
        layoutChild(webView, (getMeasuredWidth() - webView.getMeasuredWidth()) / 2, 0);
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(webView);
        setMeasuredDimension(screenWidth4, screenHeight4);
    }
}

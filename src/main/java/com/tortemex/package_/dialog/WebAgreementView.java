/*
 * Lays out the web dialog's content: a title across the top, a back image at its left, and a
 * WebView filling the rest. The whole box is as wide as the screen's shorter side and as tall as
 * the screen.
 */
package com.tortemex.package_.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.package_.views.BaseLayout;
import com.tortemex.package_.views.LayoutMarginParams;

public class WebAgreementView extends BaseLayout {
    public final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    public final int minSize = Math.min(screenWidth, screenHeight);

    public final TextView titleView = new TextView(getContext());
    public final ImageView backButton = new ImageView(getContext());
    public final WebView webView = new WebView(getContext());


    public WebAgreementView(Context context) {
        this(context, null);
    }

    public WebAgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        addTitleView(titleView, "服务协议");
        titleView.setTextColor(Color.parseColor("#393C44"));
        addImageView(backButton, "jiuli_png_back_grey");
        // The WebView leaves dp(10) on each side and takes the screen height minus the title and
        // dp(20); if minSize is 1080 and dp(10) returns 30, it is 1020 wide.
        webView.setLayoutParams(new LayoutMarginParams(minSize - dp(10) * 2, screenHeight - titleViewHeight - dp(20)));
        addView(webView);
    }

    @Override
    public void setBackgroundRes() {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.WHITE);
        gd.setCornerRadius(20);
        setBackground(gd);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        autoMeasure(titleView);
        autoMeasure(backButton);
        autoMeasure(webView);
        // super.onMeasure is not called; setting the dimension directly satisfies the measure
        // contract and ignores the parent's specs.
        setMeasuredDimension(minSize, screenHeight);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        autoLayout(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);
        autoLayout(backButton, dp(10), (titleView.getMeasuredHeight() - backButton.getMeasuredHeight()) / 2);
        // Centring a width of minSize minus two dp(10) leaves dp(10) on each side, 30 pixels in
        // the example above, and the WebView's top sits dp(10) below the title.
        autoLayout(webView, (getMeasuredWidth() - webView.getMeasuredWidth()) / 2, titleView.getBottom() + dp(10));
    }
}

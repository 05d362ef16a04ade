/*
 * Lays out the protocol screen: a centred title, a back icon at its left and a WebView below, on a
 * white panel with rounded corners. The panel is measured as the shorter screen side wide and the
 * full screen height tall, ignoring the parent's measure specs. The WebView's fixed size is
 * derived from those same dimensions.
 */
package com.elsarix.template.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.package_.views.BaseLayout;
import com.tortemex.package_.views.LayoutMarginParams;

public class ProtocolView extends BaseLayout {

    public final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public final int screenHeight = getResources().getDisplayMetrics().heightPixels;

    /**
     * Example: 1080×2340 in portrait gives a 1080-wide panel, and 2340×1080 in landscape gives a
     * panel 1080 wide by 1080 tall.
     */
    public final int viewWidth = Math.min(screenWidth, screenHeight);

    public final TextView titleView = new TextView(getContext());
    public final ImageView protocolBackView = new ImageView(getContext());
    public final WebView contentWebView = new WebView(getContext());

    public ProtocolView(Context context) {
        this(context, null);
    }

    public ProtocolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        addTitleView(titleView, "服务协议");
        titleView.setTextColor(Color.parseColor("#393C44"));

        addImageView(protocolBackView, "jiulichannel_png_back_grey");

        // The width leaves dp(10) on each side; the height is the screen height minus the
        // inherited titleViewHeight and dp(20).
        contentWebView.setLayoutParams(new LayoutMarginParams(viewWidth - dp(10) * 2, screenHeight - titleViewHeight - dp(20)));
        addView(contentWebView);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        autoLayout(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);
        // Sits dp(10) from the left edge, centred vertically within the title's measured height.
        autoLayout(protocolBackView, dp(10), (titleView.getMeasuredHeight() - protocolBackView.getMeasuredHeight()) / 2);
        // Starts dp(10) below the title's bottom edge.
        autoLayout(contentWebView, (getMeasuredWidth() - contentWebView.getMeasuredWidth()) / 2, titleView.getBottom() + dp(10));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        autoMeasure(titleView);
        autoMeasure(protocolBackView);
        autoMeasure(contentWebView);
        // Unlike InfoView, super.onMeasure is not called; the size is set directly after the
        // children are measured.
        setMeasuredDimension(viewWidth, screenHeight);
    }

    @Override
    public void setBackgroundRes() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadius(20);
        setBackground(gradientDrawable);
    }
}

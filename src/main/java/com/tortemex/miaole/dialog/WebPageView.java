/*
 * Builds the web-page dialog body: a centred title, a back icon at its left, and a WebView below.
 * Sizes come from the screen when the view is constructed. onMeasure measures the three children
 * and sets the view to the shorter screen side by the full screen height. onLayout places the
 * title first so the WebView can start 10 dp under its bottom.
 */
package com.tortemex.miaole.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.miaole.view.BaseLayout;
import com.tortemex.miaole.view.ChildLayoutParams;

public class WebPageView extends BaseLayout {

    private final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    private final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    /**
     * The shorter screen side in pixels, used for both the view width and the WebView width.
     */
    public final int minSize = Math.min(screenWidth, screenHeight);
    public final TextView titleView = new TextView(getContext());
    public final ImageView backButton = new ImageView(getContext());
    public final WebView webView = new WebView(getContext());

    public WebPageView(Context context) {
        // Passes a null attribute set to the two-argument constructor, which builds the children.
        this(context, null);
    }

    public WebPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews(){
        addTitle(titleView, "服务协议");
        titleView.setTextColor(Color.parseColor("#393C44"));

        // The icon is looked up by resource name through BaseLayout's addImage.
        addImage(backButton, "jiuli_png_back_grey");

        // The WebView is 10 dp narrower than the view on each side, so a 360 dp shorter side gives
        // 340 dp. Its height is the screen height less titleHeight, which comes from BaseLayout,
        // and 20 dp.
        webView.setLayoutParams(new ChildLayoutParams(minSize-dpToPx(10)*2, screenHeight-titleHeight-dpToPx(20)));
        addView(webView);
    }

    @Override
    public void init() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(20);
        setBackground(drawable);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChild(titleView, (getMeasuredWidth()-titleView.getMeasuredWidth())/2, 0);
        // The back icon sits 10 dp in from the left and is centred vertically within the title's
        // height.
        layoutChild(backButton, dpToPx(10), (titleView.getMeasuredHeight()-backButton.getMeasuredHeight())/2);
        layoutChild(webView, (getMeasuredWidth()-webView.getMeasuredWidth())/2, titleView.getBottom()+dpToPx(10));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unlike the dialog bodies, this does not call super.onMeasure; the setMeasuredDimension
        // call below supplies the required measured size.
        measureChild(titleView);
        measureChild(backButton);
        measureChild(webView);
        // As wide as the shorter screen side, as tall as the screen
        setMeasuredDimension(minSize, screenHeight);
    }
}

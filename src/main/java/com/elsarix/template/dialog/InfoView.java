/*
 * Builds the fixed-size panel used by InfoDialog: a title, a scrollable body text and a confirm
 * button on a white rounded background. All sizes derive from the shorter screen side, so rotating
 * the screen does not change them. These field initializers run after the BaseLayout constructor
 * returns and before initView adds the children. onMeasure measures each child, then forces the
 * panel to viewGroupWidth by viewGroupHeight whatever the parent asks. onLayout centres the title
 * at the top, the scroll area beneath it and the button near the bottom.
 */
package com.elsarix.template.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tortemex.package_.views.BaseLayout;
import com.tortemex.package_.views.LayoutMarginParams;

public class InfoView extends BaseLayout {

    public final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    public final int dp20 = dp(20);
    /**
     * Example: a 1080×2340 screen in either orientation has a shorter side of 1080, so the width
     * is 1080 minus dp(60).
     */
    public final int viewGroupWidth = Math.min(screenWidth, screenHeight) - dp(60);
    public final int defaultHeight = dp(290);
    /**
     * Height is dp(290) unless the shorter side minus dp(20) is smaller, which caps the panel on
     * short landscape screens.
     */
    public final int viewGroupHeight = Math.min(defaultHeight, Math.min(screenWidth, screenHeight) - dp(20));
    public final int titleHeight = dp(30);
    /**
     * Reserves two titleHeight rows, one for the title and one for the button (whose layout height
     * is also titleHeight), plus dp(40) of spacing; the remainder goes to the scroll area.
     */
    public final int contentHeight = viewGroupHeight - titleHeight * 2 - dp(40);
    public final int contentWidth = viewGroupWidth - dp20 * 2;

    public final TextView titleView = new TextView(getContext());
    public final TextView agreeView = new TextView(getContext());
    public final ScrollView scrollView = new ScrollView(getContext());
    public final TextView contentView = new TextView(getContext());

    public InfoView(Context context) {
        super(context);
        initView();
    }

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void addSubView(TextView view, String text) {
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        // Gives a fixed dp(120) by titleHeight box with centred text; here it is used only for the
        // confirm button.
        view.setLayoutParams(new LayoutMarginParams(dp(120), titleHeight));
        view.setGravity(Gravity.CENTER);
        addView(view);
    }

    private void initView() {
        addTitleView(titleView, "权限使用说明");
        titleView.setTextColor(Color.parseColor("#393C44"));

        addSubView(agreeView, "我已阅读");
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(baseColor);
        gradientDrawable.setCornerRadius(10f);
        agreeView.setBackground(gradientDrawable);
        agreeView.setTextColor(Color.WHITE);

        scrollView.setLayoutParams(new LayoutMarginParams(contentWidth, contentHeight));
        scrollView.setVerticalScrollBarEnabled(false);
        addView(scrollView);

        contentView.setLayoutParams(new LayoutMarginParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The minimum height equals the scroll area, so with centre-vertical gravity short text
        // sits in the middle, while longer text grows past it and scrolls.
        contentView.setMinHeight(contentHeight);
        contentView.setText("显示的内容");
        contentView.setTextColor(Color.parseColor("#9B9B9B"));
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        scrollView.addView(contentView);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        autoLayout(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);
        autoLayout(scrollView, (getMeasuredWidth() - scrollView.getMeasuredWidth()) / 2, titleView.getBottom());
        // Places the button's bottom edge dp(10) above the panel's bottom edge.
        autoLayout(agreeView, (getMeasuredWidth() - agreeView.getMeasuredWidth()) / 2, getMeasuredHeight() - agreeView.getMeasuredHeight() - dp(10));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        autoMeasure(titleView);
        autoMeasure(agreeView);
        autoMeasure(scrollView);
        autoMeasure(contentView);
        // Replaces whatever size super.onMeasure recorded.
        setMeasuredDimension(viewGroupWidth, viewGroupHeight);
    }

    @Override
    public void setBackgroundRes() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadius(10);
        setBackground(gradientDrawable);
    }
}

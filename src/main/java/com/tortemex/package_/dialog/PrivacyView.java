/*
 * Builds the privacy consent layout: a title, a scrollable body of start-aligned text, and agree
 * and disagree buttons sharing one row at the bottom. All sizes are final fields derived once from
 * the screen's shorter side after super(context) returns, and initView in the constructor then
 * creates the children from them. onMeasure fixes the view at contentWidth by dialogHeight
 * whatever the parent asks, and onLayout places each child relative to siblings that have already
 * been laid out.
 */
package com.tortemex.package_.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tortemex.package_.views.BaseLayout;
import com.tortemex.package_.views.LayoutMarginParams;

public class PrivacyView extends BaseLayout {
    public final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    public final int padding = dp(20);
    public final int contentWidth = Math.min(screenWidth, screenHeight) - dp(60);
    public final int maxWidth = dp(320);
    /**
     * Height is capped at dp(320): on a 1080-pixel short side where dp(320) returns 960 and dp(20)
     * returns 60, min(960, 1020) is 960.
     */
    public final int dialogHeight = Math.min(maxWidth, Math.min(screenWidth, screenHeight) - dp(20));
    public final int buttonHeight = dp(30);
    /**
     * Continuing that example with buttonHeight 90, the scroll area gets 960 - 180 - 60 = 720
     * pixels.
     */
    public final int scrollHeight = dialogHeight - buttonHeight * 2 - dp(20);
    /**
     * This is the width left for text after padding on both sides: if dp(60) returns 180 and
     * padding is 60 on a 1080-pixel short side, contentWidth is 900 and innerWidth is 780.
     */
    public final int innerWidth = contentWidth - padding * 2;

    public final TextView titleView = new TextView(getContext());
    public final TextView agreeButton = new TextView(getContext());
    public final TextView disagreeButton = new TextView(getContext());
    public final ScrollView scrollView = new ScrollView(getContext());
    public final TextView contentView = new TextView(getContext());

    public PrivacyView(Context context) {
        super(context);
        initView();
    }

    /**
     * 添加按钮
     */
    public final void addSubView(TextView button, String text) {
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setLayoutParams(new LayoutMarginParams(dp(120), buttonHeight));
        button.setGravity(Gravity.CENTER);
        addView(button);
    }

    public final void initView() {
        addTitleView(titleView, "个人信息保护指引");
        titleView.setTextColor(Color.parseColor("#393C44"));

        addSubView(agreeButton, "同意");
        GradientDrawable gb = new GradientDrawable();
        gb.setColor(baseColor);
        gb.setCornerRadius(10);
        agreeButton.setBackground(gb);
        agreeButton.setTextColor(Color.WHITE);


        addSubView(disagreeButton, "暂不使用");
        disagreeButton.setTextColor(Color.parseColor("#393C44"));

        scrollView.setLayoutParams(new LayoutMarginParams(innerWidth, scrollHeight));
        scrollView.setVerticalScrollBarEnabled(false);
        addView(scrollView);

        // The text is only as tall as its content, with no minimum height, so scrolling begins
        // once the text outgrows scrollHeight.
        contentView.setLayoutParams(new LayoutMarginParams(innerWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.setText("显示的内容");
        contentView.setTextColor(Color.parseColor("#9B9B9B"));
        contentView.setGravity(Gravity.START);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        scrollView.addView(contentView);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        autoLayout(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);
        autoLayout(scrollView, (getMeasuredWidth() - scrollView.getMeasuredWidth()) / 2, titleView.getBottom());
        autoLayout(disagreeButton, padding, getMeasuredHeight() - disagreeButton.getMeasuredHeight() - dp(10));
        // This line reads disagreeButton.getTop(), so it must follow the line above; both buttons
        // then share one row, and the trailing true flag is passed through to autoLayout.
        autoLayout(agreeButton, padding, disagreeButton.getTop(), true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        autoMeasure(titleView);
        autoMeasure(agreeButton);
        autoMeasure(disagreeButton);
        autoMeasure(scrollView);
        autoMeasure(contentView);
        setMeasuredDimension(contentWidth, dialogHeight);
    }

    @Override
    public void setBackgroundRes() {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.WHITE);
        gd.setCornerRadius(10);
        setBackground(gd);
    }
}

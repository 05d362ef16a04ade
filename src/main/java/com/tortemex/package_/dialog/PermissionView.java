/*
 * Builds the permission notice layout: a title, a fixed-height scroll area holding the message
 * text, and a single confirm button, all sized from the screen's shorter side. The sizes are final
 * fields computed once, after super(context) has returned, so initView in the constructor body
 * already sees them and the child views. onMeasure forces the view to contentWidth by
 * dialogHeight, and onLayout centres each child horizontally, stacks the scroll area under the
 * title and pins the button near the bottom.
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

public class PermissionView extends BaseLayout {
    public final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    public final int padding = dp(20);
    public final int contentWidth = Math.min(screenWidth, screenHeight) - dp(60);
    public final int dialogWidth = dp(220);
    /**
     * dialogHeight is capped at dp(220) but shrinks on small screens; for example, if dp(220)
     * returns 660 and dp(20) returns 60 on a 1080-pixel short side, min(660, 1020) gives 660.
     */
    public final int dialogHeight = Math.min(dialogWidth, Math.min(screenWidth, screenHeight) - dp(20));
    public final int buttonHeight = dp(30);
    /**
     * The scroll area gets whatever remains after two button heights and dp(40): with dialogHeight
     * 660, buttonHeight 90 and dp(40) returning 120, scrollHeight is 660 - 180 - 120 = 360. A
     * small enough dialogHeight makes this zero or negative.
     */
    public final int scrollHeight = dialogHeight - buttonHeight * 2 - dp(40);
    public final int innerWidth = contentWidth - padding * 2;

    public final TextView titleView = new TextView(getContext());
    public final TextView confirmButton = new TextView(getContext());
    public final ScrollView scrollView = new ScrollView(getContext());
    public final TextView contentView = new TextView(getContext());

    public PermissionView(Context context) {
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
        addTitleView(titleView, "权限使用说明");
        titleView.setTextColor(Color.parseColor("#393C44"));

        addSubView(confirmButton, "我已阅读");
        GradientDrawable gb = new GradientDrawable();
        gb.setColor(baseColor);
        gb.setCornerRadius(10);
        confirmButton.setBackground(gb);
        confirmButton.setTextColor(Color.WHITE);

        scrollView.setLayoutParams(new LayoutMarginParams(innerWidth, scrollHeight));
        scrollView.setVerticalScrollBarEnabled(false);
        addView(scrollView);

        // At least the scroll area's height so CENTER_VERTICAL centres short messages inside the
        // box; longer text grows and scrolls.
        contentView.setLayoutParams(new LayoutMarginParams(innerWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.setMinHeight(scrollHeight);
        contentView.setText("显示的内容");
        contentView.setTextColor(Color.parseColor("#9B9B9B"));
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        scrollView.addView(contentView);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        autoLayout(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);
        // The scroll area's top is read from titleView.getBottom(), so the title must be laid out
        // before it.
        autoLayout(scrollView, (getMeasuredWidth() - scrollView.getMeasuredWidth()) / 2, titleView.getBottom());
        // The button's top is set so its bottom sits dp(10) above the bottom of this view's
        // measured height.
        autoLayout(confirmButton, (getMeasuredWidth() - confirmButton.getMeasuredWidth()) / 2, getMeasuredHeight() - confirmButton.getMeasuredHeight() - dp(10));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        autoMeasure(titleView);
        autoMeasure(confirmButton);
        autoMeasure(scrollView);
        autoMeasure(contentView);
        // Replaces whatever size super.onMeasure chose, so the parent's measure specs have no
        // effect on the final size.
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

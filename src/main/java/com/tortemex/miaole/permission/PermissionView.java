/*
 * Draws a fixed-size card laid out by hand. A title sits at the top, a scrolling gray text block
 * sits under it, and a confirm label sits near the bottom. Every size is computed once from the
 * screen's shorter side. onMeasure reports contentWidth by contentHeight, whatever the parent asks
 * for, and onLayout centers each child horizontally.
 */
package com.tortemex.miaole.permission;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tortemex.miaole.ui.widget.BaseProtocolLayout;
import com.tortemex.miaole.ui.widget.ViewLayoutParams;

public class PermissionView extends BaseProtocolLayout {
    /**
     * Field initializers run after the super constructor and before setupViews, so these sizes are
     * ready when the views are built. They are never recomputed later.
     */
    public final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    public final int padding2 = dpToPx(20);
    /**
     * For example, on a screen whose shorter side is 360dp, this gives 360 - 60 = 300dp.
     */
    public final int contentWidth = Math.min(screenWidth, screenHeight) - dpToPx(60);
    /**
     * The height is capped at 220dp but shrinks on small screens. For a 360dp short side, min(220,
     * 340) gives 220dp.
     */
    public final int contentHeight = Math.min(dpToPx(220), Math.min(screenWidth, screenHeight) - dpToPx(20));
    public final int margin = dpToPx(30);
    /**
     * Subtracts the top and bottom margins plus 40dp. With a 220dp card this gives 220 - 60 - 40 =
     * 120dp.
     */
    public final int scrollHeight = contentHeight - margin * 2 - dpToPx(40);
    /**
     * Leaves 20dp on each side. For a 300dp card this gives 260dp.
     */
    public final int scrollWidth = contentWidth - padding2 * 2;

    public final TextView titleView = new TextView(getContext());
    public final TextView confirmButton = new TextView(getContext());
    public final ScrollView scrollView = new ScrollView(getContext());
    public final TextView contentText = new TextView(getContext());

    public PermissionView(Context context) {
        super(context);
        setupViews();
    }

    private void addLabel(TextView label, String text) {
        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The label is 120dp wide and one margin (30dp) tall, and the confirm button uses this
        // size.
        label.setLayoutParams(new ViewLayoutParams(dpToPx(120), margin));
        label.setGravity(Gravity.CENTER);
        addView(label);
    }

    private void setupViews() {
        addStyledText(titleView, "权限使用说明");
        titleView.setTextColor(Color.parseColor("#393C44"));

        addLabel(confirmButton, "我已阅读");
        GradientDrawable background = new GradientDrawable();
        background.setColor(baseColor);
        background.setCornerRadius(10);
        confirmButton.setBackground(background);
        confirmButton.setTextColor(Color.WHITE);

        scrollView.setLayoutParams(new ViewLayoutParams(scrollWidth, scrollHeight));
        scrollView.setVerticalScrollBarEnabled(false);
        addView(scrollView);

        contentText.setLayoutParams(new ViewLayoutParams(scrollWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The minimum height matches the scroll area, so CENTER_VERTICAL centers short text in the
        // visible block while long text scrolls.
        contentText.setMinHeight(scrollHeight);
        // This is placeholder text, and PermissionDialog replaces it in onCreate.
        contentText.setText("显示的内容");
        contentText.setTextColor(Color.parseColor("#9B9B9B"));
        contentText.setGravity(Gravity.CENTER_VERTICAL);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        scrollView.addView(contentText);
    }

    @Override
    public void initContent() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(10);
        setBackground(background);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChild(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);
        // The scroll area starts at the title's bottom edge, so the title is placed first.
        layoutChild(scrollView, (getMeasuredWidth() - scrollView.getMeasuredWidth()) / 2, titleView.getBottom());
        // Pins the button 10dp above the card's bottom edge, whatever the title and scroll heights
        // are.
        layoutChild(confirmButton, (getMeasuredWidth() - confirmButton.getMeasuredWidth()) / 2, getMeasuredHeight() - confirmButton.getMeasuredHeight() - dpToPx(10));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleView);
        measureChild(confirmButton);
        measureChild(scrollView);
        measureChild(contentText);
        // This overrides the size that super.onMeasure set, ignoring the parent's measure specs.
        setMeasuredDimension(contentWidth, contentHeight);
    }
}

/*
 * Builds the fixed-size body of the privacy-agreement dialog by hand on BaseLayout's helpers: a
 * title, a scrollable text area and two buttons. Every size is computed from the screen's display
 * metrics in field initialisers, which run before the constructor calls initViews, so the sizes
 * are fixed for the life of the view. initViews creates and adds the children. onMeasure measures
 * each child and then forces the view to dialogWidth by dialogHeight. onLayout places the children
 * top to bottom, reading the title's bottom and the disagree button's top set earlier in the same
 * pass.
 */
package com.tortemex.miaole.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tortemex.miaole.view.BaseLayout;
import com.tortemex.miaole.view.ChildLayoutParams;

public class AgreementContentView extends BaseLayout {

    private final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    private final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    private final int margin = dpToPx(20);
    /**
     * Width is the shorter screen side less 60 dp, so the dialog fits in either orientation; a 360
     * dp shorter side gives 300 dp.
     */
    private final int dialogWidth = Math.min(screenWidth, screenHeight) - dpToPx(60);
    private final int maxWidth = dpToPx(320);
    /**
     * Height is capped at 320 dp and also at the shorter side less 20 dp; a 360 dp shorter side
     * gives min(320, 340) = 320 dp. maxWidth serves only as this height cap.
     */
    private final int dialogHeight = Math.min(maxWidth, Math.min(screenWidth, screenHeight) - dpToPx(20));

    private final int padding = dpToPx(30);
    /**
     * Scroll area height leaves two 30 dp paddings plus 28 dp for the title and button rows; a 320
     * dp dialog gives 232 dp.
     */
    private final int contentHeight = dialogHeight - padding * 2 - dpToPx(28);
    /**
     * Leaves the 20 dp margin on both sides; a 300 dp dialog gives a 260 dp text column.
     */
    private final int contentWidth = dialogWidth - margin * 2;

    public final TextView titleView = new TextView(getContext());
    public final TextView agreeButton = new TextView(getContext());
    public final TextView disagreeButton = new TextView(getContext());

    private final ScrollView scrollView = new ScrollView(getContext());
    public final TextView contentText = new TextView(getContext());

    public AgreementContentView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Shared button setup: 14 sp centred text in a fixed 120 dp by 30 dp box, where padding
     * doubles as the button height, then added as a direct child of this layout.
     */
    private void setupTextView(TextView textView, String text) {
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setLayoutParams(new ChildLayoutParams(dpToPx(120), padding));
        textView.setGravity(Gravity.CENTER);
        addView(textView);
    }

    private void initViews() {
        addTitle(titleView, "个人信息保护指引");
        titleView.setTextColor(Color.parseColor("#393C44"));

        setupTextView(agreeButton, "同意");
        GradientDrawable drawable = new GradientDrawable();
        // baseColor comes from BaseLayout; only the agree button gets this filled rounded
        // background, so the disagree button reads as plain text.
        drawable.setColor(baseColor);
        drawable.setCornerRadius(10);
        agreeButton.setBackground(drawable);
        agreeButton.setTextColor(Color.parseColor("#393C44"));
        agreeButton.setTypeface(Typeface.DEFAULT_BOLD);

        setupTextView(disagreeButton, "暂不使用");
        disagreeButton.setTextColor(Color.parseColor("#9B9B9B"));

        // The scroll view gets the fixed content box while the text inside wraps its content, so
        // text taller than contentHeight scrolls.
        scrollView.setLayoutParams(new ChildLayoutParams(contentWidth, contentHeight));
        scrollView.setVerticalScrollBarEnabled(false);
        addView(scrollView);

        contentText.setLayoutParams(new ChildLayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentText.setText("显示的内容");
        contentText.setTextColor(Color.parseColor("#9B9B9B"));
        contentText.setGravity(Gravity.START);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        scrollView.addView(contentText);
    }

    @Override
    public void init() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(10);
        setBackground(drawable);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The title is centred at the top and laid out first, because the scroll view's top is the
        // title's bottom, which layoutChild has just set.
        layoutChild(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);
        layoutChild(scrollView, (getMeasuredWidth() - scrollView.getMeasuredWidth()) / 2, titleView.getBottom());
        // The disagree button is pinned 10 dp above the bottom at the left margin; it must be
        // placed before the agree button, which reads its top.
        layoutChild(disagreeButton, margin, getMeasuredHeight() - disagreeButton.getMeasuredHeight() - dpToPx(10));
        // Places the agree button on the same row as the disagree button
        layoutAligned(agreeButton, margin, disagreeButton.getTop(), true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children are measured after the parent pass, and the incoming specs are then
        // overridden by the fixed dialog size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleView);
        measureChild(agreeButton);
        measureChild(disagreeButton);
        measureChild(scrollView);
        measureChild(contentText);
        setMeasuredDimension(dialogWidth, dialogHeight);
    }
}

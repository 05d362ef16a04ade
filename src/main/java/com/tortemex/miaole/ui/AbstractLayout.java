/*
 * Abstract base for hand-measured ViewGroups: the constructor falls back to SdkHolder.appContext
 * when given null, records the screen size, builds a white rounded background and then calls the
 * subclass's initViews. Subclasses measure each child with measureChild, which turns its layout
 * params into an exact or at-most spec against this layout's measured size, and place it with
 * layoutChild by its top-left corner.
 */
package com.tortemex.miaole.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.tortemex.miaole.callback3.SdkHolder;
import com.tortemex.miaole.util.ResourceUtil;

public abstract class AbstractLayout extends ViewGroup {
    /**
     * 背景
     */
    public GradientDrawable background;
    /**
     * 屏幕宽度
     */
    public int screenWidth;
    /**
     * 屏幕高度
     */
    public int screenHeight;

    public AbstractLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AbstractLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context == null ? SdkHolder.appContext : context, attrs, defStyleAttr);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // 一些样式
        int baseColor = Color.parseColor(ResourceUtil.getColorString(getContext(), "sw_color_base"));
        int elevationInPx = dpToPx(20);
        int radiusInPx = dpToPx(20);
        // 白色背景的一些布局
        int top = dpToPx(10);
        int bottom = dpToPx(10);
        int minHeight = dpToPx(35);
        int iconWidthAndHeight = dpToPx(35);
        int closeIconSize = dpToPx(35);
        int lineColor = Color.parseColor("#5A5A5A");
        int lineHeight = dpToPx(35);
        // 初始化背景
        initBackground();
        initViews();
    }


    private void initBackground() {
        background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // The radius is in pixels, not passed through dpToPx, so the rounding looks smaller on
        // denser screens.
        background.setCornerRadius(20);
        int maxWidth = Math.min(screenWidth, screenHeight);
        int widthPadding = dpToPx(20);

    }

    public void layoutChild(View child, int left, int top) {
        // Places the child at its measured size, so measureChild must run first; a child never
        // measured gets a zero-size box.
        child.layout(left, top, child.getMeasuredWidth() + left, child.getMeasuredHeight() + top);
    }

    public abstract void initViews();

    /**
     * 测量子view调用，只适合没有padding，margin的线性布局
     */
    public final void measureChild(View child) {
        // Overloads, not overrides, ViewGroup.measureChild(View, int, int); padding and margins
        // are ignored, and a child without layout params causes a NullPointerException.
        final int widthSpec = computeWidthSpec(child, this);
        final int heightSpec = computeHeightSpec(child, this);
        child.measure(widthSpec, heightSpec);
    }

    private int computeHeightSpec(View child, ViewGroup parentLayout) {
        final LayoutParams lp = child.getLayoutParams();
        int heightSpec;
        // WRAP_CONTENT is capped by this layout's measured height, so that size must already be
        // set, for example by super.onMeasure.
        if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // 高度跟随父容器默认情况下为最小值
            heightSpec = makeAtMostSpec(parentLayout.getMeasuredHeight());
        } else if (lp.height == 0) {
            throw new IllegalArgumentException("height must be not zero");
        } else {
            heightSpec = makeExactSpec(lp.height);
        }
        return heightSpec;
    }


    private int computeWidthSpec(View child, ViewGroup div) {
        final LayoutParams lp = child.getLayoutParams();
        int widthSpec;
        if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // 宽度跟随父容器默认情况下为最小值
            widthSpec = makeAtMostSpec(div.getMeasuredWidth());
        } else if (lp.width == 0) {
            throw new IllegalArgumentException("width must be not zero");
        } else {
            widthSpec = makeExactSpec(lp.width);
        }
        return widthSpec;
    }

    private int makeAtMostSpec(int len) {
        return MeasureSpec.makeMeasureSpec(len, MeasureSpec.AT_MOST);
    }

    private int makeExactSpec(int len) {
        return MeasureSpec.makeMeasureSpec(len, MeasureSpec.EXACTLY);
    }

    public final int dpToPx(int dp) {
        // Uses system display metrics rather than this view's, rounding by adding 0.5 then
        // truncating: at density 2.75, 35dp gives 96.25, plus 0.5 is 96.75, so 96 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

}

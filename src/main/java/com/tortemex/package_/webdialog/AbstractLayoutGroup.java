/*
 * Base for view groups built in code. The constructor creates the shared white rounded background
 * and then calls the subclass's initContent to add children. Subclasses then size and place those
 * children with measureChild and layoutChild. Sizes are pixels converted from dp through the
 * system display metrics. A child's measure spec follows its layout params: WRAP_CONTENT becomes
 * AT_MOST the parent's measured size, and a positive size becomes EXACTLY that size. The add*
 * helpers style a text, input, image, button or icon view, give it LayoutMarginParams and append
 * it as a child.
 */
package com.tortemex.package_.webdialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.clogic.out.JiuLiAppDelegate;
import com.tortemex.package_.activation.ResourceUtil;
import com.tortemex.package_.views.LayoutMarginParams;

/**
 * 自定义加载组件的帮助类。
 */
public abstract class AbstractLayoutGroup extends ViewGroup {

    /**
     * Read once from the display metrics when the instance is built; nothing shown here refreshes
     * it.
     */
    public int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public int screenHeight = getResources().getDisplayMetrics().heightPixels;
    /**
     * The colour comes from a string resource looked up by name; Color.parseColor throws
     * IllegalArgumentException if that string is not a valid colour.
     */
    public final int primaryColor = Color.parseColor(ResourceUtil.getColorString(getContext(), "jiuli_color_base"));
    /**
     * Pixel values fixed at construction from dp() below.
     */
    public final int smallPadding = dp(10);
    public final int mediumPadding = dp(20);
    public final int contentPadding = dp(20);
    public final int itemHeight = dp(35);
    public final int textColor = Color.parseColor("#5A5A5A");
    public final int defaultHeight = dp(35);
    public final int inputHeight = dp(35);
    public GradientDrawable background;

    public AbstractLayoutGroup(Context context, AttributeSet attrs) {
        // A null context falls back to the application-wide context held by JiuLiAppDelegate.
        this(context == null ? JiuLiAppDelegate.context : context, attrs, -1);
    }

    public AbstractLayoutGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context == null ? JiuLiAppDelegate.context : context, attrs, defStyleAttr);
        dp(10);
        dp(10);
        dp(35);
        initBackground();
        // Runs inside the superclass constructor, so a subclass's own field initializers have not
        // run yet; any value initContent stores in such a field is overwritten once they run.
        initContent();
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * Multiplies by the system screen density and adds 0.5 before truncating, which rounds to the
     * nearest pixel for non-negative input: at density 2.75, dp(10) gives 27.5 + 0.5, truncated to
     * 28.
     */
    public final int dp(int dpCount) {
        float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpCount,
                Resources.getSystem().getDisplayMetrics());
        return (int) (value + 0.5f);
    }


    public abstract void initContent();

    /**
     * Corner radius 20 is in raw pixels, not dp, so the rounding looks smaller on denser screens.
     */
    public final void initBackground() {
        background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(20);
        Math.min(screenWidth, screenHeight);
        dp(20);
    }


    /**
     * WRAP_CONTENT children are bounded by this group's current measured size, so call
     * setMeasuredDimension first; otherwise the bound is 0.
     */
    public final void measureChild(View child) {
        int widthMeasureSpec = getWidthSpec(child, this);
        int heightMeasureSpec = getHeightSpec(child, this);
        child.measure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * A child without layout params causes a NullPointerException here. The add* helpers always
     * set params. A zero width throws, and a positive width, such as the dp(100) button width, is
     * used as an exact size.
     */
    public final int getWidthSpec(View child, ViewGroup parent) {
        int widthSpec;
        LayoutParams layoutParams = child.getLayoutParams();
        if (layoutParams.width == LayoutParams.WRAP_CONTENT) {
            widthSpec = makeAtMostSpec(parent.getMeasuredWidth());
        } else if (layoutParams.width == 0) {
            throw new IllegalArgumentException("width must be not zero");
        } else {
            widthSpec = makeExactSpec(layoutParams.width);
        }
        return widthSpec;
    }

    /**
     * Same rules as getWidthSpec, applied to the child's height against the parent's measured
     * height.
     */
    public final int getHeightSpec(View child, ViewGroup parent) {
        int heightSpec;
        LayoutParams layoutParams = child.getLayoutParams();
        if (layoutParams.height == LayoutParams.WRAP_CONTENT) {
            heightSpec = makeAtMostSpec(parent.getMeasuredHeight());
        } else if (layoutParams.height == 0) {
            throw new IllegalArgumentException("height must be not zero");
        } else {
            heightSpec = makeExactSpec(layoutParams.height);
        }
        return heightSpec;
    }


    /**
     * Uses the child's measured size, so the child must be measured before this call.
     */
    public void layoutChild(View child, int left, int top) {
        child.layout(left, top,
                left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
    }

    /**
     * right 为 true 时 offset 表示距右边缘的距离，否则表示距左边缘的距离
     */
    public void layoutChildAligned(View child, int offset, int top, boolean right) {
        // For right alignment, left = group width - child width - offset: a 600px group, a 200px
        // child and an offset of 20 give left = 380.
        if (right) {
            int left = getMeasuredWidth() - child.getMeasuredWidth() - offset;
            layoutChild(child, left, top);
        } else {
            // Same placement as layoutChild(child, offset, top).
            child.layout(offset, top,
                    offset + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }


    /**
     * Used for heights as well as widths despite the parameter name.
     */
    public final int makeExactSpec(int width) {
        return MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
    }

    public final int makeAtMostSpec(int width) {
        return MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
    }

    /**
     * Width wraps the text and height is fixed at inputHeight; the text is bold, 18sp and centred.
     */
    public void addTextView(TextView textView, String value) {
        LayoutMarginParams layoutParams = new LayoutMarginParams(LayoutMarginParams.WRAP_CONTENT, inputHeight);
        textView.setLayoutParams(layoutParams);
        textView.setText(value);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); //设置字形
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER);
        addView(textView);
    }

    /**
     * Clears the default underline background and adds 5dp side and 2dp vertical padding around
     * 12sp text.
     */
    public void addEditText(EditText editText, int width, int height, String hint) {
        LayoutMarginParams layoutParams = new LayoutMarginParams(width, height);
        editText.setLayoutParams(layoutParams);
        editText.setBackground(null);
        editText.setHint(hint);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int activity_vertical_margin = dp(5);
        int v = dp(2);
        editText.setPadding(activity_vertical_margin, v, activity_vertical_margin, v);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        addView(editText);
    }

    public void addImage(ImageView imageView, int width, int height, String drawable) {
        imageView.setLayoutParams(new LayoutMarginParams(width, height));
        imageView.setImageDrawable(loadDrawable(drawable));
        addView(imageView);
    }

    /**
     * Resolves the drawable by its resource name through ResourceUtil rather than by a
     * compile-time id.
     */
    public final Drawable loadDrawable(String drawable) {
        return getResources().getDrawable(ResourceUtil.getDrawableResId(getContext(), drawable));
    }

    /**
     * Each button gets its own GradientDrawable (this local hides the shared background field),
     * filled with primaryColor and given a 10px corner radius, on a 100dp by itemHeight box.
     */
    public void addButton(TextView textView, String text) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(primaryColor);
        background.setCornerRadius(10);
        LayoutMarginParams layoutParams = new LayoutMarginParams(dp(100), itemHeight);
        textView.setLayoutParams(layoutParams);
        textView.setText(text);
        textView.setPadding(0, dp(2), 0, dp(2));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setBackground(background);
        addView(textView);
    }

    /**
     * Square icon with both sides equal to defaultHeight (35dp).
     */
    public void addIcon(ImageView imageView, String drawable) {
        imageView.setLayoutParams(new LayoutMarginParams(defaultHeight, defaultHeight));
        imageView.setImageDrawable(loadDrawable(drawable));
        addView(imageView);
    }
}

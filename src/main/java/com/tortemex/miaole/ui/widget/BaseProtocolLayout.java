/*
 * Abstract base for the protocol and splash screens: the constructor resolves shared colours and
 * dp sizes into final fields, then calls initViews and initContent. Subclasses build children with
 * the add and get helpers, each of which creates a styled view and adds it to this layout at once.
 * measureChild converts layout params to specs against this layout's measured size, layoutChild
 * places a child at its measured size, and onLayout is left to subclasses.
 */
package com.tortemex.miaole.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tortemex.miaole.callback3.SdkHolder;
import com.tortemex.miaole.util.ResourceUtil;

public abstract class BaseProtocolLayout extends ViewGroup {
    public final int darkGreyColor;
    public final int baseColor;
    public final int itemHeight;
    public final int rowHeight;
    public final int elevation;
    public final int verticalPadding;
    public final int padding;

    public BaseProtocolLayout(Context context) {
        // A null context falls back to SdkHolder.appContext; Color.parseColor throws
        // IllegalArgumentException if a colour resource string can't be parsed.
        super(context == null ? SdkHolder.appContext : context);
        baseColor = Color.parseColor(ResourceUtil.getColorString(getContext(), "sw_color_base"));
        int grey = Color.parseColor(ResourceUtil.getColorString(getContext(), "sw_color_grey"));
        darkGreyColor = Color.parseColor(ResourceUtil.getColorString(getContext(), "sw_color_dark_grey"));
        int lineHeight = dpToPx(35);
        itemHeight = dpToPx(30);
        int cornerRadiusInPx = dpToPx(25);
        padding = dpToPx(3);
        int textSize = dpToPx(30);
        rowHeight = dpToPx(45);
        elevation = dpToPx(2);
        verticalPadding = dpToPx(2);
        // Both hooks run inside this constructor after the final fields above are set, but before
        // any subclass field initializer or constructor body, so subclass fields are still at
        // their defaults there.
        initViews();
        initContent();
    }

    /**
     * Empty by default; only initContent has to be provided.
     */
    public void initViews() {
    }

    public void layoutChild(View child, int left, int top) {
        child.layout(left, top, child.getMeasuredWidth() + left, child.getMeasuredHeight() + top);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // 由子类布局
    }

    /**
     * 测量子view调用，只适合没有padding，margin的线性布局
     */
    public final void measureChild(View child) {
        // Unlike ViewGroup.measureChild this ignores padding and margins, and this layout needs
        // its own measured size before a WRAP_CONTENT child is measured against it.
        final int widthSpec = computeWidthSpec(child, this);
        final int heightSpec = computeHeightSpec(child, this);
        child.measure(widthSpec, heightSpec);
    }

    private int computeWidthSpec(View child, ViewGroup div) {
        final LayoutParams lp = child.getLayoutParams();
        int widthSpec;
        if (lp.width == LayoutParams.WRAP_CONTENT) {
            // 宽度跟随父容器默认情况下为最小值
            widthSpec = makeAtMostSpec(div.getMeasuredWidth());
        } else if (lp.width == 0) {
            throw new IllegalArgumentException("width must be not zero");
        } else {
            widthSpec = makeExactSpec(lp.width);
        }
        return widthSpec;
    }

    private int computeHeightSpec(View child, ViewGroup parentLayout) {
        final LayoutParams lp = child.getLayoutParams();
        int heightSpec;
        if (lp.height == LayoutParams.WRAP_CONTENT) {
            // 高度跟随父容器默认情况下为最小值
            heightSpec = makeAtMostSpec(parentLayout.getMeasuredHeight());
        } else if (lp.height == 0) {
            throw new IllegalArgumentException("height must be not zero");
        } else {
            heightSpec = makeExactSpec(lp.height);
        }
        return heightSpec;
    }

    private int makeAtMostSpec(int len) {
        return MeasureSpec.makeMeasureSpec(len, MeasureSpec.AT_MOST);
    }

    private int makeExactSpec(int len) {
        return MeasureSpec.makeMeasureSpec(len, MeasureSpec.EXACTLY);
    }

    public final int dpToPx(int dp) {
        // Rounded by adding 0.5 and truncating, using system display metrics: at density 3.0,
        // rowHeight of 45dp becomes 135.5, so 135 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    public abstract void initContent();

    public void addStyledText(TextView textView, String text) {
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextColor(baseColor);
        // Fixed height rowHeight with wrapped width; the view is added to this layout here, so it
        // must not already have a parent or addView throws IllegalStateException.
        textView.setLayoutParams(new ViewLayoutParams(LayoutParams.WRAP_CONTENT, rowHeight));
        textView.setGravity(Gravity.CENTER);
        addView(textView);
    }

    public final CheckBox getCheckbox() {
        // Despite the get prefix, each call creates a new CheckBox and adds it to this layout, so
        // callers keep the returned reference instead of calling again.
        CheckBox checkBox = new CheckBox(getContext());
        checkBox.setLayoutParams(new ViewLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(checkBox);
        return checkBox;
    }

    public final TextView getProtocolTextView() {
        TextView protocolText = new TextView(getContext());
        protocolText.setLayoutParams(new ViewLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Text comes from a named string resource; this text uses baseColor while the agree text
        // below uses darkGreyColor, both at 12sp with verticalPadding above and below.
        protocolText.setText(ResourceUtil.getStringByName(getContext(), "bok_string_user_register_protocol_text"));
        protocolText.setPadding(0, verticalPadding, 0, verticalPadding);
        protocolText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        protocolText.setTextColor(baseColor);
        addView(protocolText);
        return protocolText;
    }

    public final TextView getReadAndAgreeTextView() {
        TextView agreeText = new TextView(getContext());
        agreeText.setLayoutParams(new ViewLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        agreeText.setText(ResourceUtil.getStringByName(getContext(), "bok_string_protocol_agree_text"));
        agreeText.setPadding(0, verticalPadding, 0, verticalPadding);
        agreeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        agreeText.setTextColor(darkGreyColor);
        addView(agreeText);
        return agreeText;
    }

    public void setElevation(View button) {
        // View.setElevation exists only from API 21, so older devices get no shadow; this method
        // overloads rather than overrides View.setElevation(float).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button.setElevation(elevation);
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}

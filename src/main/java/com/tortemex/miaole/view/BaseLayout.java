/*
 * Base ViewGroup for screens that measure and position their children by hand in pixels. Field
 * initializers and the constructors fill dp-derived sizes and resource colors, then call preInit
 * and init; because these run inside the constructor, a subclass's own fields are still unset
 * during them. The add and get helpers create children with ChildLayoutParams and add them,
 * subclasses call measureChild from onMeasure, and layoutChild or layoutAligned from onLayout.
 */
package com.tortemex.miaole.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.clogic.out.JiuLiApplication;
import com.tortemex.miaole.common.ResourceUtil;

public abstract class BaseLayout extends ViewGroup {


    /**
     * Field initializers run after the ViewGroup super constructor and before the constructor
     * body, so getContext is already valid here.
     */
    private final int elevation = dpToPx(2);
    /**
     * Color.parseColor throws IllegalArgumentException if the resource string is not a valid
     * color.
     */
    protected final int baseColor = Color.parseColor(ResourceUtil.getColorString(getContext(), "jiuli_color_base"));
    private final int imageSize;
    protected final int buttonHeight, titleHeight, smallPadding;
    private final int verticalPadding;
    protected final int darkGreyColor;

    public BaseLayout(Context context) {
        // A null context falls back to JiuLiApplication.context.
        super(context == null ? JiuLiApplication.context : context);

        int lightGreyColor = Color.parseColor(ResourceUtil.getColorString(getContext(), "jiuli_color_grey"));
        darkGreyColor = Color.parseColor(ResourceUtil.getColorString(getContext(), "jiuli_color_dark_grey"));

        int buttonWidth = dpToPx(35);
        buttonHeight = dpToPx(30);

        int inputPadding = dpToPx(25);
        smallPadding = dpToPx(3);

        imageSize = dpToPx(30);
        titleHeight = dpToPx(45);

        verticalPadding = dpToPx(2);

        // Both hooks run before any subclass field initializer, so subclasses must not rely on
        // their own fields inside them.
        preInit();

        init();
    }

    /**
     * Mirrors the single-argument constructor with attributes passed through; the two bodies must
     * stay in step.
     */
    public BaseLayout(Context context, AttributeSet attrs) {
        super(context == null ? JiuLiApplication.context : context, attrs);

        int lightGreyColor = Color.parseColor(ResourceUtil.getColorString(getContext(), "jiuli_color_grey"));
        darkGreyColor = Color.parseColor(ResourceUtil.getColorString(getContext(), "jiuli_color_dark_grey"));

        int buttonWidth = dpToPx(35);
        buttonHeight = dpToPx(30);

        int inputPadding = dpToPx(25);
        smallPadding = dpToPx(3);

        imageSize = dpToPx(30);
        titleHeight = dpToPx(45);

        verticalPadding = dpToPx(2);

        preInit();

        init();
    }

    protected void preInit() {



    }


    public abstract void init();


    /**
     * Places nothing; a subclass that does not override this leaves its children unlaid.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //invoke layoutChild(View, left, top) to layout child
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        //To disable delay pressed state
        return false;
    }

    protected void addImage(ImageView img, String name) {
        img.setLayoutParams(new ChildLayoutParams(imageSize, imageSize));
        img.setImageDrawable(loadDrawable(name));
        addView(img);
    }

    /**
     * Uses the measured size, so the child must have been measured first.
     */
    protected void layoutChild(View view, int l, int t) {
        view.layout(l, t, l + view.getMeasuredWidth(), t + view.getMeasuredHeight());
    }

    protected final CheckBox getCheckbox() {
        CheckBox checkBox = new CheckBox(getContext());
        checkBox.setLayoutParams(new ChildLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(checkBox);
        return checkBox;
    }

    protected final TextView getProtocolTextView() {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new ChildLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(ResourceUtil.getStringValue(getContext(), "bok_string_user_register_protocol_text"));
        textView.setPadding(0, verticalPadding, 0, verticalPadding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(baseColor);
        addView(textView);
        return textView;
    }

    protected final TextView getReadAndAgreeTextView() {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new ChildLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(ResourceUtil.getStringValue(getContext(), "bok_string_protocol_agree_text"));
        textView.setPadding(0, verticalPadding, 0, verticalPadding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(darkGreyColor);
        addView(textView);
        return textView;
    }

    /**
     * Produces an AT_MOST spec, so a wrap-content child may take up to max but no more.
     */
    private int unspecifiedSpec(int max) {
        return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
    }

    private int exactlySpec(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    /**
     * Uses the system display metrics and adds 0.5 to round, e.g. 30 dp at density 2.75 gives 82.5
     * + 0.5, truncated to 83 px.
     */
    protected final int dpToPx(int dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    protected void addTitle(TextView titleView, String title) {
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setTextColor(baseColor);
        titleView.setLayoutParams(new ChildLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, titleHeight));
        titleView.setGravity(Gravity.CENTER);
        addView(titleView);
    }

    /**
     * WRAP_CONTENT is bounded by the parent's measured width, so the parent must have set its own
     * measured size beforehand; 0 throws; a positive pixel width becomes an EXACTLY spec.
     */
    private int measureWidth(View child, ViewGroup parent) {
        int rawWidth = child.getLayoutParams().width;
        switch (rawWidth) {
            case LayoutParams.WRAP_CONTENT:
                return unspecifiedSpec(parent.getMeasuredWidth());

            case 0:
                throw new IllegalArgumentException("width must be not zero");

            default:
                return exactlySpec(rawWidth);
        }
    }

    /**
     * Same rule as measureWidth, applied to height.
     */
    private int measureHeight(View child, ViewGroup parent) {
        int rawHeight = child.getLayoutParams().height;
        switch (rawHeight) {
            case LayoutParams.WRAP_CONTENT:
                return unspecifiedSpec(parent.getMeasuredHeight());

            case 0:
                throw new IllegalArgumentException("height must be not zero");

            default:
                return exactlySpec(rawHeight);
        }
    }

    /**
     * For right alignment the margin is taken from the right edge, e.g. layout width 1080, child
     * 200, margin 20 gives left 860; otherwise the margin is the left edge.
     */
    protected void layoutAligned(View child, int margin, int top, boolean right) {
        if (right) {
            layoutChild(child, getMeasuredWidth() - child.getMeasuredWidth() - margin, top);
        } else {
            child.layout(margin, top, child.getMeasuredWidth() + margin, child.getMeasuredHeight() + top);
        }
    }

    protected final void measureChild(View child) {
        int widthSpec = measureWidth(child, this);
        int heightSpec = measureHeight(child, this);
        child.measure(widthSpec, heightSpec);
    }

    protected void setElevation(View view) {
        // Elevation exists from Lollipop up; below that the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setElevation(elevation);
        }
    }

    public final Drawable loadDrawable(String name) {
        // Resolves the drawable id by name through ResourceUtil before loading it.
        return getResources().getDrawable(ResourceUtil.getDrawableId(getContext(), name));
    }
}

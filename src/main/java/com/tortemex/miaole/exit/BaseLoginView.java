/*
 * Base for login panels that place their child views by hand rather than through a stock layout.
 * Subclasses use the add helpers to create styled titles, text fields, images and buttons with
 * ChildLayoutParams. They measure each child with measureChild and position it with layoutAt or
 * layoutAligned. Sizes are fixed dp values converted by dpToPx from the system display metrics,
 * and the subclass supplies the rounded background through initBackground, which the constructor
 * calls.
 */
package com.tortemex.miaole.exit;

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

import com.tortemex.clogic.out.JiuLiApplication;
import com.tortemex.miaole.common.ResourceUtil;
import com.tortemex.miaole.view.ChildLayoutParams;

public abstract class BaseLoginView extends ViewGroup {
    protected final int smallMargin;

    public BaseLoginView(Context context, AttributeSet attrs) {
        // A null context falls back to the application-wide context held by JiuLiApplication.
        this(context == null ? JiuLiApplication.context : context, attrs, -1);
    }

    public BaseLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context == null ? JiuLiApplication.context : context, attrs, defStyleAttr);
        dpToPx(10);
        smallMargin = dpToPx(10);
        dpToPx(35);
        textHeight = dpToPx(35);
        lineHeight = dpToPx(35);
        textColor = Color.parseColor("#5A5A5A");
        buttonHeight = dpToPx(35);
        // Called at the end of this constructor, before any subclass field initializers run, so
        // initBackground overrides must not read subclass fields.
        initDrawable();
        initBackground();
    }

    /**
     * Screen size in pixels, read once when the view is constructed and not refreshed afterwards.
     */
    public int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public int screenHeight = getResources().getDisplayMetrics().heightPixels;
    protected final int padding = dpToPx(20);
    protected final int largeMargin = dpToPx(20);
    protected final int margin = dpToPx(20);
    protected final int textHeight;
    protected final int lineHeight;
    protected final int textColor;
    protected final int buttonHeight;
    /**
     * Color string looked up by resource name; parseColor throws on a string it cannot parse,
     * which aborts construction.
     */
    public final int colorBase = Color.parseColor(ResourceUtil.getColorString(getContext(), "jiuli_color_base"));
    protected GradientDrawable background;

    protected abstract void initBackground();

    private void initDrawable() {
        background = new GradientDrawable();
        background.setColor(Color.WHITE);
        int radius = 20;
        background.setCornerRadius(radius);
        int v = Math.min(screenWidth, screenHeight);
        radius = dpToPx(20);
    }

    protected void addTitle(TextView title, String resName) {
        title.setLayoutParams(new ChildLayoutParams(-2, lineHeight));
        title.setText(resName);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(textColor);
        title.setGravity(Gravity.CENTER);
        addView(title);
    }

    protected void addEditText(EditText editText, int width, int height, String hint) {
        editText.setLayoutParams(new ChildLayoutParams(width, height));
        editText.setBackground(null);
        editText.setHint(hint);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        editText.setPadding(dpToPx(5), dpToPx(2), dpToPx(5), dpToPx(2));
        editText.setGravity(Gravity.CENTER_VERTICAL);
        addView(editText);
    }

    protected void addImage(ImageView imageView, int width, int height, String resName) {
        imageView.setLayoutParams(new ChildLayoutParams(width, height));
        imageView.setImageDrawable(getDrawableByName(resName));
        addView(imageView);
    }

    public void addButton(TextView button, String text) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(colorBase);
        drawable.setCornerRadius(10);
        // The button is a fixed 100dp wide and textHeight tall; its corner radius of 10 is in
        // pixels, not dp.
        button.setLayoutParams(new ChildLayoutParams(dpToPx(100), textHeight));
        button.setText(text);
        button.setPadding(0, dpToPx(2), 0, dpToPx(2));
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setGravity(Gravity.CENTER);
        button.setBackground(drawable);
        addView(button);
    }

    /**
     * Returns false so the pressed state shows at once, without the tap delay that scrolling
     * containers use.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * Turns a child's layout width into a spec. WRAP_CONTENT becomes AT_MOST this view's current
     * measured width, zero throws, and any other value is used as an exact pixel size.
     */
    private int measureWidth(View child, ViewGroup group) {
        int desireWidth = child.getLayoutParams().width;
        if (desireWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return atMostSpec(group.getMeasuredWidth());
        } else if (desireWidth == 0) {
            throw new IllegalArgumentException("width must be not zero");
        } else {
            return exactSpec(desireWidth);
        }
    }

    /**
     * Same rule as measureWidth, applied to the height against this view's measured height.
     */
    private int measureHeight(View child, ViewGroup group) {
        int desireHeight = child.getLayoutParams().height;
        if (desireHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return atMostSpec(group.getMeasuredHeight());
        } else if (desireHeight == 0) {
            throw new IllegalArgumentException("height must be not zero");
        } else {
            return exactSpec(desireHeight);
        }
    }

    private int atMostSpec(int width) {
        return View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
    }

    private int exactSpec(int width) {
        return View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
    }

    protected final void measureChild(View child) {
        child.measure(measureWidth(child, this), measureHeight(child, this));
    }

    /**
     * With endEnabled, l is an offset from the right edge: in a 300px wide view, a 100px child
     * with l = 20 gets its left edge at 180.
     */
    protected void layoutAligned(View child, int l, int t, boolean endEnabled) {
        if (endEnabled) {
            layoutAt(child, getMeasuredWidth() - child.getMeasuredWidth() - l, t);
        } else {
            child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
        }
    }

    protected void layoutAt(View child, int l, int t) {
        child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
    }

    /**
     * Uses the system display metrics and adds 0.5 before truncating, so it rounds to the nearest
     * pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28px.
     */
    protected final int dpToPx(int dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Resolves the drawable id by name through ResourceUtil and loads it from this view's
     * resources.
     */
    protected final Drawable getDrawableByName(String name) {
        int id = ResourceUtil.getDrawableId(getContext(), name);
        Drawable drawable = getResources().getDrawable(id);
        return drawable;
    }

    /**
     * Square image view sized buttonHeight on both sides.
     */
    protected void addImageView(ImageView iv, String name) {
        iv.setLayoutParams(new ChildLayoutParams(buttonHeight, buttonHeight));
        iv.setImageDrawable(getDrawableByName(name));
        addView(iv);
    }
}

/*
 * Abstract ViewGroup that measures and places each child by hand at pixel coordinates.
 * Construction settles the context, field initialization resolves shared colors by resource name
 * and converts fixed dp sizes to pixels, and only then are the initBefore and setBackgroundRes
 * hooks called. Subclasses create children through the add and get helpers, which style them from
 * those shared values and give each a LayoutMarginParams. They then size the children in onMeasure
 * with autoMeasure and place them in onLayout with autoLayout or autoRightLayout. A watcher helper
 * limits an EditText to 20 letters and digits.
 */
package com.tortemex.package_.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.clogic.out.JiuLiAppDelegate;
import com.tortemex.package_.activation.ResourceUtil;
import com.tortemex.package_.activation.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("ViewConstructor")
public abstract class BaseLayout extends ViewGroup
{


    public BaseLayout(Context context) {
        this(context, null, 0);
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {

        // A null context falls back to the static one in JiuLiAppDelegate. The field initializers
        // below run right after this call, and subclass fields only after this constructor
        // returns, so hook overrides can use this class's colors and sizes but not subclass
        // fields.
        super(context == null ? JiuLiAppDelegate.context : context, attrs, defStyleAttr);

        initBefore();

        setBackgroundRes();
    }

    public int viewGroupHeight() {
        return 0;
    }

    /**
     * False lets a touched child show its pressed state at once instead of after the delay meant
     * for scrolling containers.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    public abstract void setBackgroundRes();

    public void initBefore() {
    }

    /**
     * Positions nothing; subclasses must override it and place every child themselves.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * With isRight, l is the gap from this view's right edge: measured width 1080, child width 200
     * and l = 40 put the child at 840 to 1040. The child must be measured first.
     */
    public void autoLayout(View child, int l, int t, boolean isRight)
    {
        if (isRight) {
            autoLayout(child, getMeasuredWidth() - child.getMeasuredWidth() - l, t);
            return;
        }
        child.layout(l, t, child.getMeasuredWidth() + l, t + child.getMeasuredHeight());
    }

    /**
     * 设置阴影值
     *
     * @param view
     */
    public void setElevation(View view) {
        // Skipped below API 21, which has no elevation; the value is dp(2) in pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            view.setElevation(elevationValue);
    }

    public void autoRightLayout(View child, int r, int t)
    {
        autoLayout(child, getMeasuredWidth() - child.getMeasuredWidth() - r, t);
    }

    public void autoLayout(View child, int l, int t) {
        child.layout(l, t, child.getMeasuredWidth() + l, child.getMeasuredHeight() + t);
    }

    /**
     * Needs layout params on the child, which every helper here sets, and uses this view's own
     * measured size as the WRAP_CONTENT bound, so call it after that size is set.
     */
    public final void autoMeasure(View childView) {
        childView.measure(defaultWidthMeasureSpec(childView, this), defaultHeightMeasureSpec(childView, this));
    }

    private int defaultWidthMeasureSpec(View childView, ViewGroup viewGroup) {
        int widthMeasureSpec;
        int width = childView.getLayoutParams().width;
        // -2 (WRAP_CONTENT) gets AT_MOST the parent's measured width, 0 throws, and a fixed width
        // such as 300 px becomes EXACTLY 300; heights follow the same rules.
        switch (width) {
            case -2:
                widthMeasureSpec = toAtMostMeasureSpec(viewGroup.getMeasuredWidth());
                break;
            case 0:
                throw new IllegalArgumentException("width must be not zero");
            default:
                widthMeasureSpec = toExactlyMeasureSpec(width);
                break;
        }
        return widthMeasureSpec;
    }

    private int defaultHeightMeasureSpec(View childView, ViewGroup viewGroup) {
        int heightMeasureSpec;
        int height = childView.getLayoutParams().height;
        switch (height) {
            case -2:
                heightMeasureSpec = toAtMostMeasureSpec(viewGroup.getMeasuredHeight());
                break;
            case 0:
                throw new IllegalArgumentException("height must be not zero");
            default:
                heightMeasureSpec = toExactlyMeasureSpec(height);
                break;
        }
        return heightMeasureSpec;
    }

    private int toExactlyMeasureSpec(int length) {
        return MeasureSpec.makeMeasureSpec(length, MeasureSpec.EXACTLY);
    }

    private int toAtMostMeasureSpec(int length) {
        return MeasureSpec.makeMeasureSpec(length, MeasureSpec.AT_MOST);
    }

    /**
     * Bold centered 18sp title in the base color, as wide as its text and titleViewHeight tall.
     */
    public void addTitleView(TextView titleView, String text) {
        titleView.setText(text);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setTextColor(baseColor);
        titleView.setLayoutParams(new LayoutMarginParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                titleViewHeight));
        titleView.setGravity(Gravity.CENTER);
        addView(titleView);
    }

    public void addImageButtonView(ImageButton imageButton, String imageName) {
        imageButton.setLayoutParams(new LayoutMarginParams(imageButtonSize, imageButtonSize));
        imageButton.setBackground(getDrawable(imageName));
        addView(imageButton);
    }

    public void addImageView(ImageView imageView, String imageName)
    {
        imageView.setLayoutParams(new LayoutMarginParams(imageButtonSize, imageButtonSize));
        imageView.setImageDrawable(getDrawable(imageName));
        addView(imageView);
    }

    public void addImageView(ImageView imageView, int imageSize, String imageName)
    {
        imageView.setLayoutParams(new LayoutMarginParams(imageSize, imageSize));
        imageView.setImageDrawable(getDrawable(imageName));
        addView(imageView);
    }

    /**
     * Null is ignored. The setText calls inside the watcher re-enter onTextChanged, and the code
     * relies on that nested pass.
     */
    public void addEditTextCharAndNumFilter(final EditText editText)
    {
        if (editText == null) {
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String value = editText.getText().toString();
                // Over 20 characters: keep the first 20, move the caret to the end, show a toast
                // and skip filtering here; the nested call from setText filters the shortened
                // text.
                if (value.length() > 20) {
                    String newValue = value.substring(0, 20);
                    editText.setText(newValue);
                    editText.setSelection(newValue.length());
                    ToastUtil.showToast(getContext(), "字符个数不能超过20个");
                    return;
                }
                // Drops every character that is not an ASCII letter or digit, so "ab-c 1" becomes
                // "abc1". Writing back only on change is what ends the recursion, because the
                // nested call sees equal text.
                String stringFlag = "[^a-zA-Z0-9]";
                Pattern p = Pattern.compile(stringFlag);
                Matcher m = p.matcher(value);
                String newValue = m.replaceAll("").trim();
                if (!value.equals(newValue)) {
                    editText.setText(newValue);
                    editText.setSelection(newValue.length());
                }
            }

            public void afterTextChanged(Editable editable) {
            }
        });
    }

    public void addTextView(TextView textView, String text) {

        textView.setText(text);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        textView.setTextColor(inputTextColor);

        textView.setPadding(dp2, dp2, dp2, dp2);

        textView.setLayoutParams(new LayoutMarginParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        textView.setGravity(Gravity.CENTER);

        addView(textView);
    }

    /**
     * Measured width plus left and right margins when the params carry margins: 200 wide with
     * margins 10 and 16 gives 226. Meaningful only after measuring.
     */
    public final int getWidthAndMargin(View view) {

        return view.getMeasuredWidth() + (view.getLayoutParams() instanceof MarginLayoutParams ? ((MarginLayoutParams) view.getLayoutParams()).leftMargin + ((MarginLayoutParams) view.getLayoutParams()).rightMargin : 0);
    }

    public final int getHeightAndMargin(View view) {

        return view.getMeasuredHeight() + (view.getLayoutParams() instanceof MarginLayoutParams ? ((MarginLayoutParams) view.getLayoutParams()).topMargin + ((MarginLayoutParams) view.getLayoutParams()).bottomMargin : 0);
    }

    /**
     * Each call creates and adds a new checkbox, so keep the returned view rather than calling
     * again.
     */
    public final CheckBox getCheckbox() {
        CheckBox checkBox = new CheckBox(getContext());
        checkBox.setLayoutParams(new LayoutMarginParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(checkBox);
        return checkBox;
    }

    /**
     * Each call adds a new 12sp view whose text is a string resource looked up by name;
     * getReadAndAgreeTextView below differs only in its text and dark grey color.
     */
    public final TextView getProtocolTextView() {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LayoutMarginParams(-2, -2));
        textView.setText(ResourceUtil.getStringByName(getContext(), "bok_string_user_register_protocol_text"));
        textView.setPadding(0, dp2, 0, dp2);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        textView.setTextColor(baseColor);
        addView(textView);
        return textView;
    }

    public final TextView getReadAndAgreeTextView() {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LayoutMarginParams(-2, -2));
        textView.setText(ResourceUtil.getStringByName(getContext(), "bok_string_protocol_agree_text"));
        textView.setPadding(0, dp2, 0, dp2);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        textView.setTextColor(inputTextColor);
        addView(textView);
        return textView;
    }

    public final float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().getDisplayMetrics()) + 0.5f;
    }

    /**
     * Uses the system display density and rounds by adding 0.5 before truncating: at density 2.75,
     * dp(35) is 96.25 + 0.5, which becomes 96.
     */
    public final int dp(int value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    public final Drawable getDrawable(String imageName)
    {
        return getResources().getDrawable(ResourceUtil.getDrawableResId(getContext(), imageName));
    }

    /**
     * Set once during construction, before the subclass hooks run: colors parsed from named color
     * strings and sizes converted from fixed dp values to pixels.
     */
    public final int baseColor;
    public final int inputViewHeight;
    public final int buttonViewHeight;
    public final int dp2;
    public final int dp3;
    public final int imageButtonSize;
    public final int elevationValue = dp(2);
    public final int buttonRebateViewHeight;
    public final int inputHintTextColor;
    public final int inputTextColor;
    public final int titleViewHeight;

    {
        // Color.parseColor throws IllegalArgumentException when a looked-up string is not a color
        // such as #RRGGBB, which aborts construction.
        baseColor = Color.parseColor(ResourceUtil.getColorString(getContext(),"jiuli_color_base"));
        inputHintTextColor = Color.parseColor(ResourceUtil.getColorString(getContext(),"jiuli_color_grey"));
        inputTextColor = Color.parseColor(ResourceUtil.getColorString(getContext(),"jiuli_color_dark_grey"));
        inputViewHeight = dp(35);
        buttonViewHeight = dp(30);
        buttonRebateViewHeight = dp(25);
        dp3 = dp(3);
        imageButtonSize = dp(30);
        titleViewHeight = dp(45);
        dp2 = dp(2);
    }

}

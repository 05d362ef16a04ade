/*
 * Fixed-size auto-login card that stacks a bold loading line, the user name and a switch-account
 * button, each centered horizontally. Its size ignores the parent's measure specs: the width is
 * 80% of the shorter screen side and the height is 150dp. AutoLoginDialog attaches its click
 * handler to the public switchButton.
 */
package com.tortemex.miaole.exit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.tortemex.miaole.view.ChildLayoutParams;

public class LoginNameView extends BaseLoginView {
    public final TextView loadingText;
    public final TextView nameText;
    private final int rowHeight = dpToPx(45);
    private final int viewHeight = dpToPx(150);
    /**
     * 80% of the shorter screen side; for example, 1080px gives 864px.
     */
    public final int viewWidth = (int) (Math.min(screenWidth, screenHeight) * 0.8);
    public final TextView switchButton;

    public LoginNameView(Context context) {
        this(context, null);
    }

    public LoginNameView(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadingText = new TextView(getContext());
        nameText = new TextView(getContext());
        switchButton = new TextView(getContext());
        initViews();
    }

    private void initViews() {
        loadingText.setLayoutParams(new ChildLayoutParams(-2, rowHeight));
        loadingText.setText("自动登录中....");
        loadingText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        loadingText.setTextColor(Color.parseColor("#393C44"));
        loadingText.setGravity(Gravity.CENTER);
        addView(loadingText);

        // The name row gets the height left after 2.2 rows: at density 3, 450 − 2.2 × 135 = 153px.
        nameText.setLayoutParams(new ChildLayoutParams(viewWidth, (int) (viewHeight - rowHeight * 2.2)));
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        nameText.setGravity(Gravity.CENTER);
        // Placeholder text that stays when setLoginName receives an empty name.
        nameText.setText("用户名1111111");
        nameText.setTextColor(Color.parseColor("#6570E3"));
        addView(nameText);

        switchButton.setText("切换账号");
        switchButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        switchButton.setTextColor(Color.WHITE);
        switchButton.setLayoutParams(new ChildLayoutParams(((int) (viewWidth * 0.6)), (int) (rowHeight * 0.75)));
        switchButton.setGravity(Gravity.CENTER);
        GradientDrawable switchButtonBg = new GradientDrawable();
        switchButtonBg.setColor(Color.parseColor("#6570E3"));
        switchButtonBg.setCornerRadius(dpToPx(8));
        switchButton.setBackground(switchButtonBg);
        addView(switchButton);
    }

    @Override
    public void initBackground() {
        int radius = dpToPx(10);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(radius);
        setBackground(drawable);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children must be laid out from top to bottom, since each child's top comes from the
        // previous child's getBottom.
        layoutAt(loadingText, (getMeasuredWidth() - loadingText.getMeasuredWidth()) / 2, 0);
        layoutAt(nameText, (getMeasuredWidth() - nameText.getMeasuredWidth()) / 2, loadingText.getBottom());
        // The gap above the button is half of what remains after 3.2 rows: at density 3, (450 −
        // 432) / 2 = 9px below the name, which puts the button's top at 297.
        layoutAt(switchButton, (getMeasuredWidth() - switchButton.getMeasuredWidth()) / 2, (int) (nameText.getBottom() + (viewHeight - (rowHeight * 3.2)) / 2));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(loadingText);
        measureChild(nameText);
        measureChild(switchButton);
        // Ignores the incoming specs and always reports viewWidth by viewHeight.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setLoginName(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        nameText.setText(name);
    }
}

/*
 * Builds the real-name form in code: a title, a close icon, a notice, two rows of icon plus input
 * each followed by a divider, and a submit button. onMeasure measures every child, then sizes the
 * group to contentWidth and a summed height without regard to the parent's specs. onLayout then
 * places each child from the measured sizes and bottoms of the children laid out above it, so
 * measuring must come first. The fields are public so RealNameDialog can read the inputs and
 * attach click handlers.
 */
package com.tortemex.package_.realname;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.package_.views.LayoutMarginParams;
import com.tortemex.package_.webdialog.AbstractLayoutGroup;

public class RealNameView extends AbstractLayoutGroup {
    /**
     * Uses the shorter screen side, so the width is the same in either orientation. For example,
     * 1080×1920 with a smallPadding of 30 gives 1080 − 60 = 1020.
     */
    public final int contentWidth = Math.min(screenWidth, screenHeight) - smallPadding * 2;
    public final int iconSize = dp(20);
    /**
     * Recomputed on every measure pass.
     */
    public int totalHeight;
    public final int inputHeight2 = dp(30);
    /**
     * Narrower than the content by one more smallPadding on each side; the dividers use the same
     * width.
     */
    public final int inputWidth = contentWidth - smallPadding * 2;
    /**
     * These children are created by field initializers, which run after the super constructor and
     * before initViews adds them.
     */
    public final TextView titleView = new TextView(getContext());
    public final ImageView closeIcon = new ImageView(getContext());
    public final TextView tipText = new TextView(getContext());
    public final EditText nameInput = new EditText(getContext());
    public final ImageView nameIcon = new ImageView(getContext());
    public final EditText idInput = new EditText(getContext());
    public final ImageView idIcon = new ImageView(getContext());
    public final Button submitButton = new Button(getContext());
    public final View divider1 = new View(getContext());
    public final View divider2 = new View(getContext());

    public RealNameView(Context ctx) {
        this(ctx, null);
    }

    public RealNameView(Context ctx, AttributeSet attr) {
        super(ctx, attr);
        initViews();
    }

    public final void initViews() {
        addTextView(titleView, "实名认证");
        addIcon(closeIcon, "jiuli_png_close_grey");

        // Made 20dp narrower than the content so the long notice wraps inside the dialog.
        tipText.setLayoutParams(new LayoutMarginParams(contentWidth - dp(20), ViewGroup.LayoutParams.WRAP_CONTENT));
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tipText.setGravity(Gravity.START);
        tipText.setText("根据国家新闻出版署发布的有关通知，用户需要进行实名认证后才可以进入游戏，为了您尽快体验游戏，请您尽快完成实名认证。");
        addView(tipText);

        addEditText(nameInput, inputWidth, inputHeight2, "输入姓名");
        addEditText(idInput, inputWidth, inputHeight2, "输入身份证");

        addImage(nameIcon, iconSize, iconSize, "jiuli_png_new_account");
        addImage(idIcon, iconSize, iconSize, "jiuli_png_new_id");
        addButton(submitButton, "认证");

        addDivider(divider1);
        addDivider(divider2);
    }

    @Override
    public void initContent() {
        // Only applies the background drawable that the superclass provides.
        setBackground(background);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centers the title across the measured width at the very top, and centers the close icon
        // vertically within the title's height.
        layoutChild(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);
        layoutChildAligned(closeIcon, smallPadding, (titleView.getMeasuredHeight() - closeIcon.getMeasuredHeight()) / 2, true);
        layoutChild(tipText, (getMeasuredWidth() - tipText.getMeasuredWidth()) / 2, titleView.getBottom() + mediumPadding);
        layoutChild(nameIcon, smallPadding, tipText.getBottom() + mediumPadding);
        // Starts the input at the icon's right edge and centers it vertically on the icon. With a
        // 20dp icon and a 30dp input, the input's top sits 5dp above the icon's top.
        layoutChild(nameInput, nameIcon.getRight(), nameIcon.getTop() - (nameInput.getMeasuredHeight() - nameIcon.getMeasuredHeight()) / 2);
        // The divider sits directly under the input with no gap, and the next row begins
        // mediumPadding below it.
        layoutChild(divider1, smallPadding, nameInput.getBottom());
        layoutChild(idIcon, smallPadding, divider1.getBottom() + mediumPadding);
        layoutChild(idInput, idIcon.getRight(), idIcon.getTop() - (idInput.getMeasuredHeight() - idIcon.getMeasuredHeight()) / 2);
        layoutChild(divider2, smallPadding, idInput.getBottom());
        // Centers the button horizontally, mediumPadding below the second divider.
        layoutChild(submitButton, (getMeasuredWidth() - submitButton.getMeasuredWidth()) / 2, divider2.getBottom() + mediumPadding);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleView);
        measureChild(closeIcon);
        measureChild(tipText);
        measureChild(nameInput);
        measureChild(nameIcon);
        measureChild(idInput);
        measureChild(idIcon);
        measureChild(submitButton);
        measureChild(divider1);
        measureChild(divider2);
        // Adds the title, the notice, two input heights, the button and five mediumPadding. Icon
        // heights are not added because each icon sits within its 30dp input row, and the
        // dividers' 1dp each is not counted.
        totalHeight = titleView.getMeasuredHeight() + tipText.getMeasuredHeight() + mediumPadding * 5 + nameInput.getMeasuredHeight() * 2 + submitButton.getMeasuredHeight();
        // Reports a fixed size whatever measure specs the parent passes.
        setMeasuredDimension(contentWidth, totalHeight);
    }

    public final void addDivider(View v) {
        // One pixel-density unit tall, as wide as the inputs, and filled with a light grey.
        v.setLayoutParams(new LayoutMarginParams(contentWidth - smallPadding * 2, dp(1)));
        v.setBackgroundColor(Color.parseColor("#D6D6D6"));
        addView(v);
    }
}

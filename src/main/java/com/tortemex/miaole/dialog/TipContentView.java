/*
 * Lays out a short tip dialog body by hand: a centred title, a scrollable message area, and a
 * cancel/confirm pair that meets at the horizontal centre. Field initialisers compute the sizes
 * before initViews adds the children. onMeasure measures the children and forces the fixed size.
 * onLayout places the children top to bottom, and the confirm button reuses the cancel button's
 * top.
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

import com.tortemex.miaole.common.ResourceUtil;
import com.tortemex.miaole.view.BaseLayout;
import com.tortemex.miaole.view.ChildLayoutParams;

/**
 * Fixed-size content for DevicePermissionDialog, with cancel and confirm buttons. Sizes come from
 * the screen at construction time.
 */
public class TipContentView extends BaseLayout {

    private final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    private final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    private final int margin = dpToPx(20);
    /**
     * Same width rule as the agreement view: the shorter side less 60 dp, so 300 dp on a 360 dp
     * shorter side.
     */
    private final int dialogWidth = Math.min(screenWidth, screenHeight)-dpToPx(60);
    private final int maxWidth = dpToPx(220);
    /**
     * Capped at 220 dp, lower than the agreement view's 320 dp; a 360 dp shorter side gives
     * min(220, 340) = 220 dp.
     */
    private final int dialogHeight = Math.min(maxWidth, Math.min(screenWidth, screenHeight)-dpToPx(20));

    private final int padding = dpToPx(30);
    /**
     * Leaves 60 dp for the two paddings and 40 dp more for the title and buttons; a 220 dp dialog
     * gives 120 dp of scroll area.
     */
    private final int contentHeight = dialogHeight - padding*2-dpToPx(40);
    /**
     * A 300 dp dialog less two 20 dp margins gives a 260 dp text column.
     */
    private final int contentWidth = dialogWidth-margin*2;

    public final TextView titleView = new TextView(getContext());

    public final TextView confirmButton = new TextView(getContext());
    public final TextView cancelButton = new TextView(getContext());

    private final ScrollView scrollView = new ScrollView(getContext());
    public final TextView contentText = new TextView(getContext());

    public TipContentView(Context context) {
        super(context);
        initViews();
    }

    private void setupTextView(TextView v, String text) {
        v.setText(text);
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Each button takes half the dialog width less 10 dp, so a 300 dp dialog gives two 140 dp
        // buttons spanning 280 dp. The 5 dp side padding keeps longer labels off the edges.
        v.setLayoutParams(new ChildLayoutParams(dialogWidth/2-dpToPx(10), padding));
        v.setGravity(Gravity.CENTER);
        v.setPadding(dpToPx(5),0,dpToPx(5),0);
        addView(v);
    }

    private void initViews(){
        addTitle(titleView, "提 示");
        titleView.setTextColor(Color.parseColor("#393C44"));

        setupTextView(confirmButton, "确定");
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(baseColor);
        drawable.setCornerRadius(10);
        // The confirm text colour is a named colour string looked up through ResourceUtil;
        // Color.parseColor throws IllegalArgumentException if that string is not a valid colour.
        confirmButton.setTextColor(Color.parseColor(ResourceUtil.getColorString(getContext(), "jiuli_color_base")));
        confirmButton.setTypeface(Typeface.DEFAULT_BOLD);
        setupTextView(cancelButton, "取消");
        cancelButton.setTextColor(Color.parseColor("#9B9B9B"));

        // A fixed scroll box; the text inside may grow past it and scroll.
        scrollView.setLayoutParams(new ChildLayoutParams(contentWidth,contentHeight));
        scrollView.setVerticalScrollBarEnabled(false);
        addView(scrollView);

        // The text is at least as tall as the scroll view, so short text sits centered
        // vertically inside it and longer text can scroll.
        contentText.setLayoutParams(new ChildLayoutParams(contentWidth,ViewGroup.LayoutParams.WRAP_CONTENT));
        contentText.setMinHeight(contentHeight);
        contentText.setText("显示的内容");
        contentText.setTextColor(Color.parseColor("#9B9B9B"));
        contentText.setGravity(Gravity.CENTER_VERTICAL);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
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
        // The title is laid out first so its bottom is known when the scroll view is placed below
        // it.
        layoutChild(titleView, (getMeasuredWidth()-titleView.getMeasuredWidth())/2, 0);
        layoutChild(scrollView, (getMeasuredWidth()-scrollView.getMeasuredWidth())/2, titleView.getBottom());
        // One row, its bottom edge 10 dp above getBottom(): cancel ends and confirm starts at the
        // middle.
        layoutChild(cancelButton, getMeasuredWidth()/2-cancelButton.getMeasuredWidth(),
                getBottom()-cancelButton.getMeasuredHeight()-dpToPx(10));
        layoutChild(confirmButton, getMeasuredWidth()/2, cancelButton.getTop());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After the parent pass and the child measurements, the specs are overridden, so the view
        // always reports dialogWidth by dialogHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleView);
        measureChild(confirmButton);
        measureChild(cancelButton);
        measureChild(scrollView);
        measureChild(contentText);
        setMeasuredDimension(dialogWidth,dialogHeight);
    }
}

/*
 * Lays out the consent dialog by hand: a title, a scrolling text area and two buttons, sized from
 * the screen. The field initializers work out every dimension from the shorter screen side.
 * initView creates and styles the children, onMeasure measures them and fixes this view's own
 * size, and onLayout places the title at the top centre, the text area under it and the buttons
 * along the bottom.
 */
package com.elsarix.template.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tortemex.package_.views.BaseLayout;
import com.tortemex.package_.views.LayoutMarginParams;

public class InfoAgreeView extends BaseLayout {

    public final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public final int screenHeight = getResources().getDisplayMetrics().heightPixels;

    public final int dp20 = dp(20);

    /**
     * Uses the shorter screen side, so the width is the same in portrait and landscape; with a
     * short side of 1080 px and dp(60) equal to 180 px, the width is 900 px.
     */
    public final int viewGroupWidth = Math.min(screenWidth, screenHeight) - dp(60);
    public final int defaultHeight = dp(320);

    /**
     * Capped at dp(320), but shrinks to the short side minus dp(20) on screens where that is
     * smaller.
     */
    public final int viewGroupHeight = Math.min(defaultHeight, Math.min(screenWidth, screenHeight) - dp(20));

    public final int titleHeight = dp(30);
    /**
     * Leaves room for two titleHeight rows plus dp(20): one row for the title and one for the
     * buttons.
     */
    public final int contentHeight = viewGroupHeight - titleHeight * 2 - dp(20);
    public final int contentWidth = viewGroupWidth - dp20 * 2;

    public final TextView titleView = new TextView(getContext());
    public final TextView agreeView = new TextView(getContext());
    public final TextView disAgreeView = new TextView(getContext());

    public final ScrollView scrollView = new ScrollView(getContext());
    public final TextView contentView = new TextView(getContext());

    public InfoAgreeView(Context context) {
        super(context);
        initView();
    }

    public InfoAgreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Each button has a fixed width of dp(120) and a height of titleHeight, with centred 14sp
     * text.
     */
    private void addSubView(TextView tv, String s) {
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int w = dp(120);
        tv.setLayoutParams(new LayoutMarginParams(w, titleHeight));
        tv.setGravity(Gravity.CENTER);
        addView(tv);
    }


    @Override
    public void setBackgroundRes() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        // setCornerRadius takes raw pixels, so the rounding looks smaller on denser screens.
        drawable.setCornerRadius(10);

        setBackground(drawable);
    }

    private void initView() {
        //标题
        addTitleView(titleView, "隐私政策");
        titleView.setTextColor(Color.parseColor("#393C44"));

        //同意
        addSubView(agreeView, "同意");
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(baseColor);
        drawable.setCornerRadius(10);
        agreeView.setBackground(drawable);
        agreeView.setTextColor(Color.WHITE);

        //不同意
        addSubView(disAgreeView, "暂不使用");
        disAgreeView.setTextColor(Color.parseColor("#393C44"));

        //内容
        scrollView.setLayoutParams(new LayoutMarginParams(contentWidth, contentHeight));
        scrollView.setVerticalScrollBarEnabled(false);
        addView(scrollView);

        // The text wraps its own height inside the fixed-height scrollView, so long text scrolls
        // within contentHeight.
        contentView.setLayoutParams(new LayoutMarginParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // This is placeholder text; InfoAgreeDialog replaces it.
        contentView.setText("显示的内容");
        contentView.setTextColor(Color.parseColor("#9B9B9B"));
        contentView.setGravity(Gravity.START);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        scrollView.addView(contentView);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {


        //titleView
        int x = (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2;
        autoLayout(titleView, x, 0);

        //scrollView
        x = (getMeasuredWidth() - scrollView.getMeasuredWidth()) / 2;
        // The text area starts at titleView's bottom, so the title must be laid out first.
        autoLayout(scrollView, x, titleView.getBottom());

        // The decline button sits dp20 from the left and dp(5) above the bottom. agreeView then
        // reads disAgreeView's top, so the decline button must be placed first.
        autoLayout(disAgreeView, dp20, getMeasuredHeight() - disAgreeView.getMeasuredHeight() - dp(5));
        autoLayout(agreeView, dp20, disAgreeView.getTop(), true);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After the children are measured, this view's size is forced to the precomputed values,
        // whatever the parent's measure specs are.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        autoMeasure(titleView);
        autoMeasure(agreeView);
        autoMeasure(disAgreeView);

        autoMeasure(scrollView);
        autoMeasure(contentView);

        setMeasuredDimension(viewGroupWidth, viewGroupHeight);
    }
}

/*
 * Full-screen splash screen holding a video, a centered loading indicator and a skip button near
 * the bottom. initViews builds the children after BaseLayout's constructor has finished, since
 * init runs too early for this class's fields. getRealSize swaps the display-metrics size for the
 * real display size, which sizes the video and is reported by onMeasure whatever the parent's
 * specs. onLayout centers the video and loading view and places the button 50 dp above the bottom
 * edge. Callers drive the children through the public final fields.
 */
package com.tortemex.miaole.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;

import com.tortemex.clogic.in.widget.loading.CustomLoadingView;
import com.tortemex.miaole.common.SdkLog;

public class SplashLayout extends BaseLayout {

    /**
     * Starting values only; getRealSize overwrites both before any child is sized.
     */
    private int viewGroupWidth = getResources().getDisplayMetrics().widthPixels;
    private int viewGroupHeight = getResources().getDisplayMetrics().heightPixels;
    public final SizedVideoView videoView = new SizedVideoView(getContext());
    public final CustomLoadingView loadingView = new CustomLoadingView(getContext(), null);
    public final Button skipButton = new Button(getContext());

    public SplashLayout(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        getRealSize();

        // The video is given the full display size exactly, so SizedVideoView fills the screen.
        videoView.setLayoutParams(new ChildLayoutParams(viewGroupWidth, viewGroupHeight));
        addView(videoView);

        // A 300 dp square, e.g. 600 px at density 2.
        int loadingMax = dpToPx(300);
        loadingView.setLayoutParams(new ChildLayoutParams(loadingMax, loadingMax));
        addView(loadingView);

        int skipButtonWidth = dpToPx(80);
        // Shares BaseLayout's 30 dp button height.
        int skipButtonHeight = buttonHeight;

        skipButton.setLayoutParams(new ChildLayoutParams(skipButtonWidth, skipButtonHeight));

        int skipButtonBgColor = Color.parseColor("#DFDFE0");
        GradientDrawable rectBg = new GradientDrawable();
        rectBg.setColor(skipButtonBgColor);
        // The radius is in pixels, not dp; at density 3 the button is 90 px tall, so 50 rounds its
        // ends fully.
        rectBg.setCornerRadius(50);
        skipButton.setBackground(rectBg);
        skipButton.setText("跳过");
        skipButton.setTypeface(Typeface.DEFAULT_BOLD);
        skipButton.setTextColor(Color.BLACK);
        skipButton.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
        skipButton.setGravity(Gravity.CENTER);
        addView(skipButton);
    }

    private void getRealSize() {
        Display disp = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        // From API 17 getRealSize includes areas taken by system bars; older versions fall back to
        // getSize, which excludes them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            disp.getSize(point);
        } else {
            disp.getRealSize(point);
        }
        SdkLog.debug("viewGroupWidth = " + viewGroupWidth + ",, viewGroupHeight = " + viewGroupHeight);
        viewGroupWidth = point.x;
        viewGroupHeight = point.y;
        SdkLog.debug("viewGroupWidth = " + viewGroupWidth + ",, viewGroupHeight = " + viewGroupHeight);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each centered child gets (parent − child) / 2 on both axes, e.g. a 600 px loading view
        // in 1080×2340 lands at left 240, top 870.
        layoutChild(videoView, (getMeasuredWidth() - videoView.getMeasuredWidth()) / 2, (getMeasuredHeight() - videoView.getMeasuredHeight()) / 2);
        layoutChild(loadingView, (getMeasuredWidth() - loadingView.getMeasuredWidth()) / 2, (getMeasuredHeight() - loadingView.getMeasuredHeight()) / 2);
        // Horizontally centered, with its bottom edge 50 dp above the layout's bottom.
        layoutChild(skipButton, (getMeasuredWidth() - skipButton.getMeasuredWidth()) / 2, getMeasuredHeight() - skipButton.getMeasuredHeight() - dpToPx(50));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call records a provisional measured size; setMeasuredDimension below replaces
        // it with the real display size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(videoView);
        measureChild(loadingView);
        measureChild(skipButton);
        setMeasuredDimension(viewGroupWidth, viewGroupHeight);
    }

    @Override
    public void init() {
    }

}

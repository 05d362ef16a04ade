/*
 * Full-screen splash: a video view sized to the real display, a 300dp loading view and a rounded
 * skip button are created in the constructor, added by setupViews, measured in onMeasure and
 * centred in onLayout, with the button near the bottom. The layout reports the real screen size as
 * its own measured size.
 */
package com.tortemex.miaole.ui.widget;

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

import com.tortemex.miaole.util.Logger;
import com.alrerix.clogic.in.widget.loading.CustomLoadingView;

public class SplashLayout extends BaseProtocolLayout {
    //屏幕宽高
    public int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public int screenHeight = getResources().getDisplayMetrics().heightPixels;
    public final FullScreenVideoView videoView;
    public final CustomLoadingView loadingView;
    public final Button skipButton;

    public SplashLayout(Context context) {
        // The children are assigned after super returns, because the base constructor's initViews
        // and initContent run before these fields are set.
        super(context);
        videoView = new FullScreenVideoView(getContext());
        loadingView = new CustomLoadingView(getContext(),null);
        skipButton = new Button(getContext());
        setupViews();
    }

    // 添加视图结构及设置样式
    private void setupViews() {
        getRealSize();
        videoView.setLayoutParams(new ViewLayoutParams(screenWidth, screenHeight));
        addView(videoView);

        loadingView.setLayoutParams(new ViewLayoutParams(dpToPx(300), dpToPx(300)));
        addView(loadingView);

        skipButton.setLayoutParams(new ViewLayoutParams(dpToPx(80), itemHeight));
        int backgroundColor = Color.parseColor("#DFDFE0");
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(50);
        skipButton.setBackground(background);
        skipButton.setText("跳过");
        skipButton.setTypeface(Typeface.DEFAULT_BOLD);
        skipButton.setTextColor(Color.BLACK);
        skipButton.setPadding(padding, padding, padding, padding);
        skipButton.setGravity(Gravity.CENTER);
        addView(skipButton);
    }

    /**
     * 获取设备屏幕真实的像素
     */
    private void getRealSize() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        // getRealSize exists only from API 17; earlier versions use getSize, which can leave out
        // system decoration.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getSize(point);
        } else {
            display.getRealSize(point);
        }
        Logger.logDebug("viewGroupWidth = " + screenWidth + ",, viewGroupHeight = " + screenHeight);
        screenWidth = point.x;
        screenHeight = point.y;
        Logger.logDebug("viewGroupWidth = " + screenWidth + ",, viewGroupHeight = " + screenHeight);
    }

    @Override
    public void initContent() {

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // When the video is measured at the full layout size, both offsets come out as 0.
        int videoLeft = (getMeasuredWidth() - videoView.getMeasuredWidth()) / 2;
        int videoTop = (getMeasuredHeight() - videoView.getMeasuredHeight()) / 2;
        layoutChild(videoView, videoLeft, videoTop);
        int loadingLeft = (getMeasuredWidth() - loadingView.getMeasuredWidth()) / 2;
        int loadingTop = (getMeasuredHeight() - loadingView.getMeasuredHeight()) / 2;
        layoutChild(loadingView, loadingLeft, loadingTop);
        int skipLeft = (getMeasuredWidth() - skipButton.getMeasuredWidth()) / 2;
        // At density 2.75 on a 2400 px screen, 30dp of itemHeight is 83 px and 50dp is 138 px, so
        // the button's top is 2400 - 83 - 138 = 2179.
        int skipTop = getMeasuredHeight() - skipButton.getMeasuredHeight() - dpToPx(50);
        layoutChild(skipButton, skipLeft, skipTop);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets a provisional measured size first, because measureChild sizes
        // WRAP_CONTENT children against it; the three children here have explicit sizes and are
        // measured EXACTLY.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(videoView);
        measureChild(loadingView);
        measureChild(skipButton);
        // Replaces whatever the parent's specs asked for with the real screen size.
        setMeasuredDimension(screenWidth, screenHeight);
    }
}

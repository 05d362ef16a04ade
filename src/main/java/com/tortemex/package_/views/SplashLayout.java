/*
 * Full-screen splash view with a stretched video, a loading indicator centered over it and a
 * rounded skip button near the bottom. The constructor reads the display metrics, then initView
 * swaps in the display's real size and adds the three children, with the video sized to that
 * screen. onMeasure sizes each child with autoMeasure and reports the screen size, and onLayout
 * centers the video and indicator and sets the button 50dp above the bottom edge.
 */
package com.tortemex.package_.views;

import android.annotation.SuppressLint;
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
import com.tortemex.package_.activation.SdkLog;

@SuppressLint("ViewConstructor")
public class SplashLayout extends BaseLayout {

    public int screenWidth;

    public int screenHeight;

    public SplashLayout(Context context) {
        super(context);

        screenWidth = getResources().getDisplayMetrics().widthPixels;

        screenHeight = getResources().getDisplayMetrics().heightPixels;

        initView();
    }
    /**
     * Created after BaseLayout's constructor returns but before the body of this constructor, so
     * initView can use them while BaseLayout's hooks cannot.
     */
    public final FullscreenVideoView videoView = new FullscreenVideoView(getContext());
    public final CustomLoadingView loadingView = new CustomLoadingView(getContext(), null);
    public final Button skipButton = new Button(getContext());
    /**
     * On API 17+ getRealSize counts areas such as a navigation bar that the display metrics leave
     * out, so the values read in the constructor are replaced.
     */
    private void getRealSize(){

        WindowManager windowManager =(WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();
        Point outPoint = new Point();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 可能有虚拟按键的情况
            display.getRealSize(outPoint);

        } else {
            display.getSize(outPoint);
        }
        SdkLog.debug("viewGroupWidth = " + screenWidth + ",, viewGroupHeight = " + screenHeight);
        screenWidth=outPoint.x;
        screenHeight=outPoint.y;
        SdkLog.debug("viewGroupWidth = " + screenWidth + ",, viewGroupHeight = " + screenHeight);

    }

    @Override
    public void setBackgroundRes() {
    }



    public final void initView() {
        getRealSize();
        videoView.setLayoutParams(new LayoutMarginParams(
                screenWidth,
                screenHeight
        ));
        addView(videoView);

        loadingView.setLayoutParams(new LayoutMarginParams(dp(300),dp(300)));
        this.addView(loadingView);

        skipButton.setLayoutParams(new LayoutMarginParams(dp(80), buttonViewHeight));
        int color = Color.parseColor("#DFDFE0");
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        // The radius is in raw pixels, not dp.
        gradientDrawable.setCornerRadius(50);
        skipButton.setBackground(gradientDrawable);

        skipButton.setText("跳过");
        skipButton.setTypeface(Typeface.DEFAULT_BOLD);
        skipButton.setTextColor(Color.BLACK);
        skipButton.setPadding(dp3,dp3,dp3,dp3);
        skipButton.setGravity(Gravity.CENTER);
        addView(skipButton);


    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centers by halving the spare room: a 1080-wide layout and an 825-wide indicator give
        // left 127.
        int left=(getMeasuredWidth()-videoView.getMeasuredWidth())/2;
        int top=(getMeasuredHeight()-videoView.getMeasuredHeight())/2;
        autoLayout(videoView,left,top);
        left=(getMeasuredWidth()-loadingView.getMeasuredWidth())/2;
        top=(getMeasuredHeight()-loadingView.getMeasuredHeight())/2;
        autoLayout(loadingView,left,top);
        left=(getMeasuredWidth()-skipButton.getMeasuredWidth())/2;
        top=getMeasuredHeight()-skipButton.getMeasuredHeight()-dp(50);
        autoLayout(skipButton,left,top);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets a provisional size first, which autoMeasure reads for WRAP_CONTENT
        // children; the final size ignores the specs and is always the screen size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        autoMeasure(videoView);
        autoMeasure(loadingView);
        autoMeasure(skipButton);
        setMeasuredDimension(screenWidth, screenHeight);
    }


}

/*
 * Draws a small age-rating badge in a floating window over an Activity and lets the user drag it.
 * Touch events move the window by rewriting the layout params it was added with. On release, a
 * short drag counts as a tap and opens a prompt dialog, while a real drag slides the badge to the
 * nearer side of the safe area. After that slide, a three-second timer snaps it to the edge again
 * on the UI thread. FloatWindowManager must call setParams and setAttachedToWindow after adding
 * the view, because every move writes those params.
 */
package com.tortemex.miaole.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortemex.miaole.common.ResourceUtil;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.exit.CustomDialog;
import com.tortemex.miaole.display.DisplayHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 小悬浮窗界面；
 * 实现拖动也收进边缘等；
 * 计时
 */
public class FloatView extends LinearLayout {

    /**
     * Pixel size of the badge, set by the constructor and read by FloatWindowManager for the
     * window size; since it is static, the last view built sets it.
     */
    public static int width;

    public static int height;

    /**
     * Pending dock timer; scheduleDocking and ACTION_DOWN cancel any earlier one first.
     */
    private Timer timer;

    private WindowManager windowManager;

    /**
     * WindowManager 参数，用于更新位置。
     */
    private WindowManager.LayoutParams params;

    /**
     * 记录当前触摸点位置以计算移动的位移。
     */
    private float lastRawX;

    private float lastRawY;

    /**
     * Press point inside the view, subtracted from raw coordinates so the view's corner keeps its
     * offset from the finger while dragging.
     */
    private float touchOffsetX;

    private float touchOffsetY;
    /**
     * Raw press position, used to measure travel for tap detection.
     */
    private float downRawX;
    private float downRawY;

    /**
     * 标记 view 是否已添加到窗口。
     */
    private boolean attached;

    private AnimatorSet animatorSet;
    private ValueAnimator edgeAnimator;
    private ValueAnimator dockAnimator;

    private Activity activity;
    private DisplayHelper windowHelper;
    /**
     * Window origin and usable area from DisplayHelper; raw coordinates minus screenLocation are
     * compared against safeArea.
     */
    private int[] screenLocation;
    private Rect safeArea;
    /**
     * 计算松手后的位置，并以动画移动到较近的一侧边缘
     */
    private void settleToEdge() {
        // dx is the view's horizontal centre. Example: with a safe area of 0..1080, a width of 150
        // and a left edge of 500, the centre is 575, past 540, so dstX is 930; a left edge of 300
        // gives a centre of 375 and dstX 0.
        int dx = (int) (lastRawX - screenLocation[0] - touchOffsetX) + FloatView.width / 2;
        int dstX = dx > (safeArea.right - safeArea.left) / 2 ? (safeArea.right - FloatView.width) : safeArea.left;
        int srcX = (int) (lastRawX - screenLocation[0] - touchOffsetX);

        edgeAnimator = ValueAnimator.ofInt(srcX, dstX);
        edgeAnimator.setDuration(50);
        edgeAnimator.setInterpolator(new LinearInterpolator());
        edgeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Updates stop once the view is detached, since updateViewLayout needs the view to
                // be in the window.
                if (attached) {
                    params.x = (int) animator.getAnimatedValue();
                    windowManager.updateViewLayout(FloatView.this, params);
                }
            }
        });

        edgeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The idle dock timer starts only after the slide finishes.
                scheduleDocking();
            }
        });
        edgeAnimator.start();
    }

    /**
     * 计时 3s 后执行吸边
     */
    private void scheduleDocking() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer runs its task on a background thread, so the dock is posted to the UI
                // thread, where animators and window updates must run.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dockToEdge();
                    }
                });
            }
        }, 3000);
    }

    /**
     * 执行吸边动画
     */
    private void dockToEdge() {
        // Picks the side by comparing the current left edge with half the safe width, then sets
        // the window to that edge through a 50 ms animator.
        int left = params.x > (safeArea.right - safeArea.left) / 2 ? (safeArea.right - FloatView.width) : safeArea.left;
        animatorSet = new AnimatorSet();
        dockAnimator = ValueAnimator.ofInt(left, left);
        dockAnimator.setDuration(50);
        dockAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!attached) return;
                params.x = (int) animation.getAnimatedValue();
                windowManager.updateViewLayout(FloatView.this, params);
            }
        });
        animatorSet.playSequentially(dockAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animatorSet.start();
    }

    private float dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 3.0, 50 dp gives
        // 150.5, which becomes 150.
        return (float) (dp *
                Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 移动小悬浮窗。
     */
    private void updatePosition() {
        params.x = (int) (lastRawX - screenLocation[0] - touchOffsetX);
        int dstY = (int) (lastRawY - screenLocation[1] - touchOffsetY);
        // Only y is clamped: with safeArea.top 80, bottom 2000 and height 195, a target of 40
        // becomes 80 and 1900 becomes 1805.
        if (dstY < safeArea.top) {
            dstY = (int) safeArea.top;
        } else if (dstY > safeArea.bottom - height) {
            dstY = safeArea.bottom - FloatView.height;
        }
        params.y = dstY;
        windowManager.updateViewLayout(FloatView.this, params);
    }

    /**
     * Largest distance from the press point seen on each axis during a gesture; reset on
     * ACTION_UP.
     */
    private float totalDx = 0;
    private float totalDy = 0;

    private void showConfirmDialog(){
        // Alpha 0 hides the badge while the dialog is open; confirming restores it, and cancelling
        // removes the window through postHide.
        setAlpha(0.0f);
        new CustomDialog(true, activity, SdkState.getCurrentUserOrder().getPromptContent(), "关闭", "不再提示", "适龄提示", new CustomDialog.DialogListener() {
            @Override
            public void onCancel(View view) {
                FloatWindowManager.postHide(activity);
            }

            @Override
            public void onConfirm(View view) {
                setAlpha(1.0f);
            }
        }, true).show();
    }

    /**
     * 构造函数。
     */
    public FloatView(Activity activity) {
        super(activity);

        this.activity = activity;
        windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        int w = (int) dpToPx(50);
        int h = (int) dpToPx(65);

        String showLogoKey = "";
        String order = SdkState.getCurrentUserOrder().getNativeValue();
        // The user order value 1, 2 or 3 picks the rating image; any other value returns before
        // inflating, so the view stays empty and the static size and display fields stay unset.
        if("1".equals(order)){
            showLogoKey = "jiuli_png_age_eight_plus";
        }else if("2".equals(order)){
            showLogoKey = "jiuli_png_age_twelve_plus";
        }else if("3".equals(order)){
            showLogoKey = "jiuli_png_age_sixteen_plus";
        }else{
            return;
        }

        int layoutId = ResourceUtil.getLayoutId(this.activity, "jiuli_float_small_view");
        LayoutInflater.from(this.activity).inflate(layoutId, this);
        ImageView imageView = (ImageView) findViewById(ResourceUtil.getViewId(this.activity, "id_bok_float_view_icon"));
        LinearLayout l = (LinearLayout) imageView.getParent();
        ViewGroup.LayoutParams layoutParams = l.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;

        layoutParams = imageView.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        imageView.setImageResource(ResourceUtil.getDrawableId(this.activity, showLogoKey));
        FloatView.width = w;
        FloatView.height = h;
        if(params != null){
            params.width = w;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

            windowManager.updateViewLayout(this, params);
        }

        // Position math reads these fields, which are fetched again on each press and on each
        // configuration change.
        windowHelper = DisplayHelper.getInstance(this.activity);
        screenLocation = windowHelper.getScreenLocation();
        safeArea = windowHelper.getSafeArea();
    }

    public WindowManager.LayoutParams getParams() {
        return params;
    }

    public Rect getWindowSafeArea() {
        return safeArea;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        screenLocation = windowHelper.getScreenLocation();
        safeArea = windowHelper.getSafeArea();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag = true;
        float x;
        float y;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stopping animations and the dock timer on press keeps them from moving the
                // window under the finger.
                if(edgeAnimator != null){
                    edgeAnimator.cancel();
                    edgeAnimator = null;
                }
                if(animatorSet != null){
                    animatorSet.end();
                    animatorSet = null;
                }

                if(dockAnimator != null){
                    dockAnimator.cancel();
                    dockAnimator = null;
                }

                if(timer != null){
                    timer.cancel();
                    timer = null;
                }

                if(getAlpha() == 0.5f){
                    setAlpha(1.0f);
                }

                touchOffsetX = event.getX();
                touchOffsetY = event.getY();

                //获取手指按下时的坐标
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                screenLocation = windowHelper.getScreenLocation();
                safeArea = windowHelper.getSafeArea();

                break;
            case MotionEvent.ACTION_MOVE:      //移动事件
                // 更新小悬浮窗的位置。
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();

                x = Math.abs(lastRawX - downRawX);
                y = Math.abs(lastRawY - downRawY);

                // Keeps the maximum, so a drag that returns near its start still counts as a drag.
                totalDx = totalDx > x? totalDx:x;
                totalDy = totalDy > y? totalDy:y;

                updatePosition();
                break;
            case MotionEvent.ACTION_UP:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();

                x = Math.abs(lastRawX - downRawX);
                y = Math.abs(lastRawY - downRawY);

                totalDx = totalDx > x? totalDx:x;
                totalDy = totalDy > y? totalDy:y;

                // 位移很小视为点击
                if (totalDx <= 5f && totalDy <= 5f) {
                    showConfirmDialog();
                } else {
                    settleToEdge();
                }
                totalDx = 0;
                totalDy = 0;
                break;
            default:
                break;
        }
        // Always consumes the event so the whole gesture reaches this view.
        return flag;
    }

    public void setAttachedToWindow(boolean attached) {
        this.attached = attached;
    }

    /**
     * The manager passes the same params object it gave to addView, so writes here move the real
     * window.
     */
    public void setParams(WindowManager.LayoutParams params) {
        this.params = params;
    }
}

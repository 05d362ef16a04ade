/*
 * A draggable floating icon that moves its own window by rewriting the shared
 * WindowManager.LayoutParams and calling updateViewLayout. Touch events drive it: a down stops
 * pending animations and the timer, a move follows the finger with y kept inside the safe area,
 * and an up is taken as a tap when the finger moved at most 5 px each way, otherwise as a fling
 * that bounces the icon to the nearer side. A 3 s timer, started at construction, after a bounce
 * and after a tap with no signed-in user, docks the icon by spinning it, sliding it half off the
 * edge and fading it to half alpha. The screen origin and safe area come from ScreenUtil and are
 * refreshed on configuration change and on each touch down.
 */
package com.tortemex.package_.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortemex.package_.activation.ResourceUtil;
import com.tortemex.package_.activation.SessionManager;
import com.tortemex.package_.activation.ToastUtil;
import com.tortemex.package_.screen.ScreenUtil;

import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends LinearLayout {

    /**
     * The same object FloatManager hands over through setParams, so writing x or y here moves the
     * window once updateViewLayout is called.
     */
    public WindowManager.LayoutParams layoutParams;

    public final ImageView iconView;

    /**
     * Static, so every construction overwrites these with the newest icon's layout size.
     */
    public static int viewWidth;

    public static int viewHeight;

    /**
     * Finger position inside the view at touch down, subtracted later so the icon does not jump
     * under the finger.
     */
    public float touchOffsetX;

    public float touchOffsetY;

    public Timer hideTimer;

    public ObjectAnimator rotateAnimator;

    public ValueAnimator slideAnimator;

    public ValueAnimator tweenAnimator;

    /**
     * Screen origin from ScreenUtil; index 0 and 1 are subtracted from raw X and Y to get window
     * coordinates.
     */
    public int[] location;

    public Rect safeArea;

    public AnimatorSet animatorSet;

    public WindowManager windowManager;

    public ValueAnimator bounceAnimator;

    public boolean attached;

    public Activity activity;

    /**
     * Largest distance from the down point in this gesture, reset on each up.
     */
    public float moveX = 0;
    public float moveY = 0;
    public float rawX, rawY, downRawX, downRawY;

    public ScreenUtil screenUtil;

    public FloatView(Activity activity) {
        super(activity);
        toPx(65);
        this.activity = activity;
        WindowManager.LayoutParams params = layoutParams;
        windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Inflating with this as root attaches the layout to the view, so the icon can be looked
        // up from it.
        @SuppressWarnings("ResourceType") View inflate = LayoutInflater.from(this.activity).inflate(ResourceUtil.getLayoutResId(this.activity, "jiuli_float_small_view"), this);
        iconView = (ImageView) inflate.findViewById(ResourceUtil.getIdResId(this.activity, "id_bok_float_view_icon"));
        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
        viewWidth = layoutParams.width;
        viewHeight = layoutParams.height;
        if (params != null) {
            params.width = viewWidth;
            params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            windowManager.updateViewLayout(FloatView.this, params);
        }
        // Starts the first 3 s dock countdown as soon as the view exists.
        scheduleDock();
        screenUtil = ScreenUtil.getInstance(activity);
        location = screenUtil.getLocation();
        safeArea = screenUtil.getSafeArea();
    }

    public WindowManager.LayoutParams getParams() {
        return layoutParams;
    }

    public Rect getWindowSafeArea() {
        return safeArea;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation or resize changes the origin and safe area used by every position calculation.
        location = screenUtil.getLocation();
        safeArea = screenUtil.getSafeArea();
    }

    @SuppressWarnings("ResourceType")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (bounceAnimator != null) {
                    bounceAnimator.cancel();
                    bounceAnimator = null;
                }

                if (animatorSet != null) {
                    // end() jumps the dock animation to its finish and runs its end listener,
                    // which sets alpha to 0.5; the check below then restores full alpha.
                    animatorSet.end();
                    animatorSet = null;
                }

                if (tweenAnimator != null) {
                    tweenAnimator.cancel();
                    tweenAnimator = null;
                }

                if (hideTimer != null) {
                    hideTimer.cancel();
                    hideTimer = null;
                }
                // An exact compare works because 0.5 is the only value the dock animation ever
                // sets.
                if (getAlpha() == 0.5f) {
                    setAlpha(1f);
                }
                // getX is relative to the view, while the raw values are screen coordinates.
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                rawX = event.getRawX();
                rawY = event.getRawY();

                location = screenUtil.getLocation();
                safeArea = screenUtil.getSafeArea();
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY();
                // Running maximum of the distance from the down position, starting from 0.
                moveX = moveX > Math.abs(rawX - downRawX) ? moveX : Math.abs(rawX - downRawX);
                moveY = moveY > Math.abs(rawY - downRawY) ? moveY : Math.abs(rawY - downRawY);
                updatePosition();
                break;
            case MotionEvent.ACTION_UP:
                rawX = event.getRawX();
                rawY = event.getRawY();
                moveX = moveX > Math.abs(rawX - downRawX) ? moveX : Math.abs(rawX - downRawX);
                moveY = moveY > Math.abs(rawY - downRawY) ? moveY : Math.abs(rawY - downRawY);
                //移动距离小于5，就为单击 打开客服界面
                if (moveX <= 5 && moveY <= 5) {
                    handleClick();
                } else {
                    // Example: a wobble of 3 px each way counts as a tap, and 6 px on x counts as
                    // a fling.
                    bounceToEdge();
                }
                // Reset here, or the next gesture would inherit this one's maxima and never
                // register a tap.
                moveX = 0;
                moveY = 0;
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setAttachedToWindow(boolean attached) {
        this.attached = attached;
    }

    public void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }

    public final void updatePosition() {
        // Only y is clamped. Example: rawY 500, origin 0 and offset 20 give 480; with a safe
        // bottom of 1000 and a view height of 100, any value above 900 becomes 900.
        layoutParams.x = (int) (rawX - location[0] - touchOffsetX);
        int rawY2 = (int) (rawY - location[1] - touchOffsetY);
        if (rawY2 < safeArea.top) {
            rawY2 = safeArea.top;
        } else if (rawY2 > safeArea.bottom - viewHeight) {
            rawY2 = safeArea.bottom - viewHeight;
        }
        layoutParams.y = rawY2;
        windowManager.updateViewLayout(this, layoutParams);
    }

    public void release() {
        // Every animator is cancelled, but only the timer is nulled; the attached flag set below
        // makes any late update callback skip updateViewLayout.
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (tweenAnimator != null) {
            tweenAnimator.cancel();
        }
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        setAttachedToWindow(false);
    }

    /**
     * Static accessors that the anonymous listeners and tasks below use to reach this view's
     * state.
     */
    public static void runDockAndFade(final FloatView floatView) {
        floatView.dockAndFade();
    }

    public static Activity getActivity(FloatView floatView) {
        return floatView.activity;
    }

    public static WindowManager.LayoutParams layoutParamsOf(FloatView floatView) {
        return floatView.layoutParams;
    }

    public static boolean isAttached(FloatView floatView) {
        return floatView.attached;
    }

    public static WindowManager windowManagerOf(FloatView view) {
        return view.windowManager;
    }

    public static void scheduleDockOf(FloatView view) {
        view.scheduleDock();
    }

    public final void handleClick() {
        // The midpoint is half the safe width, not offset by left; e.g. with 0 to 1080, x 300
        // snaps to 0. The new x is only stored here, and dockAndFade reads it to pick its side.
        if (layoutParams.x <= (safeArea.right - safeArea.left) / 2) {
            layoutParams.x = safeArea.left;
        } else {
            layoutParams.x = safeArea.right - viewWidth;
        }
        // With no signed-in user the icon only toasts and restarts the dock timer; otherwise it
        // requests customer service and is hidden with its position kept.
        if (SessionManager.getInstance().getCurrentUser() == null) {
            ToastUtil.showToast(activity, "账号已退出，请重新登录游戏");
            scheduleDock();
        } else {
            FloatManager.requestCustomerServiceOnUi(activity);
            FloatManager.hide(activity.getApplicationContext());
        }
    }

    public final void bounceToEdge() {
        int newX;
        // The current x is rebuilt from the last raw X in the same way as in updatePosition.
        int curRawX2 = (int) (rawX - location[0] - touchOffsetX);
        // Example: a safe area of 0 to 1080, a view width of 120 and x 500 give a middle of 560,
        // which is above 540, so newX becomes 960.
        int middleX = curRawX2 + viewWidth / 2;
        if (middleX > (safeArea.right - safeArea.left) / 2) {
            newX = safeArea.right - viewWidth;
        } else {
            newX = safeArea.left;
        }
        bounceAnimator = ValueAnimator.ofInt(curRawX2, newX);
        bounceAnimator.setDuration(500);
        bounceAnimator.setInterpolator(new BounceInterpolator());
        bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                if (isAttached(FloatView.this)) {
                    layoutParamsOf(FloatView.this).x = (Integer) a.getAnimatedValue();
                    windowManagerOf(FloatView.this).updateViewLayout(FloatView.this, layoutParamsOf(FloatView.this));
                }
            }
        });
        bounceAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                super.onAnimationEnd(a);
                // Once the bounce settles, the 3 s dock countdown starts again.
                scheduleDockOf(FloatView.this);
            }
        });
        bounceAnimator.start();
    }

    public final void dockAndFade() {
        int newX;
        final int newEndX;
        // Example with width 120: on the left the icon slides from 0 to -60, and on the right from
        // 960 to 1020, leaving half of it visible.
        if (layoutParams.x <= (safeArea.right - safeArea.left) / 2) {
            newX = safeArea.left;
            newEndX = safeArea.left - viewWidth / 2;
        } else {
            newX = safeArea.right - viewWidth;
            newEndX = safeArea.right - viewWidth / 2;
        }

        animatorSet = new AnimatorSet();
        // The spin animator is built once and reused on later docks.
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f).setDuration(600);
        }

        slideAnimator = ValueAnimator.ofInt(newX, newEndX);
        slideAnimator.setDuration(300);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                if (isAttached(FloatView.this)) {
                    layoutParamsOf(FloatView.this).x = (Integer) a.getAnimatedValue();
                    windowManagerOf(FloatView.this).updateViewLayout(FloatView.this, layoutParamsOf(FloatView.this));
                }
            }
        });

        // The 600 ms spin runs first, then the 300 ms slide.
        animatorSet.playSequentially(rotateAnimator, slideAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setAlpha(0.5f);
            }
        });
        animatorSet.start();
    }

    public final void scheduleDock() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        // Timer tasks run on a background thread, hence the hop to the UI thread before the view
        // is touched.
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                getActivity(FloatView.this).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        runDockAndFade(FloatView.this);
                    }
                });
            }
        }, 3000);
    }

    public final int toPx(int dp) {
        // Uses the system display metrics and rounds to nearest, e.g. at density 1.5, 65 dp gives
        // 97.5 + 0.5 = 98 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }
}

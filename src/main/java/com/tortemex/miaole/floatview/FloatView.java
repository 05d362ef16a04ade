/*
 * Draws a draggable floating ball in its own window, moves it by writing into the WindowManager
 * layout params it is handed, and chooses whether to show a red dot from a chain of server
 * requests. A press cancels any running animation and the dock timer, and moves reposition the
 * window. On release, a gesture that stayed within 5 px counts as a click and hands off to
 * FloatWindowManager; otherwise the ball bounces to the nearer side. Three seconds after
 * construction or after a bounce, a Timer spins the ball and slides it half past that side at half
 * opacity.
 */
package com.tortemex.miaole.floatview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.tortemex.clogic.out.ICallback;
import com.tortemex.miaole.common.CacheUtil;
import com.tortemex.miaole.common.ResourceUtil;
import com.tortemex.miaole.common.SdkLog;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.common.ToastUtil;
import com.tortemex.miaole.config.GameConfigRequest;
import com.tortemex.miaole.customer.CustomerServiceTask;
import com.tortemex.miaole.display.DisplayHelper;
import com.tortemex.miaole.gift.CouponListRequest;
import com.tortemex.miaole.gift.UserGiftRequest;
import com.tortemex.miaole.network.NetworkApi;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatView extends LinearLayout {

    /**
     * Taken from the icon view's layout params in the constructor. Being static, they are shared
     * by every instance and overwritten by each new one. The edge and clamp arithmetic below uses
     * them.
     */
    public static int viewWidth;
    public static int viewHeight;
    /**
     * Largest absolute distance in pixels the finger has strayed from the press point during the
     * current gesture, per axis.
     */
    private float maxMoveX = 0;
    private float maxMoveY = 0;
    /**
     * Touch point inside the view at the press; subtracting it keeps the same spot of the ball
     * under the finger while dragging.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    /**
     * Screen origin and safe area from DisplayHelper, refreshed on each press and on configuration
     * change.
     */
    private Rect safeArea;
    private int[] screenLocation;

    private Activity activity;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    /**
     * Tracks whether the view is currently added to the window manager. Animator update listeners
     * check it because updateViewLayout on a view that is not attached throws.
     */
    private boolean attached;
    private final ImageView redPointView;
    private final ImageView iconView;
    private ValueAnimator snapAnimator;
    /**
     * Raw screen coordinates at the press. The latest raw coordinates are kept separately in rawX
     * and rawY.
     */
    private float downRawX;
    private float downRawY;
    private float rawX;
    private float rawY;
    /**
     * Pending auto-dock. At most one exists, because scheduleAutoDock cancels the previous timer
     * before creating a new one.
     */
    private Timer hideTimer;
    private AnimatorSet animatorSet;
    private ValueAnimator moveAnimator;
    private ValueAnimator slideAnimator;
    private ObjectAnimator rotateAnimator;
    private DisplayHelper displayHelper;

    /**
     * Inflates the layout by resource name, starts the dock timer and reads display geometry. It
     * then fires asynchronous requests for the icon bitmap and the red-dot chain, whose callbacks
     * may arrive after the constructor returns.
     */
    public FloatView(final Activity activity) {
        super(activity);
        dpToPx(65);
        this.activity = activity;
        this.windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        int layoutId = ResourceUtil.getLayoutId(this.activity, "jiuli_float_small_view");
        LayoutInflater.from(this.activity).inflate(layoutId, this);
        this.iconView = findViewById(ResourceUtil.getViewId(this.activity, "id_bok_float_view_icon"));
        this.redPointView = findViewById(ResourceUtil.getViewId(this.activity, "id_bok_float_view_red_point"));
        ViewGroup.LayoutParams viewLayoutParams = iconView.getLayoutParams();
        viewWidth = viewLayoutParams.width;
        viewHeight = viewLayoutParams.height;

        if (layoutParams != null) {
            layoutParams.width = viewWidth;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            windowManager.updateViewLayout(this, layoutParams);
        }

        // The timer's dockToEdge reads layoutParams, so setParams has to be called before it fires
        // three seconds later.
        scheduleAutoDock();

        displayHelper = DisplayHelper.getInstance(this.activity);
        this.screenLocation = displayHelper.getScreenLocation();
        this.safeArea = displayHelper.getSafeArea();

        // Falls back to the bundled drawable when the icon download fails.
        NetworkApi.loadFloatIcon(new ICallback<Bitmap>() {
            @Override
            public void onPositive(Bitmap bitmap) {
                iconView.setImageBitmap(bitmap);
            }

            @Override
            public void onNegative(Bundle error) {
                iconView.setImageResource(ResourceUtil.getDrawableId(getContext(), "jiuli_png_float_icon"));
            }
        });

        //如果非cps打开游戏，开启礼包铜须贴点提示以及问卷铜须贴点
        if (!SdkState.getCurrentUserOrder().isCpsFlag()) {
            // The chain runs gift list, coupons, questionnaire, then QQ group. Each step shows the
            // dot on a hit and otherwise asks the next step.
            NetworkApi.request(new UserGiftRequest(activity), new ICallback<String>() {
                @Override
                public void onPositive(String json) {
                    try {
                        String giftList = new JSONObject(json).optString("giftlist");
                        if (TextUtils.isEmpty(giftList)) {
                            checkCouponRedPoint();  //继续判断优惠券是否显示红点
                            return;
                        }
                        // Only the element count matters, so entries are parsed as generic
                        // objects. For example, a two-element array gives size 2 and shows the
                        // dot.
                        List<Object> list = NetworkApi.gson.fromJson(giftList, new TypeToken<List<Object>>() {
                        }.getType());
                        if (list.size() > 0) {  //礼包中有礼包存在
                            showRedPoint();
                        } else {
                            checkCouponRedPoint(); //继续判断优惠券是否显示红点
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A failed request ends the chain here, leaving the dot as inflated.
                @Override
                public void onNegative(Bundle error) {
                }
            });
        }

    }


    /**
     * 显示悬浮球红点，表示有活动
     */
    private void showRedPoint() {
        redPointView.setVisibility(VISIBLE);

    }


    /**
     * 判断qq群是否有显示红点，是由后台来控制的
     * 并且只显示一次
     */
    private void checkQqGroupRedPoint() {
        // Last link of the chain. The "info" field is itself a JSON string, which is parsed again
        // for "QQGroupKey". The dot appears only when that key is non-empty and the per-user entry
        // userId + "_qqGroupKeyCache" is absent.
        NetworkApi.request(new CustomerServiceTask(activity), new ICallback<String>() {
            @Override
            public void onPositive(String json) {
                if (TextUtils.isEmpty(json)) {
                    redPointView.setVisibility(View.INVISIBLE);
                } else {
                    SdkLog.debug("客服接口返回信息 ==》 " + json);
                    try {
                        String gameServe = new JSONObject(json).optString("info");
                        if (TextUtils.isEmpty(gameServe)) {
                            redPointView.setVisibility(View.INVISIBLE);
                            return;
                        }
                        String qq = new JSONObject(gameServe).optString("QQGroupKey");
                        if (TextUtils.isEmpty(qq)) {
                            redPointView.setVisibility(View.INVISIBLE);
                            return;
                        }

                        boolean hasCache = CacheUtil.hasCache(activity, CacheUtil.getUserId(activity) + "_qqGroupKeyCache");
                        if (hasCache) {
                            redPointView.setVisibility(View.INVISIBLE);
                        } else {
                            showRedPoint();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNegative(Bundle error) {
            }
        }, false);
    }


    /**
     * 贴边
     */
    private void snapToEdge() {
        // Recomputes the left edge from the last raw touch point exactly as updatePosition does,
        // so the bounce starts where the drag left the window.
        int startX = ((int) (rawX - screenLocation[0] - touchOffsetX));
        int rightX = startX + viewWidth / 2;
        int toX;
        // The side is chosen by the ball's horizontal centre against half the safe area's width.
        // For example, with a safe area of 0..1080, viewWidth 130 and startX 600, the centre is
        // 665 > 540, so toX = 950. With startX 300 the centre is 365, so toX = 0.
        if (rightX > (safeArea.right - safeArea.left) / 2) {
            toX = safeArea.right - viewWidth;
        } else {
            toX = safeArea.left;
        }

        snapAnimator = ValueAnimator.ofInt(startX, toX);
        snapAnimator.setDuration(500);
        snapAnimator.setInterpolator(new BounceInterpolator());
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!attached) {
                    return;
                }
                int x = (int) animation.getAnimatedValue();
                layoutParams.x = x;
                windowManager.updateViewLayout(FloatView.this, layoutParams);
            }
        });
        snapAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Re-arms the three-second auto-dock once the ball has settled at the edge.
                scheduleAutoDock();
            }
        });
        snapAnimator.start();
    }


    /**
     * 控制浮窗靠边
     */
    private void dockToEdge() {
        // The side is chosen from layoutParams.x against half the safe area's width. The ball then
        // spins 360° in 600 ms and slides from the edge to half its width beyond it. For example,
        // with right 1080, viewWidth 130 and x 950, it slides 950 → 1015, leaving 65 px visible;
        // on the left it slides 0 → -65.
        int currentX = layoutParams.x;
        int toX;
        int dockToX;
        if (currentX > (safeArea.right - safeArea.left) / 2) {
            toX = safeArea.right - viewWidth;
            dockToX = safeArea.right - viewWidth / 2;
        } else {
            toX = safeArea.left;
            dockToX = safeArea.left - viewWidth / 2;
        }

        animatorSet = new AnimatorSet();
        if (rotateAnimator == null) {
            // Created once and reused across docks. It rotates the view's content, not the window.
            rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f).setDuration(600);
        }
        slideAnimator = ValueAnimator.ofInt(toX, dockToX);
        slideAnimator.setDuration(300);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!attached) {
                    return;
                }
                int x = (int) animation.getAnimatedValue();
                layoutParams.x = x;
                windowManager.updateViewLayout(FloatView.this, layoutParams);
            }
        });

        animatorSet.playSequentially(rotateAnimator, slideAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Half opacity marks the docked state; the press handler checks for exactly this
                // value to restore full opacity.
                setAlpha(0.5f);
            }
        });
        animatorSet.start();
    }

    /**
     * 悬浮球打开 -- sdknet
     */
    private void onFloatClick() {
        //悬浮球回到边缘
        int realX = layoutParams.x;
        // Moves x to the nearer edge in the shared params without updating the window. The window
        // is detached right after, and because detaching keeps the params, the next show re-adds
        // the ball at this edge.
        int splitX = (safeArea.right - safeArea.left) / 2;
        if (realX <= splitX) {
            realX = safeArea.left;
        } else {
            realX = safeArea.right - viewWidth;
        }
        layoutParams.x = realX;
        // With no logged-in user, the ball stays attached and only a toast is shown.
        if (SdkState.getCurrentUserOrder().getUser() == null) {
            ToastUtil.show(activity, "账号已退出，请重新登录游戏");
        } else {
            FloatWindowManager.openSdkNetOnUiThread(activity);
            FloatWindowManager.detachFloatView(activity.getApplicationContext());
        }
    }


    /**
     * 悬浮球延时贴边
     */
    private void scheduleAutoDock() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        // The Timer runs its task on a background thread, so the dock is posted to the activity's
        // UI thread, where views and animators may be touched.
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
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
     * 检查优惠券是否有红点标识
     * 没有的话，进一步判断问卷是否显示红点
     * 此外，问卷红点还会判断是否配置有问卷文本，是由后台控制的
     */
    private void checkCouponRedPoint() {
        // Reached only when the gift list is empty. It parses "couponlist" the same way the gift
        // check parses its list.
        NetworkApi.request(new CouponListRequest(activity), new ICallback<String>() {
            @Override
            public void onPositive(String json) {
                try {
                    String couponList = new JSONObject(json).optString("couponlist");
                    // An empty coupon list moves on to the questionnaire check.
                    if (TextUtils.isEmpty(couponList)) {
                        checkQuestionnaireRedPoint(); //继续判断问卷是否应该显示红点
                        return;
                    }
                    List<Object> list = NetworkApi.gson.fromJson(couponList, new TypeToken<List<Object>>() {
                    }.getType());
                    if (list.size() > 0) {  //有优惠券存在
                        showRedPoint();
                    } else {
                        checkQuestionnaireRedPoint(); //继续判断问卷是否应该显示红点
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNegative(Bundle error) {

            }
        });
    }


    /**
     * 更新展示的坐标
     */
    private void updatePosition() {
        // x is left unclamped so the ball can be dragged past either side; snapToEdge later brings
        // it back inside.
        layoutParams.x = (int) (rawX - screenLocation[0] - touchOffsetX);
        int y = (int) (rawY - screenLocation[1] - touchOffsetY);
        int tempY = y;
        // y is kept within [top, bottom - viewHeight]. For example, with top 50, bottom 2000 and
        // viewHeight 130, y = 1950 becomes 1870 and y = 20 becomes 50.
        if (y < safeArea.top) {
            tempY = safeArea.top;
        } else if (y > safeArea.bottom - viewHeight) {
            tempY = safeArea.bottom - viewHeight;
        }

        layoutParams.y = tempY;
        windowManager.updateViewLayout(this, layoutParams);
    }


    /**
     * 检查问卷是否已存在，是由后台控制
     * 主要有后台返回来的 questionnaire内容
     * 以及缓存中直接判断 questionnaireCache 是否存在
     */
    private void checkQuestionnaireRedPoint() {
        NetworkApi.request(new GameConfigRequest(activity), new ICallback<String>() {
            @Override
            public void onPositive(String json) {
                try {
                    String questionnaire = new JSONObject(json).optString("questionnaire");
                    //如果已经缓存了问卷，不需要显示红点
                    boolean hasCache = CacheUtil.hasCache(activity, CacheUtil.getUserId(activity) + "_questionnaireCache");
                    // When a questionnaire is configured and its per-user cache entry is absent,
                    // the dot shows and the QQ check is never made.
                    if (TextUtils.isEmpty(questionnaire) || hasCache) {
                        checkQqGroupRedPoint();  //检查qqGroup是否有红点显示
                        return;
                    }
                    showRedPoint();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNegative(Bundle error) {
            }
        }, false);
    }

    protected final int dpToPx(int dp) {
        // Adds 0.5 before truncating, to round to the nearest pixel using system display metrics.
        // For example, 65 dp at density 2.75 is 178.75, which gives 179.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    public WindowManager.LayoutParams getParams() {
        return layoutParams;
    }

    /**
     * Read by FloatWindowManager to place a newly created ball at the safe area's left edge.
     */
    public Rect getWindowSafeArea() {
        return safeArea;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Later bounces, docks and clamps then use the new orientation's bounds.
        screenLocation = displayHelper.getScreenLocation();
        safeArea = displayHelper.getSafeArea();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The press stops every pending movement so the finger takes over, and drops the
                // timer so the ball cannot dock mid-drag.
                if (snapAnimator != null) {
                    snapAnimator.cancel();
                    snapAnimator = null;
                }
                if (animatorSet != null) {
                    // The dock set is ended rather than cancelled. This jumps it to its final
                    // state and fires its end listener, which sets alpha to 0.5, so the alpha
                    // check below must come after it to restore full opacity.
                    animatorSet.end();
                    animatorSet = null;
                }
                if (moveAnimator != null) {
                    moveAnimator.cancel();
                    moveAnimator = null;
                }
                if (hideTimer != null) {
                    hideTimer.cancel();
                    hideTimer = null;
                }
                if (getAlpha() == 0.5f) {
                    setAlpha(1.0f);
                }
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                rawX = event.getRawX();
                rawY = event.getRawY();
                // Geometry is reread at each press so the drag uses the current screen bounds.
                screenLocation = displayHelper.getScreenLocation();
                safeArea = displayHelper.getSafeArea();
            }
            break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY();

                // Displacement is measured from the press point, not from the previous move event.
                float moveX = rawX - downRawX;
                float moveY = rawY - downRawY;
                // The absolute displacement in either direction raises these maxima.
                maxMoveX = maxMoveX > Math.abs(moveX) ? maxMoveX : Math.abs(moveX);
                maxMoveY = maxMoveY > Math.abs(moveY) ? maxMoveY : Math.abs(moveY);

                updatePosition();
                break;
            case MotionEvent.ACTION_UP:
                rawX = event.getRawX();
                rawY = event.getRawY();
                moveX = rawX - downRawX;
                moveY = rawY - downRawY;
                maxMoveX = maxMoveX > Math.abs(moveX) ? maxMoveX : Math.abs(moveX);
                maxMoveY = maxMoveY > Math.abs(moveY) ? maxMoveY : Math.abs(moveY);
                // For example, a wobble of 3 px right and 4 px down counts as a tap, while 6 px on
                // either axis makes the ball bounce to an edge.
                if (maxMoveX <= 5.0f && maxMoveY <= 5.0f) {
                    onFloatClick();
                } else {
                    snapToEdge();
                }

                // Reset so the next gesture starts its tap test from zero.
                maxMoveX = 0;
                maxMoveY = 0;
                break;

            default:
                break;
        }

        // Consuming every event, including the press, is what makes this view receive the
        // following move and release events.
        return true;
    }

    /**
     * Set to true by FloatWindowManager after addView, and to false by release.
     */
    public void setAttachedToWindow(boolean attachedToWindow) {
        this.attached = attachedToWindow;
    }

    /**
     * Receives the manager's shared params object. Every position write goes to this same
     * instance, which the manager may reuse for the next ball.
     */
    public void setParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    /**
     * Stops the animators and the timer, then clears the attached flag so any queued update
     * callback skips updateViewLayout. FloatWindowManager calls it right after removeView.
     */
    public void release() {
        // 进行变量回收
        if (snapAnimator != null) {
            snapAnimator.cancel();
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
        if (moveAnimator != null) {
            moveAnimator.cancel();
        }
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }

        setAttachedToWindow(false);
    }
}

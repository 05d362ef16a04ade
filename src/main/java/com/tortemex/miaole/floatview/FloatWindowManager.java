/*
 * Keeps at most one floating ball per process in static fields, together with the layout params
 * that position it. It also opens the SDK web page and the QQ customer-service chat. show creates
 * and attaches a ball only when none exists. Removal goes through removeFloatView, which either
 * keeps the params so the ball reappears where it was (detachFloatView) or drops them so the next
 * show starts at the default position (hideFloatView). Both removal entry points post to the
 * ball's own queue, so removal runs on its UI thread after the current event.
 */
package com.tortemex.miaole.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tortemex.clogic.in.sdknet.SdkNetActivity;
import com.tortemex.clogic.out.ICallback;
import com.tortemex.miaole.common.AdConfig;
import com.tortemex.miaole.common.SdkLog;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.common.ToastUtil;
import com.tortemex.miaole.customer.CustomerServiceTask;
import com.tortemex.miaole.model2.IconConfig;
import com.tortemex.miaole.model2.LoginRequest;
import com.tortemex.miaole.network.NetworkApi;

import org.json.JSONObject;

public class FloatWindowManager {
    private static WindowManager windowManager;
    private static FloatView floatView;
    /**
     * Shared with the ball through setParams, and kept across a detach so its last x and y
     * survive.
     */
    private static WindowManager.LayoutParams layoutParams;

    public static void openSdkNet(Activity activity) {
        //请求链接接口，并加载sdknet
        NetworkApi.request(new LoginRequest(activity), new ICallback<String>() {
            @Override
            public void onPositive(String json) {
                // The response is parsed into IconConfig and stored on the current user order. Its
                // three URLs are then passed to SdkNetActivity. A null parse or a failed request
                // launches nothing.
                IconConfig iconConfig = NetworkApi.gson.fromJson(json, IconConfig.class);
                if (iconConfig != null) {
                    SdkState.getCurrentUserOrder().setCpsConfig(iconConfig);

                    Bundle bundle = new Bundle();
                    bundle.putString("LoginUrl", iconConfig.getLoginUrl());
                    bundle.putString("UserCenterUrl", iconConfig.getCenterUrl());
                    bundle.putString("PayCenterUrl", iconConfig.getPayUrl());
                    SdkNetActivity.launch(activity, 1, bundle);
                }
            }

            @Override
            public void onNegative(Bundle error) {
            }
        });
    }


    public static void show(Activity activity) {
        // Returns without adding a window when AdConfig disables the ball or the activity is
        // finishing.
        if (!AdConfig.isFloatViewShown(activity.getApplicationContext())) {
            return;
        }
        try {
            if (activity.isFinishing()) {
                return;
            }

            // The WindowManager is taken from the given context on every call.
            WindowManager windowManager = getWindowManager(activity);
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // The visible frame height sets the default y; for example, an 1800 px frame starts
            // the ball at y = 300.
            int screenHeight = rect.bottom - rect.top;

            //当floatView为空时，才去生成以及添加到activity render树上
            if (floatView == null) {
                FloatView view = new FloatView(activity);
                // Params are built only the first time or after hideFloatView cleared them, so a
                // detached and re-shown ball keeps its earlier position.
                if (layoutParams == null) {
                    layoutParams = new WindowManager.LayoutParams();
                    // This is an attached-dialog window that never takes focus and lets touches
                    // outside it reach the windows behind. FLAG_LAYOUT_NO_LIMITS lets the docked
                    // ball sit half past the screen edge.
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                    layoutParams.format = PixelFormat.RGBA_8888;
                    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                    layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.x = view.getWindowSafeArea().left;
                    layoutParams.y = screenHeight / 6;
                }
                view.setParams(layoutParams);
                // floatView is assigned only after addView returns. If adding throws, the
                // exception is printed and isShowing stays false.
                windowManager.addView(view, layoutParams);
                view.setAttachedToWindow(true);
                floatView = view;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 悬浮球是否显示
     *
     * @return true显示，false不显示
     */
    public static boolean isShowing() {
        return floatView != null;
    }

    /**
     * Synchronized on the class; a call that finds floatView null does nothing. When needDestroy
     * is true, the params are also discarded so the next show positions from scratch.
     */
    public synchronized static void removeFloatView(Context act, boolean needDestroy) {
        if (floatView != null) {
            getWindowManager(act).removeView(floatView);
            floatView.release();
            floatView = null;
            if (needDestroy) {
                layoutParams = null;
            }
        }
    }


    public static void openCustomerService(final Activity act) {
        if (act == null) return;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reads the "qq" field and opens a mqqwpa chat URI with it. When no app handles
                // that URI, startActivity throws; the exception is caught and a toast asks the
                // user to install QQ.
                NetworkApi.request(new CustomerServiceTask(act), new ICallback<String>() {
                    @Override
                    public void onPositive(String json) {
                        if (TextUtils.isEmpty(json)) {
                            ToastUtil.show(act, "暂无客服信息");
                        } else {
                            SdkLog.debug("客服接口返回信息 ==》 " + json);
                            try {
                                String qq = new JSONObject(json).optString("qq");
                                if (TextUtils.isEmpty(qq)) {
                                    ToastUtil.show(act, "暂无配置客服QQ");
                                    return;
                                }
                                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;//打开QQ咨询
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                act.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.show(act, "清先安装手机QQ");
                            }
                        }
                    }

                    @Override
                    public void onNegative(Bundle error) {
                        // Shows the bundle's errorMessage text only when the failure carries a
                        // bundle.
                        if (error != null) {
                            ToastUtil.show(act, error.getString("errorMessage"));
                        }
                    }
                }, false);
            }
        });
    }

    public static void hideFloatView(final Context context) {
        if (floatView != null) {
            // Removal runs from the view's queue with needDestroy true, so the saved position is
            // dropped.
            floatView.post(new Runnable() {
                @Override
                public void run() {
                    removeFloatView(context, true);
                }
            });
        }
    }


    private static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static void openSdkNetOnUiThread(final Activity activity) {
        // Runs openSdkNet on the activity's UI thread, immediately if the caller is already on it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openSdkNet(activity);
            }
        });
    }

    /**
     * 去除悬浮球
     */
    public static void detachFloatView(final Context context) {
        // Called from the ball's own click handler, so posting lets the current touch event finish
        // before the view is removed. needDestroy false keeps the params and their edge-snapped x
        // for the next show.
        if (!AdConfig.isFloatViewShown(context)) {
            return;
        }
        if (floatView != null) {
            floatView.post(new Runnable() {
                @Override
                public void run() {
                    removeFloatView(context, false);
                }
            });
        }
    }
}

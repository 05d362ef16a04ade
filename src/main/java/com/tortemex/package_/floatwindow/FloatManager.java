/*
 * Shows and removes one floating icon window over an activity, held in static fields that every
 * caller shares. show adds a single FloatView through the window manager, using layout params it
 * builds once and then reuses. hide and destroy post the removal onto the view's own message
 * queue, and destroy also drops the saved params so the next show places the icon again. The
 * customer-service methods send requests through RequestHelper on the UI thread, and
 * openCustomerService turns a JSON reply into a chat intent.
 */
package com.tortemex.package_.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.tortemex.clogic.out.ICallback;
import com.tortemex.package_.activation.AppMetaHelper;
import com.tortemex.package_.activation.SdkLog;
import com.tortemex.package_.activation.ToastUtil;
import com.tortemex.core.intro.IntroRequest;
import com.tortemex.package_.network.RequestHelper;
import com.tortemex.package_.service.CustomerServiceRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatManager {

    public static WindowManager windowManager;

    /**
     * The attached icon, or null when none is shown; show, hide, destroy, remove and isShowing all
     * test this field.
     */
    public static FloatView floatView;

    /**
     * Kept after hide so a re-shown icon reappears where it was dragged, because FloatView writes
     * its x and y into this same object; only remove with refreshLayoutParams true clears it.
     */
    public static WindowManager.LayoutParams layoutParams;

    public static void show(final Activity activity) {
        // App metadata can turn the feature off, and then show does nothing.
        if (!AppMetaHelper.shouldShowFloatView(activity.getApplicationContext())) {
            return;
        }
        try {
            // A finishing activity is skipped so no window is added for an activity that is going
            // away.
            if (activity.isFinishing()) {
                return;
            }
            WindowManager manager = getWindowManager(activity);
            Rect visibleRect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
            // The visible height is used only for the first placement, e.g. a frame from 0 to 1920
            // gives y = 1920 / 6 = 320.
            int height = visibleRect.bottom - visibleRect.top;
            // A second call while the icon is shown does nothing, so at most one view is added.
            if (FloatManager.floatView == null) {
                FloatManager.floatView = new FloatView(activity);
                if (layoutParams == null) {
                    layoutParams = new WindowManager.LayoutParams();
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                    layoutParams.format = PixelFormat.RGBA_8888;
                    // Not focusable and not touch-modal, so key input and touches outside the icon
                    // still reach the activity below.
                    layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                    layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    // The icon starts at the left edge of the safe area that the new view read
                    // from ScreenUtil.
                    Rect safeArea = floatView.getWindowSafeArea();
                    layoutParams.x = safeArea.left;
                    layoutParams.y = height / 6;
                }
                // The view must hold the same params object that the window uses, or its drag and
                // animation updates would not move the window.
                FloatManager.floatView.setParams(layoutParams);
                try {
                    manager.addView(FloatManager.floatView, layoutParams);
                } catch (RuntimeException e) {
                    // Clearing the field on failure keeps isShowing false and lets a later show
                    // retry; the rethrow lands in the outer catch, which only prints it.
                    FloatManager.floatView = null;
                    throw e;
                }
                // Animation callbacks in FloatView check this flag before moving the window.
                FloatManager.floatView.setAttachedToWindow(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hide(final Context context) {
        if (!AppMetaHelper.shouldShowFloatView(context)) {
            return;
        }
        if (FloatManager.floatView != null) {
            // Posting runs the removal on the view's thread after work already queued; false keeps
            // layoutParams for the next show.
            FloatManager.floatView.post(new Runnable() {
                @Override
                public void run() {
                    remove(context, false);
                }
            });
        }
    }

    /**
     * The window manager is looked up from the given context on every call.
     */
    public static WindowManager getWindowManager(final Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static void requestCustomerServiceOnUi(final Activity activity) {
        // Lets callers on other threads, such as FloatView's timer paths, start the request from
        // the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestCustomerService(activity);
            }
        });
    }

    public static void requestCustomerService(Activity activity) {
        RequestHelper.request(new IntroRequest(activity), new IntroCallback(activity));
    }

    public static void openCustomerService(final Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RequestHelper.request(new CustomerServiceRequest(activity), new ICallback<String>() {
                    @Override
                    public void onPositive(String response) {
                        // An empty reply and an unparsable reply both show the same no-info toast.
                        if (TextUtils.isEmpty(response)) {
                            ToastUtil.showToast(activity, "暂无客服信息");
                        } else {
                            SdkLog.debug("客服接口返回信息 ==》 " + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                //qq
                                String qq = jsonObject.optString("qq");
                                // optString returns an empty string when the key is missing, so a
                                // missing field takes this branch too.
                                if (TextUtils.isEmpty(qq)) {
                                    ToastUtil.showToast(activity, "暂无配置客服QQ");
                                } else {
                                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    // If no app handles this scheme, startActivity throws, and the
                                    // generic catch below shows the install prompt.
                                    activity.startActivity(intent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showToast(activity, "暂无客服信息");
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast(activity, "清先安装手机QQ");
                            }

                        }

                    }

                    @Override
                    public void onNegative(Bundle bundle) {
                        // A null bundle fails silently with no toast.
                        if (bundle != null) {
                            ToastUtil.showToast(activity, bundle.getString("errorMessage"));
                        }
                    }
                }, false);
            }
        });

    }

    /**
     * 销毁
     */
    public static void destroy(final Context context) {
        // Unlike hide, this is not gated on the metadata flag, and it passes true so the saved
        // position is discarded.
        if (FloatManager.floatView != null) {
            FloatManager.floatView.post(new Runnable() {
                @Override
                public void run() {
                    remove(context, true);
                }
            });
        }
    }

    public static boolean isShowing() {
        return FloatManager.floatView != null;
    }

    /**
     * Synchronized so that a hide and a destroy posted together cannot both remove the view; the
     * second finds floatView null. Release runs after removeView so the animators stop and
     * attached turns false before the field is cleared.
     */
    public static synchronized void remove(Context context, boolean refreshLayoutParams) {
        if (FloatManager.floatView != null) {
            WindowManager manager = getWindowManager(context);
            manager.removeView(FloatManager.floatView);
            FloatManager.floatView.release();
            FloatManager.floatView = null;
            if (refreshLayoutParams) {
                FloatManager.layoutParams = null;
            }
        }
    }
}

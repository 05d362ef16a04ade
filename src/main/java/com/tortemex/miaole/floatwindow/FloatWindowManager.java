/*
 * Holds one FloatView in static fields and attaches it to an Activity's window through
 * WindowManager. show builds the layout params once and reuses them, so a hide that keeps them
 * lets the next show reopen the badge where it was left. postHide lets the view's own callbacks
 * remove it later.
 */
package com.tortemex.miaole.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class FloatWindowManager {

    /**
     * 用于在屏幕上添加或移除悬浮窗
     */
    private static WindowManager windowManager;

    private static FloatView floatView;

    private static WindowManager.LayoutParams params;

    /**
     * 显示小悬浮窗。
     *
     * @param activity 小悬浮窗所在的 Activity
     */
    public static void show(Activity activity) {
        try {
            if (activity.isFinishing()) {
                return;
            }
            WindowManager windowManager = getWindowManager(activity);
            // 获取可使用的高度。
            Rect rect = new Rect();
            Window window = activity.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            // top holds the visible frame height; the badge starts a sixth of the way down, so
            // 1800 px gives y 300.
            int top = rect.bottom - rect.top;
            //小悬浮窗如果已创建那么不再创建。
            if (floatView != null) {
                return;
            }

            floatView = new FloatView(activity);

            // Params survive hide unless reset, so a later show keeps the last dragged position.
            if (params == null) {
                params = new WindowManager.LayoutParams();
                // The attached-dialog type ties the window to the activity's window. LEFT|TOP
                // gravity makes x and y offsets from the top-left, and the flags send key input
                // and outside touches to the activity.
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                params.format = PixelFormat.RGBA_8888;
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                params.gravity = Gravity.LEFT | Gravity.TOP;
                params.width = FloatView.width;
                params.height = FloatView.height;
                params.x = floatView.getWindowSafeArea().right - FloatView.width;
                params.y = top / 6;
            }
            floatView.setParams(params);
            try {
                windowManager.addView(floatView, params);
            } catch (RuntimeException e) {
                floatView = null;
                throw e;
            }
            floatView.setAttachedToWindow(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏小悬浮窗。
     */
    public synchronized static void hide(Context context, boolean isResetParams) {
        if (floatView != null) {
            getWindowManager(context).removeView(floatView);
            floatView = null;
            if(isResetParams) {
                params = null;
            }
        }
    }

    /**
     * Looked up from the given context on every call.
     */
    private static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static void postHide(final Context context) {
        if(floatView != null){
            // Posting delays the hide until the current callback, such as the dialog's cancel, has
            // returned.
            floatView.post(new Runnable() {
                @Override
                public void run() {
                    hide(context, false);
                }
            });
        }
    }
}

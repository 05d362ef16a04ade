package com.tortemex.miaole.display;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * Geometry of an activity's window for the float windows that are dragged and docked over it. A
 * float window's x and y are relative to the activity's window, so a touch's raw screen point
 * minus getScreenLocation() is the point in window coordinates, and getSafeArea() is where the
 * float window may go.
 */
public class DisplayHelper {

    private final Activity activity;

    protected DisplayHelper(Activity activity) {
        this.activity = activity;
    }

    public static DisplayHelper getInstance(Activity activity) {
        return new DisplayHelper(activity);
    }

    /**
     * The window's top-left corner on the screen: {x, y}.
     */
    public int[] getScreenLocation() {
        int[] location = new int[2];
        activity.getWindow().getDecorView().getLocationOnScreen(location);
        return location;
    }

    /**
     * The part of the window that the status and navigation bars and the display cutout leave
     * free, in window coordinates. A window at screen y 0 under a 60 px status bar and above a
     * 120 px navigation bar on a 1080x1920 screen gives (0, 60, 1080, 1800).
     */
    public Rect getSafeArea() {
        View decorView = activity.getWindow().getDecorView();
        int[] location = getScreenLocation();
        Rect area = new Rect();
        // Screen coordinates of what the bars leave visible.
        decorView.getWindowVisibleDisplayFrame(area);
        area.offset(-location[0], -location[1]);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return area;
        }
        WindowInsets insets = decorView.getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout != null) {
            area.left = Math.max(area.left, cutout.getSafeInsetLeft());
            area.top = Math.max(area.top, cutout.getSafeInsetTop());
            area.right = Math.min(area.right, decorView.getWidth() - cutout.getSafeInsetRight());
            area.bottom = Math.min(area.bottom, decorView.getHeight() - cutout.getSafeInsetBottom());
        }
        return area;
    }
}

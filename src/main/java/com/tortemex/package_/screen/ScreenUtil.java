package com.tortemex.package_.screen;

import android.app.Activity;

import com.tortemex.miaole.display.DisplayHelper;

/**
 * The float window's geometry helper under the name the package_ float view uses; DisplayHelper
 * does the work.
 */
public class ScreenUtil extends DisplayHelper {

    private ScreenUtil(Activity activity) {
        super(activity);
    }

    public static ScreenUtil getInstance(Activity activity) {
        return new ScreenUtil(activity);
    }

    /**
     * The window's top-left corner on the screen: {x, y}.
     */
    public int[] getLocation() {
        return getScreenLocation();
    }
}

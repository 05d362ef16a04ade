/*
 * Margin-capable layout params built from a width and height, with margins starting at zero.
 */
package com.tortemex.miaole.ui.widget;

import android.view.ViewGroup;

public class ViewLayoutParams extends ViewGroup.MarginLayoutParams {

    public ViewLayoutParams(int width, int height) {
        super(width, height);
    }

}

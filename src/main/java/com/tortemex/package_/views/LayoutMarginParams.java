/*
 * Plain MarginLayoutParams from a pixel width and height; margins start at zero.
 */
package com.tortemex.package_.views;

import android.view.ViewGroup;

public class LayoutMarginParams extends ViewGroup.MarginLayoutParams {
    public LayoutMarginParams(int width, int height) {
        super(width, height);
    }
}

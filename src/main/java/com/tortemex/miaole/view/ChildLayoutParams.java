/*
 * Margin-capable layout params that the BaseLayout helpers attach to each child they create.
 */
package com.tortemex.miaole.view;

import android.view.ViewGroup;

public class ChildLayoutParams extends ViewGroup.MarginLayoutParams {
    public ChildLayoutParams(int width, int height) {
        super(width, height);
    }
}

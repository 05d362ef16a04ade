/*
 * VideoView that takes whatever size its parent offers instead of the video's own dimensions.
 */
package com.tortemex.miaole.view;

import android.content.Context;
import android.widget.VideoView;

public class SizedVideoView extends VideoView {

    public SizedVideoView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec's size for EXACTLY and AT_MOST, and 0 when unspecified.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}

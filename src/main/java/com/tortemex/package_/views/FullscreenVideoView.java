/*
 * Sizes a VideoView to exactly the space its parent offers, ignoring the video's aspect ratio; an
 * UNSPECIFIED spec yields 0.
 */
package com.tortemex.package_.views;

import android.content.Context;
import android.widget.VideoView;

public class FullscreenVideoView extends VideoView {

    public FullscreenVideoView(Context context) {

        super(context);
    }

    @Override

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = getDefaultSize(0, widthMeasureSpec);

        int height = getDefaultSize(0, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }
}

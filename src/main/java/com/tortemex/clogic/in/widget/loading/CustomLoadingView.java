package com.tortemex.clogic.in.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A spinning loading indicator, shown and hidden with setVisibility.
 */
public class CustomLoadingView extends ProgressBar {
    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}

package com.alrerix.clogic.in.widget.loading;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same CustomLoadingView as the SDK's own.
 */
public class CustomLoadingView extends com.tortemex.clogic.in.widget.loading.CustomLoadingView {
    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

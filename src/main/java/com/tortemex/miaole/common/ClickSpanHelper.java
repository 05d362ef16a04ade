package com.tortemex.miaole.common;

import android.view.View;
import android.widget.TextView;

import com.tortemex.package_.activation.LinkTextHelper;

/**
 * Makes two parts of a TextView's text clickable; LinkTextHelper does the work (first occurrence
 * of each part, colour jiuli_color_base, link movement method).
 */
public class ClickSpanHelper {

    private static final ClickSpanHelper instance = new ClickSpanHelper();

    public static ClickSpanHelper getInstance() {
        return instance;
    }

    public void setSpans(TextView textView, String text1, SpanClickListener listener1, String text2, SpanClickListener listener2) {
        LinkTextHelper.getInstance().setLinks(textView, text1, listener1, text2, listener2);
    }

    public interface SpanClickListener extends LinkTextHelper.OnPartClickListener {
        void onClick(View view);

        @Override
        default void partOnClick(View view) {
            onClick(view);
        }
    }
}

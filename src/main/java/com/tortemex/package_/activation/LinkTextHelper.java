/*
 * Turns two substrings of a TextView's existing text into clickable spans, each routed to its own
 * OnPartClickListener. Each span is drawn in a color resolved from the "jiuli_color_base"
 * resource. A lazily created shared instance keeps the text and builder of the latest setLinks
 * call in public fields.
 */
package com.tortemex.package_.activation;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class LinkTextHelper {

    public static LinkTextHelper instance;

    public String text = "";
    public SpannableStringBuilder builder;

    public static LinkTextHelper getInstance() {
        if (instance == null) {
            synchronized (LinkTextHelper.class) {
                if (instance == null) {
                    instance = new LinkTextHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Both text1 and text2 must occur in the view's current text, and only the first occurrence of
     * each is linked. A missing substring gives indexOf -1, which setSpan rejects. Call this after
     * the final text is set, because the spans are built from that text.
     */
    public void setLinks(TextView tv, String text1, OnPartClickListener listener1, String text2, OnPartClickListener listener2) {
        text = tv.getText().toString();
        builder = new SpannableStringBuilder(text);
        builder.setSpan(new ClickSpan(listener1, tv.getContext()), text.indexOf(text1), text.indexOf(text1) + text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickSpan(listener2, tv.getContext()), text.indexOf(text2), text.indexOf(text2) + text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes touches on the spans to ClickSpan.onClick; without it the
        // spans render but do not respond.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(builder);
    }

    public class ClickSpan extends ClickableSpan implements View.OnClickListener {

        public OnPartClickListener listener;
        public Context context;

        public ClickSpan(OnPartClickListener listener, Context context) {
            this.listener = listener;
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            // The listener must be non-null; it receives the TextView as the clicked widget.
            listener.partOnClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Only the color is replaced after the default styling, so the link keeps
            // ClickableSpan's underline.
            ds.setColor(Color.parseColor(ResourceUtil.getColorString(context, "jiuli_color_base")));
        }
    }

    public interface OnPartClickListener {

        void partOnClick(View view);
    }
}

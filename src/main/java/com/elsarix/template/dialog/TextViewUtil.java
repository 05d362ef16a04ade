/*
 * Makes chosen substrings of a TextView's current text clickable, each routed to its own
 * PartOnClickListener. The three overloads take one, two or three substring/listener pairs. Each
 * rebuilds the text as a SpannableStringBuilder with one PartClickSpan per pair, switches the
 * TextView to LinkMovementMethod so taps reach those spans, and sets the styled text back.
 * getInstance returns one lazily created shared instance, and every call overwrites its strs and
 * style fields.
 */
package com.elsarix.template.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.tortemex.package_.activation.ResourceUtil;

public class TextViewUtil {

    public String strs = "";
    public SpannableStringBuilder style;
    public static volatile TextViewUtil instance;

    /**
     * Double-checked locking: the volatile field lets the unsynchronised first check see only a
     * fully built instance, and the second check inside the lock stops two threads from each
     * creating one.
     */
    public static TextViewUtil getInstance() {
        if (instance == null) {
            synchronized (TextViewUtil.class) {
                if (instance == null) {
                    instance = new TextViewUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 局部设置点击
     */
    public void setPartOnClickListener(TextView textView, String partStr, PartOnClickListener clickClass) {
        // toString drops any spans already on the text, so earlier clickable parts are replaced
        // rather than added to.
        strs = textView.getText().toString();
        style = new SpannableStringBuilder(strs);
        // Only the first occurrence of partStr is spanned. partStr must appear in the text,
        // because a missing one gives indexOf -1 and setSpan rejects a negative start. Example:
        // for text "read A and B" and partStr "A", the span covers indices 5 to 6.
        style.setSpan(new PartClickSpan(clickClass, textView.getContext()), strs.indexOf(partStr), strs.indexOf(partStr) + partStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without a LinkMovementMethod, taps on a ClickableSpan are not dispatched to its onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(style);
    }

    public void setPartOnClickListener(TextView textView, String partStr, PartOnClickListener clickClass, String partStr2, PartOnClickListener clickClass2) {
        strs = textView.getText().toString();
        style = new SpannableStringBuilder(strs);
        style.setSpan(new PartClickSpan(clickClass, textView.getContext()), strs.indexOf(partStr), strs.indexOf(partStr) + partStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new PartClickSpan(clickClass2, textView.getContext()), strs.indexOf(partStr2), strs.indexOf(partStr2) + partStr2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(style);
    }

    public void setPartOnClickListener(TextView textView, String partStr, PartOnClickListener clickClass, String partStr2, PartOnClickListener clickClass2, String partStr3, PartOnClickListener clickClass3) {
        strs = textView.getText().toString();
        style = new SpannableStringBuilder(strs);
        style.setSpan(new PartClickSpan(clickClass, textView.getContext()), strs.indexOf(partStr), strs.indexOf(partStr) + partStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new PartClickSpan(clickClass2, textView.getContext()), strs.indexOf(partStr2), strs.indexOf(partStr2) + partStr2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new PartClickSpan(clickClass3, textView.getContext()), strs.indexOf(partStr3), strs.indexOf(partStr3) + partStr3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(style);
    }

    /**
     * 定义一个接口
     */
    public interface PartOnClickListener {
        void partOnClick(View view);
    }

    /**
     * 继承ClickableSpan类，实现onClick方法传递点击事件。
     */
    public class PartClickSpan extends ClickableSpan implements View.OnClickListener {
        public PartOnClickListener listener;
        public Context context;

        /**
         * As a non-static inner class, each span also holds the TextViewUtil that created it;
         * context is kept only for resolving the link colour in updateDrawState.
         */
        public PartClickSpan(PartOnClickListener listener, Context context) {
            this.listener = listener;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            listener.partOnClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // super applies the standard link colour and underline. The colour is then replaced by
            // the named colour string looked up through ResourceUtil and parsed with
            // Color.parseColor, which throws on a string it cannot parse; the underline stays.
            ds.setColor(Color.parseColor(ResourceUtil.getColorString(context, "jiuli_color_base")));
        }
    }
}

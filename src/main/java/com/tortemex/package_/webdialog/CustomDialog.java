/*
 * Confirm or alert dialog built from a layout resource looked up by name. Each constructor stores
 * its texts, flags and listener and picks the normal or big layout through initLayout; most also
 * turn off back-key and outside-touch cancelling. onCreate inflates that layout, fills the text
 * views and wires both buttons to onClick, which forwards to the listener. onStart sizes the
 * window only when the big layout was chosen. The text routing is not by field name: contentText
 * labels the ensure button, titleText fills the content view, and ensureText fills the title view.
 */
package com.tortemex.package_.webdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.package_.activation.ResourceUtil;

public class CustomDialog extends Dialog implements View.OnClickListener {

    public final Context context;
    public String titleText;
    public final DialogClickListener listener;

    /**
     * Resolved by name in initLayout and inflated in onCreate.
     */
    public int layoutId;
    public TextView ensureButton;
    public String contentText;
    public String cancelText;
    public String ensureText;
    /**
     * When true, onCreate hides the cancel button and divider and centres the ensure button.
     */
    public boolean singleButton;
    /**
     * When true, onCreate sets the content text gravity to START.
     */
    public boolean centerContent = false;
    /**
     * Decides only whether tapping the ensure button dismisses the dialog; back-key and
     * outside-touch cancelling are set separately through setCancelable.
     */
    public boolean cancelable = true;
    /**
     * Set only by initLayout; makes onStart resize the window.
     */
    public boolean bigLayout = false;

    public CustomDialog(Context context, String titleText, String contentText, DialogClickListener listener) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.titleText = titleText;
        this.listener = listener;
        this.contentText = contentText;
        this.singleButton = true;
        // With this false, the ensure button does not dismiss the dialog, so the listener has to
        // dismiss it.
        this.cancelable = false;
        initLayout(null);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Two-button form; the cancelable field keeps its default true, so the ensure button dismisses
     * the dialog before the listener runs.
     */
    public CustomDialog(boolean centerContent, Context context, String titleText, String contentText, String cancelText,
                        String ensureText, DialogClickListener listener, boolean... bigLayout) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.titleText = titleText;
        this.listener = listener;
        this.centerContent = centerContent;
        this.contentText = contentText;
        this.cancelText = cancelText;
        this.ensureText = ensureText;
        initLayout(bigLayout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public CustomDialog(Context context, String titleText, String contentText, boolean singleButton,
                        DialogClickListener listener, boolean cancelable) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.titleText = titleText;
        this.listener = listener;
        this.contentText = contentText;
        this.singleButton = singleButton;
        initLayout(null);
        // The parameter only controls the Dialog's own cancelling; the cancelable field stays
        // true, so the ensure button still dismisses.
        if (!cancelable) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

    public CustomDialog(Context context, String titleText, String contentText, String cancelText, boolean cancelable,
                        DialogClickListener listener, boolean... bigLayout) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.titleText = titleText;
        this.listener = listener;
        this.contentText = contentText;
        this.cancelText = cancelText;
        // Here the parameter sets the field that onClick reads, while back-key and outside-touch
        // cancelling keep the Dialog defaults.
        this.cancelable = cancelable;
        initLayout(bigLayout);
    }

    public CustomDialog(Context context, String titleText, String contentText,
                        DialogClickListener listener, boolean[] bigLayout) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.titleText = titleText;
        this.listener = listener;
        this.contentText = contentText;
        this.singleButton = true;
        this.centerContent = true;
        initLayout(bigLayout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public final void initLayout(boolean[] bigLayout) {
        // The big layout is chosen only when exactly one true flag is given: no varargs (an empty
        // array), null, false or two values all fall back to the normal layout.
        if (bigLayout != null && bigLayout.length == 1 && bigLayout[0]) {
            this.bigLayout = true;
            this.layoutId = ResourceUtil.getLayoutResId(context, "jiuli_dialog_custom_big");
        } else {
            this.layoutId = ResourceUtil.getLayoutResId(context, "jiuli_dialog_custom");
        }
    }

    @Override
    public void onClick(View v) {
        // The ensure button dismisses first only when cancelable is set, and then notifies the
        // listener. Any other click, in practice the cancel button, always dismisses and then
        // calls onOtherClick.
        if (v == ensureButton) {
            if(cancelable){
                dismiss();
            }

            if (null != listener) {
                listener.onEnsureClick(v);
            }

        } else {
            dismiss();
            if (null != listener) {
                listener.onOtherClick(v);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before the content view is attached so that only the layout's own background shows,
        // without the theme's dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        setContentView(layoutId);

        ensureButton = findViewById(ResourceUtil.getIdResId(context, "jl_id_dialog_custom_ensure"));
        // An empty contentText leaves the label defined in the layout.
        if (TextUtils.isEmpty(contentText)) {

        } else {
            ensureButton.setText(contentText);
        }

        TextView contentTv = findViewById(ResourceUtil.getIdResId(context, "jl_id_dialog_custom_content"));
        if (centerContent) {
            contentTv.setGravity(Gravity.START);
        }
        ensureButton.setOnClickListener(this);

        TextView cancelButton = findViewById(ResourceUtil.getIdResId(context, "jl_id_dialog_custom_cancel"));
        if (TextUtils.isEmpty(cancelText)) {

        } else {
            cancelButton.setText(cancelText);
        }
        cancelButton.setOnClickListener(this);
        if (TextUtils.isEmpty(titleText)) {
            // Shown when no titleText is given.
            contentTv.setText("无具体信息提示");
        } else {
            contentTv.setText(titleText);
        }

        if (singleButton) {
            cancelButton.setVisibility(View.GONE);
            View barView = findViewById(ResourceUtil.getIdResId(context, "jl_id_dialog_view_center"));
            barView.setVisibility(View.GONE);
            // The cast requires the ensure button's parent to be a RelativeLayout. The value -1 is
            // RelativeLayout.TRUE, which turns the rule on, and 0 removes the right-edge anchor.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ensureButton.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
            ensureButton.setLayoutParams(layoutParams);
        }

        if (!TextUtils.isEmpty(ensureText)) {
            int titleId = ResourceUtil.getIdResId(context, "jl_id_dialog_custom_title");
            // The title view is filled only when its id resolves; -1 means the lookup failed.
            if (titleId != -1) {
                findViewById(titleId).setVisibility(View.VISIBLE);
                ((TextView) findViewById(titleId)).setText(ensureText);
            }
        }
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Portrait: width is 85% of the short side and height 55% of the long side. Landscape:
        // height is 85% of the short side and width 45% of the long side. On a 1080x2340 screen,
        // portrait gives 918x1287 and landscape gives 1053x918.
        if (bigLayout) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            int orientation = getContext().getResources().getConfiguration().orientation;
            int height = Resources.getSystem().getDisplayMetrics().heightPixels;
            int width = Resources.getSystem().getDisplayMetrics().widthPixels;
            WindowManager.LayoutParams attributes;
            int maxSize = Math.max(height, width);
            int minSize = Math.min(height, width);
            int hp;
            int wp;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                 wp = (int) (minSize * 0.85f);
                 hp = (int) (maxSize * 0.55f);
            } else {
                 hp = (int) (minSize * 0.85f);
                 wp = (int) (maxSize * 0.45f);
            }
            attributes = getWindow().getAttributes();
            attributes.width = wp;
            attributes.height = hp;
            getWindow().setAttributes(attributes);
        }
    }

    /**
     * Callbacks for the two buttons; onEnsureClick must be implemented, while onOtherClick does
     * nothing unless overridden and runs after the dialog has been dismissed.
     */
    public abstract static class DialogClickListener {
        public abstract void onEnsureClick(View v);

        public void onOtherClick(View v) {

        }
    }
}

/*
 * Configurable confirm/cancel dialog built from a layout resource looked up by name. Each
 * constructor fixes a different mix of texts, single-button mode, left-aligned content, whether
 * confirm dismisses, and cancelability. The trailing boolean varargs select the larger layout.
 * onCreate binds the stored texts to views found by resource name, onClick routes taps to a
 * DialogListener, and onStart resizes the window only for the large layout.
 */
package com.tortemex.miaole.exit;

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

import com.tortemex.miaole.common.ResourceUtil;

public class CustomDialog extends Dialog implements View.OnClickListener {
    private final Context context;
    private final DialogListener listener;
    private int layoutId;
    private String confirmText;
    private String cancelText;
    private String title;
    private String content;
    private boolean singleButton;
    private boolean alignLeft = false;
    private boolean dismissOnConfirm = true;
    private boolean large = false;
    private TextView confirmButton;

    /**
     * Only constructor that accepts a title, which onCreate shows when it is not empty.
     */
    public CustomDialog(boolean alignLeft, Context context, String content, String confirmText, String cancelText, String title, DialogListener listener, boolean... large) {
        // Every constructor picks the theme this way: the Material no-action-bar dialog theme on
        // Lollipop and later, and the older dialog theme below it.
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.content = content;
        this.listener = listener;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.title = title;
        this.alignLeft = alignLeft;
        selectLayout(large);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The large layout is used only when exactly one varargs value is passed and it is true. No
     * value, null, false, or two values such as (true, true) all give the normal layout.
     */
    private void selectLayout(boolean[] large) {
        if (large == null || large.length != 1 || !large[0]) {
            layoutId = ResourceUtil.getLayoutId(context, "jiuli_dialog_custom");
        } else {
            this.large = true;
            layoutId = ResourceUtil.getLayoutId(context, "jiuli_dialog_custom_big");
        }
    }

    @Override
    public void onClick(View v) {
        // The confirm button dismisses only when dismissOnConfirm is set, then calls onConfirm;
        // any other clicked view dismisses and calls onCancel.
        if (v == confirmButton) {
            if (dismissOnConfirm) {
                dismiss();
            }
            if (listener != null) {
                listener.onConfirm(v);
            }
        } else {
            dismiss();
            if (listener != null) {
                listener.onCancel(v);
            }
        }
    }

    /**
     * With isFree the dialog keeps the default cancelable behavior; otherwise the back key and
     * taps outside are ignored.
     */
    public CustomDialog(Context context, String content, String confirmText, boolean singleButton, DialogListener listener,boolean isFree) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.content = content;
        this.listener = listener;
        this.confirmText = confirmText;
        this.singleButton = singleButton;
        selectLayout(null);
        if (isFree) {
            return;
        } else {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Single button that does not dismiss on confirm, so the dialog stays open until the listener
     * closes it.
     */
    public CustomDialog(Context context, String content, String confirmText, DialogListener listener) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.content = content;
        this.listener = listener;
        this.confirmText = confirmText;
        singleButton = true;
        dismissOnConfirm = false;
        selectLayout(null);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Single button with left-aligned content and an optional large layout.
     */
    public CustomDialog(Context context, String content, String confirmText, DialogListener listener, boolean... large) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.content = content;
        this.listener = listener;
        this.confirmText = confirmText;
        singleButton = true;
        alignLeft = true;
        selectLayout(large);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Two buttons with a caller-chosen dismiss-on-confirm; this constructor leaves the back key
     * and taps outside able to cancel.
     */
    public CustomDialog(Context context, String content, String confirmText, String cancelText, boolean dismissOnConfirm, DialogListener listener, boolean... large) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.content = content;
        this.listener = listener;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.dismissOnConfirm = dismissOnConfirm;
        selectLayout(large);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Transparent window background, so only the inflated layout's own drawing shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        // The layout must contain views with these names; the texts replace the layout defaults
        // only when they are non-empty.
        confirmButton = findViewById(ResourceUtil.getViewId(context, "jl_id_dialog_custom_ensure"));
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        TextView tv_message = findViewById(ResourceUtil.getViewId(context, "jl_id_dialog_custom_content"));
        if (alignLeft) {
            tv_message.setGravity(Gravity.START);
        }
        confirmButton.setOnClickListener(this);
        TextView cancelButton = findViewById(ResourceUtil.getViewId(context, "jl_id_dialog_custom_cancel"));
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        cancelButton.setOnClickListener(this);
        // Empty or null content falls back to a fixed placeholder message.
        if (TextUtils.isEmpty(content)) {
            tv_message.setText("无具体信息提示");
        } else {
            tv_message.setText(content);
        }
        // Single-button mode hides the cancel button and the center view, then centers confirm by
        // adding CENTER_HORIZONTAL and clearing ALIGN_PARENT_RIGHT.
        if (singleButton) {
            cancelButton.setVisibility(View.GONE);
            findViewById(ResourceUtil.getViewId(context, "jl_id_dialog_view_center")).setVisibility(View.GONE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) confirmButton.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            confirmButton.setLayoutParams(layoutParams);

        }
        if (!TextUtils.isEmpty(title)) {
            int id = ResourceUtil.getViewId(context, "jl_id_dialog_custom_title");
            // The title view is shown only when the lookup returns an id other than -1.
            if (id != -1) {
                ((TextView) findViewById(id)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(id)).setText(title);
            }
        }
        // The window type is set to a plain application window after the content is bound.
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    /**
     * Callback for the two buttons; onConfirm must be implemented, while onCancel does nothing by
     * default.
     */
    public static abstract class DialogListener {
        /**
         * 点击确定按钮回调事件
         */
        public abstract void onConfirm(View v);

        /**
         * 点击取消按钮回调事件
         */
        public void onCancel(View v) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Large layout only: the window size comes from the longer and shorter screen sides,
        // whichever way the display metrics report them.
        if (large) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            int orientation = getContext().getResources().getConfiguration().orientation;
            int wid, hig;
            int screenWidth, screenHeight;
            int screenBig = Resources.getSystem().getDisplayMetrics().heightPixels;
            int screenSmall = Resources.getSystem().getDisplayMetrics().widthPixels;
            screenWidth = Math.max(screenBig, screenSmall);
            screenHeight = Math.min(screenBig, screenSmall);
            // On a 1080 by 2340 screen, portrait gives 918 wide (1080 × 0.85) by 1287 tall (2340 ×
            // 0.55), and landscape gives 1053 wide (2340 × 0.45) by 918 tall.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                wid = (int) (screenHeight * 0.85f);
                hig = (int) (screenWidth * 0.55f);
            } else {
                hig = (int) (screenHeight * 0.85f);
                wid = (int) (screenWidth * 0.45f);
            }
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = wid;
            layoutParams.height = hig;
            getWindow().setAttributes(layoutParams);
        }
    }
}

/*
 * Shows a non-cancelable dialog with a login name that confirms itself after two seconds unless
 * the user taps the switch button first. The click handler and a one-thread scheduled executor
 * race on a shared AtomicBoolean, so only one of them dismisses the dialog, reports to the
 * callback and shuts the executor down. Tapping switch reports onNegative and clears the user in
 * SdkState, while the timer reports onPositive.
 */
package com.tortemex.miaole.exit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tortemex.clogic.out.ICallback;
import com.tortemex.miaole.common.SdkState;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class AutoLoginDialog extends Dialog {
    private ICallback<Void> callback;
    private String loginName;
    private ScheduledExecutorService timer;
    /**
     * Set by whichever of the click or the timer runs first; the other then returns without
     * acting.
     */
    private final AtomicBoolean finished = new AtomicBoolean(false);

    public AutoLoginDialog(Context context, String loginName, ICallback<Void> callback) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.loginName = loginName;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        LoginNameView ui = new LoginNameView(getContext());
        setContentView(ui);
        ui.setLoginName(loginName);
        ui.switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!finished.compareAndSet(false, true)) {
                    return;
                }
                dismiss();
                if (callback != null) {
                    callback.onNegative(null);
                }
                timer.shutdownNow();
                // Only the switch path clears the current user; the timer path leaves it in place.
                SdkState.getCurrentUserOrder().setUser(null);
            }
        });
        timer = Executors.newScheduledThreadPool(1);
        // Runs on the executor thread, not the UI thread, two seconds after onCreate schedules it.
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                if (!finished.compareAndSet(false, true)) {
                    return;
                }
                dismiss();
                if (callback != null) {
                    callback.onPositive(null);
                }
                timer.shutdownNow();
            }
        }, 2, TimeUnit.SECONDS);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}

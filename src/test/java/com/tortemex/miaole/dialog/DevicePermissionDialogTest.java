/*
 * Shows DevicePermissionDialog in a Robolectric Activity and checks its disagree button: where it
 * sits in the tip view's layout and what a click does. findTip walks the dialog's view tree to
 * reach the TipContentView, whose button fields the test then reads.
 */
package com.tortemex.miaole.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tortemex.clogic.out.JiuLiApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DevicePermissionDialogTest {

    /**
     * Depth-first search that checks the view itself before its children in order, and returns the
     * first TipContentView found, or null when the tree holds none.
     */
    private static TipContentView findTip(View view) {
        if (view instanceof TipContentView) {
            return (TipContentView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TipContentView found = findTip(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void disagreeButtonSitsBesideAgreeAndReachesOnDisagree() {
        JiuLiApplication.context = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final View[] answer = new View[2];
        DevicePermissionDialog dialog = new DevicePermissionDialog(activity, new DevicePermissionDialog.Callback() {
            @Override
            public void onAgree(View v) {
                answer[0] = v;
            }

            @Override
            public void onDisagree(View v) {
                answer[1] = v;
            }
        });
        dialog.show();
        // Running the queued main-looper work lets the dialog lay out, so the widths and edges
        // below are real values rather than zero.
        ShadowLooper.idleMainLooper();
        TipContentView tip = findTip(dialog.getWindow().getDecorView());

        // The cancel button must be a direct child of the tip view, have a width, and end at or
        // before the confirm button's left edge.
        assertSame(tip, tip.cancelButton.getParent());
        assertTrue(tip.cancelButton.getWidth() > 0);
        assertTrue(tip.cancelButton.getRight() <= tip.confirmButton.getLeft());
        // performClick returns true only when a click listener is set. The click must reach
        // onDisagree with the button itself, never onAgree, and must dismiss the dialog.
        assertTrue(tip.cancelButton.performClick());
        assertSame(tip.cancelButton, answer[1]);
        assertSame(null, answer[0]);
        assertFalse(dialog.isShowing());
    }
}

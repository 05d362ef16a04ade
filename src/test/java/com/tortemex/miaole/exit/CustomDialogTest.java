/*
 * Shows CustomDialog through its two constructors and checks the resulting views and clicks. Views
 * are looked up by resource name through ResourceUtil. A shared listener records the clicked view
 * in clicked, index 0 for onConfirm and 1 for onCancel, so each test can tell which callback ran
 * and with which view.
 */
package com.tortemex.miaole.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tortemex.clogic.out.JiuLiApplication;
import com.tortemex.miaole.common.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own activity and its own
     * clicked array.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final View[] clicked = new View[2];
    private final CustomDialog.DialogListener listener = new CustomDialog.DialogListener() {
        @Override
        public void onConfirm(View v) {
            clicked[0] = v;
        }

        @Override
        public void onCancel(View v) {
            clicked[1] = v;
        }
    };

    /**
     * Resolves the id from its resource name at run time; findViewById gives null when the dialog
     * has no such view.
     */
    private <T extends View> T find(CustomDialog dialog, String name) {
        return dialog.findViewById(ResourceUtil.getViewId(activity, name));
    }

    @Test
    public void singleButtonDialogCentresItsConfirmButton() {
        // Points the shared static context at the Robolectric application before the dialog is
        // built.
        JiuLiApplication.context = RuntimeEnvironment.getApplication();
        CustomDialog dialog = new CustomDialog(activity, "网络异常", "重试", true, listener, false);
        dialog.show();
        ShadowLooper.idleMainLooper();

        TextView ensure = find(dialog, "jl_id_dialog_custom_ensure");
        assertEquals("重试", ensure.getText().toString());
        assertEquals("网络异常", ((TextView) find(dialog, "jl_id_dialog_custom_content")).getText().toString());
        // In this single-button form, the cancel button and the view between the buttons are
        // hidden.
        assertEquals(View.GONE, find(dialog, "jl_id_dialog_custom_cancel").getVisibility());
        assertEquals(View.GONE, find(dialog, "jl_id_dialog_view_center").getVisibility());
        // getRules holds one entry per verb, where RelativeLayout.TRUE marks a rule as set and 0
        // as unset. So the confirm button must be centred and not pinned to the right.
        int[] rules = ((RelativeLayout.LayoutParams) ensure.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);

        // Clicking confirm must hand the button to onConfirm and dismiss the dialog.
        ensure.performClick();
        assertSame(ensure, clicked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bigDialogShowsTitleAndCancels() {
        JiuLiApplication.context = RuntimeEnvironment.getApplication();
        CustomDialog dialog = new CustomDialog(true, activity, "适龄说明", "关闭", "不再提示", "适龄提示", listener, true);
        dialog.show();
        ShadowLooper.idleMainLooper();

        TextView title = find(dialog, "jl_id_dialog_custom_title");
        // Unlike the single-button form, this form shows the title and wraps the content in a
        // ScrollView.
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("适龄提示", title.getText().toString());
        assertTrue(find(dialog, "jl_id_dialog_custom_content").getParent() instanceof ScrollView);
        TextView cancel = find(dialog, "jl_id_dialog_custom_cancel");
        assertEquals("不再提示", cancel.getText().toString());
        // The cancel button carries the third string and must report itself to onCancel before the
        // dialog closes.
        cancel.performClick();
        assertSame(cancel, clicked[1]);
        assertFalse(dialog.isShowing());
    }
}

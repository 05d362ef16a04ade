/*
 * Shows the AgeTypePanel badge, a FloatView added to the activity's window manager, and checks
 * where it is placed, how a drag is clamped and where a release docks it. touch feeds synthetic
 * events straight to the badge. badge finds it among the views the Robolectric window manager
 * holds, so positions are read from the badge's own layout params.
 */
package com.tortemex.miaole.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.tortemex.clogic.out.JiuLiApplication;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.floatwindow.FloatView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AgeTypePanelTest {

    /**
     * Builds a single-pointer event whose down and event times are both now and whose meta state
     * is 0, dispatches it to the view, then recycles it.
     */
    private static void touch(View view, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Returns the first FloatView among the views added through the window manager, or null when
     * none is attached.
     */
    private static FloatView badge(Activity activity) {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
        for (View view : windows) {
            if (view instanceof FloatView) {
                return (FloatView) view;
            }
        }
        return null;
    }

    @Test
    public void badgeStartsAtTheSafeAreaEdgeStaysInsideItWhenDraggedAndDocks() {
        JiuLiApplication.context = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkState.getCurrentUserOrder().setNativeValue("2");

        AgeTypePanel.show(activity);
        FloatView badge = badge(activity);
        assertNotNull(badge);
        Rect safe = badge.getWindowSafeArea();
        assertEquals(activity.getWindow().getDecorView().getWidth(), safe.right);
        assertTrue(safe.bottom > safe.top);
        WindowManager.LayoutParams params = badge.getParams();
        // The badge starts flush with the right edge: its x is the safe area's right minus the
        // badge width.
        assertEquals(safe.right - FloatView.width, params.x);

        // Dragged far below the window and to the left: y is held inside the safe area.
        touch(badge, MotionEvent.ACTION_DOWN, params.x + 10, params.y + 10);
        touch(badge, MotionEvent.ACTION_MOVE, 40, safe.bottom + 500);
        // A move far past the bottom clamps y to safe.bottom minus FloatView.height, so the whole
        // badge stays inside.
        assertEquals(safe.bottom - FloatView.height, params.y);
        // Released on the left half, it settles on the left edge.
        touch(badge, MotionEvent.ACTION_UP, 40, safe.bottom + 500);
        // Advancing the main looper by 200 ms lets the docking finish; x must then equal
        // safe.left.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(safe.left, params.x);

        // postHide only queues the removal, so the looper must run before the badge is gone.
        AgeTypePanel.postHide(activity);
        ShadowLooper.idleMainLooper();
        assertNull(badge(activity));
    }
}

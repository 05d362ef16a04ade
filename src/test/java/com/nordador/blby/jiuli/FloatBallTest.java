/*
 * Both floating views are tested here: the ball held by floatview.FloatWindowManager and the age
 * badge held by floatwindow.FloatWindowManager. Both live in static fields and are read by
 * reflection. Each test logs in, then drives the views with hand-made touch events. It checks the
 * ball's served icon, its docking when idle and its red dot, which follows the gift, coupon,
 * config and customerService requests. It also checks the badge's notice dialog.
 */
package com.nordador.blby.jiuli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.melvelor.template.MainActivity;
import com.tortemex.clogic.in.sdknet.SdkNetActivity;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.floatview.FloatWindowManager;

import org.junit.Test;

public class FloatBallTest extends JiuLiTestBase {

    private static View ball() throws Exception {
        return (View) get(FloatWindowManager.class, "floatView");
    }

    private static View badge() throws Exception {
        return (View) get(com.tortemex.miaole.floatwindow.FloatWindowManager.class, "floatView");
    }

    /**
     * A finger down and up on the same spot.
     */
    private static void tapOn(View v) {
        // Down and up land on the same coordinates 80 ms apart, so the view sees a tap, not a
        // drag.
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        v.onTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_UP, 20, 20, 0));
        settle();
    }

    private static boolean redDot(View ball) throws Exception {
        return ((View) field(ball, "redPointView")).getVisibility() == View.VISIBLE;
    }

    private static SdkNetActivity tapBall(MainActivity main) throws Exception {
        tapOn(ball());
        // The user centre starts asynchronously; follow(main) then builds the activity that was
        // started.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return (SdkNetActivity) follow(main);
    }

    @Test
    public void theBallShowsTheServersIconDocksWhenIdleAndATapOpensTheUserCentre() throws Exception {
        MainActivity main = loggedIn("mona");
        View ball = ball();
        assertTrue(served("GET /assets/sdk_float_icon.png"));
        // The server's icon is a 16 px orange square (the bundled fallback is 48 px).
        Bitmap icon = ((BitmapDrawable) ((ImageView) field(ball, "iconView")).getDrawable()).getBitmap();
        assertEquals(16, icon.getWidth());
        assertEquals(0xFFFF8C00, icon.getPixel(8, 8));
        // After 3 s without a touch the ball spins and slides half off the left edge, dimmed.
        waitTicking(() -> ball.getAlpha() == 0.5f);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) field(ball, "layoutParams");
        // Docked x is minus half the icon view's width, so half the ball sits off the left edge; a
        // 48 px wide icon would give x = -24.
        assertEquals(-ball.findViewById(main.getResources().getIdentifier("id_bok_float_view_icon", "id",
                main.getPackageName())).getLayoutParams().width / 2, params.x);

        // The intro count is saved first, so the tap can be shown to add exactly one request.
        int intro = sent("ac=intro");
        SdkNetActivity centre = tapBall(main);
        assertEquals(1.0f, ball.getAlpha(), 0f);
        assertEquals(intro + 1, sent("ac=intro"));
        WebView web = (WebView) field(centre, "webView");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "/web/index.html?type=swUserCenter&normal=1&param="));
        // The ball is hidden while the user centre is open.
        assertFalse(FloatWindowManager.isShowing());
    }

    @Test
    public void theRedDotFollowsGiftsCouponsQuestionnaireAndQqGroupUntilTheCentrePageMarksThemSeen() throws Exception {
        // With the rebate off the ball asks for what is new.
        server.setRebateStatus("0");
        MainActivity main = loggedIn("nina");
        waitFor(() -> sent("ac=gameConfig") == 1);
        settle();
        assertTrue(redDot(ball()));
        // at() gives the index of the last request holding each part, so this checks the order
        // userGift, then couponList, then gameConfig.
        assertTrue(at("ac=userGift") < at("ac=couponList") && at("ac=couponList") < at("ac=gameConfig"));
        assertEquals(0, sent("ac=customerService"));

        SdkNetActivity centre = tapBall(main);
        page(centre, "jiuliclient:openUrlWithType?{\"type\":\"wenjuan\",\"url\":\"https://q.example/1\",\"setData\":\"true\"}");
        page(centre, "jiuliclient:close?");
        // Resuming the game activity is what sends customerService; the count is cumulative,
        // reaching 1 here and 3 after the second round.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        waitFor(() -> sent("ac=customerService") == 1);
        settle();
        // Seeing only the questionnaire leaves the dot on; it goes off only after the QQ group is
        // also opened below.
        assertTrue(redDot(ball()));

        centre = tapBall(main);
        page(centre, "jiuliclient:joinQQGroup?");
        page(centre, "jiuliclient:close?");
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        waitFor(() -> sent("ac=customerService") == 3);
        settle();
        assertFalse(redDot(ball()));
    }

    @Test
    public void theAgeBadgeOpensTheAgeNoticeWhoseNoMoreButtonRemovesIt() throws Exception {
        server.setAgeType("3");
        loggedIn("olga");
        tapOn(badge());
        View notice = dialog().getWindow().getDecorView();
        assertTrue(texts(notice).contains("适龄提示"));
        assertTrue(texts(notice).contains(SdkState.getCurrentUserOrder().getPromptContent()));
        // While the notice is shown the badge is fully transparent, not removed.
        assertEquals(0f, badge().getAlpha(), 0f);

        click(notice, "不再提示");
        settle();
        // Removing the badge clears the static field, so reading it again gives null.
        assertNull(badge());
    }
}

/*
 * Covers what happens to a session after login. It tests logout from the demo game's button and
 * from the user centre page, the order of role reports, and real-name info. Each test starts from
 * JiuLiTestBase's logged-in game or bare start, acts through views, page messages or the
 * dispatcher, and then checks toasts, the current user in SdkState, the floating ball and the
 * attribution log. The role test also holds the main looper to show that reports are sent one
 * after another, never together.
 */
package com.nordador.blby.jiuli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.melvelor.template.MainActivity;
import com.nordador.blby.R;
import com.tortemex.cbase.JiuLiDispatchSdk;
import com.tortemex.clogic.in.sdknet.SdkNetActivity;
import com.tortemex.clogic.out.ICallback;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.floatview.FloatWindowManager;
import com.tortemex.miaole.network.NetworkApi;
import com.tortemex.miaole.realname.RealNameTask;
import com.tortemex.sdk.callback.JiuLiCallback;
import com.tortemex.sdk.entity.JiuLiError;
import com.tortemex.sdk.entity.JiuLiRoleEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;
import java.util.List;

public class SessionTest extends JiuLiTestBase {

    @Test
    public void logoutClearsTheUserHidesTheBallTellsAttributionAndTheGameLogsInAgain() throws Exception {
        MainActivity main = loggedIn("carol");
        // Attribution events are collected from here on, and logout must show up as onError with a
        // null argument.
        List<String> told = listenToAttribution();
        ShadowToast.reset();
        tap(main, R.id.multiply);
        // Idling the main looper runs the posted logout work before the toast, user and ball
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("退出登录成功"));
        assertNull(SdkState.getCurrentUserOrder().getUser());
        assertFalse(FloatWindowManager.isShowing());
        assertTrue(told.contains("onError[null]"));

        // The demo game asks for a login again; the chain skips the notice this time.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(follow(main) instanceof SdkNetActivity);
        // The notice count stays at 1, the one from the first login.
        assertEquals(1, sent("ac=notice"));
    }

    @Test
    public void theUserCentrePagesLogoutReachesTheGamesLogoutListener() throws Exception {
        MainActivity main = loggedIn("dora");
        List<String> told = listenToAttribution();
        JiuLiDispatchSdk.getInstance().openUserCenter(main);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        SdkNetActivity centre = (SdkNetActivity) follow(main);
        // The centre page's logout message must do everything the game's own logout does, and also
        // finish the page.
        page(centre, "jiuliclient:logout?");
        assertTrue(ShadowToast.showedToast("退出登录回调成功"));
        assertNull(SdkState.getCurrentUserOrder().getUser());
        assertFalse(FloatWindowManager.isShowing());
        assertTrue(told.contains("onError[null]"));
        assertTrue(centre.isFinishing());
    }

    @Test
    public void roleReportsGoOutOneAtATimeAndChannelOnlyTypesStayHome() throws Exception {
        server.setAgeType("1");
        MainActivity main = start();
        // A role tapped before login is not reported, and holds back none of the reports after it.
        tap(main, R.id.search_bar);
        page(openLogin(main), "jiuliclient:loginCallback?" + server.login("erin"));
        waitFor(() -> ShadowToast.showedToast("SDK登录验证成功"));
        assertNotNull(get(com.tortemex.miaole.floatwindow.FloatWindowManager.class, "floatView"));
        tap(main, R.id.search_bar);
        tap(main, R.id.search_button);
        // While the main looper stands, the create report's answer is not handled, and the login
        // report queued behind it stays unsent.
        for (int i = 0; i < 100 && sent("ct=role") == 0; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
        assertEquals(1, sent("ct=role"));
        // Once waitFor lets the looper run, the create answer is handled and the queued login
        // report goes out.
        waitFor(() -> sent("ct=role") == 2);
        assertEquals(1, sent("ct=role", "ac=create", "roleid=1111", "rolelevel=1"));
        assertEquals(1, sent("ct=role", "ac=login", "roleid=1111", "rolelevel=2"));
        assertTrue(at("ct=role ac=create") < at("ct=role ac=login"));
        settle();
        // The floating view set after login is cleared again once the reports settle.
        assertNull(get(com.tortemex.miaole.floatwindow.FloatWindowManager.class, "floatView"));

        JiuLiRoleEntity role = new JiuLiRoleEntity();
        role.setRoleId("1111");
        role.setServerId("1");
        role.setRoleLevel("3");
        // The level update goes to the server as ac=level. The type 4 scenario report is a
        // channel-only type, so the role count ends at 3: create, login and level.
        JiuLiDispatchSdk.getInstance().sendRoleLevelUpdateData(main, role);
        role.setType("4");
        JiuLiDispatchSdk.getInstance().sendScenarioRoleData(main, role);
        waitFor(() -> sent("ct=role") == 3);
        // Settling after reaching 3 gives any extra request time to appear before the exact count
        // of 3 is checked.
        settle();
        assertEquals(1, sent("ct=role", "ac=level", "rolelevel=3"));
        assertEquals(3, sent("ct=role"));
    }

    @Test
    public void realNameInfoAnswersWithTheAgeOnFile() throws Exception {
        MainActivity main = loggedIn("fred");
        // The real-name submission's own callbacks do nothing. The test only waits for its request
        // to reach the server, so the age is on file.
        NetworkApi.postRequest(new RealNameTask(main, "张三", "11010120000101123X"), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
            }

            @Override
            public void onNegative(Bundle data) {
            }
        });
        waitFor(() -> sent("ac=realName ") == 1);
        // A one-slot array lets the anonymous callback pass its Bundle out to the waiting check.
        Bundle[] info = new Bundle[1];
        JiuLiDispatchSdk.getInstance().getRealNameInfo(main, new JiuLiCallback<Bundle>() {
            @Override
            public void onSuccess(Bundle data) {
                info[0] = data;
            }

            @Override
            public void onFail(JiuLiError error) {
            }
        });
        waitFor(() -> info[0] != null);
        // The expected Age is the whole years from the fixed birth date to today, computed the
        // same way, so the check holds in any year.
        assertEquals(Period.between(LocalDate.of(2000, 1, 1), LocalDate.now()).getYears(), info[0].getInt("Age"));
    }
}

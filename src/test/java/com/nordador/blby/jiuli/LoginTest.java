/*
 * Drives the jiuli program's login flow under Robolectric and checks the requests the SDK sent,
 * the dialogs and toasts it showed, and what it cached. Each test starts the game screen and taps
 * login. The web login page is played through page() with jiuliclient: URLs that carry the
 * server's login answer, as the page reports a login, a registration or a new account. Flags set
 * on server before the start decide the answers the start chain sees, and the statics read through
 * SdkState and CacheUtil carry the result.
 */
package com.nordador.blby.jiuli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.melvelor.template.MainActivity;
import com.nordador.blby.R;
import com.tortemex.clogic.in.sdknet.SdkNetActivity;
import com.tortemex.miaole.common.CacheUtil;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.floatview.FloatWindowManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


public class LoginTest extends JiuLiTestBase {

    @Test
    public void theChainEndsInTheWebLoginPageWhoseCallLogsTheGameIn() throws Exception {
        // Age type "2" makes the user order's import value start with the minor label checked
        // below.
        server.setAgeType("2");
        MainActivity main = start();
        SdkNetActivity page = openLogin(main);
        // Each step of the start chain must have been sent exactly once; the step text is the
        // assert message, so a failure names the missing request.
        for (String step : new String[]{"ct=info ac=notice", "ct=info ac=forceUpdate", "ct=system ac=gameExtends",
                "ct=info ac=advParams", "ct=info ac=sdkContent", "ct=system ac=activateLogin", "ct=info ac=rebateParams",
                "ct=info ac=intro"}) {
            assertEquals(step, 1, sent(step));
        }
        // Comparing at() positions pins the order: notice, then forceUpdate, then sdkContent and
        // activateLogin, with rebateParams before intro.
        assertTrue(at("ac=notice") < at("ac=forceUpdate") && at("ac=forceUpdate") < at("ac=sdkContent"));
        assertTrue(at("ac=sdkContent") < at("ac=activateLogin") && at("ac=rebateParams") < at("ac=intro"));
        // The floatwindow package's float view is already built, yet the floatview
        // FloatWindowManager checked below reports nothing showing until the login completes.
        assertNotNull(get(com.tortemex.miaole.floatwindow.FloatWindowManager.class, "floatView"));
        assertTrue(SdkState.getCurrentUserOrder().getImportValue().startsWith("未成年人"));
        assertEquals("h1001", SdkState.getCurrentUserOrder().getHid());
        WebView web = (WebView) field(page, "webView");
        // The URL prefix with type swLogin on the server's web page proves the login page opened,
        // not another web page.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "/web/index.html?type=swLogin&param="));
        assertFalse(FloatWindowManager.isShowing());

        // The server's login answer is JSON, appended as it stands after the '?' of the callback
        // URL.
        String alice = server.login("alice");
        page(page, "jiuliclient:loginCallback?" + alice);
        waitFor(() -> ShadowToast.showedToast("SDK登录验证成功"));
        // The game screen's loginUid takes the answer's rid, while the SDK user keeps the username
        // and token and the cache keeps the name in its saved-accounts list.
        assertEquals(new JSONObject(alice).getString("rid"), field(main, "loginUid"));
        assertEquals("alice", SdkState.getCurrentUserOrder().getUser().getUserName());
        assertEquals(new JSONObject(alice).getString("token"), SdkState.getCurrentUserOrder().getUser().getToken());
        assertEquals("alice", CacheUtil.getUsername(main));
        assertTrue(CacheUtil.getString(main, "JL_saving_accounts").contains("\"username\":\"alice\""));
        // A completed login finishes the page and shows the float window.
        assertTrue(page.isFinishing());
        assertTrue(FloatWindowManager.isShowing());
    }

    @Test
    public void theRegisterPageReportsTheNewAccountThenLogsItIn() throws Exception {
        SdkNetActivity page = openLogin(start());
        String user = server.login("newbie");
        // isNewAccountLogin makes the SDK send one registerReport and cache the rid as user id
        // before any login; registerLoginCallback then logs in with the same answer.
        page(page, "jiuliclient:isNewAccountLogin?" + user);
        waitFor(() -> sent("ct=user", "ac=registerReport") == 1);
        assertEquals(new JSONObject(user).getString("rid"), CacheUtil.getUserId(page));

        page(page, "jiuliclient:registerLoginCallback?" + user);
        waitFor(() -> ShadowToast.showedToast("SDK登录验证成功"));
        assertEquals(new JSONObject(user).getString("token"), SdkState.getCurrentUserOrder().getUser().getToken());
    }

    @Test
    public void aNoticeHoldsTheChainUntilConfirmedAndAForceUpdateEndsIt() throws Exception {
        // With a notice and a forced update both on, the two dialogs come one after the other.
        server.setHasNotice("1");
        server.setForceUpdate("dl.example/game.apk");
        MainActivity main = start();
        tap(main, R.id.middle);
        waitFor(() -> sent("ac=notice") == 1);
        settle();
        View notice = dialog().getWindow().getDecorView();
        assertTrue(texts(notice).contains("游戏公告：服务器维护已完成。"));
        // Until the notice is confirmed the chain holds, so no forceUpdate request has gone out.
        assertEquals(0, sent("ac=forceUpdate"));

        click(notice, "确定");
        waitFor(() -> sent("ac=forceUpdate") == 1);
        settle();
        View update = dialog().getWindow().getDecorView();
        assertTrue(texts(update).contains("发现新版本，请更新后进入游戏。"));
        // The update dialog ends the chain: neither gameExtends nor intro is requested.
        assertEquals(0, sent("ac=gameExtends") + sent("ac=intro"));
        click(update, "确定");
        // Confirming the update does not go on with the chain; the latest toast asks for a browser
        // to download with.
        assertEquals("请下载浏览器后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSavedAccountLogsInThroughTheAutoLoginCardAndTokenLogin() throws Exception {
        // What an earlier one-key or token login left in the cache.
        String token = new JSONObject(server.login("bob")).getString("token");
        // The game screen is launched by hand, so the saved name and token are written before the
        // init dialog is confirmed and the chain runs.
        MainActivity main = launch(MainActivity.class);
        CacheUtil.saveString(main, "SwFlashLoginName", "bob");
        CacheUtil.saveString(main, "SwFlashLoginToken", token);
        click(dialog().getWindow().getDecorView(), "确定");
        waitFor(() -> ShadowToast.showedToast("初始化成功"));
        tap(main, R.id.middle);
        waitFor(() -> sent("ac=intro") == 1);
        settle();
        // The auto-login card shows the saved username.
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("bob"));

        // The card is not tapped: the token login runs on its own while the clock ticks.
        waitTicking(() -> ShadowToast.showedToast("SDK登录验证成功"));
        assertEquals(1, sent("ct=user", "ac=tokenLogin", "username=bob"));
        assertEquals("bob", SdkState.getCurrentUserOrder().getUser().getUserName());
        // A successful token login leaves a new token in the cache in place of the old one.
        assertNotEquals(token, CacheUtil.getString(main, "SwFlashLoginToken"));
        assertTrue(FloatWindowManager.isShowing());
        // No activity was started, so the web login page never opened on this path.
        assertTrue(shadowOf(main).peekNextStartedActivity() == null);
    }

    @Test
    public void aSavedTokenTheServerRefusesFallsBackToTheWebLoginPage() throws Exception {
        MainActivity main = launch(MainActivity.class);
        CacheUtil.saveString(main, "SwFlashLoginName", "bob");
        // The server refuses this token, which is what sends the flow to the web page.
        CacheUtil.saveString(main, "SwFlashLoginToken", "expired");
        click(dialog().getWindow().getDecorView(), "确定");
        waitFor(() -> ShadowToast.showedToast("初始化成功"));
        tap(main, R.id.middle);
        waitTicking(() -> sent("ct=user", "ac=tokenLogin", "username=bob") == 1);
        // After the refused tokenLogin the SDK starts an activity, and follow() shows it is the
        // web login page.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(follow(main) instanceof SdkNetActivity);
    }
}

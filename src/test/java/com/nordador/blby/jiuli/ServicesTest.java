/*
 * Drives a logged-in demo game through the dispatcher's other services and checks what each one
 * starts or reports. Customer service and group joining are judged by the data string of the next
 * started activity. The mini game is judged by its page's loaded URL, the cached openStatus flag
 * and its list requests. Ad playback is judged by the latest toast. Login, waiting and the server
 * log come from JiuLiTestBase, so each test only acts and checks.
 */
package com.nordador.blby.jiuli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.melvelor.template.MainActivity;
import com.tortemex.cbase.JiuLiDispatchSdk;
import com.tortemex.clogic.in.helper.plugin.ad.AdPluginFactory;
import com.tortemex.clogic.in.helper.plugin.ad.SWAdEmptyImp;
import com.tortemex.clogic.in.sdknet.SdkNetActivity;
import com.tortemex.clogic.out.AdCallbackAdapter;
import com.tortemex.miaole.common.CacheUtil;
import com.tortemex.miaole.minigame.MiniGameActivity;
import com.tortemex.miaole.util.ToastUtils;
import com.tortemex.sdk.callback.JiuLiCallback;
import com.tortemex.sdk.entity.JiuLiError;
import com.tortemex.sdk.entity.JiuLiRoleEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * What a game offers besides login and pay: customer service, the QQ group, the mini game and ads.
 */
public class ServicesTest extends JiuLiTestBase {

    /**
     * Waits until an activity start is queued, then pops it with getNextStartedActivity. A second
     * call then sees the start after this one rather than the same one, which peek alone would
     * return.
     */
    private static Intent nextStarted(MainActivity main) {
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Opens the mini game for role 2222 on server 7 and collects each callback answer: "open" on
     * success, or the error message on failure. An empty list means neither callback ran before
     * settling.
     */
    private static List<String> openGame(MainActivity main) {
        JiuLiRoleEntity role = new JiuLiRoleEntity();
        role.setRoleId("2222");
        role.setServerId("7");
        List<String> answers = new ArrayList<>();
        JiuLiDispatchSdk.getInstance().openGame(main, role, true, new JiuLiCallback<Bundle>() {
            @Override
            public void onSuccess(Bundle data) {
                answers.add("open");
            }

            @Override
            public void onFail(JiuLiError error) {
                answers.add(error.getMsg());
            }
        });
        // Settling before returning lets callbacks delivered through the looper land in the list
        // the caller reads.
        settle();
        return answers;
    }

    @Test
    public void customerServiceOpensAQqChatAndTheQqGroupItsJoinPage() throws Exception {
        MainActivity main = loggedIn("pia");
        JiuLiDispatchSdk.getInstance().openCustomerService(main);
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=8000001001", nextStarted(main).getDataString());

        JiuLiDispatchSdk.getInstance().joinQQGroup(main);
        // The k parameter is matched as exactly 32 lowercase hex digits, so only its shape is
        // fixed, not its value.
        assertTrue(nextStarted(main).getDataString().matches("mqqopensdkapi://bizAgent/qm/qr\\?url=http%3A%2F%2Fqm\\.qq\\.com"
                + "%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D[0-9a-f]{32}"));
        // Both actions are counted as customerService info requests carrying a rid, two in all.
        assertEquals(2, sent("ct=info ac=customerService", "rid="));
    }

    @Test
    public void openGameOpensTheMiniGameOnceUntilItsPageCloses() throws Exception {
        // A mini game setting of 1 lets openGame succeed. The refusal test below leaves it unset
        // and gets a failure instead.
        server.setMiniGame("1");
        MainActivity main = loggedIn("quinn");
        assertEquals(List.of("open"), openGame(main));
        MiniGameActivity game = (MiniGameActivity) follow(main);
        assertEquals(1, sent("ct=info ac=minigameList"));
        String url = shadowOf((WebView) field(game, "webView")).getLastLoadedUrl();
        assertTrue(url.startsWith("https://sdk-h5.gamehost.example/h5game/index.html?type=opengame&param="));
        String param = Uri.parse(url).getQueryParameter("param");
        assertTrue(param.contains("\"roleid\":\"2222\"") && param.contains("\"serverid\":\"7\""));

        // While the page is open, a second openGame calls neither callback and sends no list
        // request, so the count stays at 1.
        assertEquals(List.of(), openGame(main));
        assertEquals(1, sent("ac=minigameList"));

        // The page's close link finishes it and clears openStatus. Only then does the next
        // openGame answer "open" and send a second list request.
        page(game, "jiuliclient:close?");
        assertTrue(game.isFinishing());
        assertFalse(CacheUtil.getBoolean(main, "openStatus"));
        assertEquals(List.of("open"), openGame(main));
        assertEquals(2, sent("ac=minigameList"));
    }

    /** Recreated by the system after the process died, the page has no role: it closes instead of crashing. */
    @Test
    public void aMiniGamePageRecreatedWithoutItsRoleCloses() throws Exception {
        set(MiniGameActivity.class, "roleInfo", null);
        assertTrue(Robolectric.buildActivity(MiniGameActivity.class).create().get().isFinishing());
    }

    @Test
    public void aMiniGameTheServerKeepsShutAnswersFailureAndOpensNothing() throws Exception {
        MainActivity main = loggedIn("rita");
        assertEquals(List.of("不开启小游戏3"), openGame(main));
        // Nothing is queued to start, so a refused mini game opens no page.
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void playAdFromTheGameOrTheCentrePageReachesThePlugInJlAdSdkNames() throws Exception {
        MainActivity main = loggedIn("sara");
        JiuLiDispatchSdk.getInstance().setAdCallback(new AdCallbackAdapter());
        JiuLiDispatchSdk.getInstance().playAd(main, "p1");
        // With no ad class configured, the factory falls back to SWAdEmptyImp, and playAd answers
        // with the configuration toast.
        assertTrue(AdPluginFactory.getAdImp() instanceof SWAdEmptyImp);
        assertEquals("配置文件未配置广告实现类，请技术检查包配置", ShadowToast.getTextOfLatestToast());

        JiuLiDispatchSdk.getInstance().openUserCenter(main);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        SdkNetActivity centre = (SdkNetActivity) follow(main);
        // Zeroing lastToastTime before each page message keeps the previous toast from holding
        // back the next one, which the latest-toast checks rely on.
        ToastUtils.lastToastTime = 0;
        // An empty JSON body has no placementId, so it stops at the id check with its own toast,
        // before any ad implementation is reached.
        page(centre, "jiuliclient:playAd?{}");
        assertEquals("广告位id没有值，请联系技术确认", ShadowToast.getTextOfLatestToast());

        ToastUtils.lastToastTime = 0;
        // With a placement id, the call passes the id check and reaches the empty ad
        // implementation again, giving the same toast as playAd from the game.
        page(centre, "jiuliclient:playAd?{\"placementId\":\"p2\"}");
        assertEquals("配置文件未配置广告实现类，请技术检查包配置", ShadowToast.getTextOfLatestToast());
    }
}

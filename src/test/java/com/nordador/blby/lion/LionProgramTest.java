/*
 * Runs the lion program end to end from its starter activity: consent, channel and SDK init, then
 * the demo game's login, logout, pay, role report, real-name and exit buttons through
 * JiuLiDispatchSdk into SWOutSdk. Tests check both sides: what SWOutSdk recorded, such as pay
 * orders and role reports, and what the server was asked. The helpers build on each other: game
 * launches the starter and waits for the init toast, and loggedIn adds the login tap and waits for
 * the login toast. SWOutSdk keeps its own singleton and switches, so the @After method puts them
 * and the server's change setting back after every test.
 */
package com.nordador.blby.lion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alrerix.cbase.SWOutSdk;
import com.elsarix.template.JiuLiStarterActivity;
import com.melvelor.template.MainActivity;
import com.nordador.blby.ProgramTestBase;
import com.nordador.blby.R;
import com.tortemex.cbase.JiuLiDispatchSdk;
import com.tortemex.clogic.in.helper.SharedPreferenceHelper;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.package_.webdialog.ExitDialog;
import com.tortemex.sdk.callback.JiuLiCallback;
import com.tortemex.sdk.entity.JiuLiError;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/**
 * The lion program from its launcher: ElsaRixApplication, the consent starter, then the demo
 * game's buttons through JiuLiDispatchSdk and the lion channel on the SW SDK stand-in.
 */
public class LionProgramTest extends ProgramTestBase {

    /** The SW SDK is a singleton of its own: a new process would start it afresh. */
    @After
    public void resetSwSdk() throws Exception {
        set(SWOutSdk.class, "instance", null);
        // The paid switch goes back to false and the exit-dialog switch to true, the values each
        // test assumes unless it sets its own.
        SWOutSdk.setPaid(false);
        SWOutSdk.setHasExitDialog(true);
        // Change 0 is the direct pay path, and payWithChange1TakesTheIntroPathInstead relies on
        // this reset after it sets 1.
        server.setChange("0");
    }

    private static MainActivity game() throws Exception {
        MainActivity game = (MainActivity) follow(launch(JiuLiStarterActivity.class));
        // Waiting for the init toast keeps button taps from running before the channel and SDK are
        // initialised.
        assertTrue(waitFor(() -> "初始化成功".equals(ShadowToast.getTextOfLatestToast())));
        return game;
    }

    private static MainActivity loggedIn() throws Exception {
        MainActivity game = game();
        game.findViewById(R.id.middle).performClick();
        assertTrue(waitFor(() -> "SDK登录验证成功".equals(ShadowToast.getTextOfLatestToast())));
        return game;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A start whose consent flag is unset (the application sets it on each start). */
    private static JiuLiStarterActivity starterAskingConsent() {
        // With the flag cleared, the starter stays open on its consent page instead of finishing
        // at once, as the isFinishing check confirms.
        SharedPreferenceHelper.putBooleanValue(app(), "HadShowInfoAgree", false);
        JiuLiStarterActivity starter = launch(JiuLiStarterActivity.class);
        assertFalse(starter.isFinishing());
        return starter;
    }

    @Test
    public void theStarterOpensTheGameWhichInitsTheChannelAndTheSdk() throws Exception {
        Activity starter = launch(JiuLiStarterActivity.class);
        // On a normal start, the starter finishes straight away and hands over to MainActivity.
        assertTrue(starter.isFinishing());
        assertTrue(follow(starter) instanceof MainActivity);
        assertTrue(waitFor(() -> "初始化成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(served("ac=fusionInit"));
    }

    @Test
    public void theConsentPageAnswersSetThePermissionFlagAndOpenTheGame() throws Exception {
        // Both answers go through the same path. noAgree turns permission requests off and agree
        // turns them on, and either one marks consent as shown and opens the game.
        for (String answer : new String[]{"noAgree", "agree"}) {
            JiuLiStarterActivity starter = starterAskingConsent();
            // Page messages use the jiuliclient scheme, with the action before the question mark
            // and a JSON body after it.
            starter.webClient.shouldOverrideUrlLoading(starter.webView, "jiuliclient:" + answer + "?{}");
            assertEquals(answer.equals("agree"), JiuLiDispatchSdk.getInstance().needRequirePermission());
            assertTrue(SharedPreferenceHelper.getBooleanValue(app(), "HadShowInfoAgree"));
            assertTrue(follow(starter) instanceof MainActivity);
        }
    }

    @Test
    public void aPageErrorFallsBackToTheNativePrivacyAndPermissionDialogs() throws Exception {
        JiuLiStarterActivity starter = starterAskingConsent();
        // An HTTP error on the consent page makes the starter fall back to native dialogs. The
        // first dialog's labelled button is clicked, then the second's.
        starter.webClient.onReceivedHttpError(starter.webView, pageRequest(), null);
        assertTrue(click(dialog().getWindow().getDecorView(), "暂不使用"));
        assertTrue(click(dialog().getWindow().getDecorView(), "我已阅读"));
        settle();
        // This route leaves permission requests off, as noAgree does, yet still records consent
        // and opens the game.
        assertFalse(JiuLiDispatchSdk.getInstance().needRequirePermission());
        assertTrue(SharedPreferenceHelper.getBooleanValue(app(), "HadShowInfoAgree"));
        assertTrue(follow(starter) instanceof MainActivity);
    }

    @Test
    public void aCancelledSwLoginStartsLoginAgainAndTheServerCheckedUserReachesTheGame() throws Exception {
        // The next SWOutSdk login is cancelled, so loggedIn only reaches its toast if the cancel
        // starts a fresh login.
        SWOutSdk.cancelNextLogin();
        loggedIn();
        // Exactly one lion login check succeeded on the server, so the cancelled attempt never
        // reached it.
        assertEquals(1, sent("ac=fusionLogin", "[lion]", "-> ok"));
        // The user the game gets is the server-checked one, with an all-digit id.
        assertTrue(SdkState.getCurrentUserOrder().getUser().getUserId().matches("\\d+"));
    }

    @Test
    public void logoutLogsInOnceAgainAndSoDoesALogoutTheSwSdkStarts() throws Exception {
        MainActivity game = loggedIn();
        // Logout is followed by the game's listener logging in again, which makes the second
        // server login.
        game.findViewById(R.id.multiply).performClick();
        assertTrue(waitFor(() -> sent("ac=fusionLogin") == 2));
        // Settling and checking again shows that logout caused exactly one new login, not a
        // repeating loop.
        settle();
        assertEquals(2, sent("ac=fusionLogin"));
        // A logout started from the SWOutSdk side must take the same path and produce a third
        // login.
        SWOutSdk.getInstance().startLogout();
        assertTrue(waitFor(() -> sent("ac=fusionLogin") == 3));
    }

    @Test
    public void payWithChange0ChargesTheServersOrderThroughTheSwSdk() throws Exception {
        MainActivity game = loggedIn();
        game.findViewById(R.id.right).performClick();
        // With change 0, pay ends in exactly one order handed to SWOutSdk, after a successful
        // server order for the logged-in user's rid.
        assertTrue(waitFor(() -> SWOutSdk.getInstance().getPayOrders().size() == 1));
        String rid = SdkState.getCurrentUserOrder().getUser().getUserId();
        assertTrue(served("ac=fusionOrder", "rid=" + rid, "productid=com.btsglb.68", "[lion]", "-> ok"));
        // the cno the SW SDK was asked to charge is the server's order (markPaid refuses others)
        server.markPaid(SWOutSdk.getInstance().getPayOrders().get(0));
    }

    @Test
    public void payWithChange1TakesTheIntroPathInstead() throws Exception {
        // Change 1 sends pay through the intro request instead, so SWOutSdk receives no order even
        // though the server order succeeds.
        server.setChange("1");
        MainActivity game = loggedIn();
        game.findViewById(R.id.right).performClick();
        assertTrue(waitFor(() -> served("ac=intro", "[lion]")));
        assertTrue(served("ac=fusionOrder", "-> ok"));
        assertEquals(Collections.emptyList(), SWOutSdk.getInstance().getPayOrders());
    }

    @Test
    public void roleReportsGoToTheSwSdkAndTheServer() throws Exception {
        MainActivity game = loggedIn();
        game.findViewById(R.id.search_bar).performClick();
        game.findViewById(R.id.search_button).performClick();
        // SWOutSdk already holds both reports in tap order when the taps return, as type, role id
        // and level: create at level 1, then login at level 2.
        assertEquals(Arrays.asList("create:1111:1", "login:1111:2"), SWOutSdk.getInstance().getRoleReports());
        // The server side of the same reports arrives later, so it is waited for rather than
        // checked at once.
        assertTrue(waitFor(() -> served("ct=role ac=create", "roleid=1111") && served("ct=role ac=login", "rolelevel=2")));
    }

    @Test
    public void realNameInfoFailsWithTheSwCodeBeforeLoginAndAnswersAfter() throws Exception {
        MainActivity game = game();
        Object[] answer = new Object[1];
        JiuLiCallback<Bundle> callback = new JiuLiCallback<Bundle>() {
            @Override
            public void onSuccess(Bundle data) {
                answer[0] = data;
            }

            @Override
            public void onFail(JiuLiError error) {
                answer[0] = error;
            }
        };
        // Before login, the callback gets an error with code -1. After login, the same callback
        // must get a Bundle.
        JiuLiDispatchSdk.getInstance().getRealNameInfo(game, callback);
        assertTrue(waitFor(() -> answer[0] != null));
        assertEquals(-1, ((JiuLiError) answer[0]).getCode());
        // loggedIn launches a fresh game from the starter, while the second query is still made
        // with the first game activity.
        loggedIn();
        // answer is cleared, so the wait ends only on the second reply and not on the earlier
        // error.
        answer[0] = null;
        JiuLiDispatchSdk.getInstance().getRealNameInfo(game, callback);
        assertTrue(waitFor(() -> answer[0] instanceof Bundle));
        // Age must be present and 0. The -1 default makes a missing key fail the check.
        assertEquals(0, ((Bundle) answer[0]).getInt("Age", -1));
    }

    @Test
    public void exitUsesTheSwDialog() throws Exception {
        MainActivity game = game();
        game.findViewById(R.id.expand_activities_button).performClick();
        settle();
        // With the SWOutSdk dialog enabled, the exit button shows that dialog, and its exit label
        // finishes the game.
        assertTrue(click(dialog().getWindow().getDecorView(), "退出"));
        assertTrue(waitFor(game::isFinishing));
    }

    @Test
    public void withoutAnSwDialogExitShowsTheGamesOwnDialogAndBackTheSdksExitPage() throws Exception {
        // Without the SWOutSdk dialog, the exit button falls back to the game's own dialog, and
        // back opens the SDK's ExitDialog page.
        SWOutSdk.setHasExitDialog(false);
        MainActivity game = game();
        game.findViewById(R.id.expand_activities_button).performClick();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("游戏自己的对话框"));
        JiuLiDispatchSdk.getInstance().onBackPressed(game);
        ExitDialog exit = (ExitDialog) dialog();
        // The page's exit link goes on to System.exit, so it runs under stopAtSystemExit, and the
        // assert requires that exit to be reached.
        assertTrue(stopAtSystemExit(() -> exit.webViewClient.shouldOverrideUrlLoading(exit.webView, "jiuliclient:exit?{}")));
        assertTrue(game.isFinishing());
    }
}

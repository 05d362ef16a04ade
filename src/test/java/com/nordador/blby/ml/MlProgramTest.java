/*
 * Runs the ml program from its starter through QuickSDK: the privacy prompt, init, login and
 * relogin, pay on both change paths, role reports and exit. Most checks take a server request
 * count before an action and compare it after, so each test measures only what its own action
 * added. Exit paths end in System.exit, which exits wraps so the test JVM survives, also requiring
 * that the app's listed process was killed. webView finds the WebView inside a dialog or page so
 * that page links and errors can be fed straight to its client.
 */
package com.nordador.blby.ml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melvelor.template.JiuLiStarterActivity;
import com.melvelor.template.MainActivity;
import com.nordador.blby.ProgramTestBase;
import com.nordador.blby.R;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.notifier.LoginNotifier;
import com.tortemex.clogic.in.sdknet.SdkNetActivity;
import com.tortemex.miaole.common.CacheUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The ml program from its launcher: QuickSDK's privacy prompt and splash, then the demo game's
 * buttons against the stand-in server and the QuickSDK stand-in.
 */
public class MlProgramTest extends ProgramTestBase {

    /** Launcher → privacy prompt answered (first start only) → the game, once init has bound its buttons. */
    private static MainActivity game() throws Exception {
        Activity starter = launch(JiuLiStarterActivity.class);
        // The privacy dialog only shows on a first start, so it is answered only when one is up,
        // and later calls go straight to the game.
        if (dialog() != null && dialog().isShowing()) {
            click(dialog().getWindow().getDecorView(), "同意");
            settle();
        }
        MainActivity game = (MainActivity) follow(starter);
        assertTrue(waitFor(() -> game.findViewById(R.id.right).hasOnClickListeners()));
        return game;
    }

    private static MainActivity loggedIn() throws Exception {
        MainActivity game = game();
        game.findViewById(R.id.middle).performClick();
        assertTrue(waitFor(() -> "SDK登录验证成功".equals(ShadowToast.getTextOfLatestToast())));
        return game;
    }

    /**
     * Runs the action with System.exit refused (it would end the test JVM) and the app's process
     * listed; returns whether AppExit got as far as killing the process and exiting.
     */
    private static boolean exits(Runnable action) {
        Context app = RuntimeEnvironment.getApplication();
        // Earlier kills are cleared so that only a kill during this action counts.
        ShadowProcess.clearKilledProcesses();
        // The app is listed under its package name with pid 4242, the pid the kill check below
        // looks up.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 4242, null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        // settle runs inside the guarded block, so an exit posted to the looper is also caught
        // rather than ending the JVM.
        boolean exited = stopAtSystemExit(() -> {
            action.run();
            settle();
        });
        // Both must hold: a kill without the exit, or an exit without the kill, counts as not
        // exited.
        return ShadowProcess.wasKilled(4242) && exited;
    }

    /**
     * Searches depth-first and returns the first WebView met, or null when the tree has none.
     */
    private static WebView webView(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) root).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void agreeingToPrivacyShowsTheSplashThenTheGame() throws Exception {
        Activity starter = launch(JiuLiStarterActivity.class);
        assertTrue(click(dialog().getWindow().getDecorView(), "同意"));
        settle();
        assertTrue(starter.isFinishing());
        // Agreeing caches isMlShowPrivace, finishes the starter and opens the game.
        assertTrue(CacheUtil.getBoolean(starter, "isMlShowPrivace"));
        assertTrue(follow(starter) instanceof MainActivity);
    }

    @Test
    public void disagreeingExitsThroughAppExit() throws Exception {
        Activity starter = launch(JiuLiStarterActivity.class);
        // Declining must go through the exit with the process killed, and the starter must not
        // have started any activity.
        assertTrue(exits(() -> click(dialog().getWindow().getDecorView(), "不同意")));
        assertTrue(starter.isFinishing());
        assertNull(shadowOf(starter).getNextStartedActivity());
    }

    @Test
    public void initRunsQuickSdkThenTheServerInit() throws Exception {
        int before = sent("ct=system ac=fusionInit");
        game();
        // Exactly one more successful init request follows, and the latest toast is the init one.
        assertEquals(before + 1, sent("ct=system ac=fusionInit", "-> ok"));
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginChecksQuickSdkUserWithTheServer() throws Exception {
        int before = sent("ac=fusionLogin", "-> ok");
        loggedIn();
        assertEquals(before + 1, sent("ac=fusionLogin", "-> ok"));
    }

    @Test
    public void failedOrCancelledQuickSdkLoginStartsLoginAgain() throws Exception {
        loggedIn();
        // QuickSDK keeps its login listener in the private loginNotifier field. Reading it lets
        // the test fire cancel and failure as the channel would.
        Field f = QuickSDK.class.getDeclaredField("loginNotifier");
        f.setAccessible(true);
        LoginNotifier notifier = (LoginNotifier) f.get(QuickSDK.getInstance());
        int before = sent("ac=fusionLogin", "-> ok");
        // A cancel and then a failure must each start a new login, and each adds one successful
        // server check.
        notifier.onCancel();
        assertTrue(waitFor(() -> sent("ac=fusionLogin", "-> ok") == before + 1));
        notifier.onFailed("closed", "");
        assertTrue(waitFor(() -> sent("ac=fusionLogin", "-> ok") == before + 2));
    }

    @Test
    public void logoutEndsTheQuickSdkSessionAndTheListenerLogsInAgain() throws Exception {
        MainActivity game = loggedIn();
        int before = sent("ac=fusionLogin", "-> ok");
        game.findViewById(R.id.multiply).performClick();
        assertTrue(waitFor(() -> sent("ac=fusionLogin", "-> ok") == before + 1));
    }

    @Test
    public void payQueriesThePrefixedProductThenPaysTheServerOrderThroughQuickSdk() throws Exception {
        MainActivity game = loggedIn();
        // The same list is polled after the tap, so it must be the one Payment keeps adding to.
        List<String> payments = Payment.getInstance().getPayments();
        int before = payments.size();
        // Both the product query and the order carry the game's product id with a common.pay.
        // prefix in front, and each must rise by exactly one.
        int products = sent("ct=pay ac=product", "productid=common.pay.com.btsglb.68", "-> ok");
        int orders = sent("ct=pay ac=fusionOrder", "productid=common.pay.com.btsglb.68", "-> ok");
        game.findViewById(R.id.right).performClick();
        assertTrue(waitFor(() -> payments.size() == before + 1));
        assertEquals(products + 1, sent("ct=pay ac=product", "productid=common.pay.com.btsglb.68", "-> ok"));
        assertEquals(orders + 1, sent("ct=pay ac=fusionOrder", "productid=common.pay.com.btsglb.68", "-> ok"));
        // The entry at index before is the payment this tap added, and it is handed back to the
        // server as paid.
        server.markPaid(payments.get(before));
        // This path opens no activity, unlike the change 1 path below.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void payWithChange1OpensTheWebPayPageFromTheIntroUrls() throws Exception {
        MainActivity game = loggedIn();
        int before = Payment.getInstance().getPayments().size();
        int intros = sent("ct=info ac=intro", "-> ok");
        // Change is set only after login and put back in finally, so a failed wait cannot leave
        // later tests on the intro path.
        server.setChange("1");
        try {
            game.findViewById(R.id.right).performClick();
            assertTrue(waitFor(() -> sent("ct=info ac=intro", "-> ok") == intros + 1));
            settle();
        } finally {
            server.setChange("0");
        }
        Activity page = follow(game);
        assertTrue(page instanceof SdkNetActivity);
        assertTrue(shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl()
                .startsWith(server.url() + "/web/index.html?type=swPayCenter&param="));
        // The page loads the server's web index with type swPayCenter, and QuickSDK gets no
        // payment on this path.
        assertEquals(before, Payment.getInstance().getPayments().size());
    }

    @Test
    public void roleReportsGoToTheServerAndToQuickSdk() throws Exception {
        MainActivity game = loggedIn();
        List<String> reports = User.getInstance().getRoleReports();
        // The shared report list is cleared so that only this test's reports are compared.
        reports.clear();
        int creates = sent("ct=role ac=create", "roleid=1111 rolelevel=1", "-> ok");
        int logins = sent("ct=role ac=login", "roleid=1111 rolelevel=2", "-> ok");
        game.findViewById(R.id.search_bar).performClick();
        game.findViewById(R.id.search_button).performClick();
        assertTrue(waitFor(() -> sent("ct=role ac=login", "roleid=1111 rolelevel=2", "-> ok") == logins + 1));
        assertEquals(creates + 1, sent("ct=role ac=create", "roleid=1111 rolelevel=1", "-> ok"));
        // QuickSDK gets create and update, both at level 2, while the server gets create at level
        // 1 and login at level 2.
        assertEquals(Arrays.asList("create:1111:2", "update:1111:2"), reports);
    }

    /** JL_CY_BL: a role reaching level 2 unreported gets create + level-up once, then plain updates. */
    @Test
    public void underJlCyBlLevel2IsReportedAsCreateOncePerRole() throws Exception {
        MainActivity game = game();
        List<String> reports = User.getInstance().getRoleReports();
        reports.clear();
        // Two taps give create and update at level 2, then update at level 3.
        game.findViewById(R.id.search_button).performClick();
        game.findViewById(R.id.search_button).performClick();
        game.finish();
        // The fresh game reports the role at level 2 again but only as a plain update, since its
        // create was already sent.
        game = game();
        game.findViewById(R.id.search_button).performClick();
        assertEquals(Arrays.asList("create:1111:2", "update:1111:2", "update:1111:3", "update:1111:2"), reports);
    }

    @Test
    public void exitButtonAndBackShowTheExitDialogThenAppExit() throws Exception {
        MainActivity game = game();
        game.findViewById(R.id.expand_activities_button).performClick();
        // The exit button shows a dialog holding a WebView, and its client's exit link must end in
        // a full exit that also finishes the game.
        WebView page = webView(dialog().getWindow().getDecorView());
        assertTrue(exits(() -> shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "jiuliclient:exit?{}")));
        assertTrue(game.isFinishing());

        MainActivity again = game();
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        WebView page2 = webView(dialog().getWindow().getDecorView());
        // Back shows the exit dialog again, and an HTTP error on its page brings up a native
        // dialog whose confirm button exits.
        shadowOf(page2).getWebViewClient().onReceivedHttpError(page2, pageRequest(), null);
        assertTrue(exits(() -> click(dialog().getWindow().getDecorView(), "确 定")));
        assertTrue(again.isFinishing());
    }
}

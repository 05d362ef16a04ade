/*
 * Runs the game's rebate calls against the server, once before any login and then after a
 * logged-in user has paid, and checks the parsed answer each callback gets. Each call is given a
 * Got callback; its value() or error() waits until an answer arrives, so each step sees the result
 * of the one before. rebateCalls counts the requests of one rebatev6 action whose log line holds
 * the other parts as well. The statics JLRebateSdk and ApiService keep are cleared after each
 * test, so no hid or user carries over into the next one.
 */
package com.nordador.blby.jiuli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvelor.template.MainActivity;
import com.nordador.blby.ProgramTestBase;
import com.nordador.blby.R;
import com.tortemex.cbase.JLRebateSdk;
import com.tortemex.clogic.in.sdknet.SdkNetActivity;
import com.tortemex.clogic.out.v6.RebateAliAuth;
import com.tortemex.clogic.out.v6.RebateAuthStatus;
import com.tortemex.clogic.out.v6.RebateExchange;
import com.tortemex.clogic.out.v6.RebateExchangeGrab;
import com.tortemex.clogic.out.v6.RebateExchangeLog;
import com.tortemex.clogic.out.v6.RebateInit;
import com.tortemex.clogic.out.v6.RebateReceive;
import com.tortemex.clogic.out.v6.RebateShow;
import com.tortemex.clogic.out.v6.RebateStore;
import com.tortemex.clogic.out.v6.RebateStoreCode;
import com.tortemex.clogic.out.v6.RebateStoreReceive;
import com.tortemex.clogic.out.v6.RebateUser;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.event.ApiService;
import com.tortemex.sdk.callback.JiuLiCallback;
import com.tortemex.sdk.entity.JiuLiError;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The game's rebate calls (JLRebateSdk) in the jiuli program against the stand-in server. The
 * calls hand their string arguments on by position: the comments name the request field each one
 * becomes.
 */
public class RebateTest extends ProgramTestBase {

    /** What a game's callback receives. */
    static class Got<T> implements JiuLiCallback<T> {
        /**
         * value is set on success and error on failure; while both are null, no answer has come.
         */
        T value;
        JiuLiError error;

        @Override
        public void onSuccess(T t) {
            value = t;
        }

        @Override
        public void onFail(JiuLiError err) {
            error = err;
        }

        /**
         * Waits for either answer, then fails with the code and message if it was an error, so
         * reading value() also asserts success; later reads use the value field directly.
         */
        T value() {
            assertTrue(waitFor(() -> value != null || error != null));
            assertNull(error == null ? null : error.getCode() + " " + error.getMsg(), error);
            return value;
        }

        /**
         * Waits like value() but asserts nothing, since a failure is the expected answer here.
         */
        JiuLiError error() {
            assertTrue(waitFor(() -> value != null || error != null));
            return error;
        }
    }

    /** JLRebateSdk and ApiService keep the hid and the user id in statics, as a process would. */
    @After
    public void clearRebateStatics() throws Exception {
        set(JLRebateSdk.class, "instance", null);
        set(ApiService.class, "instance", null);
    }

    /** The program's start and its web login page, played with the server's login answer. */
    static MainActivity loggedIn(String username) throws Exception {
        MainActivity main = started();
        // The middle button opens the web login page, which the test then answers with the
        // server's login.
        main.findViewById(R.id.middle).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        SdkNetActivity page = (SdkNetActivity) follow(main);
        ((WebViewClient) field(page, "webViewClient")).shouldOverrideUrlLoading((WebView) field(page, "webView"),
                "jiuliclient:loginCallback?" + server.login(username));
        // waitFor returns whether its condition came true, so the assert fails if the login toast
        // never shows.
        assertTrue(waitFor(() -> ShadowToast.showedToast("SDK登录验证成功")));
        return main;
    }

    static MainActivity started() {
        MainActivity main = launch(MainActivity.class);
        // The first dialog must be confirmed before the SDK initialises and shows its toast.
        click(dialog().getWindow().getDecorView(), "确定");
        assertTrue(waitFor(() -> ShadowToast.showedToast("初始化成功")));
        return main;
    }

    /**
     * getDeclaredField looks only at the object's own class, so a field declared on a superclass
     * throws NoSuchFieldException.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** What the user paid, as the pay provider tells the server. */
    static void paid(String productId) throws Exception {
        String rid = SdkState.getCurrentUserOrder().getUser().getUserId();
        // The order is placed and marked paid at once under pay type "1", so the rebate answers
        // count it as paid.
        server.markPaid(server.order(rid, productId, "1"));
    }

    /** This test's rebatev6 requests to the given action whose log line holds all the parts. */
    int rebateCalls(String ac, String... parts) {
        // The array grows by one to take the action filter last; for example rebateCalls("init",
        // "serverid=7") looks for "serverid=7" and "ct=rebatev6 ac=init ", and the trailing space
        // keeps a longer action name from matching.
        String[] all = Arrays.copyOf(parts, parts.length + 1);
        all[parts.length] = "ct=rebatev6 ac=" + ac + " ";
        return sent(all);
    }

    @Test
    public void beforeLoginTheHidChainsAnswerAndTheUserCallsStopAtTheToast() throws Exception {
        // Only started, not logged in: the hid calls work, the user calls do not.
        Activity main = started();
        JLRebateSdk sdk = JLRebateSdk.getInstance();
        Got<String> hid = new Got<>();
        // getHid works before login; the server gives h1001.
        sdk.getHid(main, hid);
        assertEquals("h1001", hid.value());

        // no hid yet: it is fetched first, then init is asked for it (serverid = the player level)
        Got<RebateInit> init = new Got<>();
        sdk.rebateInit(main, "1.0", "7", init);
        // The init answer lists three rebate types, the third being the points store, and content
        // starting with the tier text.
        assertEquals(3, init.value().getRebateTypeList().size());
        assertEquals("积分商城", init.value.getRebateTypeList().get(2).getTypename());
        assertTrue(init.value.getContent().startsWith("充值达到档位"));
        assertEquals(1, rebateCalls("init", "serverid=7", "hid=h1001"));

        Got<Boolean> open = new Got<>();
        // With serverid s1 the open state answers false, after one status request that carries the
        // hid.
        sdk.rebateOpenState(main, "", "s1", open);
        assertFalse(open.value());
        assertEquals(1, rebateCalls("status", "serverid=s1", "hid=h1001"));

        // hid cached and no game version: ApiService fetches the hid itself and sends it with init
        Got<RebateInit> again = new Got<>();
        sdk.rebateInit(main, "", "8", again);
        assertEquals(3, again.value().getRebateTypeList().size());
        // This count covers only the serverid=8 request, apart from the earlier one for 7.
        assertEquals(1, rebateCalls("init", "serverid=8", "hid=h1001"));

        Got<RebateUser> user = new Got<>();
        // rebateUser needs a login: it only toasts, sends no request and never calls the callback.
        sdk.rebateUser(main, "", "h1001", "s1", "", "", "", "", user);
        assertEquals("请确认是否已经登录账号成功", ShadowToast.getTextOfLatestToast());
        settle();
        // The fields are read directly, since value() would wait for an answer that never comes.
        assertTrue(user.value == null && user.error == null);
        assertEquals(0, rebateCalls("user"));
    }

    @Test
    public void theLoggedInCallsShowReceiveAndSpendTheRebate() throws Exception {
        Activity main = loggedIn("rebate-b");
        String rid = SdkState.getCurrentUserOrder().getUser().getUserId();
        String hid = SdkState.getCurrentUserOrder().getHid();
        // The payment comes first, so the show answer holds a tier that can be received.
        paid("com.btsglb.68");
        JLRebateSdk sdk = JLRebateSdk.getInstance();

        Got<RebateShow> show = new Got<>();
        sdk.rebateShow(main, "", hid, "s1", "r1", "1", show); // s1 → serverid, r1 → roleid, 1 → typeid
        // The answer has three configured tiers, the second with confid 102 and status "1".
        assertEquals("3", show.value().getConfigNum());
        assertEquals("1", show.value.getIncomplete());
        assertEquals("102", show.value.getRebateList().get(1).getConfid());
        assertEquals("1", show.value.getRebateList().get(1).getStatus());
        assertEquals(1, rebateCalls("show", "rid=" + rid, "hid=" + hid));

        // "102" lands in confid
        Got<RebateReceive> receive = new Got<>();
        sdk.rebateReceive(main, "", hid, "s1", "", "r1", "", "", "102", receive);
        // Receiving tier 102 pays 6.80, which is also the running sum and, below, the user's money
        // to claim.
        assertEquals("6.80", receive.value().getMoney());
        assertEquals("6.80", receive.value.getMoneysum());

        Got<RebateUser> user = new Got<>();
        sdk.rebateUser(main, "", hid, "s1", "", "r1", "", "", user);
        assertEquals("6.80", user.value().getCangetmoney());
        assertEquals("6.80", user.value.getAllMoneyList().get(0).getMoney());
        assertEquals("累充返利", user.value.getAllBonusList().get(0).getTypename());
        assertEquals("2", user.value.getAllBonusList().get(0).getBonusAllLists().get(1).getStatus());

        Got<RebateStore> store = new Got<>();
        sdk.rebateStore(main, "", hid, "s1", "r1", "", store);
        assertEquals("1", store.value().getStorelists().get(1).getStatus());
        assertEquals("2", store.value.getStorelists().get(1).getStoreid());

        // "2" lands in storeid
        Got<RebateStoreReceive> bought = new Got<>();
        // Buying store item 2 costs 1.80 and returns a gift code, which the code list then shows
        // first.
        sdk.rebateStoreReceive(main, "", hid, "s1", "", "r1", "", "", "2", bought);
        assertEquals("1.80", bought.value().getMoney());

        Got<RebateStoreCode> codes = new Got<>();
        sdk.rebateStoreCode(main, "", hid, "s1", "r1", codes);
        assertEquals(bought.value.getCode(), codes.value().getGiftLists().get(0).getCode());
        assertEquals("礼包码B", codes.value.getGiftLists().get(0).getName());
    }

    @Test
    public void theExchangeCallsAuthoriseAlipayThenCashOutAndLogIt() throws Exception {
        Activity main = loggedIn("rebate-c");
        String rid = SdkState.getCurrentUserOrder().getUser().getUserId();
        String hid = SdkState.getCurrentUserOrder().getHid();
        paid("com.btsglb.68");
        JLRebateSdk sdk = JLRebateSdk.getInstance();
        // The receive answer is not read; the test waits for its log line to end with "-> ok",
        // leaving 6.80 to cash out.
        sdk.rebateReceive(main, "", hid, "s1", "", "r1", "", "", "102", new Got<>());
        waitFor(() -> rebateCalls("receive", "-> ok") == 1);

        // the server's refusal reaches the game as a JiuLiError ("5" lands in amount)
        Got<RebateExchange> refused = new Got<>();
        sdk.rebateExchangeAli(main, "", hid, "s1", "", "r1", "", "", "", "5", "", refused);
        // error() is used because a failure is expected here, with code 5003.
        assertEquals(5003, refused.error().getCode());
        assertEquals("no Alipay account bound", refused.error.getMsg());

        Got<RebateAliAuth> auth = new Got<>();
        sdk.rebateAliAuth(main, "", hid, "s1", auth);
        assertEquals("1", auth.value().getStatus());
        // The auth URL ends with the user's rid.
        assertTrue(auth.value.getUrl().endsWith("aliAuth&rid=" + rid));

        Got<RebateAuthStatus> status = new Got<>();
        sdk.rebateAuthStatus(main, "", hid, "s1", "", "r1", "", "", status);
        // After the authorisation the status reports the Alipay user as "ali_" plus the rid.
        assertEquals("ali_" + rid, status.value().getAliuser());

        Got<RebateExchange> cash = new Got<>();
        sdk.rebateExchangeAli(main, "", hid, "s1", "", "r1", "", "", "", "5", "", cash);
        // The same exchange now succeeds: 5.00 is paid out and 1.80 is left (6.80 - 5.00).
        assertEquals("5.00", cash.value().getMoney());
        assertEquals("1.80", cash.value.getMoneysum());

        // "101" lands in confid
        Got<RebateExchangeGrab> grab = new Got<>();
        sdk.rebateExchangeGrabAli(main, "", hid, "s1", "", "r1", "", "", "101", grab);
        assertEquals("1", grab.value().getStatus());

        Got<RebateExchangeLog> log = new Got<>();
        sdk.rebateExchangeLog(main, "", hid, "s1", "r1", log);
        // The log holds two entries, the first being the 5.00 cash-out.
        assertEquals(2, log.value().getExchangeLogList().size());
        assertEquals("5.00", log.value.getExchangeLogList().get(0).getAmount());
        assertEquals("累充6元", log.value.getExchangeLogList().get(1).getDesc());
        // Exactly one exchangeLog request went out, carrying this user's rid and hid.
        assertEquals(1, rebateCalls("exchangeLog", "rid=" + rid, "hid=" + hid));
    }
}

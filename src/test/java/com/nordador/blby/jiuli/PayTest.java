/*
 * Plays the SDK's payment flows in the jiuli program after a user has logged in. Each test taps
 * Pay or calls pay, then acts as the pay screen by sending it URLs, and checks the requests sent,
 * the orders kept in the SDK's database, what the listeners heard and what the game's callback
 * got. With the server's native pay flag on, the SDK opens the JLPxxActivity panel; without it,
 * the SdkNetActivity web pay centre. The pay status checks sit on the paused main looper, so
 * later() moves its clock on to fire the first check and the retry.
 */
package com.nordador.blby.jiuli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melvelor.template.MainActivity;
import com.nordador.blby.R;
import com.tortemex.cbase.JiuLiDispatchSdk;
import com.tortemex.clogic.in.helper.room.JiuLiDataBaseHolder;
import com.tortemex.clogic.in.helper.room.PayEntity;
import com.tortemex.clogic.in.sdknet.SdkNetActivity;
import com.tortemex.clogic.in.task.JLPxxActivity;
import com.tortemex.miaole.common.CacheUtil;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.payview.PaymentOverlay;
import com.tortemex.miaole.realname2.RealNameView;
import com.tortemex.miaole.util.ToastUtils;
import com.tortemex.sdk.callback.JiuLiCallback;
import com.tortemex.sdk.entity.JiuLiError;
import com.tortemex.sdk.entity.JiuLiPayEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class PayTest extends JiuLiTestBase {

    /**
     * The orders the SDK keeps in its database, as "cno price payType".
     */
    private static List<String> saved() {
        List<String> out = new ArrayList<>();
        for (PayEntity e : JiuLiDataBaseHolder.getInstance().getDao().getAll()) {
            // The price is stored as the SDK formats it: the web centre's "68.00" is saved as
            // "68", while native pay keeps "68.00".
            out.add(e.getOrderId() + " " + e.getPrice() + " " + e.getPayType());
        }
        return out;
    }

    /**
     * The paused main looper's clock moves on by the given seconds: the SDK schedules its pay
     * status queries on the main looper (30 s after the pay page closes, a retry 5 min later), so
     * the test runs those scheduled runnables instead of waiting real minutes.
     */
    private static void later(int seconds) {
        // idleFor runs each runnable that falls due within the span, so later(30) fires the first
        // status query and later(5 * 60) the retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    /**
     * What the web pay centre does once the player picked a pay type: the back end places the
     * order, and the page tells the SDK.
     */
    private static String payOnPage(SdkNetActivity centre, String payType) throws Exception {
        // The server places the order for the logged-in user's id and product com.btsglb.68; the
        // returned cno and price 68.00 go into the order URL, as the page would send them.
        String cno = server.order(SdkState.getCurrentUserOrder().getUser().getUserId(), "com.btsglb.68", payType);
        page(centre, "jiuliclient:order?{\"cno\":\"" + cno + "\",\"price\":\"68.00\",\"payType\":\"" + payType + "\"}");
        return cno;
    }

    /**
     * Pays for a product as a game would, with its own callback; the pay screen is returned.
     */
    private static Activity pay(MainActivity main, String productId, List<String> answers) throws Exception {
        JiuLiPayEntity entity = new JiuLiPayEntity();
        entity.setProductId(productId);
        // nanoTime gives each call its own game order number.
        entity.setGamecno("g" + System.nanoTime());
        // The callback only records what the game would hear, as "paid" or "failed " plus the
        // message, for the tests to compare.
        JiuLiDispatchSdk.getInstance().pay(main, entity, new JiuLiCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                answers.add("paid");
            }

            @Override
            public void onFail(JiuLiError error) {
                answers.add("failed " + error.getMsg());
            }
        });
        // The pay screen starts asynchronously, so the test waits for a started activity before
        // follow() brings it up.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return follow(main);
    }

    @Test
    public void nativePayOrdersOnThePayPanelAndSavesTheOrderWithTheCpPrefix() throws Exception {
        // Native pay on: the product request is answered with the panel instead of the web centre.
        server.setNativePay("1");
        MainActivity main = loggedIn("hana");
        // This is the installed package's live meta-data bundle, so the SDK sees JL_CP_ID; the
        // finally removes it again even if opening the panel fails.
        Bundle meta = shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName())
                .applicationInfo.metaData;
        // The CP whose product ids take the "common.pay." prefix.
        meta.putString("JL_CP_ID", "10026");
        JLPxxActivity panel;
        try {
            panel = (JLPxxActivity) openPay(main);
        } finally {
            meta.remove("JL_CP_ID");
        }
        // With that CP id the product id is sent with the "common.pay." prefix.
        assertEquals(1, sent("ct=pay ac=product", "productid=common.pay.com.btsglb.68"));
        WebView web = (WebView) field(panel, "webView");
        // The panel loads the provider page with the price as a query parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://api.example/?"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("price=68.00"));

        // suwanpay:alipay is the panel's choice of a pay type: it sends payOrder, saves the order
        // and then loads the swPay page for that cno.
        page(panel, "suwanpay:alipay");
        waitFor(() -> !saved().isEmpty());
        assertEquals(1, sent("ct=pay ac=payOrder", "productid=common.pay.com.btsglb.68", "paytype=alipay"));
        // The saved row's first field is the cno the server made; the test reads it out to check
        // the whole row.
        String cno = saved().get(0).split(" ")[0];
        assertEquals(cno + " 68.00 alipay", saved().get(0));
        assertEquals(server.url() + "/web/index.html?type=swPay&cno=" + cno, shadowOf(web).getLastLoadedUrl());

        // suwanpayover:success finishes the panel, and the status query waits 30 s on the looper.
        page(panel, "suwanpayover:success");
        assertTrue(panel.isFinishing());
        later(30);
        assertEquals(1, sent("ct=pay ac=payStatus", "cno=" + cno));
    }

    @Test
    public void webPayOpensThePayCentreWhosePageSavesTheOrderAndTellsCps() throws Exception {
        MainActivity main = loggedIn("ivan");
        List<String> cps = listenToCps();
        SdkNetActivity centre = (SdkNetActivity) openPay(main);
        assertEquals(1, sent("ct=pay ac=product", "productid=com.btsglb.68"));
        WebView web = (WebView) field(centre, "webView");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "/web/index.html?type=swPayCenter&param="));
        // The param is URL-encoded JSON; this fragment is "productid":"com.btsglb.68".
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("%22productid%22%3A%22com.btsglb.68%22"));

        String cno = payOnPage(centre, "wx");
        assertEquals(List.of(cno + " 68 wx"), saved());
        // The last CPS event is sendOrder, with the cno and price 68 at the end of its argument
        // list.
        assertTrue(cps.get(cps.size() - 1).startsWith("sendOrder"));
        assertTrue(cps.get(cps.size() - 1).endsWith(", " + cno + ", 68, ]"));

        // closePayCenter with goPaySuccess "1" finishes the centre and schedules the status check
        // for that cno.
        page(centre, "jiuliclient:closePayCenter?{\"goPaySuccess\":\"1\",\"cno\":\"" + cno + "\"}");
        assertTrue(centre.isFinishing());
    }

    @Test
    public void aPaidOrderIsReportedDeletedAndAnswersTheGame() throws Exception {
        MainActivity main = loggedIn("jack");
        List<String> told = listenToAttribution();
        List<String> cps = listenToCps();
        List<String> answers = new ArrayList<>();
        SdkNetActivity centre = (SdkNetActivity) pay(main, "com.btsglb.68", answers);
        String cno = payOnPage(centre, "alipay");
        // The order is marked paid before the close, so the first status query already finds it
        // paid.
        server.markPaid(cno);
        page(centre, "jiuliclient:closePayCenter?{\"goPaySuccess\":\"1\",\"cno\":\"" + cno + "\"}");
        // Nothing is sent at 29 s and one query by 30 s, so the first check falls due between the
        // two.
        later(29);
        assertEquals(0, sent("ac=payStatus"));

        later(1);
        assertEquals(1, sent("ct=pay ac=payStatus", "cno=" + cno));
        // A paid order is deleted from the database, reported to attribution with 68, sent to CPS
        // as pay and answered to the game as "paid".
        assertTrue(saved().isEmpty());
        assertTrue(told.contains("onUserChanged[68]"));
        assertTrue(cps.get(cps.size() - 1).startsWith("pay"));
        assertTrue(cps.get(cps.size() - 1).contains(", " + cno + ", 68, "));
        assertEquals(List.of("paid"), answers);
    }

    @Test
    public void anUnpaidOrderStaysForOneRetryAndIsThenDroppedUnanswered() throws Exception {
        MainActivity main = loggedIn("kim");
        List<String> answers = new ArrayList<>();
        SdkNetActivity centre = (SdkNetActivity) pay(main, "com.btsglb.68", answers);
        String cno = payOnPage(centre, "wx");
        page(centre, "jiuliclient:closePayCenter?{\"goPaySuccess\":\"1\",\"cno\":\"" + cno + "\"}");
        // The first query finds the order unpaid, so its row stays.
        later(30);
        assertEquals(1, sent("ac=payStatus", "cno=" + cno));
        assertEquals(List.of(cno + " 68 wx"), saved());

        // The retry 5 min later also finds it unpaid; the order is then dropped and the game's
        // callback is never called.
        later(5 * 60);
        assertEquals(2, sent("ac=payStatus", "cno=" + cno));
        assertTrue(saved().isEmpty());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void thePayPanelClosedBeforeOrderingAnswersTheGameCancelled() throws Exception {
        server.setNativePay("1");
        MainActivity main = loggedIn("hugo");
        List<String> answers = new ArrayList<>();
        JLPxxActivity panel = (JLPxxActivity) pay(main, "com.btsglb.6", answers);
        assertEquals(1, sent("ac=product", "productid=com.btsglb.6"));
        ((PaymentOverlay) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0)).panel.closeButton.performClick();
        settle();
        // Closing before any order answers the game with the failure "取消支付" (cancel payment),
        // finishes the panel and sends no payOrder.
        assertEquals(List.of("failed 取消支付"), answers);
        assertTrue(panel.isFinishing());
        assertEquals(0, sent("ac=payOrder"));
    }

    @Test
    public void anUnknownProductStopsPayWithTheServersMessage() throws Exception {
        MainActivity main = loggedIn("ines");
        JiuLiPayEntity entity = new JiuLiPayEntity();
        entity.setProductId("com.btsglb.999");
        // With a null callback only the toast and the requests can be checked.
        JiuLiDispatchSdk.getInstance().pay(main, entity, null);
        waitFor(() -> sent("ac=product") == 1);
        settle();
        // The toast shows the server's message followed by the product id.
        assertEquals("unknown product com.btsglb.999, 商品id = com.btsglb.999", ShadowToast.getTextOfLatestToast());
        // intro stays at the one request from the login, and no pay screen is started.
        assertEquals(1, sent("ac=intro"));
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void withAntiAddictionOnAndNoRealNameDataPayAsksForTheRealNameInstead() throws Exception {
        // With anti-addiction on, paying needs real-name data.
        server.setAntiAddiction("1");
        MainActivity main = start();
        // The account an earlier run logged in with; this run has not logged in, so no real-name
        // data are loaded.
        String rid = new JSONObject(server.login("lena")).getString("rid");
        // Only the user id is cached and no login ran, so no real-name data are loaded and Pay
        // opens the real-name form instead.
        CacheUtil.saveUserId(main, rid);
        tap(main, R.id.right);
        waitFor(() -> ShadowToast.showedToast("您的账号还未实名认证，请认证后再试"));
        Dialog form = dialog();
        RealNameView view = (RealNameView) field(form, "contentView");
        // Zeroed right after the earlier toast, so the toast from the empty form becomes the
        // latest one.
        ToastUtils.lastToastTime = 0;
        // An empty name is refused with a toast, and no request is sent.
        view.confirmButton.performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());

        view.nameInput.setText("李娜");
        view.idInput.setText("110101199001011234");
        view.confirmButton.performClick();
        // A valid name and ID send realName with the cached rid and close the form; the user is
        // then logged in, with no intro request and no pay screen.
        waitFor(() -> !form.isShowing());
        assertEquals(1, sent("ct=user ac=realName", "rid=" + rid, "idcard=110101199001011234"));
        assertTrue(SdkState.getCurrentUserOrder().isLoggedIn());
        assertEquals(0, sent("ac=intro"));
        assertNull(shadowOf(main).peekNextStartedActivity());
    }
}

package com.nordador.blby.jiuli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import com.melvelor.template.MainActivity;
import com.tortemex.cbase.JiuLiDispatchSdk;
import com.tortemex.clogic.in.helper.plugin.ad.topon.SWTopOnAdImp;
import com.tortemex.clogic.in.sdknet.SdkNetActivity;
import com.tortemex.clogic.out.IAdCallback;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.util.ToastUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rewarded video through the TopOn plug-in (JL_AD_SDK names SWTopOnAdImp; the back end's
 * advParams names the TopOn app and the slots), on the TopOn stand-in.
 */
public class AdPluginTest extends PluginTestBase {
    /**
     * JUnit builds a new test instance per test, so each test starts with an empty list.
     */
    private final List<String> game = new ArrayList<>();

    @Before
    public void topOnPackage() {
        meta("JL_AD_SDK", SWTopOnAdImp.class.getName());
        // Two slots with ids and a type each: the second test expects banner1 to be refused as a
        // non-reward slot and reward1 to be loaded.
        server.setAdSlots("reward1", "b5f1c2d3e4a5b6", "1", "banner1", "b5f1c2d3e4a5b7", "2");
    }

    @Test
    public void theUserCentrePagePlaysAVideoAndTheGameAndThePageHearEachStep() throws Exception {
        MainActivity main = loggedIn("adviewer");
        JiuLiDispatchSdk.getInstance().setAdCallback(recorder());
        JiuLiDispatchSdk.getInstance().openUserCenter(main);
        // The user centre opens only after its own request returns, so the test waits until an
        // activity start is recorded.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        SdkNetActivity centre = (SdkNetActivity) follow(main);
        // Passed in as if the page had navigated to it: the call and its JSON argument naming the
        // slot.
        page(centre, "jiuliclient:playAd?{\"placementId\":\"reward1\"}");
        WebView web = (WebView) field(centre, "webView");
        // The page learns of the start with addisplay "0".
        assertEquals(js("onAdPlayStart", "0"), shadowOf(web).getLastLoadedUrl());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(js("onAdReward", "1"), shadowOf(web).getLastLoadedUrl());
        // Closing the player through its "关闭" button ends the ad; the game heard each step once,
        // in this order.
        click(dialog().getWindow().getDecorView(), "关闭");
        assertEquals(js("onAdClosed", "0"), shadowOf(web).getLastLoadedUrl());
        assertEquals(Arrays.asList("onAdLoaded reward1", "onAdPlayStart reward1", "onAdPlayEnd reward1",
                "onAdReward reward1", "onAdClosed reward1"), game);
    }

    @Test
    public void slotChecksThenOfflineTheLoadTimesOutAndTheFailureIsReported() throws Exception {
        MainActivity main = loggedIn("adoffline");
        JiuLiDispatchSdk.getInstance().setAdCallback(recorder());
        // toasts come at most one a second (wall clock): each expected one is let through
        ToastUtils.lastToastTime = 0;
        JiuLiDispatchSdk.getInstance().playAd(main, "nosuch");
        // An unknown slot is refused with a toast before any load starts.
        assertTrue(ShadowToast.showedToast("(nosuch)该广告位id未配置，请与运营确认该广告位id是否有误!"));
        ToastUtils.lastToastTime = 0;
        JiuLiDispatchSdk.getInstance().playAd(main, "banner1");
        assertTrue(ShadowToast.showedToast("(banner1)该广告位id配置为非奖励广告，请联系运营确认是否有误!"));

        // No active network makes the device look offline for the load.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        JiuLiDispatchSdk.getInstance().playAd(main, "reward1");
        // Loading reward1 shows a dialog that the time-out must close.
        Dialog loading = dialog();
        assertTrue(loading.isShowing());
        ToastUtils.lastToastTime = 0;
        // Thirty seconds of looper time pass the SDK's own wait, which gives the time-out toast
        // and closes the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(ShadowToast.showedToast("广告拉取超时"));
        assertFalse(loading.isShowing());

        // the ad request's own time-out ends the load: the game hears it, the back end gets it
        ToastUtils.lastToastTime = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        String error = "code:[ 2001 ]desc:[ network request timed out ]";
        assertEquals(Arrays.asList("onAdFailed reward1 " + error), game);
        assertTrue(ShadowToast.showedToast("广告加载失败:" + error));
        // The id of the logged-in account, which the back-end report must carry.
        String rid = SdkState.getCurrentUserOrder().getUser().getUserId();
        // Exactly one timePoint report with point 1001, the plug-in's version and the user id;
        // waitFor runs the looper until it has been sent.
        assertTrue(waitFor(() -> sent("ct=message ac=timePoint", "point=1001_1_topOnVersion=standin-1.0_userId=" + rid) == 1));
    }

    /**
     * The script the page is expected to load for each step, always for slot reward1.
     */
    private static String js(String type, String display) {
        return "javascript:adCallback({\"type\":\"" + type + "\",\"addisplay\":\"" + display + "\",\"placementId\":\"reward1\"})";
    }

    /**
     * onAdClicked is recorded too, so an unexpected click would break the list comparisons.
     */
    private IAdCallback recorder() {
        return new IAdCallback() {
            public void onAdLoaded(String id) { game.add("onAdLoaded " + id); }
            public void onAdPlayStart(String id) { game.add("onAdPlayStart " + id); }
            public void onAdPlayEnd(String id) { game.add("onAdPlayEnd " + id); }
            public void onAdReward(String id) { game.add("onAdReward " + id); }
            public void onAdClosed(String id) { game.add("onAdClosed " + id); }
            public void onAdClicked(String id) { game.add("onAdClicked " + id); }
            public void onAdFailed(String id, String reason) { game.add("onAdFailed " + id + " " + reason); }
        };
    }
}

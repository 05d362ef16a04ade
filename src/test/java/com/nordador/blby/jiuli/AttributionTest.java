package com.nordador.blby.jiuli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.gism.sdk.GismSDK;
import com.kwai.monitor.log.TurboAgent;
import com.melvelor.template.MainActivity;
import com.qq.gdt.action.GDTAction;
import com.tortemex.miaole.common.SdkState;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each attribution plug-in (marketad.SW*ActionSDKReflect, the application's commonAdApi named by
 * JL_ADSDK_NAME) on its SDK's stand-in: a new account's login and a paid order reach the SDK,
 * and activation (0), register (1) and purchase (2) are reported to ct=system&ac=adReport. What
 * the SDK heard is listed in order ({rid} is the account's id): the game screen's onResume passes
 * a start, and GDT is initialised again by the platform's onCreate. Meta-data values carry the
 * prefix their reader drops.
 */
public class AttributionTest extends PluginTestBase {

    @Test
    public void baidu() throws Exception {
        newAccountPays("SWBaiDuActionSDK", "baidufeed", BaiduAction.calls,
                Arrays.asList("init 12345 bdkey", "REGISTER", "PURCHASE {\"value\":6800}"),
                "JL_BAIDU_ACTION_SET_ID", "x12345", "JL_BAIDU_SECRET_KEY", "xbdkey");
    }

    @Test
    public void gdt() throws Exception {
        newAccountPays("SWGDTActionSDK", "tencent", GDTAction.calls,
                Arrays.asList("init 2233 gdtkey", "init 2233 gdtkey", "START_APP", "setUserUniqueId {rid}", "REGISTER",
                        "PURCHASE {\"value\":6800}"),
                "JL_GDT_USER_ACTION_SET_ID", "x2233", "JL_GDT_APP_SECRET_KEY", "xgdtkey");
    }

    @Test
    public void kuaishou() throws Exception {
        newAccountPays("SWKuaiShouActionSDK", "kuaishou", TurboAgent.calls,
                Arrays.asList("init 77 demo 1", "onAppActive", "onRegister", "onPay 68.0"),
                "JL_KS_APP_ID", "x77", "JL_KS_APP_NAME", "xdemo");
    }

    @Test
    public void toutiao() throws Exception {
        newAccountPays("SWTouTiaoActionSDK", "jrtt", AppLog.calls,
                Arrays.asList("init 8899 jiuli_1", "startApp", "active_app", "setUserUniqueID {rid}", "register acme true",
                        "purchase 68¥ true"),
                "JL_TOU_TIAO_APP_ID", "x8899");
    }

    @Test
    public void uc() throws Exception {
        newAccountPays("SWUCActionSDK", "uc", GismSDK.calls,
                Arrays.asList("init 66 demo 1", "onLaunchApp", "register success=true type=register",
                        "pay success=true amount=68.0 channel=1"),
                "JL_UC_AD_APP_ID", "x66", "JL_UC_AD_APP_NAME", "xdemo");
    }

    private void newAccountPays(String name, String adType, List<String> sdkCalls, List<String> expected,
                                String... keys) throws Exception {
        meta("JL_ADSDK_NAME", "x" + name);
        for (int i = 0; i < keys.length; i += 2) {
            meta(keys[i], keys[i + 1]);
        }
        sdkCalls.clear();
        restartApplication();
        MainActivity main = loggedIn("new" + name);
        String rid = SdkState.getCurrentUserOrder().getUser().getUserId();
        pay(main);
        assertTrue(waitFor(() -> sent("ac=adReport", "adtype=" + adType, "eventtype=2") == 1));
        assertEquals(1, sent("ac=adReport", "adtype=" + adType, "eventtype=0"));
        assertEquals(1, sent("ac=adReport", "adtype=" + adType, "eventtype=1"));
        List<String> heard = new ArrayList<>();
        for (String call : expected) {
            heard.add(call.replace("{rid}", rid));
        }
        assertEquals(heard, new ArrayList<>(sdkCalls));
    }
}

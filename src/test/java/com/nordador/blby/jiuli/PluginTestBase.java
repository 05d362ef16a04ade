package com.nordador.blby.jiuli;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.melvelor.template.MainActivity;
import com.nordador.blby.R;
import com.tortemex.clogic.in.CrashHandler;
import com.tortemex.clogic.in.helper.plugin.ad.AdPluginFactory;
import com.tortemex.clogic.out.JiuLiApplication;
import com.tortemex.miaole.common.SdkState;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

/**
 * The jiuli program with a plug-in switched on by its meta-data, as a package built with that
 * plug-in would carry it: set at test time in the installed package's meta-data.
 */
abstract class PluginTestBase extends JiuLiTestBase {

    /**
     * The plug-ins the SDK keeps in statics are forgotten, as a new process would have them.
     */
    @After
    public void forgetPlugins() throws Exception {
        JiuLiApplication.commonAdApi = null;
        ((Map<?, ?>) get(AdPluginFactory.class, "instances")).clear();
        server.setAdSlots();
    }

    static void meta(String key, String value) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg)
                .applicationInfo.metaData.putString(key, value);
    }

    /**
     * The application's start again, now with the meta-data set (Robolectric ran it before the
     * test could set any); its crash guard is dropped as at the first start.
     */
    static void restartApplication() throws Exception {
        RuntimeEnvironment.getApplication().onCreate();
        ((Handler) get(CrashHandler.class, "mainHandler")).removeCallbacksAndMessages(null);
    }

    /**
     * Taps Pay and plays the pay page: the page places an order for the game's product, the
     * provider reports it paid, the page closes with success. The SDK checks the order 30 s later.
     */
    static String pay(MainActivity main) throws Exception {
        tap(main, R.id.right);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity payPage = follow(main);
        String cno = server.order(SdkState.getCurrentUserOrder().getUser().getUserId(), "com.btsglb.68", "alipay");
        page(payPage, "jiuliclient:order?{\"cno\":\"" + cno + "\",\"price\":\"68.00\",\"payType\":\"alipay\"}");
        server.markPaid(cno);
        page(payPage, "jiuliclient:closePayCenter?{\"goPaySuccess\":\"1\",\"cno\":\"" + cno + "\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> served("ac=payStatus", "cno=" + cno));
        settle();
        return cno;
    }
}

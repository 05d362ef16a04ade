package com.nordador.blby.jiuli;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.melvelor.template.MainActivity;
import com.nordador.blby.ProgramTestBase;
import com.nordador.blby.R;
import com.tortemex.clogic.in.helper.marketad.ActivityLifecycleListener;
import com.tortemex.clogic.in.helper.plugin.cps.CpsManager;
import com.tortemex.clogic.in.helper.plugin.cps.CpsSdk;
import com.tortemex.clogic.in.helper.plugin.cps.SWEmptyCpsSdkImp;
import com.tortemex.clogic.in.sdknet.SdkNetActivity;
import com.tortemex.clogic.out.JiuLiApplication;
import com.tortemex.miaole.network.NetworkApi;

import org.junit.After;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The jiuli program as a player meets it: the demo game (MainActivity) on the SDK's own platform,
 * against the stand-in server. Web pages do not load here, so a test plays a page's part by
 * handing its jiuliclient: call to the page's WebViewClient.
 */
abstract class JiuLiTestBase extends ProgramTestBase {
    /**
     * A request still running would reach into the next test's application: the test ends when
     * the SDK's request pools are idle.
     */
    @After
    public void waitForRequests() throws Exception {
        ThreadPoolExecutor fixed = (ThreadPoolExecutor) get(NetworkApi.class, "fixedPool");
        ThreadPoolExecutor cached = (ThreadPoolExecutor) get(NetworkApi.class, "cachedPool");
        waitFor(() -> fixed.getActiveCount() + cached.getActiveCount() == 0 && fixed.getQueue().isEmpty());
    }

    /**
     * The server's switches go back to their defaults, and the two float windows (kept in statics)
     * are forgotten, as a new process would have them.
     */
    @After
    public void resetServerAndWindows() throws Exception {
        server.setInitStatus("1");
        server.setHasNotice("0");
        server.setAgeType("0");
        server.setForceUpdate("");
        server.setNativePay("0");
        server.setAntiAddiction("0");
        server.setRebateStatus("1");
        server.setMiniGame("0");
        for (String name : new String[]{"windowManager", "floatView", "layoutParams"}) {
            set(com.tortemex.miaole.floatview.FloatWindowManager.class, name, null);
        }
        for (String name : new String[]{"windowManager", "floatView", "params"}) {
            set(com.tortemex.miaole.floatwindow.FloatWindowManager.class, name, null);
        }
    }

    /**
     * The CPS plug-in a test listens to is forgotten again.
     */
    @After
    public void forgetCpsListener() throws Exception {
        ((Map<?, ?>) get(CpsManager.class, "instances")).remove(SWEmptyCpsSdkImp.class.getName());
    }

    /**
     * Stands in for the attribution listener JL_ADSDK_NAME would name: it records what it is told.
     */
    static List<String> listenToAttribution() {
        List<String> told = new ArrayList<>();
        JiuLiApplication.commonAdApi = recorder(ActivityLifecycleListener.class, told);
        return told;
    }

    /**
     * Stands in for the CPS plug-in (the empty one only logs): CpsManager's cache hands out a
     * recorder under the empty plug-in's name.
     */
    @SuppressWarnings("unchecked")
    static List<String> listenToCps() throws Exception {
        List<String> told = new ArrayList<>();
        ((Map<String, Object>) get(CpsManager.class, "instances")).put(SWEmptyCpsSdkImp.class.getName(),
                recorder(CpsSdk.class, told));
        return told;
    }

    private static <T> T recorder(Class<T> type, List<String> told) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            told.add(method.getName() + Arrays.toString(args));
            return null;
        }));
    }

    /**
     * Where in the server's log the last request holding the given part is.
     */
    static int at(String part) {
        List<String> log = server.log();
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).contains(part)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The program's start: the game launches, the device-permission notice is accepted and init
     * answers.
     */
    static MainActivity start() {
        MainActivity main = launch(MainActivity.class);
        click(dialog().getWindow().getDecorView(), "确定");
        waitFor(() -> ShadowToast.showedToast("初始化成功"));
        return main;
    }

    /**
     * Taps Login; the SDK's chain ends in the H5 login page, which is returned.
     */
    static SdkNetActivity openLogin(MainActivity main) throws Exception {
        tap(main, R.id.middle);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return (SdkNetActivity) follow(main);
    }

    /**
     * Starts the program and logs in through the H5 login page as the given account.
     */
    static MainActivity loggedIn(String username) throws Exception {
        MainActivity main = start();
        page(openLogin(main), "jiuliclient:loginCallback?" + server.login(username));
        waitFor(() -> ShadowToast.showedToast("SDK登录验证成功"));
        return main;
    }

    /**
     * Taps Pay (68 yuan); after the product query and intro, the SDK's pay screen is returned.
     */
    static Activity openPay(MainActivity main) throws Exception {
        tap(main, R.id.right);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return follow(main);
    }

    /**
     * waitFor, with the main looper's clock moving on meanwhile (the SDK posts some steps with a
     * delay, and the paused looper's clock stands still otherwise).
     */
    static boolean waitTicking(BooleanSupplier condition) {
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    static void tap(MainActivity main, int id) {
        View v = main.findViewById(id);
        v.performClick();
    }

    /**
     * The web page's call: what its script would navigate to, handed to the page holder's client.
     */
    static void page(Object holder, String call) throws Exception {
        WebView web = (WebView) field(holder, "webView");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, call);
        settle();
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}

package com.nordador.blby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import com.tortemex.cbase.JiuLiDispatchSdk;
import com.tortemex.clogic.in.CrashHandler;
import com.tortemex.clogic.in.helper.SharedPreferenceHelper;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.util.ToastUtils;
import com.tortemex.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the program tests: Robolectric starts the program its test package names (ml, lion or
 * jiuli; see the pom) from its manifest, and the SDK talks to the stand-in server through the
 * jl.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ProgramTestBase {
    protected static StandInServer server;
    private static int logStart;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("jl.server", server.url());
        }
    }

    /**
     * The application's start posts CrashHandler's guard, which loops the main looper for good.
     * Under the paused looper that loop would be the test thread itself, so the pending guard is
     * dropped here; the guard's report has its own test.
     */
    @Before
    public void dropCrashGuard() throws Exception {
        ((Handler) get(CrashHandler.class, "mainHandler")).removeCallbacksAndMessages(null);
        logStart = server.log().size();
    }

    /**
     * The SDK keeps singletons in statics, while Robolectric builds a new application for each
     * test: they are cleared so that the next test starts as a new process would.
     */
    @After
    public void clearSdkStatics() throws Exception {
        set(JiuLiDispatchSdk.class, "instance", null);
        set(SdkState.class, "instance", null);
        SharedPreferenceHelper.sharedPreferences = null;
        ToastUtils.lastToastTime = 0;
        com.tortemex.package_.activation.ToastUtil.lastToastTime = 0;
    }

    protected static Object get(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    protected static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    protected static <T extends Activity> T launch(Class<T> activity) {
        T a = Robolectric.buildActivity(activity).setup().get();
        settle();
        return a;
    }

    /**
     * Starts the activity the given one started last, as the system would.
     */
    protected static Activity follow(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(c, intent).setup().get();
        settle();
        return a;
    }

    /**
     * Runs the main looper until the SDK's requests and posted work are done: until the condition
     * holds, or a few quiet seconds pass when it is null.
     */
    protected static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition != null && condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return condition == null;
    }

    /**
     * Lets the main looper and the request threads run for a while.
     */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * How many requests since this test began the stand-in server logged with all the given parts
     * in the log line.
     */
    protected static int sent(String... parts) {
        List<String> log = server.log();
        int n = 0;
        for (String line : log.subList(Math.min(logStart, log.size()), log.size())) {
            boolean all = true;
            for (String p : parts) {
                all &= line.contains(p);
            }
            n += all ? 1 : 0;
        }
        return n;
    }

    protected static boolean served(String... parts) {
        return sent(parts) > 0;
    }

    /**
     * Runs an action that ends in AppExit: the process kill is only recorded by Robolectric, and
     * System.exit, which would end the test JVM, is refused; whatever ran before it stays visible.
     * Returns whether System.exit was reached.
     */
    @SuppressWarnings("removal")
    protected static boolean stopAtSystemExit(Runnable action) {
        boolean[] reached = {false};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                reached[0] = true;
                throw new SecurityException("the test stops short of System.exit");
            }
        });
        try {
            action.run();
        } finally {
            System.setSecurityManager(before);
        }
        return reached[0];
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The texts a view tree shows, in order.
     */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Clicks the first view in the tree that shows the given text.
     */
    protected static boolean click(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A request for the page itself (isForMainFrame is true), as a web view passes to its error
     * callbacks when the page fails to load.
     */
    protected static WebResourceRequest pageRequest() {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> true);
    }
}

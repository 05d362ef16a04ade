// Stand-in for the device that starts a program: the host's part only, under Robolectric.
package com.tortemex.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Starts the program whose manifest the build hands Robolectric (mvn test -Pstart -Dprogram=ml|lion|jiuli),
 * with the stand-in server behind the jl.server setting: the application, then the launcher
 * activity and each activity it starts, as a device would; with -Dclicks=a,b,... it taps in turn
 * the view with that id name, or else the one showing that text (a dialog's first), or plays the
 * web page's call when it starts with jiuliclient:. After each step it prints what the screen shows. The main looper
 * runs on its own thread, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ProgramRun {
    private Activity top;
    private final Deque<Activity> shown = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        StandInServer server = StandInServer.start(Integer.getInteger("port", 0));
        System.setProperty("jl.server", server.url());
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("program: application " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launch);
        for (String id : System.getProperty("clicks", "").split(",")) {
            if (!id.isEmpty()) {
                onMain(() -> {
                    Dialog d = ShadowDialog.getLatestDialog();
                    if (id.startsWith("jiuliclient:")) {
                        page(d != null && d.isShowing() ? d.getWindow().getDecorView() : top.getWindow().getDecorView(),
                                id.contains("{user}") ? id.replace("{user}", server.login("player")) : id);
                        return;
                    }
                    int res = top.getResources().getIdentifier(id, "id", top.getPackageName());
                    View v = res != 0 ? top.findViewById(res) : null;
                    if (v == null && d != null && d.isShowing()) {
                        v = find(d.getWindow().getDecorView(), id);
                    }
                    if (v == null) {
                        v = find(top.getWindow().getDecorView(), id);
                    }
                    System.out.println("program: tap " + id + (v == null ? " (not on screen)" : ""));
                    if (v != null) {
                        v.performClick();
                    }
                });
                settle();
                back();
                start(started());
            }
        }
        server.stop();
    }

    private void start(Intent intent) throws Exception {
        while (intent != null) {
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("program: start " + c.getName());
            Intent next = intent;
            onMain(() -> shown.push(top = Robolectric.buildActivity(c, next).setup().get()));
            settle();
            intent = started();
        }
    }

    /**
     * When the screen's activity has finished, the one below it shows again.
     */
    private void back() {
        while (top.isFinishing() && shown.size() > 1) {
            shown.pop();
            top = shown.peek();
            System.out.println("program: back to " + top.getClass().getName());
        }
    }

    /**
     * The activity the screen's activity started last, or null.
     */
    private Intent started() {
        Activity from = top;
        Intent[] started = new Intent[1];
        onMain(() -> started[0] = shadowOf(from).getNextStartedActivity());
        return started[0];
    }

    private void settle() throws InterruptedException {
        Thread.sleep(2500);
        InstrumentationRegistry.getInstrumentation().waitForIdleSync();
        onMain(() -> {
            System.out.println("program: screen of " + top.getClass().getName() + (top.isFinishing() ? " (finishing)" : ""));
            print(top.getWindow().getDecorView(), "  ");
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) {
                System.out.println("program: dialog");
                print(d.getWindow().getDecorView(), "  ");
            }
            System.out.println("program: last toast: " + ShadowToast.getTextOfLatestToast());
        });
    }

    /**
     * Web pages do not load here: a click "jiuliclient:method?json" plays the page, handing its call to
     * the screen's web view client ("{user}" stands for the user JSON the login page would get).
     */
    private static void page(View v, String call) {
        if (v instanceof WebView) {
            System.out.println("program: page calls " + call);
            shadowOf((WebView) v).getWebViewClient().shouldOverrideUrlLoading((WebView) v, call);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                page(((ViewGroup) v).getChildAt(i), call);
            }
        }
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.getVisibility() == View.VISIBLE) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }

    private static void onMain(Runnable r) {
        InstrumentationRegistry.getInstrumentation().runOnMainSync(r);
    }
}

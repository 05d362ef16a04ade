/*
 * Two ways out through ExitDialog are covered. One uses the web exit page's cancel and exit calls.
 * The other is the native confirmation the dialog falls back to once its page fails to load. Each
 * exit runs inside stopAtSystemExit, and the test requires it to return true.
 */
package com.nordador.blby.jiuli;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvelor.template.MainActivity;
import com.nordador.blby.R;
import com.tortemex.miaole.exit.ExitDialog;

import org.junit.Test;


public class ExitTest extends JiuLiTestBase {

    @Test
    public void theExitPageCancelsOrExitsTheApp() throws Exception {
        MainActivity main = start();
        tap(main, R.id.expand_activities_button);
        ExitDialog exit = (ExitDialog) dialog();
        page(exit, "jiuliclient:cancel?");
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        // Back takes the same way: a new exit page, whose exit call ends the app.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ExitDialog again = (ExitDialog) dialog();
        // Back builds a new dialog rather than showing the cancelled one again.
        assertNotSame(exit, again);
        assertTrue(stopAtSystemExit(() -> {
            try {
                page(again, "jiuliclient:exit?");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aFailingExitPageGivesWayToTheNativeConfirm() throws Exception {
        MainActivity main = start();
        tap(main, R.id.expand_activities_button);
        ExitDialog exit = (ExitDialog) dialog();
        WebViewClient client = (WebViewClient) field(exit, "webViewClient");
        // An HTTP error reported for the page's own request, with a null response, is what
        // switches the dialog to its native confirmation text.
        client.onReceivedHttpError((WebView) field(exit, "webView"), pageRequest(), null);
        assertTrue(texts(exit.getWindow().getDecorView()).contains("是否退出游戏？"));

        assertTrue(stopAtSystemExit(() -> click(exit.getWindow().getDecorView(), "确 定")));
        assertTrue(main.isFinishing());
    }
}

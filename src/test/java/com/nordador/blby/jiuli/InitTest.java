/*
 * Start-up of the game activity is covered. The device notice must be accepted before fusionInit
 * is sent, and each test then follows one branch. A second launch answers from the cache. On API
 * 28 a chain of permission requests runs first. A start video holds back the success toast.
 * Without a network, a dialog offers settings or retry. Init status 0 blocks the game. The
 * assertions count fusionInit requests and watch for the init-success toast.
 */
package com.nordador.blby.jiuli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.melvelor.template.MainActivity;
import com.tortemex.cbase.JiuLiDispatchSdk;
import com.tortemex.clogic.in.task.JLVideoActivity;
import com.tortemex.sdk.callback.JiuLiCallback;
import com.tortemex.sdk.entity.JiuLiError;
import com.tortemex.sdk.entity.JiuLiInitEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

public class InitTest extends JiuLiTestBase {

    @Test
    public void theGameInitsBehindTheDeviceNoticeAndLaterInitsAnswerFromTheCache() throws Exception {
        MainActivity main = launch(MainActivity.class);
        Dialog notice = dialog();
        // The fourth text in the notice's view tree is its body.
        assertTrue(texts(notice.getWindow().getDecorView()).get(3).startsWith("设备权限"));
        assertEquals(0, sent("ac=fusionInit"));
        click(notice.getWindow().getDecorView(), "确定");
        waitFor(() -> ShadowToast.showedToast("初始化成功"));
        assertEquals(1, sent("ct=system", "ac=fusionInit"));

        Bundle[] h5 = new Bundle[1];
        // The one-element array lets the anonymous callback store the bundle. The assert below
        // relies on onSuccess having run by then; otherwise h5[0] is null and getString throws.
        JiuLiDispatchSdk.getInstance().h5Init(main, new JiuLiInitEntity(), new JiuLiCallback<Bundle>() {
            @Override
            public void onSuccess(Bundle data) {
                h5[0] = data;
            }

            @Override
            public void onFail(JiuLiError error) {
            }
        });
        assertEquals(server.url() + "/web/index.html?type=swLogin", h5[0].getString("h5LoginLink"));

        // A second start of the game: the notice was accepted once, and init answers from the cache.
        ShadowToast.reset();
        launch(MainActivity.class);
        // dialog() still returns the first notice, so the second launch showed no new one.
        assertSame(notice, dialog());
        assertTrue(ShadowToast.showedToast("初始化成功"));
        // Still one request: the second init was answered from the cache.
        assertEquals(1, sent("ac=fusionInit"));
    }

    @Test
    public void belowAndroid10ThePermissionDialogAsksAndTheGameForwardsTheResults() throws Exception {
        // SDK_INT is set by reflection for this test; finally sets it to 35 so later tests see
        // that value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            MainActivity main = launch(MainActivity.class);
            click(dialog().getWindow().getDecorView(), "确定");
            List<String> asked = texts(dialog().getWindow().getDecorView());
            assertTrue(asked.get(3).startsWith("为确保您的游戏体验"));
            click(dialog().getWindow().getDecorView(), "确定");
            assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

            // Robolectric does not answer permission requests, so each result is handed to the
            // activity by hand with request code 10.
            main.onRequestPermissionsResult(10, new String[]{Manifest.permission.READ_PHONE_STATE},
                    new int[]{PackageManager.PERMISSION_GRANTED});
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
            assertEquals(0, sent("ac=fusionInit"));
            // A denied storage permission still lets init go on.
            main.onRequestPermissionsResult(10, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new int[]{PackageManager.PERMISSION_DENIED});
            waitFor(() -> ShadowToast.showedToast("初始化成功"));
            assertEquals(1, sent("ac=fusionInit"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void aStartVideoPlaysBeforeInitAnswers() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The metadata is written into the installed package info before launch, so the SDK reads
        // the video path at start.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("JL_VIDEO_PATH", "file:///sdcard/start.mp4");
        MainActivity main = launch(MainActivity.class);
        click(dialog().getWindow().getDecorView(), "确定");
        waitFor(() -> sent("ac=fusionInit") == 1);
        settle();
        // Init has answered, but its toast is held back while the video plays.
        assertFalse(ShadowToast.showedToast("初始化成功"));

        assertEquals(1028, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        Activity video = follow(main);
        assertTrue(video instanceof JLVideoActivity);
        // The paused looper's clock does not move by itself, so it is advanced 3 s before the skip
        // press.
        shadowOf(video.getMainLooper()).idleFor(Duration.ofSeconds(3));
        click(video.getWindow().getDecorView(), "跳过");
        assertTrue(video.isFinishing());
        // The video's result code is delivered back to the game by hand, and only then is the
        // success toast shown.
        shadowOf(main).receiveResult(new Intent(main, JLVideoActivity.class), shadowOf(video).getResultCode(), null);
        assertTrue(ShadowToast.showedToast("初始化成功"));
    }

    @Test
    public void withoutNetworkADialogOffersSettingsOrRetry() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the SDK treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = launch(MainActivity.class);
        click(dialog().getWindow().getDecorView(), "确定");
        View offline = dialog().getWindow().getDecorView();
        assertTrue(texts(offline).contains("无法连接到网络，请检查网络设置"));
        assertEquals(0, sent("ac=fusionInit"));

        click(offline, "设置");
        assertEquals("android.settings.DATA_ROAMING_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());

        // A connected wifi network is restored before retry, so the retried init goes through.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, true));
        click(offline, "重试");
        waitFor(() -> ShadowToast.showedToast("初始化成功"));
        assertEquals(1, sent("ac=fusionInit"));
    }

    @Test
    public void initStatusZeroBlocksTheGameAndItsOnlyButtonExits() throws Exception {
        // Status 0 holds only for this test; resetServerAndWindows sets it back to 1.
        server.setInitStatus("0");
        MainActivity main = launch(MainActivity.class);
        click(dialog().getWindow().getDecorView(), "确定");
        waitFor(() -> sent("ac=fusionInit") == 1);
        settle();
        View blocked = dialog().getWindow().getDecorView();
        assertTrue(texts(blocked).contains("游戏已禁止登陆"));
        assertFalse(ShadowToast.showedToast("初始化成功"));

        // The blocked dialog's single button ends the app, which stopAtSystemExit must see.
        assertTrue(stopAtSystemExit(() -> click(blocked, "确定")));
        assertTrue(main.isFinishing());
    }
}

/*
 * Each test builds one page activity with open() and checks the URL loaded into its WebView
 * through loaded(). It then plays the page's calls through page() from the base class. The login
 * page sends a register report and logs the account in, and the user centre copies text, opens the
 * service chat and logs out. The open-game page carries user and role in its URL and clears
 * openStatus on close.
 */
package com.nordador.blby.jiuli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.melvelor.template.MainActivity;
import com.tortemex.clogic.in.h5.LoginActivity;
import com.tortemex.clogic.in.h5.UserCenterActivity;
import com.tortemex.clogic.in.helper.SharedPreferenceHelper;
import com.tortemex.clogic.in.sdknet.opengame.JiuLiGameActivity;
import com.tortemex.miaole.common.CacheUtil;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.sdk.entity.JiuLiRoleEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The package_-flavoured web pages: nothing in the program opens them, so each is opened by
 * intent, as a caller of their code would, and plays its page's calls.
 */
public class H5PagesTest extends JiuLiTestBase {

    private static <T extends Activity> T open(MainActivity main, Class<T> page) {
        // setup() takes the activity through create, start and resume; settle() then lets posted
        // work finish before any assert.
        T a = Robolectric.buildActivity(page, new Intent(main, page)).setup().get();
        settle();
        return a;
    }

    private static String loaded(Activity page) throws Exception {
        // getDeclaredField looks only at the page's own class, so the webView field must be
        // declared there, not in a superclass.
        return shadowOf((WebView) field(page, "webView")).getLastLoadedUrl();
    }

    @Test
    public void theH5LoginPageReportsANewAccountAndLogsItInThroughTheLoginChain() throws Exception {
        MainActivity main = start();
        // The login chain, up to the login page, waits for a login.
        openLogin(main);
        LoginActivity page = open(main, LoginActivity.class);
        assertTrue(loaded(page).startsWith("https://sdk-h5.vendor.example/h5/index.html?type=swLogin&param="));

        String user = server.login("tina");
        // The same user JSON is used for both calls: the new-account call sends registerReport and
        // stores its rid as the saved user id.
        page(page, "jiuliclient:isNewAccountLogin?" + user);
        waitFor(() -> sent("ac=registerReport") == 1);
        assertEquals(new JSONObject(user).getString("rid"), SharedPreferenceHelper.getUserId(page));

        // The login callback completes the chain started by openLogin. It sets the current user,
        // appends the account to the saved list and finishes the page.
        page(page, "jiuliclient:loginCallback?" + user);
        waitFor(() -> ShadowToast.showedToast("SDK登录验证成功"));
        assertEquals("tina", SdkState.getCurrentUserOrder().getUser().getUserName());
        assertTrue(SharedPreferenceHelper.getStringValue(page, "JL_saving_accounts").contains("\"username\":\"tina\""));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theH5UserCentreCopiesOpensTheQqChatAndLogsOut() throws Exception {
        // The rebate switch is off for this test only; resetServerAndWindows sets it back to 1
        // afterwards.
        server.setRebateStatus("0");
        MainActivity main = loggedIn("uma");
        UserCenterActivity page = open(main, UserCenterActivity.class);
        assertTrue(loaded(page).startsWith("https://sdk-h5.vendor.example/h5/index.html?type=swUserCenter&param="));

        page(page, "jiuliclient:copyClick?{\"content\":\"GIFT-1\",\"toastMsg\":\"已复制\"}");
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-1", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        page(page, "jiuliclient:openService?");
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        // The started intent's data URI is compared as a whole string.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=8000001001", shadowOf(page).getNextStartedActivity().getDataString());

        page(page, "jiuliclient:logout?");
        assertTrue(ShadowToast.showedToast("退出登录回调成功"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theOpenGamePageCarriesUserAndRoleAndItsCloseClearsOpenStatus() throws Exception {
        MainActivity main = loggedIn("vera");
        // openStatus is preset to true so the close's clearing of it can be seen.
        CacheUtil.putBoolean(main, "openStatus", true);
        JiuLiRoleEntity role = new JiuLiRoleEntity();
        role.setRoleId("3333");
        role.setServerId("9");
        JiuLiGameActivity.startActivity(main, role);
        JiuLiGameActivity page = (JiuLiGameActivity) follow(main);
        String url = loaded(page);
        assertTrue(url.startsWith("https://h5.game.example/portal/index.html?type=opengame&param="));
        // The param query value is JSON, and contains() checks keep the test independent of key
        // order.
        String param = Uri.parse(url).getQueryParameter("param");
        assertTrue(param.contains("\"roleid\":\"3333\"")
                && param.contains("\"userid\":\"" + SdkState.getCurrentUserOrder().getUser().getUserId() + "\""));

        page(page, "jiuliclient:close?");
        assertTrue(page.isFinishing());
        assertFalse(CacheUtil.getBoolean(main, "openStatus"));
    }
}

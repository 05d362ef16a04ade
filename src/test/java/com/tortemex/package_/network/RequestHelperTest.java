/*
 * Tests how RequestHelper handles replies and delivers results. Result records the data or error
 * bundle and the thread that delivered it, and reply builds a signed server response whose sign
 * can be corrupted. One test runs a full IntroRequest against StandInServer. The other feeds
 * handleResponse success, tampered, refused, data-less and non-JSON replies and checks the code,
 * state and message of each.
 */
package com.tortemex.package_.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.tortemex.clogic.out.ICallback;
import com.tortemex.core.intro.IntroRequest;
import com.tortemex.package_.activation.Md5Utils;
import com.tortemex.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {

    /**
     * Records whichever callback ran and on which thread, so a test can tell success from failure
     * and check delivery on the main thread.
     */
    static class Result implements ICallback<String> {
        String data;
        Bundle error;
        Thread thread;

        @Override
        public void onPositive(String s) {
            data = s;
            thread = Thread.currentThread();
        }

        @Override
        public void onNegative(Bundle bundle) {
            error = bundle;
            thread = Thread.currentThread();
        }
    }

    private static String reply(int state, String rid, boolean tamper) throws Exception {
        // The sign is the MD5 hex of "1", the rid and a fixed trailing string. handleResponse must
        // compute the same digest for the untampered reply to pass.
        String sign = Md5Utils.md5HexString("1" + rid + "APP_SECRET_PLACEHOLDER");
        JSONObject data = new JSONObject().put("rid", rid).put("empty", "").put("adult", "1")
                .put("sign", tamper ? sign.replace(sign.charAt(0), sign.charAt(0) == 'a' ? 'b' : 'a') : sign);
        // State 1 pairs with code 200 and "ok"; any other state pairs with code 4001 and an error
        // message.
        return new JSONObject().put("state", state).put("code", state == 1 ? 200 : 4001)
                .put("msg", state == 1 ? "ok" : "账号不存在").put("data", data).toString();
    }

    @Test
    public void introRequestAnswersOnTheMainThreadThroughTheStandInServer() throws Exception {
        // Port 0 lets the system pick a free port, and the jl.server property routes the request
        // to this server.
        StandInServer server = StandInServer.start(0);
        System.setProperty("jl.server", server.url());
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            Result result = new Result();
            RequestHelper.execute(new IntroRequest(activity), result);
            // The reply is posted to the main looper, which Robolectric runs only when idled. So
            // the loop sleeps and idles until a callback lands or 20 seconds pass.
            long end = System.currentTimeMillis() + 20000;
            while (result.thread == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertSame(Looper.getMainLooper().getThread(), result.thread);
            assertNull(result.error);
            assertTrue(new JSONObject(result.data).getString("centerurl").contains("swUserCenter"));
        } finally {
            // Clearing the property and stopping the server keeps later tests from reaching it.
            System.clearProperty("jl.server");
            server.stop();
        }
    }

    @Test
    public void replyCheck() throws Exception {
        Result ok = new Result();
        // handleResponse delivers at once here, so results are read right away. The top-level msg
        // must be copied into the data passed to onPositive.
        RequestHelper.handleResponse(reply(1, "u42", false), ok);
        JSONObject data = new JSONObject(ok.data);
        assertEquals("u42", data.getString("rid"));
        assertEquals("ok", data.getString("msg"));

        Result tampered = new Result();
        RequestHelper.handleResponse(reply(1, "u42", true), tampered);
        assertNull(tampered.data);
        // A failed sign check reports code and state -1, whatever state the reply claimed.
        assertEquals(-1, tampered.error.getInt("code"));
        assertEquals(-1, tampered.error.getInt("state"));
        assertTrue(tampered.error.getString("errorMessage").startsWith("数据验证失败"));

        Result refused = new Result();
        RequestHelper.handleResponse(reply(0, "u42", false), refused);
        // A refused reply passes its own code, state and message through to onNegative.
        assertEquals(4001, refused.error.getInt("code"));
        assertEquals(0, refused.error.getInt("state"));
        assertEquals("账号不存在", refused.error.getString("errorMessage"));

        Result noData = new Result();
        // State 1 without a data object is still an error, and it keeps state 1.
        RequestHelper.handleResponse("{\"state\":1,\"code\":200,\"msg\":\"ok\"}", noData);
        assertNotNull(noData.error);
        assertEquals(1, noData.error.getInt("state"));

        Result notJson = new Result();
        // A body that is not JSON yields code -1.
        RequestHelper.handleResponse("<html>", notJson);
        assertEquals(-1, notJson.error.getInt("code"));
    }
}

/*
 * Runs each HTTP stack's sender against StandInServer, which starts on a free port and is selected
 * through the jl.server system property. setUp and tearDown start and stop the server, and set and
 * clear the property, around every test. The tests check how ServerUrl rewrites addresses, that
 * each of four stacks gets a valid reply, and how a body changed after signing is refused.
 */
package com.tortemex.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;

import com.tortemex.miaole.common.ServerUrl;
import com.tortemex.miaole.http.RequestParams;
import com.tortemex.miaole.http2.ApiRequest;
import com.tortemex.miaole.network.BaseRequest;
import com.tortemex.miaole.network.NetworkApi;
import com.tortemex.miaole.network.RequestSender;
import com.tortemex.miaole.product.ProductTask;
import com.tortemex.miaole.rebate3.StatusRequest;
import com.tortemex.package_.network.HttpSender;
import com.tortemex.package_.product.ProductRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

/**
 * The jl.server setting, and each HTTP stack's own sender round-tripping through the stand-in
 * server: its request signed as the stack signs it, the reply checked as the stack checks it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerProtocolTest {
    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("jl.server", server.url());
        // The activity is built but not driven through its lifecycle; the tests only pass it to
        // request constructors.
        activity = Robolectric.buildActivity(Activity.class).get();
    }

    @After
    public void tearDown() {
        System.clearProperty("jl.server");
        server.stop();
    }

    @Test
    public void settingReplacesSchemeAndHostOnly() {
        String url = "https://service.platform.example/rebate/?ct=rebatev6&ac=init";
        // With the property set, only the scheme and host are replaced by the server's url, and
        // the path and query stay. Once it is cleared, the address comes back unchanged.
        assertEquals(server.url() + "/rebate/?ct=rebatev6&ac=init", ServerUrl.of(url));
        System.clearProperty("jl.server");
        assertEquals(url, ServerUrl.of(url));
    }

    @Test
    public void eachStackRoundTripsThroughTheSetting() throws Exception {
        // Each stack checks its reply its own way. NetworkApi and ApiRequest validate the sign of
        // data, while the package stack and the CPS requester are checked by fields of the reply.
        JSONObject network = new JSONObject(RequestSender.post(new ProductTask(activity, "com.btsglb.68")));
        assertEquals(1, network.getInt("state"));
        assertTrue(NetworkApi.validateSign(network.getJSONObject("data")));

        JSONObject http2 = new JSONObject(com.tortemex.miaole.http2.HttpRequester.execute(new StatusRequest(activity, "h1", "1")));
        assertEquals(1, http2.getInt("state"));
        assertTrue(ApiRequest.validateSign(http2.getJSONObject("data")));

        JSONObject packageStack = new JSONObject(HttpSender.execute(new ProductRequest(activity, "com.btsglb.68")));
        assertEquals("68.00", packageStack.getJSONObject("data").getString("price"));

        JSONObject cps = new JSONObject(com.tortemex.miaole.http.HttpRequester.execute(new RequestParams(activity, "init", "")));
        assertEquals(1, cps.getInt("state"));
        // Four requests were made, so the server log holds exactly one entry per stack.
        assertEquals(4, server.log().size());
    }

    @Test
    public void aTamperedSignIsRefusedTheWayTheErrorPathReadsIt() throws Exception {
        // the product id is changed after the request was signed
        BaseRequest tampered = new ProductTask(activity, "com.btsglb.68") {
            @Override
            public Bundle toBundle() {
                // Re-encodes the changed body the way the stack sends it: UTF-8, Base64 without
                // line breaks, then URL-encoded after data=. The signature from super.toBundle is
                // kept, so it no longer matches the body.
                Bundle bundle = super.toBundle();
                try {
                    JSONObject raw = new JSONObject(bundle.getString(KEY_RAW_REQUEST)).put("productid", "com.btsglb.6");
                    bundle.putString(KEY_DATA, "data=" + URLEncoder.encode(Base64.encodeToString(raw.toString().getBytes("utf-8"), Base64.NO_WRAP), "utf-8"));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return bundle;
            }
        };
        // The server must refuse with state 0, code 1002 and a non-empty message, and send no
        // data; that is the shape the error path reads.
        JSONObject reply = new JSONObject(RequestSender.post(tampered));
        assertEquals(0, reply.getInt("state"));
        assertEquals(1002, reply.getInt("code"));
        assertFalse(reply.getString("msg").isEmpty());
        assertFalse(reply.has("data"));
    }
}

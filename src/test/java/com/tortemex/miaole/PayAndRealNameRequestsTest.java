/*
 * Covers the payment and real-name requests. It checks how NetworkApi.gson reads pay-status and
 * age replies whose numbers arrive as strings, and what each request task sends. Tasks are built
 * against a set-up Activity and serialised with toBundle, and sent reads back their raw JSON body,
 * so the assertions check field names and API paths.
 */
package com.tortemex.miaole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.tortemex.clogic.out.JiuLiPay;
import com.tortemex.miaole.common.CacheUtil;
import com.tortemex.miaole.network.BaseRequest;
import com.tortemex.miaole.network.NetworkApi;
import com.tortemex.miaole.payorder.PayOrderTask;
import com.tortemex.miaole.paystatus.PayStatusInfo;
import com.tortemex.miaole.paystatus.PayStatusTask;
import com.tortemex.miaole.realname.AgeInfo;
import com.tortemex.miaole.realname.RealNameTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayAndRealNameRequestsTest {

    /**
     * Parses the unencoded request JSON that toBundle stores under KEY_RAW_REQUEST, so it needs
     * each task to put that key.
     */
    private static JSONObject sent(BaseRequest request) throws Exception {
        return new JSONObject(request.toBundle().getString(BaseRequest.KEY_RAW_REQUEST));
    }

    /** The reply as NetworkApi hands it on: data's values as strings, the report list as text. */
    @Test
    public void payStatusTwoIsPaidAndCarriesItsDelayedReports() {
        // Here status and each report's delay are quoted strings, and reports is a JSON array held
        // in a string. They must still read as ints and a list: status 2, two reports, and a first
        // report with money "6.00" and delay 3.
        PayStatusInfo paid = NetworkApi.gson.fromJson("{\"status\":\"2\",\"price\":\"6.00\",\"paytype\":\"alipay\","
                + "\"paytime\":\"1700000000000\",\"reports\":\"[{\\\"money\\\":\\\"6.00\\\",\\\"delay\\\":\\\"3\\\"},"
                + "{\\\"money\\\":\\\"1\\\",\\\"delay\\\":\\\"0\\\"}]\",\"sign\":\"s\",\"msg\":\"\"}", PayStatusInfo.class);
        assertEquals(2, paid.getStatus());
        assertEquals(2, paid.getReports().size());
        assertEquals("6.00", paid.getReports().get(0).getMoney());
        assertEquals(3, paid.getReports().get(0).getDelay());

        // A list sent as a JSON array reads the same; an unpaid order has no reports.
        PayStatusInfo array = NetworkApi.gson.fromJson("{\"status\":2,\"reports\":[{\"money\":\"6\",\"delay\":5}]}", PayStatusInfo.class);
        assertEquals(5, array.getReports().get(0).getDelay());
        PayStatusInfo unpaid = NetworkApi.gson.fromJson("{\"status\":\"1\",\"msg\":\"\"}", PayStatusInfo.class);
        assertEquals(1, unpaid.getStatus());
        // With no reports field the list stays null, not empty.
        assertNull(unpaid.getReports());
    }

    @Test
    public void realNameReplyReadsItsIntsFromStrings() {
        // Each quoted number must become an int: state 0, adult 1 and age 20.
        AgeInfo info = NetworkApi.gson.fromJson("{\"state\":\"0\",\"adult\":\"1\",\"age\":\"20\",\"msg\":\"\"}", AgeInfo.class);
        assertEquals(0, info.getState());
        assertEquals(1, info.getAdult());
        assertEquals(20, info.getAge());
    }

    /** Without a logged-in user, rid is the stored user id. */
    @Test
    public void payAndRealNameRequestsSendTheirFieldsOnTheirPaths() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AdConfig.readMetaValue needs a meta-data bundle, which a manifest without meta-data lacks.
        ApplicationInfo app = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo;
        // A bundle is added only when the manifest gave none, so any existing entries are kept.
        if (app.metaData == null) app.metaData = new Bundle();
        // The stored user id is what every request below must send as rid.
        CacheUtil.saveUserId(activity, "u7");
        JiuLiPay pay = new JiuLiPay();
        pay.setProductId("p1");
        pay.setOrderId("game-9");
        pay.setRoleId("r1");
        pay.setServerId("s1");
        pay.setChannel("alipay");

        // The JiuLiPay fields go out under other key names: productId as productid, orderId as
        // gamecno, channel as paytype and serverId as serverid.
        PayOrderTask order = new PayOrderTask(activity, pay);
        assertTrue(order.getApiPath().endsWith("?ct=pay&ac=payOrder"));
        JSONObject o = sent(order);
        assertEquals("u7", o.getString("rid"));
        assertEquals("p1", o.getString("productid"));
        assertEquals("game-9", o.getString("gamecno"));
        assertEquals("alipay", o.getString("paytype"));
        assertEquals("s1", o.getString("serverid"));

        // The status request carries the order number it was built with as cno, alongside the same
        // rid.
        PayStatusTask status = new PayStatusTask(activity, "cno-1");
        assertTrue(status.getApiPath().endsWith("?ct=pay&ac=payStatus"));
        assertEquals("cno-1", sent(status).getString("cno"));
        assertEquals("u7", sent(status).getString("rid"));

        // The real-name request sends the name and ID number exactly as given, under cname and
        // idcard.
        JSONObject r = sent(new RealNameTask(activity, "张三", "110101200001011234"));
        assertEquals("u7", r.getString("rid"));
        assertEquals("张三", r.getString("cname"));
        assertEquals("110101200001011234", r.getString("idcard"));
    }
}

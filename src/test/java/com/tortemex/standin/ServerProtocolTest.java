package com.tortemex.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tortemex.miaole.common.Md5Util;
import com.tortemex.miaole.common.ServerUrl;
import com.tortemex.miaole.util.Md5Utils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.UnaryOperator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The setting and the wire protocol of the three JSON stacks and the CPS form, as their request
 * classes build it and their reply checks read it (the stacks' own sender classes do not compile
 * yet; their Md5 helpers and ServerUrl do).
 */
public class ServerProtocolTest {
    private StandInServer server;

    @Before
    public void setUp() throws IOException {
        server = StandInServer.start(0);
        System.setProperty("jl.server", server.url());
    }

    @After
    public void tearDown() {
        System.clearProperty("jl.server");
        server.stop();
    }

    @Test
    public void settingReplacesSchemeAndHostOnly() {
        String url = "https://service.platform.example/rebate/?ct=rebatev6&ac=init";
        assertEquals(server.url() + "/rebate/?ct=rebatev6&ac=init", ServerUrl.of(url));
        assertEquals(server.url() + "/api", ServerUrl.of("https://adsdk.example/api"));
        System.clearProperty("jl.server");
        assertEquals(url, ServerUrl.of(url));
    }

    @Test
    public void eachStackRoundTripsThroughTheSetting() throws IOException {
        JsonObject login = post("https://sdk.vendorsdk.example/common/?ct=user&ac=fusionLogin", "vendorsdk",
                "SIGN_SALT_PLACEHOLDER", "APP_SECRET_PLACEHOLDER", Md5Util::md5HexString, "uid", "q1", "channelcode", "7", "token", "t");
        assertEquals(1, login.get("state").getAsInt());
        assertFalse(login.getAsJsonObject("data").get("rid").getAsString().isEmpty());

        JsonObject status = post("https://service.platform.example/rebate/?ct=rebatev6&ac=status", "examplestudio",
                "SIGN_KEY_PLACEHOLDER", "YOUR_SIGN_SECRET", Md5Utils::md5, "hid", "h1", "cp", "1");
        assertEquals("0", status.getAsJsonObject("data").get("holidayStatus").getAsString());

        JsonObject product = post("https://api.sdkvendor.example/common/?ct=pay&ac=product", "lion", "SIGN_KEY_PLACEHOLDER",
                "APP_SECRET_PLACEHOLDER", com.tortemex.package_.activation.Md5Utils::md5HexString, "productid", "common.pay.com.btsglb.68");
        assertEquals("68.00", product.getAsJsonObject("data").get("price").getAsString());

        String time = "12345";
        String cps = send("https://adsdk.example/api", "act=log&appid=ok&type=init&time=" + time + "&sign="
                + Md5Util.md5HexString("ok" + time + "YOUR_SIGN_SALT"));
        assertEquals(1, JsonParser.parseString(cps).getAsJsonObject().get("state").getAsInt());
    }

    @Test
    public void tamperedSignIsRefusedTheWayTheErrorPathReadsIt() throws IOException {
        Map<String, String> p = signed("vendorsdk", "SIGN_SALT_PLACEHOLDER", Md5Util::md5HexString, "productid", "com.btsglb.68");
        p.put("productid", "com.btsglb.6");
        JsonObject reply = JsonParser.parseString(send("https://sdk.vendorsdk.example/common/?ct=pay&ac=product", body(p)))
                .getAsJsonObject();
        assertEquals(0, reply.get("state").getAsInt());
        assertEquals(1002, reply.get("code").getAsInt());
        assertFalse(reply.get("msg").getAsString().isEmpty());
        assertNull(reply.get("data"));
    }

    /** Posts signed params and checks the reply's data sign as the stack's validateSign does. */
    private static JsonObject post(String url, String body, String requestSecret, String replySecret,
                                   UnaryOperator<String> md5, String... kv) throws IOException {
        JsonObject reply = JsonParser.parseString(send(url, body(signed(body, requestSecret, md5, kv)))).getAsJsonObject();
        JsonObject data = reply.getAsJsonObject("data");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : new TreeMap<>(data.asMap()).entrySet()) {
            if (!e.getKey().equals("sign")) sb.append(e.getValue().getAsString());
        }
        assertEquals(md5.apply(sb + replySecret), data.get("sign").getAsString());
        return reply;
    }

    private static Map<String, String> signed(String body, String secret, UnaryOperator<String> md5, String... kv) {
        Map<String, String> p = new TreeMap<>();
        p.put("body", body);
        p.put("gameid", "1");
        p.put("time", "1700000000");
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        p.put("sign", md5.apply(String.join("", p.values()) + secret));
        return p;
    }

    private static String body(Map<String, String> p) {
        String json = new com.google.gson.Gson().toJson(p);
        return "data=" + URLEncoder.encode(Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    private static String send(String url, String form) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(ServerUrl.of(url)).openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = conn.getOutputStream()) {
            os.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, conn.getResponseCode());
        return new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}

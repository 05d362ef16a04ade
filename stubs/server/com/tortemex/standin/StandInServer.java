// Stand-in for the SDK's back end (a game's server, not part of this project and not rebuilt).
package com.tortemex.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The SDK back end on 127.0.0.1, speaking the SDK's own protocol. The JSON stacks post
 * {@code data=} URL-encoded Base64 of a JSON object of string params with {@code sign} =
 * md5hex(values sorted by key + the stack's request secret); the stack is told by its {@code body}
 * param. Answers are {@code {"state":1,"code":0,"msg":..,"data":{..,"sign":..}}} with string
 * values only, signed with the stack's response secret; a refused request gets state 0, a code
 * and a msg and no data. The CPS report is a plain form post signed md5(appid + time + salt).
 * Users, tokens, orders, role reports and rebate state live in memory; an order is never paid
 * unless {@link #markPaid} is called. One line per request goes to stdout.
 */
public class StandInServer {
    /** body param → {request secret, response secret}. */
    private static final Map<String, String[]> STACKS = new HashMap<>();
    static {
        STACKS.put("vendorsdk", new String[]{"SIGN_SALT_PLACEHOLDER", "APP_SECRET_PLACEHOLDER"});
        STACKS.put("examplestudio", new String[]{"SIGN_KEY_PLACEHOLDER", "YOUR_SIGN_SECRET"});
        STACKS.put("lion", new String[]{"SIGN_KEY_PLACEHOLDER", "APP_SECRET_PLACEHOLDER"});
    }
    private static final String CPS_SALT = "YOUR_SIGN_SALT";
    private static final String[] LOGGED = {"uid", "channelcode", "username", "rid", "productid", "cno", "gamecno",
            "paytype", "channel", "roleid", "rolelevel", "serverid", "cname", "idcard", "point", "adtype", "eventtype",
            "typeid", "confid", "storeid", "amount", "check", "type", "order_id", "money", "hid", "oaid"};
    /** Rebate configs: confid, typeid, paid total that reaches it, name, bonus. */
    private static final String[][] CONFS = {{"101", "1", "6", "累充6元", "0.60"}, {"102", "1", "68", "累充68元", "6.80"},
            {"103", "1", "328", "累充328元", "32.80"}, {"201", "2", "30", "单笔30元", "3.00"}};
    private static final String[][] TYPES = {{"1", "累充返利"}, {"2", "单笔返利"}, {"3", "积分商城"}};
    /** Store items: storeid, name, cost. */
    private static final String[][] STORE = {{"1", "礼包码A", "1.00"}, {"2", "礼包码B", "5.00"}};
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static class User {
        String rid, username, token = "", vsign = "", time = "", isNew = "1", cname, idcard;
        int age, adult;
    }

    static class Order {
        String cno, rid, productId, price, payType, payTime = "";
        boolean paid;
    }

    static class Rebate {
        final List<String> received = new ArrayList<>();
        final List<Map<String, String>> codes = new ArrayList<>(), logs = new ArrayList<>();
        double spent;
        String aliUser = "";
    }

    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Map<String, String[]> products = new LinkedHashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Map<String, String>> roleReports = new ArrayList<>();
    private final Map<String, Integer> reportCounts = new HashMap<>();
    private final Map<String, Rebate> rebates = new HashMap<>();
    private int nextRid = 10001, nextOrder = 1;
    private String nativePay = "0", initStatus = "1", antiAddiction = "0", hasNotice = "0", change = "0", ageType = "0";
    private String updateUrl = "", rebateStatus = "1", miniGame = "0";
    private final List<Map<String, String>> adSlots = new ArrayList<>();
    private HttpServer http;
    private final List<String> lines = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("standin listening on " + server.url() + " (run the SDK with -Djl.server=" + server.url() + ")");
    }

    /** Starts on 127.0.0.1:port (0 picks a free port). */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer();
        server.loadProducts();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.http.setExecutor(Executors.newCachedThreadPool());
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The log lines of the requests served so far. */
    public synchronized List<String> log() {
        return new ArrayList<>(lines);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** What the SDK's payment provider would tell the back end: the order is paid. */
    public synchronized void markPaid(String cno) {
        Order o = orders.get(cno);
        if (o == null) throw new IllegalArgumentException("no order " + cno);
        o.paid = true;
        o.payTime = now();
    }

    /** What the web pay page does on the back end: places an order and returns its cno. */
    public synchronized String order(String rid, String productId, String payType) {
        User u = users.get(rid);
        if (u == null) throw new IllegalArgumentException("no user " + rid);
        return newOrder(u, productId, payType).cno;
    }

    /** What the web login page does on the back end: logs the account in and returns its user JSON. */
    public synchronized String login(String username) {
        return GSON.toJson(userJson(session(account("name:" + username, username))));
    }

    public synchronized void setNativePay(String v) { nativePay = v; }
    public synchronized void setInitStatus(String v) { initStatus = v; }
    public synchronized void setAntiAddiction(String v) { antiAddiction = v; }
    public synchronized void setHasNotice(String v) { hasNotice = v; }
    public synchronized void setChange(String v) { change = v; }
    public synchronized void setAgeType(String v) { ageType = v; }
    public synchronized void setRebateStatus(String v) { rebateStatus = v; }
    /** "1" opens the mini game (minigamestatus and minigameshow), "0" keeps it shut. */
    public synchronized void setMiniGame(String v) { miniGame = v; }
    /** A download URL makes the next forceUpdate answers force an update to it; "" turns that off. */
    public synchronized void setForceUpdate(String url) { updateUrl = url; }
    /**
     * The ad slots the back end configures, as (code, TopOn placement id, part) triples; part "1" is a
     * rewarded video. With any slot, advParams names the game's TopOn app; with none, no ad network.
     */
    public synchronized void setAdSlots(String... codePlacementPart) {
        adSlots.clear();
        for (int i = 0; i + 2 < codePlacementPart.length; i += 3) {
            adSlots.add(map("code", codePlacementPart[i], "config", codePlacementPart[i + 1], "part", codePlacementPart[i + 2]));
        }
    }

    private void loadProducts() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("/products.tsv");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                String[] f = line.split("\t");
                if (!line.startsWith("#") && f.length == 4) products.put(f[0], new String[]{f[1], f[2], f[3]});
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        StringBuilder log = new StringBuilder("standin ").append(ex.getRequestMethod()).append(' ').append(path);
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (path.equals("/assets/sdk_float_icon.png") || path.equals("/assets/rebate_sdk_float_icon.png")) {
            out = png(path.contains("rebate") ? 0xE53935 : 0xFF8C00);
            type = "image/png";
        } else if (path.equals("/api") && "POST".equals(ex.getRequestMethod())) {
            out = cps(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)), log).getBytes(StandardCharsets.UTF_8);
        } else if ((path.equals("/common/") || path.equals("/rebate/")) && "POST".equals(ex.getRequestMethod())) {
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort());
            Map<String, String> body = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            out = api(get(query, "ct"), get(query, "ac"), body.get("data"), base, log).getBytes(StandardCharsets.UTF_8);
        } else {
            status = 404;
            out = "not served".getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
            log.append(" -> 404");
        }
        System.out.println(log);
        synchronized (this) {
            lines.add(log.toString());
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String cps(Map<String, String> p, StringBuilder log) {
        log.append(" cps act=").append(get(p, "act")).append(" type=").append(get(p, "type"));
        // The CPS report is only sign-checked and counted per type. None of its other fields are
        // kept, and the answer carries no data.
        if (!md5(get(p, "appid") + get(p, "time") + CPS_SALT).equals(p.get("sign"))) {
            log.append(" -> refused 1002: sign mismatch");
            return "{\"state\":0,\"code\":1002,\"msg\":\"sign mismatch\"}";
        }
        synchronized (this) {
            reportCounts.merge("cps/" + get(p, "type"), 1, Integer::sum);
        }
        log.append(" -> ok");
        return "{\"state\":1,\"code\":0,\"msg\":\"ok\"}";
    }

    private String api(String ct, String ac, String data, String base, StringBuilder log) {
        log.append(" ct=").append(ct).append(" ac=").append(ac);
        Map<String, String> p;
        try {
            p = new TreeMap<>();
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(Base64.getDecoder().decode(data),
                    StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                p.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
            }
        } catch (RuntimeException e) {
            return refuse(log, 1001, "bad request data");
        }
        for (String k : LOGGED) {
            if (p.get(k) != null) log.append(' ').append(k).append('=').append(p.get(k));
        }
        String[] secrets = STACKS.get(p.get("body"));
        if (secrets == null) return refuse(log, 1003, "unknown body " + p.get("body"));
        log.append(" [").append(p.get("body")).append(']');
        if (!sign(p, secrets[0]).equals(p.get("sign"))) return refuse(log, 1002, "sign mismatch");
        Map<String, String> answer;
        try {
            synchronized (this) {
                answer = answer(ct + "/" + ac, p, base);
            }
        } catch (Refusal r) {
            return refuse(log, r.code, r.getMessage());
        }
        if (answer == null) return refuse(log, 1004, "unknown action " + ct + "/" + ac);
        answer.put("sign", sign(answer, secrets[1]));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("state", 1);
        reply.put("code", 0);
        reply.put("msg", "ok");
        reply.put("data", answer);
        log.append(" -> ok");
        return GSON.toJson(reply);
    }

    private static String refuse(StringBuilder log, int code, String msg) {
        log.append(" -> refused ").append(code).append(": ").append(msg);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("state", 0);
        reply.put("code", code);
        reply.put("msg", msg);
        return GSON.toJson(reply);
    }

    private Map<String, String> answer(String action, Map<String, String> p, String base) {
        Map<String, String> d = new LinkedHashMap<>();
        String page = base + "/web/index.html?type=";
        switch (action) {
            case "system/fusionInit":
            case "system/init":
                d.put("h5LoginLink", page + "swLogin");
                d.put("initstatus", initStatus);
                d.put("initstatusmsg", "0".equals(initStatus) ? "游戏已禁止登陆" : "");
                d.put("isantiaddiction", antiAddiction);
                // The time point is always "0" here. Of the init values, only the init status and
                // the anti-addiction flag can be changed, through their setters.
                d.put("timepoint", "0");
                return d;
            case "system/gameExtends":
                d.put("agetype", ageType);
                return d;
            case "system/activate":
            case "system/activateLogin":
            case "system/adReport":
            case "system/crash":
            case "message/timePoint":
            case "message/logsTimePoint":
            case "user/registerReport":
                // These reports are only counted per action and device id, and that count is the
                // whole answer. For example, a third activate from one device gets count "3".
                // Nothing else the report carries is stored.
                d.put("count", String.valueOf(reportCounts.merge(action + "/" + get(p, "deviceid"), 1, Integer::sum)));
                return d;
            case "info/intro":
                d.put("loginurl", page + "swLogin");
                d.put("centerurl", page + "swUserCenter");
                d.put("payurl", page + "swPayCenter");
                d.put("normalcenterurl", page + "swUserCenter&normal=1");
                // Both float icons are served by handle as one-colour 16x16 squares drawn by png,
                // not as real artwork.
                d.put("normalfloaturl", base + "/assets/sdk_float_icon.png");
                d.put("rebatefloaturl", base + "/assets/rebate_sdk_float_icon.png");
                d.put("nativepay", nativePay);
                return d;
            case "info/forceUpdate":
                d.put("isforceupdate", updateUrl.isEmpty() ? "0" : "1");
                // The update text is fixed, and only the URL given to setForceUpdate varies.
                d.put("content", updateUrl.isEmpty() ? "" : "发现新版本，请更新后进入游戏。");
                d.put("url", updateUrl);
                return d;
            case "info/notice":
                d.put("hasnotice", hasNotice);
                d.put("content", "1".equals(hasNotice) ? "游戏公告：服务器维护已完成。" : "");
                return d;
            case "info/sdkContent":
                // The SDK content is always the single minor-login policy entry, whatever the
                // request asks for.
                d.put("content", GSON.toJson(Collections.singletonList(map("site", "login_before_minor_policy",
                        "content", "未成年人仅可在周五、周六、周日和法定节假日的20时至21时登录游戏。"))));
                return d;
            case "info/advParams":
                d.put("type", adSlots.isEmpty() ? "0" : "1");
                d.put("list", GSON.toJson(adSlots));
                if (!adSlots.isEmpty()) {
                    // With slots configured, the ad app id and key are derived from the game id
                    // rather than issued by an ad network. For example, game id "7" gives app id
                    // "a7".
                    d.put("app_id", "a" + get(p, "gameid"));
                    d.put("app_key", md5("topon" + get(p, "gameid")));
                }
                return d;
            case "info/rebateParams":
                d.put("rebatestatus", rebateStatus);
                d.put("hid", "h" + get(p, "gameid"));
                return d;
            case "info/customerService":
                // Customer service data is derived from the game id. For example, game id "7"
                // gives qq "8000007".
                d.put("qq", "800000" + get(p, "gameid"));
                d.put("info", GSON.toJson(map("QQGroupKey", md5("qqgroup" + get(p, "gameid")))));
                return d;
            case "info/gameConfig":
                d.put("questionnaire", page + "questionnaire");
                return d;
            case "info/minigameList":
                d.put("minigame", page + "opengame");
                d.put("minigamestatus", miniGame);
                d.put("minigameshow", miniGame);
                return d;
            case "gift/userGift":
                d.put("giftlist", "[]");
                return d;
            case "pay/couponList":
                d.put("couponlist", "[]");
                return d;
            case "pay/product": {
                String id = get(p, "productid");
                String[] prod = product(id);
                d.put("productid", id);
                d.put("productname", prod[0]);
                d.put("price", prod[1]);
                d.put("param", prod[2]);
                return d;
            }
            case "pay/fusionOrder":
            case "pay/payOrder": {
                // An empty paytype falls back to the channel param. The order stays unpaid until
                // markPaid is called, and the pay URL handed back is a page this server does not
                // serve.
                Order o = newOrder(user(p), get(p, "productid"), get(p, "paytype").isEmpty() ? get(p, "channel") : get(p, "paytype"));
                d.put("cno", o.cno);
                d.put("price", o.price);
                if (action.equals("pay/fusionOrder")) {
                    d.put("change", change);
                } else {
                    d.put("url", page + "swPay&cno=" + o.cno);
                    d.put("paytype", o.payType);
                }
                return d;
            }
            case "pay/payStatus": {
                Order o = orders.get(get(p, "cno"));
                if (o == null) throw new Refusal(4002, "unknown order");
                d.put("status", o.paid ? "2" : "1");
                d.put("price", o.price);
                d.put("paytype", o.payType);
                d.put("paytime", o.payTime);
                // A paid order reports its whole price once, with delay 0. Status "1" means not
                // paid yet and "2" means paid.
                d.put("reports", o.paid ? "[{\"money\":\"" + o.price + "\",\"delay\":0}]" : "[]");
                return d;
            }
            case "user/fusionLogin": {
                String uid = get(p, "uid");
                boolean sw = p.containsKey("vsign");
                // A switch login (vsign present) is checked as md5(uid + vtime) against vsign. A
                // channel login is accepted on any non-empty token, and no channel is asked.
                if (uid.isEmpty() || (sw ? !md5(uid + get(p, "vtime")).equals(p.get("vsign")) : get(p, "token").isEmpty())) {
                    throw new Refusal(2001, "channel login check failed");
                }
                // The account key joins the channel code and the uid, so the same uid arriving
                // from two channels makes two separate users.
                String key = (sw ? "sw" : get(p, "channelcode")) + ":" + uid;
                return userJson(session(account(key, null)));
            }
            case "user/tokenLogin": {
                User u = users.get(accounts.get("name:" + get(p, "username")));
                if (u == null || u.token.isEmpty() || !u.token.equals(p.get("token"))) {
                    throw new Refusal(2002, "login expired, please log in again");
                }
                return userJson(session(u));
            }
            case "user/flashLogin": {
                if (get(p, "token").isEmpty()) throw new Refusal(2001, "one-key login token missing");
                // Any non-empty one-key token is accepted. The account is keyed on the first 12
                // hex digits of the token's md5, so the same token always maps to the same user.
                return userJson(session(account("flash:" + md5(p.get("token")).substring(0, 12), null)));
            }
            case "user/detail": {
                User u = user(p);
                double total = 0;
                for (Order o : orders.values()) {
                    if (o.paid && o.rid.equals(u.rid)) total += Double.parseDouble(o.price);
                }
                d.put("rid", u.rid);
                d.put("username", u.username);
                d.put("totalpay", String.format("%.2f", total));
                return d;
            }
            case "user/realName": {
                User u = user(p);
                int age = age(get(p, "idcard"));
                // Real-name data is accepted whenever the name is non-empty and age() gives 0 or
                // more. Nothing else about the person is checked.
                if (get(p, "cname").isEmpty() || age < 0) throw new Refusal(3001, "name or ID number is not valid");
                u.cname = p.get("cname");
                u.idcard = p.get("idcard");
                u.age = age;
                u.adult = age >= 18 ? 1 : 0;
                return ageJson(u);
            }
            case "user/realNameState":
                return ageJson(user(p));
            case "role/create":
            case "role/login":
            case "role/level": {
                Map<String, String> r = map("action", action, "rid", get(p, "rid"), "roleid", get(p, "roleid"),
                        "rolename", get(p, "rolename"), "rolelevel", get(p, "rolelevel"), "serverid", get(p, "serverid"),
                        "servername", get(p, "servername"), "viplevel", get(p, "viplevel"));
                roleReports.add(r);
                // count is the number of reports so far for this role id and server id, across all
                // three actions. For example, create and then login for one role gives "2".
                int count = 0;
                for (Map<String, String> o : roleReports) {
                    if (o.get("roleid").equals(r.get("roleid")) && o.get("serverid").equals(r.get("serverid"))) count++;
                }
                d.put("rid", r.get("rid"));
                d.put("roleid", r.get("roleid"));
                d.put("count", String.valueOf(count));
                return d;
            }
            default:
                return action.startsWith("rebatev6/") ? rebate(action.substring(9), p, page) : null;
        }
    }

    private Map<String, String> rebate(String ac, Map<String, String> p, String page) {
        String rid = get(p, "rid");
        Rebate r = rebates.computeIfAbsent(rid, k -> new Rebate());
        double paid = 0, gained = 0;
        for (Order o : orders.values()) {
            if (o.paid && o.rid.equals(rid)) paid += Double.parseDouble(o.price);
        }
        List<Map<String, String>> confs = new ArrayList<>();
        for (String[] c : CONFS) {
            // A config is "2" once received, "1" when the paid total reaches its amount, and "0"
            // otherwise. For example, with 70 paid and nothing received, 101 and 102 are "1" and
            // 103 is "0".
            String status = r.received.contains(c[0]) ? "2" : paid >= Double.parseDouble(c[2]) ? "1" : "0";
            if (status.equals("2")) gained += Double.parseDouble(c[4]);
            confs.add(map("confid", c[0], "typeid", c[1], "amount", c[2], "name", c[3], "desc", c[3] + "返" + c[4] + "元",
                    "status", status, "limit", "1", "limitall", "1", "timeout", "0", "bonus", c[4]));
        }
        // The balance is the bonuses received minus what the store and withdrawals have spent.
        // Nothing is ever paid out.
        double balance = gained - r.spent;
        Map<String, String> d = new LinkedHashMap<>();
        switch (ac) {
            case "init": {
                List<Map<String, String>> types = new ArrayList<>();
                for (String[] t : TYPES) {
                    types.add(map("typeid", t[0], "typename", t[1], "typesort", t[0], "typetype", t[0].equals("3") ? "2" : "1",
                            "store", t[0].equals("3") ? "1" : "0"));
                }
                d.put("content", "充值达到档位即可领取返利，返利可兑换礼包码或提现到支付宝。");
                d.put("rebateType", GSON.toJson(types));
                return d;
            }
            case "status":
                // The holiday status is always "0".
                d.put("holidayStatus", "0");
                return d;
            case "show": {
                List<Map<String, String>> list = new ArrayList<>();
                int incomplete = 0;
                for (Map<String, String> c : confs) {
                    if (!c.get("typeid").equals(get(p, "typeid"))) continue;
                    list.add(c);
                    if (c.get("status").equals("0")) incomplete++;
                }
                d.put("configNum", String.valueOf(list.size()));
                d.put("incomplete", String.valueOf(incomplete));
                d.put("rebateList", GSON.toJson(list));
                return d;
            }
            case "receive":
            case "exchangeConfGrabAli": {
                Map<String, String> c = null;
                for (Map<String, String> o : confs) {
                    if (o.get("confid").equals(get(p, "confid"))) c = o;
                }
                if (c == null || !c.get("status").equals("1")) throw new Refusal(5001, "this rebate cannot be received");
                if (ac.equals("exchangeConfGrabAli") && r.aliUser.isEmpty()) throw new Refusal(5003, "no Alipay account bound");
                r.received.add(c.get("confid"));
                double bonus = Double.parseDouble(c.get("bonus"));
                if (ac.equals("exchangeConfGrabAli")) {
                    r.spent += bonus;
                    r.logs.add(map("status", "1", "amount", c.get("bonus"), "datetime", now(), "desc", c.get("name")));
                    d.put("show", "1");
                    d.put("status", "1");
                    return d;
                }
                d.put("money", c.get("bonus"));
                // gained and balance were worked out before this receipt, so the new bonus is
                // added here. For example, with 0.60 already received, receiving 102 (6.80)
                // answers moneytotal "7.40".
                d.put("moneytotal", String.format("%.2f", gained + bonus));
                d.put("moneysum", String.format("%.2f", balance + bonus));
                d.put("rebatedesc", c.get("desc"));
                return d;
            }
            case "user": {
                List<Map<String, String>> moneyList = new ArrayList<>();
                List<Map<String, Object>> bonusAll = new ArrayList<>();
                for (String[] t : TYPES) {
                    double sum = 0;
                    List<Map<String, String>> bonusList = new ArrayList<>();
                    for (Map<String, String> c : confs) {
                        if (!c.get("typeid").equals(t[0])) continue;
                        if (c.get("status").equals("2")) sum += Double.parseDouble(c.get("bonus"));
                        bonusList.add(map("desc", c.get("desc"), "status", c.get("status"), "money", c.get("amount"),
                                "once", "1", "times", "1", "level", "0", "bonus", c.get("bonus")));
                    }
                    moneyList.add(map("typeid", t[0], "money", String.format("%.2f", sum)));
                    Map<String, Object> all = new LinkedHashMap<>();
                    all.put("typeid", t[0]);
                    all.put("typename", t[1]);
                    all.put("bonuslist", bonusList);
                    bonusAll.add(all);
                }
                d.put("aliuser", r.aliUser);
                d.put("timeout", "0");
                d.put("cangetmoney", String.format("%.2f", balance));
                d.put("moneylist", GSON.toJson(moneyList));
                d.put("bonusalllist", GSON.toJson(bonusAll));
                return d;
            }
            case "store": {
                List<Map<String, String>> list = new ArrayList<>();
                for (String[] s : STORE) {
                    list.add(map("storeid", s[0], "once", "0", "type", "1", "name", s[1], "times", "0", "cost", s[2],
                            "level", "0", "desc", s[1] + "（" + s[2] + "元）", "status", balance >= Double.parseDouble(s[2]) ? "1" : "0", "img", ""));
                }
                // The store is always open, all day.
                d.put("opentime", "00:00");
                d.put("closetime", "23:59");
                d.put("storestatus", "1");
                d.put("storelist", GSON.toJson(list));
                return d;
            }
            case "storeReceive": {
                String[] item = null;
                for (String[] s : STORE) {
                    if (s[0].equals(get(p, "storeid"))) item = s;
                }
                if (item == null) throw new Refusal(5004, "unknown store item");
                if (balance < Double.parseDouble(item[2])) throw new Refusal(5002, "balance too low");
                r.spent += Double.parseDouble(item[2]);
                // The gift code is not taken from any pool. It is the first 12 hex digits,
                // upper-cased, of md5(rid + storeid + number of codes so far), so each purchase by
                // the same user gets a different code.
                String code = md5(rid + item[0] + r.codes.size()).substring(0, 12).toUpperCase();
                r.codes.add(map("name", item[1], "code", code, "datetime", now()));
                d.put("status", "1");
                d.put("code", code);
                d.put("money", String.format("%.2f", balance - Double.parseDouble(item[2])));
                return d;
            }
            case "storeCode":
                d.put("giftList", GSON.toJson(r.codes));
                return d;
            case "aliAuth":
                // Binding succeeds at once with the made-up account "ali_" + rid. The returned URL
                // is a page this server does not serve.
                r.aliUser = "ali_" + rid;
                d.put("status", "1");
                d.put("url", page + "aliAuth&rid=" + rid);
                return d;
            case "authStatus":
                d.put("aliuser", r.aliUser);
                return d;
            case "exchangeAli": {
                // A withdrawal only lowers the balance and adds a log entry; no money moves. A
                // missing amount counts as 0, which is refused.
                double amount = Double.parseDouble(get(p, "amount").isEmpty() ? "0" : p.get("amount"));
                if (r.aliUser.isEmpty()) throw new Refusal(5003, "no Alipay account bound");
                if (amount <= 0 || amount > balance) throw new Refusal(5002, "balance too low");
                r.spent += amount;
                r.logs.add(map("status", "1", "amount", String.format("%.2f", amount), "datetime", now(), "desc", "提现到支付宝"));
                d.put("money", String.format("%.2f", amount));
                d.put("status", "1");
                d.put("show", "1");
                d.put("moneysum", String.format("%.2f", balance - amount));
                return d;
            }
            case "exchangeLog":
                d.put("exchangeLog", GSON.toJson(r.logs));
                return d;
            default:
                return null;
        }
    }

    private String[] product(String id) {
        String[] prod = products.get(id);
        if (prod == null) throw new Refusal(4001, "unknown product " + id);
        return prod;
    }

    private Order newOrder(User u, String productId, String payType) {
        Order o = new Order();
        o.rid = u.rid;
        // The order number is "JL", today's date as yyyymmdd, and a six-digit counter. The first
        // order after start ends in "000001". The counter is never reset while the server runs.
        o.cno = "JL" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%06d", nextOrder++);
        o.productId = productId;
        o.price = product(productId)[1];
        o.payType = payType;
        orders.put(o.cno, o);
        return o;
    }

    private User user(Map<String, String> p) {
        User u = users.get(get(p, "rid"));
        if (u == null) throw new Refusal(2003, "unknown user, please log in");
        return u;
    }

    private User account(String key, String username) {
        User u = users.get(accounts.get(key));
        if (u == null) {
            u = new User();
            u.rid = String.valueOf(nextRid++);
            u.username = username != null ? username : "jl" + u.rid;
            users.put(u.rid, u);
            accounts.put(key, u.rid);
            accounts.put("name:" + u.username, u.rid);
        } else {
            u.isNew = "0";
        }
        return u;
    }

    /** A login: a new token, time and vsign each time. */
    private static User session(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.time = now();
        u.vsign = md5(u.rid + u.time);
        return u;
    }

    private static Map<String, String> userJson(User u) {
        return map("rid", u.rid, "username", u.username, "token", u.token, "vsign", u.vsign, "time", u.time,
                "isnew", u.isNew, "age", String.valueOf(u.age), "adult", String.valueOf(u.adult));
    }

    /** state 0 = real name on file (with its age and adult flag), 1 = none yet. */
    private static Map<String, String> ageJson(User u) {
        return map("state", u.idcard != null ? "0" : "1", "age", String.valueOf(u.age), "adult", String.valueOf(u.adult));
    }

    /** Age from the ID number's birth date (digits 7-14, yyyymmdd); -1 if it is not an ID number. */
    static int age(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) return -1;
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? -1 : Period.between(birth, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** md5hex of the values in key order (sign left out; a JSON null counts as "null") + secret. */
    static String sign(Map<String, String> params, String secret) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!e.getKey().equals("sign")) sb.append(e.getValue());
        }
        return md5(sb + secret);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static String get(Map<String, String> m, String key) {
        String v = m.get(key);
        return v == null ? "" : v;
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> m = new HashMap<>();
        if (text == null || text.isEmpty()) return m;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) m.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** A 16x16 PNG of one colour (0xRRGGBB). */
    static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < 16; y++) {
                z.write(0);
                for (int x = 0; x < 16; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2).array());
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        png.write(ByteBuffer.allocate(4).putInt(body.length).array());
        png.write(t);
        png.write(body);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}

// Stand-in for the platform server (Constants.DOMAIN_URL + /api/...) and WeChat's OAuth endpoints
// (/sns/oauth2/access_token, /sns/userinfo): one in-process HTTP server on 127.0.0.1:18765, data in memory.
package com.velritec.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

/**
 * The platform server and WeChat's OAuth endpoints, played in-process for the app and its tests.
 * Replies follow the shared protocol: {"errno":1001|0,"msg":…,"code":200|302|401|109,"data":{…}}.
 * Every POST is checked for sdkappid "10001" and for its sign (md5 of the sorted signed fields
 * present in the body, "&key=sample-app-key").
 * <p>
 * All data lives in static fields of this class and every access is synchronized on the class.
 * Threads are daemons, so the server never keeps a JVM alive. Under Robolectric this class may be
 * loaded again by another sandbox class loader: the running {@link HttpServer} (a JDK class, shared
 * by all loaders) is kept in the system properties, and {@link #start()} from another loader points
 * it at that loader's handler (and so its data) instead of binding the port again.
 */
public final class PlatformServer {

    public static final int PORT = 18765;
    public static final String URL = "http://127.0.0.1:" + PORT;
    static final String APP_KEY = "sample-app-key";
    static final String SDK_APP_ID = "10001";
    private static final String HOLDER_KEY = "com.velritec.standin.PlatformServer.http";
    private static final String OWNER_KEY = "com.velritec.standin.PlatformServer.owner";

    /** Signed fields of each endpoint (the sign covers those present in the body). */
    private static final Map<String, String[]> SIGNED = new HashMap<>();
    static {
        SIGNED.put("/api/appsdk/login", new String[]{"username", "sdkappid", "channel_id", "type", "openid", "time", "code", "logbind", "token"});
        SIGNED.put("/api/sdklogin", new String[]{"sdkappid", "code"});
        SIGNED.put("/api/appsdk/logincode", new String[]{"regtime", "sdkappid", "channel_id", "phone", "username", "token"});
        SIGNED.put("/api/appsdk/createorder", new String[]{"orderid", "money", "uid", "sdkappid"});
        SIGNED.put("/api/appsdk/getorder", new String[]{"sdkappid", "order_no", "type"});
        SIGNED.put("/api/appsdk/payparams", new String[]{"sdkappid", "order_no", "type", "api_token"});
        SIGNED.put("/api/appsdk/version", new String[]{"sdkappid", "version"});
        SIGNED.put("/api/appsdk/realname", new String[]{"sdkappid", "name", "idcode", "api_token"});
        SIGNED.put("/api/appsdk/mobilevice", new String[]{"sdkappid", "deviceId", "simserialNumber", "channel_id"});
        SIGNED.put("/api/appsdk/createrole", new String[]{"uid", "sdkAppid", "serverId", "roleId"});
        SIGNED.put("/api/appsdk/gamerecord", new String[]{"uid", "sdkAppid", "serverId", "roleId"});
        SIGNED.put("/api/appsdk/roleinfo", new String[]{"sdkappid", "uid"});
        SIGNED.put("/api/appsdk/openprep", new String[]{"sdkappid", "type"});
    }

    private static final class User {
        String username, token, nickname, headico = "", openid, phone, realName, idCode;
        boolean kicked;
    }

    private static final class Order {
        String orderNo, orderid, goodsname, goodsdesc, uid;
        double money;
        int goodsnum, status;

        JSONObject toJson() throws JSONException {
            return obj("order_no", orderNo, "orderid", orderid, "money", money, "goodsname", goodsname,
                    "goodsnum", goodsnum, "goodsdesc", goodsdesc, "status", status);
        }
    }

    private static final SecureRandom RND = new SecureRandom();
    private static PlatformServer instance;

    private static final Map<String, User> users = new HashMap<>();          // username -> user
    private static final Map<String, User> tokens = new HashMap<>();         // current api_token -> user
    private static final Map<String, User> bindings = new HashMap<>();       // "type:openid" -> owner
    private static final Set<String> pending109 = new HashSet<>();           // "caller|type:openid"
    private static final Map<String, String> validCodes = new HashMap<>();   // phone -> code not yet used
    private static final Map<String, String> lastCodes = new HashMap<>();    // phone -> last code sent
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static final Map<String, Map<String, JSONObject>> roles = new HashMap<>(); // uid -> serverId:roleId -> role
    private static final Map<String, List<JSONObject>> records = new HashMap<>();      // uid -> records
    private static final Map<String, String> wxTokens = new HashMap<>();     // WeChat access_token -> wxuser
    private static JSONObject lastDevice;
    private static long openTime;
    private static int orderSeq;

    private PlatformServer() {
    }

    // ------------------------------------------------------------------ life cycle and test hooks

    /**
     * Starts the server on 127.0.0.1:18765 (once per JVM) and returns the instance; calling it again
     * is cheap. If this JVM already serves from another class loader (another Robolectric sandbox),
     * the server is pointed at this class loader's handler and data. If the port is held by something
     * else, the instance is returned without serving. Tests call it in their setup.
     */
    public static synchronized PlatformServer start() {
        if (instance == null) instance = new PlatformServer();
        Object held = System.getProperties().get(HOLDER_KEY);
        if (held instanceof HttpServer) {
            if (System.getProperties().get(OWNER_KEY) != PlatformServer.class) {
                HttpServer server = (HttpServer) held;
                server.removeContext("/");
                server.createContext("/", PlatformServer::handle);
                System.getProperties().put(OWNER_KEY, PlatformServer.class);
                log("serving from this class loader on " + URL);
            }
            return instance;
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
            s.createContext("/", PlatformServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "platform-standin");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread inherits the daemon flag of the thread that starts the server.
            Thread starter = new Thread(s::start, "platform-standin-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.getProperties().put(HOLDER_KEY, s);
            System.getProperties().put(OWNER_KEY, PlatformServer.class);
            log("listening on " + URL);
        } catch (IOException e) {
            log("cannot listen on " + URL + " (" + e + "); not serving");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return instance;
    }

    /** The last code sent to that phone (still returned after a login used it), or null. */
    public static synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** Marks the order paid (status 1). */
    public static synchronized void payOrder(String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null) throw new IllegalArgumentException("no order " + orderNo);
        o.status = 1;
    }

    /** Makes createorder answer 401 for that user until its next login. */
    public static synchronized void kickOut(String username) {
        User u = users.get(username);
        if (u == null) throw new IllegalArgumentException("no user " + username);
        u.kicked = true;
    }

    /** Sets when the game service opens (epoch millis); 0 = open now. */
    public static synchronized void setOpenTime(long epochMillis) {
        openTime = epochMillis;
    }

    /** A copy of the last uploaded device body, or null. */
    public static synchronized JSONObject lastDevice() {
        try {
            return lastDevice == null ? null : new JSONObject(lastDevice.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    /** Clears all data (users, bindings, codes, orders, roles, devices, open time). */
    public static synchronized void reset() {
        users.clear();
        tokens.clear();
        bindings.clear();
        pending109.clear();
        validCodes.clear();
        lastCodes.clear();
        orders.clear();
        roles.clear();
        records.clear();
        wxTokens.clear();
        lastDevice = null;
        openTime = 0;
    }

    // ------------------------------------------------------------------ HTTP

    private static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JSONObject reply;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/sns/")) {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                synchronized (PlatformServer.class) {
                    reply = wechat(path, q);
                }
                if (reply == null) status = 404;
            } else if (!SIGNED.containsKey(path)) {
                status = 404;
                reply = null;
            } else if (!"POST".equals(ex.getRequestMethod())) {
                status = 405;
                reply = fail(302, "请求方式错误");
            } else {
                String body = read(ex.getRequestBody());
                synchronized (PlatformServer.class) {
                    reply = api(path, body);
                }
            }
            if (status == 404) reply = fail(302, "接口不存在");
        } catch (Exception e) {
            status = 500;
            reply = null;
            log("error on " + ex.getRequestURI() + ": " + e);
        }
        String text = reply == null ? "{\"errno\":0,\"msg\":\"服务器错误\",\"code\":302,\"data\":{}}" : reply.toString();
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JSONObject api(String path, String body) throws JSONException {
        JSONObject in;
        try {
            in = new JSONObject(body);
        } catch (JSONException e) {
            return fail(302, "参数错误");
        }
        if (!sign(in, SIGNED.get(path)).equals(in.optString("sign"))) return fail(302, "签名错误");
        if (!SDK_APP_ID.equals(in.has("sdkappid") ? in.optString("sdkappid") : in.optString("sdkAppid")))
            return fail(302, "sdkappid错误");
        switch (path) {
            case "/api/appsdk/login": return login(in);
            case "/api/sdklogin": return sdkLogin(in);
            case "/api/appsdk/logincode": return loginCode(in);
            case "/api/appsdk/createorder": return createOrder(in);
            case "/api/appsdk/getorder": return getOrder(in);
            case "/api/appsdk/payparams": return payParams(in);
            case "/api/appsdk/version": return version(in);
            case "/api/appsdk/realname": return realName(in);
            case "/api/appsdk/mobilevice": return device(in);
            case "/api/appsdk/createrole": return createRole(in);
            case "/api/appsdk/gamerecord": return gameRecord(in);
            case "/api/appsdk/roleinfo": return roleInfo(in);
            default: return openPrep(in);
        }
    }

    // ------------------------------------------------------------------ users

    private static JSONObject login(JSONObject in) throws JSONException {
        int type = in.optInt("type", -1);
        String openid = in.optString("openid", "");
        if (type < 0 || openid.isEmpty()) return fail(302, "参数错误");
        String bkey = type + ":" + openid;
        if (type == 3) {
            String code = validCodes.get(openid);
            if (code == null || !code.equals(in.optString("code"))) return fail(302, "验证码错误");
        }
        boolean logbind = "1".equals(in.optString("logbind"));
        User tokenUser = logbind ? tokens.get(in.optString("token")) : null;
        User caller = tokenUser != null ? tokenUser : users.get(in.optString("username"));
        User owner = bindings.get(bkey);
        User user;
        if (owner != null) {
            if (caller != null && caller != owner) {
                String pk = caller.username + "|" + bkey;
                if (!(logbind && pending109.remove(pk))) {
                    pending109.add(pk);
                    return reply(0, "该账号已绑定其他用户", 109, new JSONObject());
                }
            }
            user = owner;
        } else {
            user = tokenUser != null ? tokenUser : newUser();
            bindings.put(bkey, user);
        }
        if (type == 3) {
            validCodes.remove(openid);
            user.phone = openid;
        }
        user.openid = (type == 0 || type == 3) ? null : openid;
        if (!in.optString("nickname").isEmpty()) user.nickname = in.optString("nickname");
        if (in.has("headico")) user.headico = in.optString("headico");
        user.kicked = false;
        if (user.token != null) tokens.remove(user.token);
        user.token = hex(16);
        tokens.put(user.token, user);
        return ok("登陆成功", obj("api_token", user.token, "username", user.username));
    }

    private static User newUser() {
        User u = new User();
        do {
            u.username = "fg" + (100000 + RND.nextInt(900000));
        } while (users.containsKey(u.username));
        u.nickname = u.username;
        users.put(u.username, u);
        return u;
    }

    private static JSONObject sdkLogin(JSONObject in) throws JSONException {
        User u = tokens.get(in.optString("code"));
        if (u == null) return reply(0, "token无效", 401, new JSONObject());
        // A null value leaves its key out: openid only after a third-party login, phone once bound.
        return ok("会员信息", obj("username", u.username, "api_token", u.token, "nickname", u.nickname,
                "headico", u.headico, "openid", u.openid, "phone", u.phone, "realname", u.realName != null));
    }

    private static JSONObject loginCode(JSONObject in) throws JSONException {
        String phone = in.optString("phone");
        if (phone.isEmpty()) return fail(302, "手机号不能为空");
        String code = String.format(Locale.ROOT, "%04d", RND.nextInt(10000));
        validCodes.put(phone, code);
        lastCodes.put(phone, code);
        System.out.println("[SMS] " + phone + ": " + code);
        return ok("验证码已发送", new JSONObject());
    }

    private static JSONObject realName(JSONObject in) throws JSONException {
        User u = tokens.get(in.optString("api_token"));
        if (u == null) return reply(0, "用户未登录或token失效", 401, new JSONObject());
        u.realName = in.optString("name");
        u.idCode = in.optString("idcode");
        return ok("实名认证成功", new JSONObject());
    }

    // ------------------------------------------------------------------ orders and pay

    private static JSONObject createOrder(JSONObject in) throws JSONException {
        User u = users.get(in.optString("uid"));
        if (u == null || u.kicked) return reply(0, "用户未登录或token失效", 401, new JSONObject());
        Order o = new Order();
        try {
            o.money = Double.parseDouble(in.optString("money"));
        } catch (NumberFormatException e) {
            return fail(302, "金额错误");
        }
        if (!(o.money > 0)) return fail(302, "金额错误");
        o.orderNo = "FG" + System.currentTimeMillis() + (++orderSeq);
        o.orderid = in.optString("orderid");
        o.goodsname = in.optString("goodsname");
        o.goodsnum = in.optInt("goodsnum", 1);
        o.goodsdesc = in.optString("goodsdesc");
        o.uid = u.username;
        orders.put(o.orderNo, o);
        return ok("订单创建成功", o.toJson());
    }

    private static JSONObject getOrder(JSONObject in) throws JSONException {
        Order o = orders.get(in.optString("order_no"));
        return o == null ? fail(302, "订单不存在") : ok("订单信息", o.toJson());
    }

    private static JSONObject payParams(JSONObject in) throws JSONException {
        if (tokens.get(in.optString("api_token")) == null) return reply(0, "用户未登录或token失效", 401, new JSONObject());
        Order o = orders.get(in.optString("order_no"));
        if (o == null) return fail(302, "订单不存在");
        int type = in.optInt("type", -1);
        if (type == 5) {
            JSONObject d = obj("appid", "wx0000000000000001", "partnerid", "1900000001", "prepayid", "wx" + o.orderNo,
                    "package", "Sign=WXPay", "noncestr", hex(8), "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            d.put("sign", sign(d, new String[]{"appid", "partnerid", "prepayid", "package", "noncestr", "timestamp"})
                    .toUpperCase(Locale.ROOT));
            return ok("支付参数", d);
        }
        if (type == 4) {
            return ok("支付参数", obj("orderinfo", "out_trade_no=" + o.orderNo + "&total_amount="
                    + String.format(Locale.ROOT, "%.2f", o.money) + "&subject=" + o.goodsname));
        }
        return fail(302, "不支持的支付方式");
    }

    private static JSONObject version(JSONObject in) throws JSONException {
        String latest = "100";
        return ok("版本信息", obj("version", in.opt("version"), "latest", latest, "update", !latest.equals(in.optString("version"))));
    }

    // ------------------------------------------------------------------ device, roles, open service

    private static JSONObject device(JSONObject in) throws JSONException {
        lastDevice = new JSONObject(in.toString());
        return ok("上传成功", new JSONObject());
    }

    private static JSONObject createRole(JSONObject in) throws JSONException {
        String uid = in.optString("uid");
        if (!users.containsKey(uid)) return fail(302, "用户不存在");
        JSONObject role = copy(in, "serverId", "roleId", "serverName", "roleName", "vip", "level", "partyName");
        Map<String, JSONObject> m = roles.get(uid);
        if (m == null) roles.put(uid, m = new LinkedHashMap<>());
        m.put(in.opt("serverId") + ":" + in.opt("roleId"), role);
        return ok("角色上传成功", new JSONObject());
    }

    private static JSONObject gameRecord(JSONObject in) throws JSONException {
        String uid = in.optString("uid");
        if (!users.containsKey(uid)) return fail(302, "用户不存在");
        List<JSONObject> l = records.get(uid);
        if (l == null) records.put(uid, l = new ArrayList<>());
        l.add(copy(in, "serverId", "roleId", "serverName", "roleName", "type", "data", "ext"));
        return ok("记录上传成功", new JSONObject());
    }

    private static JSONObject roleInfo(JSONObject in) throws JSONException {
        String uid = in.optString("uid");
        Map<String, JSONObject> r = roles.get(uid);
        List<JSONObject> l = records.get(uid);
        if (!users.containsKey(uid) || (r == null && l == null)) return fail(302, "暂无角色信息");
        JSONArray ra = new JSONArray();
        if (r != null) for (JSONObject o : r.values()) ra.put(o);
        JSONArray la = new JSONArray();
        if (l != null) for (JSONObject o : l) la.put(o);
        return ok("角色信息", obj("uid", uid, "roles", ra, "records", la));
    }

    private static JSONObject openPrep(JSONObject in) throws JSONException {
        long now = System.currentTimeMillis();
        if (openTime > now) {
            return reply(0, "尚未开服", 302, obj("date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT)
                    .format(new Date(openTime)), "time", (openTime - now + 999) / 1000));
        }
        return ok("已开服", obj("type", in.opt("type"), "open", true));
    }

    // ------------------------------------------------------------------ WeChat

    private static JSONObject wechat(String path, Map<String, String> q) throws JSONException {
        if ("/sns/oauth2/access_token".equals(path)) {
            String code = q.get("code");
            int dot = code == null ? -1 : code.indexOf('.');
            // WeChat checks the appid and the secret against a registered app. Here the secret
            // parameter is never read, and any non-empty appid passes.
            if (q.get("appid") == null || q.get("appid").isEmpty()) return wxError(40013, "invalid appid");
            if (!"authorization_code".equals(q.get("grant_type"))) return wxError(40002, "invalid grant_type");
            if (dot <= 0 || dot == code.length() - 1) return wxError(40029, "invalid code");
            // A WeChat code is looked up and used up, but this one is not: any text with a dot
            // that is neither first nor last works any number of times. The part before the first
            // dot becomes the user, e.g. "a1b2.ff00" gives openid "wx-a1b2" and unionid "un-a1b2".
            String wxuser = code.substring(0, dot);
            String token = hex(16);
            // The token stays valid until reset, although the answer says expires_in 7200. The
            // refresh_token is never stored.
            wxTokens.put(token, wxuser);
            return obj("access_token", token, "expires_in", 7200, "refresh_token", hex(16), "openid", "wx-" + wxuser,
                    "scope", "snsapi_userinfo", "unionid", "un-" + wxuser);
        }
        if ("/sns/userinfo".equals(path)) {
            String wxuser = wxTokens.get(q.get("access_token"));
            if (wxuser == null) return wxError(40001, "invalid credential, access_token is invalid or not latest");
            String openid = "wx-" + wxuser;
            if (q.get("openid") != null && !openid.equals(q.get("openid"))) return wxError(40003, "invalid openid");
            // WeChat's userinfo also returns sex, province, city, country and privilege, and a
            // real headimgurl. This stub answers only openid, a nickname ending in the user's last
            // four characters (e.g. user "a1b2c3" gives "微信用户b2c3"), an empty headimgurl and the
            // unionid.
            return obj("openid", openid, "nickname", "微信用户" + wxuser.substring(Math.max(0, wxuser.length() - 4)),
                    "headimgurl", "", "unionid", "un-" + wxuser);
        }
        // Any other /sns/ path, such as WeChat's refresh_token endpoint, gets null here and so a
        // 404 with the platform's error body from handle.
        return null;
    }

    private static JSONObject wxError(int code, String msg) throws JSONException {
        return obj("errcode", code, "errmsg", msg);
    }

    // ------------------------------------------------------------------ helpers

    /** md5 of the sorted "k=v" of the named fields present in o, joined by "&", + "&key=" + APP_KEY. */
    static String sign(JSONObject o, String[] keys) throws JSONException {
        TreeMap<String, String> m = new TreeMap<>();
        for (String k : keys) if (o.has(k)) m.put(k, o.get(k).toString());
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : m.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append("&key=").append(APP_KEY);
        return md5(sb.toString());
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject copy(JSONObject in, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) if (in.has(k)) o.put(k, in.get(k));
        return o;
    }

    private static JSONObject ok(String msg, JSONObject data) throws JSONException {
        return reply(1001, msg, 200, data);
    }

    private static JSONObject fail(int code, String msg) throws JSONException {
        return reply(0, msg, code, new JSONObject());
    }

    private static JSONObject reply(int errno, String msg, int code, JSONObject data) throws JSONException {
        return obj("errno", errno, "msg", msg, "code", code, "data", data);
    }

    /** A JSONObject of key, value pairs; a null value leaves its key out. */
    private static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i < 0) continue;
            q.put(URLDecoder.decode(p.substring(0, i), "UTF-8"), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    private static String read(InputStream is) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = is.read(buf)) > 0; ) bo.write(buf, 0, n);
        return new String(bo.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void log(String msg) {
        System.out.println("[PlatformServer] " + msg);
    }
}

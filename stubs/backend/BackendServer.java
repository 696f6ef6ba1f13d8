/*
 * Plain stand-in for the app's backend, whose real service is not served anywhere: one small HTTPS
 * server answering every endpoint that Api, API3 and CaptchaDBUtils call, in the formats their
 * callers parse, each answer computed from the request and what earlier requests left behind.
 * The hosts the code names are pointed at it by the JVM hosts file (-Djdk.net.hosts.file); tests
 * and the launcher call start(). Its rules (ban, risk exit, real-name step, captcha refusal) are
 * the public static fields below.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannorex.capychalibrary.utils.AcsAppAES;
import com.my.common.utils.IdentificationCodeUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {
    /** Device keys (device token, android id, oaid) or user ids that register as banned. */
    public static final Set<String> bannedDevices = ConcurrentHashMap.newKeySet();
    /** The config tells the app to exit (aliyun_risk 1). */
    public static volatile boolean riskExit;
    /** The config asks for the real-name step (isOpenRealName 1). */
    public static volatile boolean realNameOpen;
    /** checkVerifyCode says "false" whatever token it is sent. */
    public static volatile boolean captchaRefused;

    /** The app's own key (AcsAppAES.decodeData(hex)) and the captcha service's secret key. */
    static final String APP_KEY = "YOUR_AES_KEY_16B";
    static final String CAPTCHA_KEY = "YOUR_ACS_APP_KEY";
    /** The captcha config: strike type 37 (game brought back to the front) 3 times in 10 minutes. */
    public static final int CAPTCHA_TYPE = 37, CAPTCHA_MINUTES = 10, CAPTCHA_REPEATS = 3, CAPTCHA_TRIGGER = 3701;
    private static final String NO_ID = "00000000-0000-0000-0000-000000000000";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpsServer server;
    /**
     * JVM-wide, unlike this class: a test class run in another Robolectric sandbox loads its own
     * copy of this class. The copy that starts last takes port 443 by closing (so stopping) the
     * server that the other copy left registered here.
     */
    private static final Logger OWNER = Logger.getLogger("backend.BackendServer.owner");
    private static final Handler RELEASE = new Handler() {
        @Override
        public void publish(LogRecord record) {
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
            stop();
        }
    };
    private static final Map<String, User> devices = new HashMap<>();
    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, User> tokens = new HashMap<>();
    private static final Map<String, User> idNumbers = new HashMap<>();
    private static final Map<String, Integer> reports = new HashMap<>();
    private static int lastUser = 100000;
    private static int lastLogId;

    private static final class User {
        final String id;
        final long registerTime = System.currentTimeMillis();
        String openid;
        int level;
        int transfers;

        User(int number) {
            id = String.valueOf(number);
        }
    }

    private BackendServer() {
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        for (Handler other : OWNER.getHandlers()) {
            OWNER.removeHandler(other);
            other.close();
        }
        try {
            char[] password = System.getProperty("backend.keystore.password", "").toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("backend.keystore"))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            // Builds JSSE's tables now: a provider Robolectric adds later (Conscrypt) can't build them.
            ssl.createSSLEngine();
            InetAddress ip = InetAddress.getByName(System.getProperty("backend.ip", "127.0.0.1"));
            HttpsServer s = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", BackendServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
            OWNER.addHandler(RELEASE);
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    /** Stops listening; what it has handed out stays for the next start(). */
    public static synchronized void stop() {
        OWNER.removeHandler(RELEASE);
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            JsonObject in = new JsonObject();
            readForm(exchange.getRequestURI().getRawQuery(), in);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    in.add(e.getKey(), e.getValue());
                }
            } else {
                readForm(body, in);
            }
            synchronized (BackendServer.class) {
                answer = route(exchange.getRequestURI().getPath(), in);
            }
            if (answer == null) {
                status = 404;
                answer = json("msg", "no such endpoint");
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = json("msg", "bad request: " + e.getMessage());
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String route(String path, JsonObject in) {
        User user = users.get(str(in, "userId"));
        switch (path) {
            case "/api/device/register": {
                boolean known = findDevice(in) != null;
                User u = register(in);
                return json("deviceId", "D" + u.id, "registerTime", u.registerTime, "phoneId", u.id,
                        "code", known ? 0 : 1, "userState", banned(u, in) ? 1 : 0);
            }
            case "/gateway/device/register": {
                User u = register(in);
                return json("UserId", u.id, "UserState", banned(u, in) ? 1 : 0, "RegisterTime", u.registerTime);
            }
            case "/api3/common/initConfig":
                if (user == null) {
                    return json("code", 0, "msg", "用户未注册");
                }
                return json("code", 1, "result", map("registerValue", map("acs_userid", "acs" + user.id,
                                "aliyun_risk", riskExit ? 1 : 0, "is_rep_api", 2),
                        "config", map("isOpenRealName", realNameOpen ? 1 : 0), "reportStatus", 1));
            case "/api3/realname/auth": {
                String error = realNameError(user, in);
                if (error == null) {
                    idNumbers.put(str(in, "idNumber").toUpperCase(), user);
                }
                return json("code", error == null ? 1 : 0, "msg", error == null ? "认证成功" : error);
            }
            case "/api3/report/v2":
            case "/api3/track/health":
                reports.merge(path + ":" + str(in, "event"), 1, Integer::sum);
                return json("code", 1, "count", reports.get(path + ":" + str(in, "event")));
            case "/gateway/wechat/login": {
                if (user == null || str(in, "code").isEmpty()) {
                    return json("code", 1, "msg", user == null ? "用户未注册" : "code 无效");
                }
                String token = issueToken(user);
                boolean banned = banned(user, in);
                return json("code", 0, "data", AcsAppAES.encodeData(json("Unwelcome", banned ? 1 : 0,
                        "Msg", banned ? "账号异常，无法登录" : "", "Access_token", token, "Openid", user.openid), APP_KEY));
            }
            case "/api/wechat/login": {
                JsonObject param = JsonParser.parseString(AcsAppAES.decodeData(str(in, "param"), APP_KEY)).getAsJsonObject();
                User u = users.get(str(param, "userId"));
                if (u == null || banned(u, param) || str(param, "code").isEmpty()) {
                    return json("code", -1, "msg", u == null ? "用户未注册" : banned(u, param) ? "账号异常，无法登录" : "code 无效");
                }
                String token = issueToken(u);
                return json("code", 0, "data", AcsAppAES.encodeData(json("access_token", token, "expires_in", 7200,
                        "refresh_token", UUID.randomUUID().toString(), "openid", u.openid, "scope", "snsapi_userinfo",
                        "unionid", "u" + u.openid), APP_KEY));
            }
            case "/sns/userinfo": {
                User u = tokens.get(str(in, "access_token"));
                if (u == null || !u.openid.equals(str(in, "openid"))) {
                    return json("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest");
                }
                return json("openid", u.openid, "nickname", "微信用户" + u.id,
                        "headimgurl", "https://service-host.example/avatar/" + u.openid + ".png");
            }
            case "/gateway/transfer":
            case "/api/transfer": {
                User u = tokens.containsValue(user) && user.openid.equals(str(in, "openid")) ? user : null;
                if (u == null || str(in, "wid").isEmpty()) {
                    return json("Code", 1, "Msg", u == null ? "请先登录微信" : "提现档位无效");
                }
                u.transfers++;
                return json("Code", 0, "Msg", "提现成功", "Wid", str(in, "wid"), "Times", u.transfers);
            }
            case "/api/user/level": {
                int level = in.has("level") ? in.get("level").getAsInt() : 0;
                if (user == null || level < 1) {
                    return json("code", 1, "msg", user == null ? "用户未注册" : "等级无效");
                }
                int previous = user.level;
                user.level = Math.max(user.level, level);
                return json("code", 0, "data", AcsAppAES.encodeData(json("userId", user.id, "level", user.level,
                        "previous", previous), APP_KEY));
            }
            case "/service/getVerifyConfig":
                if (str(in, "appCode").isEmpty() || "null".equals(str(in, "appCode"))) {
                    return json("code", 0, "msg", "appCode 缺失");
                }
                List<Object> config = new ArrayList<>();
                config.add(map("ConfigID", CAPTCHA_TYPE, "TriggerType", 0, "ConfigName", "返回游戏",
                        "Minutes", CAPTCHA_MINUTES, "RepeatCounts", CAPTCHA_REPEATS, "TriggerID", CAPTCHA_TRIGGER));
                return json("code", 1, "result", AcsAppAES.encodeData(GSON.toJson(config), CAPTCHA_KEY));
            case "/service/addVerifyLog":
                Integer.parseInt(str(in, "triggerId"));
                return json("code", 1, "result", AcsAppAES.encodeData(json("logId", ++lastLogId,
                        "risk_code", bannedDevices.contains(str(in, "userCode")) ? 1 : 0), CAPTCHA_KEY));
            case "/service/checkVerifyCode":
                boolean pass = !captchaRefused && !str(in, "validate").isEmpty() && !"null".equals(str(in, "validate"));
                return json("code", 1, "result", AcsAppAES.encodeData(String.valueOf(pass), CAPTCHA_KEY));
            default:
                return null;
        }
    }

    /** A device known by its first key keeps its user; a new one gets the next user number. */
    private static User register(JsonObject in) {
        List<String> keys = deviceKeys(in);
        if (keys.isEmpty()) {
            throw new IllegalArgumentException("no device token, android id or oaid");
        }
        User user = findDevice(in);
        if (user == null) {
            user = new User(++lastUser);
            users.put(user.id, user);
        }
        for (String key : keys) {
            devices.put(key, user);
        }
        return user;
    }

    /** The device's first key in the order device token, android id, oaid names it. */
    private static User findDevice(JsonObject in) {
        List<String> keys = deviceKeys(in);
        return keys.isEmpty() ? null : devices.get(keys.get(0));
    }

    private static List<String> deviceKeys(JsonObject in) {
        List<String> keys = new ArrayList<>();
        for (String name : new String[]{"deviceToken", "androidId", "oaid"}) {
            String value = str(in, name);
            if (!value.isEmpty() && !NO_ID.equals(value)) {
                keys.add(value);
            }
        }
        return keys;
    }

    private static boolean banned(User user, JsonObject in) {
        return bannedDevices.contains(user.id) || !Collections.disjoint(bannedDevices, deviceKeys(in));
    }

    private static String issueToken(User user) {
        if (user.openid == null) {
            user.openid = "o" + UUID.nameUUIDFromBytes(user.id.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    /** Name: 2-5 CJK ideographs per part; ID: a valid resident ID of an adult, not another user's. */
    private static String realNameError(User user, JsonObject in) {
        String name = str(in, "name");
        String id = str(in, "idNumber").toUpperCase();
        if (user == null) {
            return "用户未注册";
        }
        if (!name.matches("[\\u4E00-\\u9FA5]{2,5}(?:·[\\u4E00-\\u9FA5]{2,5})*")) {
            return "姓名格式不正确";
        }
        // The same resident-ID rule the app checks before it sends (region, date, check digit).
        if (!IdentificationCodeUtils.isIdentityCode(id)) {
            return "身份证号码不正确";
        }
        LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        if (birth.plusYears(18).isAfter(LocalDate.now())) {
            return "未满18周岁";
        }
        User owner = idNumbers.get(id);
        return owner != null && owner != user ? "该身份证已被其他账号认证" : null;
    }

    private static void readForm(String text, JsonObject into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String str(JsonObject in, String name) {
        JsonElement value = in.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String json(Object... keysAndValues) {
        return GSON.toJson(map(keysAndValues));
    }
}

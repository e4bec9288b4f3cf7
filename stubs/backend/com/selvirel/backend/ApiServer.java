package com.selvirel.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's API server, which can't be had: a small HTTP server (JDK HttpServer +
 * Gson) that keeps users and tokens, wallets, SKUs and withdraw orders, SMS and captcha codes,
 * gold-rush draws, card rounds, big-package steps and red packets in memory, and computes every
 * reply from that state and the request. Every reply is HTTP 200 with
 * {"code":0,"message":"","errmsg":"","data":...}; a refusal has a code other than 0 and says why.
 * The account token comes in "Authorization: Bearer ..."; withdraw calls carry the sstoken that
 * POST /qapp/token issues. SMS codes are printed ("[sms] phone code") instead of being sent.
 * The system property api.urlSplash (a link) puts a URL splash into the cold-start config, its
 * cover the PNG this server draws at GET /splash/cover.
 * <p>
 * Start it with {@link #start(int)} (0 = a free port) or
 * {@code java -cp <test classpath> com.selvirel.backend.ApiServer [port]}; it listens on this
 * machine's loopback address.
 */
public class ApiServer {
    static final int COINS_PER_YUAN = 10000;
    static final int NEW_USER_COINS = 6600;
    static final int REFUSED = 1;
    static final int NOT_LOGGED_IN = 401;
    static final int GUEST = 402;
    static final int BAD_SSTOKEN = 403;
    static final long MINUTE = 60_000L;
    static final int FIRST_SESSION = 7;
    static final int LAST_SESSION = 23;
    static final int SESSION_MINUTES = 30;
    static final int COIN_SESSION_STEPS = 3;
    static final String[] AD_PLOTS = {"SPLASH", "VIDEO_FEED", "VIDEO_DETAIL", "VIDEO_END_FEED", "VIDEO_END_DETAIL",
            "VIDEO_STRIPE", "SMALL_VIDEO_FEED", "SMALL_VIDEO_DETAIL", "SMALL_VIDEO_CONTENT", "PERSONAL", "COIN_ALL",
            "WEATHER_NEWS_FEED", "REWARD_SPLASH_SKIP", "FRM_IMG_FRONT", "FRM_IMG_LAST", "FRM_REWARD", "WITHDRAW_KA",
            "WITHDRAW_SPECIAL_KA", "WITHDRAW_SPECIAL_KA_2", "WITHDRAW_SPECIAL_KA_3", "WITHDRAW_TASKS_KA",
            "TAKE_RED_WALLET_REWARD", "REWARD_WITHDRAW", "NEWBIE_WITHDRAW", "BXM_FLOAT_WITHDRAW", "TURN_OVER_CARD_REWARD"};

    /**
     * The server's clock (gold-rush sessions, countdowns, expiries), -Dapi.clock.offset minutes
     * ahead of this machine's (behind when negative); tests may set a fixed one.
     */
    public volatile Clock clock = Clock.offset(Clock.systemDefaultZone(),
            Duration.ofMinutes(Long.getLong("api.clock.offset", 0)));
    /** Tasks that pay coins tomorrow, in list order: "5016" sign-in, "11001" cards, "goldrush"; tests may change it. */
    public final List<String> profitTasks = new CopyOnWriteArrayList<>(Arrays.asList("5016", "11001", "goldrush"));

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> byPhone = new HashMap<>();
    private final Map<String, User> bySsToken = new HashMap<>();
    private final Map<String, User> byOpenId = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, String> smsLog = new HashMap<>();
    private final List<Map<String, Object>> grievances = new ArrayList<>();
    private final List<Map<String, Object>> skus = new ArrayList<>();
    private final List<Map<String, Object>> videos = new ArrayList<>();
    private final Map<String, Object> config = new LinkedHashMap<>();
    private int serial;
    private String lastCaptcha;

    interface Route {
        Object handle(Req r);
    }

    /** A refusal: its code and message go into the reply envelope. */
    static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A request: query and form parameters, and the account token. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        String token = "";

        String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value.trim();
        }
    }

    static final class User {
        String memberId;
        String token;
        String nickname;
        String phone = "";
        boolean guest;
        int isBindTel;
        int isBindWx;
        String bindPhone = "";
        String wxNickname = "";
        int coins = NEW_USER_COINS;
        long cashFen;
        String ssToken;
        long ssExpire;
        String smsPhone;
        String smsCode;
        long smsExpire;
        final List<Long> smsTimes = new ArrayList<>();
        final Set<String> usedKeys = new HashSet<>();
        final Set<Integer> onceSkus = new HashSet<>();
        final List<Map<String, Object>> orders = new ArrayList<>();
        final Map<String, Integer> draws = new HashMap<>();
        final Map<String, String> taskKeys = new HashMap<>();
        final Set<String> openedPackets = new HashSet<>();
        Cards cards;
        List<Step> steps;
    }

    /** A day's card rounds: status 0 face up, 1 opened (countdown), 2 collect, 3 round over. */
    static final class Cards {
        LocalDate day;
        int round;
        int status;
        long countdownEnd;
        int roundRemain;
        final List<Map<String, Object>> tasks = new ArrayList<>();
    }

    /** A big-package step: status 0 claimable, 1 unlock by task, 2 not open, 3 withdrawn, 4 opens at opensAt. */
    static final class Step {
        int skuId;
        String name;
        int cashFen;
        int status;
        long opensAt;
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8390);
        System.out.println("API stand-in listening on " + server.url());
    }

    /** Starts a server on the loopback address; port 0 takes a free one. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        setUp();
        http.start();
    }

    /** Base URL of this server, for UrlConstants.baseUrl. */
    public String url() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to a phone (what the user would read on it), or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsLog.get(phone);
    }

    /** The digits the captcha image id shows (what the user reads off it), or null; id null: the last one issued. */
    public synchronized String captchaAnswer(String id) {
        return captchas.get(id == null ? lastCaptcha : id);
    }

    /** The grievances received so far (title, content, phone, memberId, ...), oldest first. */
    public synchronized List<Map<String, Object>> grievances() {
        return new ArrayList<>(grievances);
    }

    private void setUp() {
        on("POST /account/guest", r -> account(newUser(true)));
        on("POST /account/login", this::login);
        on("GET /config/coldstart", r -> config);
        on("GET /coin/info", r -> {
            User u = user(r);
            return map("myCoin", myCoin(u), "extraCoin", map("extraCoin", frozen(u)));
        });
        on("POST /qapp/token", this::qappToken);
        on("GET /withdraw/bind_info", r -> {
            User u = ssUser(r);
            return map("isBindTel", u.isBindTel, "isBindWx", u.isBindWx, "coins", u.coins,
                    "coinsRmb", yuan(u.coins), "wxNickname", u.wxNickname);
        });
        on("GET /withdraw/pay_index", r -> {
            User u = user(r);
            return map("useCoins", u.coins > 0, "coins", u.coins, "coinsRmb", yuan(u.coins), "frozenCoin", frozen(u),
                    "interactiveAdUrl", config.get("withdrawBottomAdUrl"), "interactiveAd", config.get("withdrawBottomAd"));
        });
        on("GET /withdraw/sku", this::skuList);
        on("POST /withdraw/sms_code", this::smsCode);
        on("GET /captcha", r -> captchaImage(captchas.get(r.get("id"))));
        on("GET /splash/cover", r -> splashCover());
        on("POST /withdraw/bind_phone", r -> mask(bindPhone(r)));
        on("POST /withdraw/fast_bind_phone", r -> {
            bindPhone(r);
            return "ok";
        });
        on("POST /withdraw/bind_phone/confirm", this::confirmBindPhone);
        on("POST /withdraw/bind_wechat", this::bindWechat);
        on("POST /withdraw/do", this::withdraw);
        on("POST /withdraw/exchange", this::exchange);
        on("POST /grievance", this::grievance);
        on("GET /goldrush/sessions", this::sessions);
        on("POST /goldrush/draw", this::draw);
        on("GET /bigpackage", r -> bigPackage(user(r)));
        on("POST /bigpackage/receive", this::receiveBigPackage);
        on("POST /bigpackage/unlock", this::unlockBigPackage);
        on("GET /tasks/cards", r -> {
            User u = user(r);
            Cards c = cards(u);
            if ("true".equals(r.get("refresh")) && c.status == 3 && c.roundRemain > 0) {
                newRound(u, c);
            }
            return cardsReply(u);
        });
        on("POST /tasks/cards/refresh", this::refreshCards);
        on("POST /tasks/cards/coin", r -> {
            User u = user(r);
            Cards c = cards(u);
            if (c.status == 2) {
                c.status = 3;
            }
            return cardsReply(u);
        });
        on("POST /coin/task/start", this::startCoinTask);
        on("POST /coin/task/add", this::addCoin);
        on("GET /video/list", this::videoList);
        on("GET /profit/tomorrow", this::tomorrowProfit);
        on("GET /reg/home", r -> Arrays.asList(
                map("id", "self", "self", true, "title", "我的红包群", "icon", ""),
                map("id", "g1", "self", false, "title", "福利红包群", "icon", ""),
                map("id", "g2", "self", false, "title", "金币红包群", "icon", "")));
        on("POST /reg/open", this::openPacket);

        Map<String, Object> ads = new LinkedHashMap<>();
        for (int i = 0; i < AD_PLOTS.length; i++) {
            ads.put(AD_PLOTS[i], map("adUseable", true, "splashDouble", false,
                    "reportScene", AD_PLOTS[i].toLowerCase(), "adOrientation", 0,
                    "adList", Collections.singletonList(map("adSlotId", String.valueOf(945000100 + i),
                            "clickUrl", "", "coverImg", ""))));
        }
        config.putAll(map("coinExchangeRate", 1, "regEnvConfig", map("self_group_suffix", "的红包群"),
                "smallVideoInsertConfig", map("insertOpen", true, "revertDays", 1, "firstPage", 1,
                        "loopPageNum", 2, "dislikeLoopPageNum", 4, "position", 3),
                "kaGuideType", 1, "appCommentEnable", true, "appCommentMinCoins", 3000, "appCommentMaxCoins", 10000,
                "withdrawTaskDialogEnable", true, "deviceInfoRestricted", false, "holdUnfinishedTask", 1,
                "config", map("cardCoinDialogTopBg", "", "coinDialogTopBg", "", "coinDialogTopIcon", ""),
                "clientResource", map("slogan", "金币可提现到微信", "iconWithdrawBottomAd", ""), "ads", ads,
                "splashCountdown", 5, "hotSplashEnabled", true, "hotSplashInterval", 30,
                "adRefreshInterval", 30, "withdrawBottomAdUrl", "https://h5.example/qapp/interactive_ad",
                "withdrawBottomAd", map("icon", "", "jumpUrl", "qkan://app/activity_draw_red_env")));
        if (System.getProperty("api.urlSplash") != null) {
            config.put("urlSplashAds", Collections.singletonList(map("clickUrl",
                    System.getProperty("api.urlSplash"), "coverImg", url() + "/splash/cover")));
        }

        sku(1, "0.3", 3000, "新人专享，每个账号限提现一次", "normal", "wechatReward", "laotieQualify", "once");
        sku(2, "1", 10000, "完成解锁任务后可提现", "tasks", "laotieQualify");
        sku(3, "5", 5000, "观看3次视频后可提现", "actKa");
        sku(4, "20", 200000, "金币满20万可提现", "normal");
        sku(5, "2", 2000, "金币兑换商品", "actShopping", "exchangeCommit", "laotieQualify");
        sku(99, "0.01", 100, "测试商品", "test");

        for (int i = 1; i <= 60; i++) {
            int type = i % 5 == 0 ? 1 : 3;
            videos.add(map("id", "v" + i, "itemType", type, "title", (type == 3 ? "小视频 " : "视频 ") + i,
                    "cover", "", "url", ""));
        }
    }

    private void on(String route, Route handler) {
        routes.put(route, handler);
    }

    private void sku(int id, String cash, int priceCoins, String rules, String... flags) {
        Map<String, Object> sku = map("skuId", id, "name", cash + "元", "cash", cash, "priceCoins", priceCoins,
                "rules", rules, "guideTips", "", "kaCount", 0, "actPrice", 0);
        for (String flag : flags) {
            sku.put(flag, true);
        }
        if (sku.containsKey("actKa")) {
            sku.put("kaCount", 3);
        }
        if (sku.containsKey("actShopping")) {
            sku.put("actPrice", priceCoins / 100);
        }
        skus.add(sku);
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        Req req = new Req();
        parse(ex.getRequestURI().getRawQuery(), req.params);
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            parse(new String(body.toByteArray(), StandardCharsets.UTF_8), req.params);
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            req.token = auth.substring(7).trim();
        }
        Object reply;
        synchronized (this) {
            Route route = routes.get(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
            try {
                if (route == null) {
                    throw new Refused(404, "no such endpoint: " + ex.getRequestURI().getPath());
                }
                Object data = route.handle(req);
                reply = data instanceof byte[] ? data : map("code", 0, "message", "", "errmsg", "", "data", data);
            } catch (Refused refused) {
                reply = map("code", refused.code, "message", refused.getMessage(), "errmsg", refused.getMessage());
            }
        }
        byte[] out = reply instanceof byte[] ? (byte[]) reply : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
        // The server's clock in ms: the JDK server writes its own Date header from this machine's clock.
        ex.getResponseHeaders().set("Server-Time", String.valueOf(now()));
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private long now() {
        return clock.millis();
    }

    private LocalDateTime localNow() {
        return LocalDateTime.now(clock);
    }

    static String yuan(long coins) {
        return String.format("%.2f", coins / (double) COINS_PER_YUAN);
    }

    static String fen(long fen) {
        return String.format("%.2f", fen / 100.0);
    }

    private static String mask(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static void checkPhone(String phone) {
        if (phone.isEmpty()) {
            throw new Refused(REFUSED, "请输入手机号");
        }
        if (!phone.matches("1\\d{10}")) {
            throw new Refused(REFUSED, "手机号格式不正确");
        }
    }

    // ---------------------------------------------------------------- accounts

    private User newUser(boolean guest) {
        User u = new User();
        serial++;
        u.memberId = (guest ? "g" : "u") + (100000 + serial);
        u.token = UUID.randomUUID().toString();
        u.guest = guest;
        u.nickname = "游客" + serial;
        users.put(u.token, u);
        return u;
    }

    private static Map<String, Object> account(User u) {
        return map("memberId", u.memberId, "token", u.token, "nickname", u.nickname, "avatar", "",
                "phone", u.phone, "guest", u.guest);
    }

    /** Phone login: the phone's account, else the caller's guest account made real, else a new one. */
    private Object login(Req r) {
        String phone = r.get("phone");
        checkPhone(phone);
        User u = byPhone.get(phone);
        if (u == null) {
            User current = users.get(r.token);
            u = current != null && current.guest ? current : newUser(false);
            u.guest = false;
            u.phone = phone;
            u.nickname = "用户" + phone.substring(7);
            byPhone.put(phone, u);
        }
        return account(u);
    }

    private User user(Req r) {
        User u = users.get(r.token);
        if (u == null) {
            throw new Refused(NOT_LOGGED_IN, "请先登录");
        }
        return u;
    }

    private User realUser(Req r) {
        User u = user(r);
        if (u.guest) {
            throw new Refused(GUEST, "游客不能操作，请先登录");
        }
        return u;
    }

    private User ssUser(Req r) {
        User u = bySsToken.get(r.get("sstoken"));
        if (u == null || u.ssExpire <= now()) {
            throw new Refused(BAD_SSTOKEN, "提现凭证已失效，请重新进入");
        }
        return u;
    }

    private Object qappToken(Req r) {
        User u = realUser(r);
        bySsToken.remove(u.ssToken);
        u.ssToken = UUID.randomUUID().toString();
        u.ssExpire = now() + 120 * MINUTE;
        bySsToken.put(u.ssToken, u);
        return map("accessToken", u.ssToken, "expireAt", u.ssExpire);
    }

    private static Map<String, Object> myCoin(User u) {
        return map("coins", u.coins, "balance", yuan(u.coins), "frozenCoin", frozen(u), "extCoin", 0);
    }

    /** Coins held by the account's withdraw orders still under review. */
    private static int frozen(User u) {
        int coins = 0;
        for (Map<String, Object> order : u.orders) {
            coins += "审核中".equals(order.get("status")) ? (Integer) order.getOrDefault("costCoins", 0) : 0;
        }
        return coins;
    }

    // ---------------------------------------------------------------- withdraw

    private Map<String, Object> findSku(String id) {
        for (Map<String, Object> sku : skus) {
            if (String.valueOf(sku.get("skuId")).equals(id.split(",")[0].trim())) {
                return sku;
            }
        }
        throw new Refused(REFUSED, "商品不存在");
    }

    private Object skuList(Req r) {
        User u = users.get(r.token);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> sku : skus) {
            Map<String, Object> item = new LinkedHashMap<>(sku);
            int missing = u == null ? (Integer) sku.get("priceCoins") : Math.max(0, (Integer) sku.get("priceCoins") - u.coins);
            item.put("coins", missing);
            item.put("reason", u == null || u.guest ? "请先登录" : u.onceSkus.contains(sku.get("skuId")) ? "已提现过"
                    : missing > 0 ? "金币不足" : "");
            list.add(item);
        }
        return list;
    }

    private Object smsCode(Req r) {
        User u = ssUser(r);
        String phone = r.get("phone");
        checkPhone(phone);
        long now = now();
        u.smsTimes.removeIf(t -> t < now - 10 * MINUTE);
        String captchaId = r.get("captchaId");
        if (!captchaId.isEmpty()) {
            String answer = captchas.get(captchaId);
            if (answer == null || !answer.equals(r.get("captchaCode"))) {
                throw new Refused(REFUSED, "图形验证码错误");
            }
            captchas.remove(captchaId);
        } else if (u.smsTimes.size() >= 2) {
            String id = UUID.randomUUID().toString().substring(0, 8);
            captchas.put(lastCaptcha = id, String.valueOf(1000 + random.nextInt(9000)));
            return map("id", id, "image", url() + "/captcha?id=" + id);
        }
        u.smsPhone = phone;
        u.smsCode = String.valueOf(1000 + random.nextInt(9000));
        u.smsExpire = now + 5 * MINUTE;
        u.smsTimes.add(now);
        smsLog.put(phone, u.smsCode);
        System.out.println("[sms] " + phone + " " + u.smsCode);
        return map("id", String.valueOf(++serial), "image", "");
    }

    /** A PNG of the captcha's digits, drawn as seven-segment figures. */
    private static byte[] captchaImage(String answer) {
        if (answer == null) {
            throw new Refused(REFUSED, "验证码不存在");
        }
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] rects = {{2, 0, 12, 2}, {14, 2, 2, 12}, {14, 16, 2, 12}, {2, 28, 12, 2}, {0, 16, 2, 12},
                {0, 2, 2, 12}, {2, 14, 12, 2}};
        BufferedImage image = new BufferedImage(24 * answer.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < answer.length(); i++) {
            int bits = segments[answer.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((bits & (1 << s)) != 0) {
                    g.fillRect(8 + 24 * i + rects[s][0], 5 + rects[s][1], rects[s][2], rects[s][3]);
                }
            }
        }
        g.dispose();
        return png(image);
    }

    /** The URL splash's cover: a PNG of an orange field with a white frame. */
    private static byte[] splashCover() {
        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 360, 640);
        g.setColor(Color.ORANGE);
        g.fillRect(20, 20, 320, 600);
        g.dispose();
        return png(image);
    }

    private static byte[] png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new Refused(REFUSED, e.toString());
        }
        return out.toByteArray();
    }

    private void checkSms(User u, String phone, String code) {
        if (u.smsCode == null || u.smsExpire <= now() || !u.smsPhone.equals(phone) || !u.smsCode.equals(code)) {
            throw new Refused(REFUSED, "验证码错误或已过期");
        }
        u.smsCode = null;
    }

    private String bindPhone(Req r) {
        User u = ssUser(r);
        String phone = r.get("phone");
        checkPhone(phone);
        checkSms(u, phone, r.get("smsCode"));
        u.bindPhone = phone;
        u.isBindTel = 1;
        return phone;
    }

    private Object confirmBindPhone(Req r) {
        User u = ssUser(r);
        String phone = u.smsPhone == null ? "" : u.smsPhone;
        checkSms(u, phone, r.get("smsCode"));
        u.bindPhone = phone;
        u.isBindTel = 1;
        return "ok";
    }

    private Object bindWechat(Req r) {
        User u = ssUser(r);
        String openId = r.get("openId");
        if (openId.isEmpty()) {
            throw new Refused(REFUSED, "微信授权失败");
        }
        User owner = byOpenId.get(openId);
        if (owner != null && owner != u) {
            throw new Refused(REFUSED, "该微信已绑定其他账号");
        }
        byOpenId.put(openId, u);
        u.isBindWx = 1;
        u.wxNickname = r.get("nickname").isEmpty() ? "微信用户" : r.get("nickname");
        return map("openId", openId, "nickname", u.wxNickname, "avatar", r.get("avatar"));
    }

    /** Takes the SKU's coins from the wallet and records the order. */
    private Map<String, Object> pay(User u, Map<String, Object> sku, String status) {
        int price = (Integer) sku.get("priceCoins");
        if (sku.containsKey("test")) {
            throw new Refused(REFUSED, "测试商品不能提现");
        }
        if (sku.containsKey("once") && u.onceSkus.contains(sku.get("skuId"))) {
            throw new Refused(REFUSED, "该金额每个账号只能提现一次");
        }
        if (u.coins < price) {
            throw new Refused(REFUSED, "金币不足，还差" + (price - u.coins) + "金币");
        }
        u.coins -= price;
        if (sku.containsKey("once")) {
            u.onceSkus.add((Integer) sku.get("skuId"));
        }
        Map<String, Object> order = map("orderId", "W" + (++serial), "skuId", sku.get("skuId"), "cash", sku.get("cash"),
                "costCoins", price, "coins", u.coins, "status", status);
        u.orders.add(order);
        return order;
    }

    /** Cash goes out only to a bound phone and WeChat account. */
    private static void checkBound(User u) {
        if (u.isBindTel == 0) {
            throw new Refused(REFUSED, "请先绑定手机号");
        }
        if (u.isBindWx == 0) {
            throw new Refused(REFUSED, "请先绑定微信");
        }
    }

    private Object withdraw(Req r) {
        User u = ssUser(r);
        checkBound(u);
        return pay(u, findSku(r.get("payIds")), "审核中");
    }

    private Object exchange(Req r) {
        User u = realUser(r);
        Map<String, Object> sku = findSku(r.get("payId"));
        String key = r.get("extra");
        if ((sku.containsKey("tasks") || sku.containsKey("actKa")) && key.isEmpty()) {
            throw new Refused(REFUSED, "请先完成任务");
        }
        if (!key.isEmpty() && u.usedKeys.contains(key)) {
            throw new Refused(REFUSED, "该任务奖励已经领取过了");
        }
        Map<String, Object> order = pay(u, sku, "兑换成功");
        if (!key.isEmpty()) {
            u.usedKeys.add(key);
        }
        return order;
    }

    private Object grievance(Req r) {
        if (r.get("content").isEmpty()) {
            throw new Refused(REFUSED, "请填写申诉内容");
        }
        if (!r.get("phone").isEmpty()) {
            checkPhone(r.get("phone"));
        }
        User u = users.get(r.token);
        Map<String, Object> item = map("id", "G" + (++serial), "title", r.get("title"), "content", r.get("content"),
                "phone", r.get("phone"), "memberId", u == null ? "" : u.memberId, "time", now());
        grievances.add(item);
        return item.get("id");
    }

    // ---------------------------------------------------------------- gold rush

    private static boolean coinSession(int hour) {
        return hour == 12 || hour == 20;
    }

    /** Status of the session at hour for u: 0 not started, 1 open, 2 missed, 3 drawn. */
    private int sessionStatus(User u, int hour) {
        LocalDateTime now = localNow();
        LocalDateTime start = now.toLocalDate().atTime(hour, 0);
        int drawn = u == null ? 0 : u.draws.getOrDefault(start.toString(), 0);
        if (drawn >= (coinSession(hour) ? COIN_SESSION_STEPS : 1)) {
            return 3;
        }
        return now.isBefore(start) ? 0 : now.isBefore(start.plusMinutes(SESSION_MINUTES)) ? 1 : 2;
    }

    private Object sessions(Req r) {
        User u = users.get(r.token);
        LocalDateTime now = localNow();
        List<Map<String, Object>> list = new ArrayList<>();
        int open = -1;
        int next = -1;
        for (int hour = FIRST_SESSION; hour <= LAST_SESSION; hour++) {
            int status = sessionStatus(u, hour);
            list.add(map("type", coinSession(hour) ? 1 : 0, "status", status, "time", String.format("%02d:00", hour)));
            if (status == 1) {
                open = hour;
            }
            if (next < 0 && now.getHour() < hour) {
                next = hour;
            }
        }
        int shown = open >= 0 ? open : next >= 0 ? next : FIRST_SESSION;
        int nextHour = next >= 0 ? next : FIRST_SESSION;
        return map("next_cash", String.valueOf(10 * (1 + nextHour % 3)), "totalCashRmb", fen(u == null ? 0 : u.cashFen),
                "nextTime", String.format("%02d:00", nextHour), "coinRedEnv", coinSession(shown),
                "draw_type", coinSession(shown) ? 2 : 1, "list", list);
    }

    private Object draw(Req r) {
        User u = realUser(r);
        int hour = localNow().getHour();
        int status = hour >= FIRST_SESSION && hour <= LAST_SESSION ? sessionStatus(u, hour) : 0;
        if (status == 3) {
            throw new Refused(REFUSED, "本场红包已经抢过了");
        }
        if (status != 1) {
            throw new Refused(REFUSED, "现在没有可抢的红包，请等下一场");
        }
        String key = localNow().toLocalDate().atTime(hour, 0).toString();
        int step = u.draws.getOrDefault(key, 0) + 1;
        u.draws.put(key, step);
        if (coinSession(hour)) {
            int coin = 50 + random.nextInt(251);
            u.coins += coin;
            return map("type", 2, "cash", 0, "title", "金币红包", "coin", coin, "total_coin", u.coins,
                    "totalCoinRmb", yuan(u.coins), "cur_step", step, "all_step", COIN_SESSION_STEPS);
        }
        if (random.nextInt(10) < 7) {
            int cashFen = 10 + random.nextInt(91);
            u.cashFen += cashFen;
            // The cash goes into the wallet the withdraw page draws from.
            u.coins += cashFen * (COINS_PER_YUAN / 100);
            return map("type", 1, "cash", cashFen / 100.0, "title", "现金红包", "coin", 0, "total_coin", u.coins,
                    "totalCoinRmb", yuan(u.coins), "cur_step", 1, "all_step", 1);
        }
        // A no-cash prize leaves the session open: its result offers 再抽一次.
        u.draws.remove(key);
        u.coins += 88;
        return map("type", 1, "cash", 0, "title", "88金币", "coin", 88, "total_coin", u.coins,
                "totalCoinRmb", yuan(u.coins), "cur_step", 1, "all_step", 1);
    }

    // ---------------------------------------------------------------- big package

    private List<Step> steps(User u) {
        if (u.steps == null) {
            u.steps = new ArrayList<>();
            int[] cashFen = {50, 100, 200, 500, 1000};
            for (int i = 0; i < cashFen.length; i++) {
                Step s = new Step();
                s.skuId = 201 + i;
                s.name = fen(cashFen[i]) + "元";
                s.cashFen = cashFen[i];
                s.status = i == 0 ? 1 : 2;
                u.steps.add(s);
            }
        }
        for (Step s : u.steps) {
            if (s.status == 4 && s.opensAt <= now()) {
                s.status = 1;
            }
        }
        return u.steps;
    }

    private Object bigPackage(User u) {
        List<Map<String, Object>> items = new ArrayList<>();
        int left = 0;
        int leftDays = 0;
        int total = 0;
        for (Step s : steps(u)) {
            items.add(map("skuId", s.skuId, "name", s.name, "cash", fen(s.cashFen), "stepStatus", s.status,
                    "seconds", s.status == 4 ? (s.opensAt - now()) / 1000 : 0));
            total += s.cashFen;
            if (s.status != 3) {
                left += s.cashFen;
                leftDays++;
            }
        }
        return map("title", "大额提现", "leftCash", fen(left), "leftDays", leftDays, "totalCash", fen(total),
                "totalDays", items.size(), "items", items);
    }

    private Object receiveBigPackage(Req r) {
        User u = realUser(r);
        checkBound(u);
        List<Step> steps = steps(u);
        String key = r.get("uniqueKey");
        for (int i = 0; i < steps.size(); i++) {
            Step s = steps.get(i);
            if (!String.valueOf(s.skuId).equals(r.get("skuId"))) {
                continue;
            }
            if (s.status == 1 && (key.isEmpty() || u.usedKeys.contains(key))) {
                throw new Refused(REFUSED, "请先完成解锁任务");
            }
            if (s.status > 1) {
                throw new Refused(REFUSED, s.status == 3 ? "该金额已提现" : s.status == 4 ? "明天才能提现" : "任务还未开启");
            }
            s.status = 3;
            if (!key.isEmpty()) {
                u.usedKeys.add(key);
            }
            u.orders.add(map("orderId", "W" + (++serial), "skuId", s.skuId, "cash", fen(s.cashFen), "status", "审核中"));
            if (i + 1 < steps.size() && steps.get(i + 1).status == 2) {
                steps.get(i + 1).status = 4;
                steps.get(i + 1).opensAt = localNow().toLocalDate().plusDays(1).atStartOfDay(clock.getZone())
                        .toInstant().toEpochMilli();
            }
            return fen(s.cashFen);
        }
        throw new Refused(REFUSED, "档位不存在");
    }

    /** The step's unlock task is done: status 1 becomes 0 (claimable); a task key counts once. */
    private Object unlockBigPackage(Req r) {
        User u = user(r);
        String key = r.get("uniqueKey");
        if (key.isEmpty() || u.usedKeys.contains(key)) {
            throw new Refused(REFUSED, "该任务奖励已经领取过了");
        }
        for (Step s : steps(u)) {
            if (String.valueOf(s.skuId).equals(r.get("skuId")) && s.status <= 1) {
                s.status = 0;
                return "ok";
            }
        }
        throw new Refused(REFUSED, "任务还未开启");
    }

    // ---------------------------------------------------------------- card tasks

    private Cards cards(User u) {
        LocalDate today = localNow().toLocalDate();
        if (u.cards == null || !today.equals(u.cards.day)) {
            Cards c = new Cards();
            c.round = u.cards == null ? 0 : u.cards.round;
            c.day = today;
            c.roundRemain = 3;
            u.cards = c;
            newRound(u, c);
        }
        if (u.cards.status == 1 && now() >= u.cards.countdownEnd) {
            u.cards.status = 2;
        }
        return u.cards;
    }

    private void newRound(User u, Cards c) {
        c.round++;
        c.roundRemain--;
        c.status = 0;
        c.tasks.clear();
        u.taskKeys.clear();
        List<String> ids = new ArrayList<>(Arrays.asList("11001", "11002", "11003", "11004"));
        Collections.shuffle(ids, random);
        int[] coins = {100, 200, 300, 500, 888};
        for (String id : ids.subList(0, 3)) {
            c.tasks.add(map("taskId", id, "coin", coins[random.nextInt(coins.length)], "finish", false));
        }
    }

    private Object cardsReply(User u) {
        Cards c = cards(u);
        int max = 0;
        for (Map<String, Object> task : c.tasks) {
            max = Math.max(max, (Integer) task.get("coin"));
        }
        return map("info", map("round", c.round, "title", "翻卡领金币", "subTitle", "天天有惊喜，最高可获" + max + "金币",
                "status", c.status, "countDown", Math.max(0, (c.countdownEnd - now()) / 1000),
                "roundRemain", c.roundRemain), "taskList", c.tasks, "myCoin", myCoin(u));
    }

    private Object refreshCards(Req r) {
        User u = user(r);
        Cards c = cards(u);
        if (c.status != 3) {
            throw new Refused(REFUSED, "本轮翻卡还未结束");
        }
        if (c.roundRemain <= 0) {
            throw new Refused(REFUSED, "今天的翻卡次数已用完");
        }
        newRound(u, c);
        return cardsReply(u);
    }

    private Map<String, Object> cardTask(Cards c, String taskId) {
        for (Map<String, Object> task : c.tasks) {
            if (task.get("taskId").equals(taskId)) {
                return task;
            }
        }
        throw new Refused(REFUSED, "任务不存在");
    }

    private Object startCoinTask(Req r) {
        User u = user(r);
        Cards c = cards(u);
        cardTask(c, r.get("taskId"));
        if (c.status != 0) {
            throw new Refused(REFUSED, "本轮已经翻过卡了");
        }
        String key = UUID.randomUUID().toString();
        u.taskKeys.put(r.get("taskId"), key);
        return map("key", key);
    }

    private Object addCoin(Req r) {
        User u = user(r);
        Cards c = cards(u);
        Map<String, Object> task = cardTask(c, r.get("taskId"));
        String key = u.taskKeys.get(r.get("taskId"));
        if (key == null || !key.equals(r.get("key")) || c.status != 0) {
            throw new Refused(REFUSED, "任务凭证无效");
        }
        u.taskKeys.clear();
        task.put("finish", true);
        u.coins += (Integer) task.get("coin");
        c.status = 1;
        c.countdownEnd = now() + 10 * MINUTE;
        return myCoin(u);
    }

    // ---------------------------------------------------------------- feeds, profit, red packets

    private Object videoList(Req r) {
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        int from = Math.min(videos.size(), Math.max(0, (page - 1) * 10));
        return map("items", new ArrayList<>(videos.subList(from, Math.min(videos.size(), from + 10))));
    }

    /** Tomorrow's coins from each task of {@link #profitTasks}, as the user's task state gives them. */
    private Object tomorrowProfit(Req r) {
        User u = user(r);
        List<Map<String, Object>> list = new ArrayList<>();
        int total = 0;
        for (String taskId : profitTasks) {
            int coin = 100;
            String title = "明日签到";
            String link = "qkan://app/main_person";
            if (taskId.equals("11001")) {
                coin = 0;
                for (Map<String, Object> task : cards(u).tasks) {
                    coin = Math.max(coin, 3 * (Integer) task.get("coin"));
                }
                title = "翻卡领金币";
            } else if (taskId.equals("goldrush")) {
                coin = 0;
                for (int hour = FIRST_SESSION; hour <= LAST_SESSION; hour++) {
                    coin += coinSession(hour) ? COIN_SESSION_STEPS * 300 : 0;
                }
                title = "整点抢红包";
                link = "qkan://app/activity_draw_red_env";
            }
            list.add(map("taskId", taskId, "title", title, "coin", coin, "jumpUrl", link));
            total += coin;
        }
        return map("coin", total, "list", list);
    }

    /** Opens the group's current packet (a new one every 10 minutes), once per user. */
    private Object openPacket(Req r) {
        User u = user(r);
        String group = r.get("groupId");
        if (!Arrays.asList("self", "g1", "g2").contains(group)) {
            throw new Refused(REFUSED, "红包群不存在");
        }
        if (!u.openedPackets.add(group + ":" + now() / (10 * MINUTE))) {
            throw new Refused(REFUSED, "这个红包已经抢过了，请等下一个");
        }
        int total = 500 + random.nextInt(1501);
        int num = 10;
        int[] shares = new int[num];
        int rest = total - num;
        for (int i = 0; i < num - 1; i++) {
            int part = random.nextInt(rest / 2 + 1);
            shares[i] = 1 + part;
            rest -= part;
        }
        shares[num - 1] = 1 + rest;
        int rank = 1;
        List<Map<String, Object>> others = new ArrayList<>();
        for (int i = 1; i < num; i++) {
            rank += shares[i] > shares[0] ? 1 : 0;
            others.add(map("avatar", "", "userName", "用户" + (1000 + random.nextInt(9000)), "userGetCoin", shares[i]));
        }
        u.coins += shares[0];
        return map("addCoin", shares[0], "myCoin", myCoin(u), "rank", "第" + rank + "名", "totalNum", num,
                "totalCoin", total, "list", others);
    }
}

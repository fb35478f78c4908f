/*
 * Stand-in for the app's backend, which can't be had: one HTTPS server for the 14 api.*.example
 * host names (the same path answers under every one of them), written from the app's callers.
 * State is held in memory; catalog data comes from stubs/server/seed.json. WeChat Pay is billing:
 * orders are recorded and get prepay parameters, but stay unpaid, since no payment notice comes.
 *
 * Rewards and balances: a support (or oppose) moves the goal's current price down (or up) by the
 * product's zhanminreward (or chaiminreward), never below the goal price nor above the original
 * price plus maxaddamount, and gives the voter that same amount as an unclaimed reward that
 * /api/userReward/getReward adds to the balance, a subject's author gets the seed's subjectReward
 * each time another user's goal takes that subject's title, a withdrawal takes its amount off at
 * once, and the balance (claimed rewards minus withdrawals) is what getUserAccount reports as
 * unsettlement and, in whole yuan, as settlemented.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    static final List<String> HOSTS = Arrays.asList("api.app-backend.example", "api.app.example",
            "api.checkin-shop.example", "api.checkin.example", "api.goal-app.example",
            "api.quizapp.example", "api.sample-app.example", "api.sample-shop.example",
            "api.sample.example", "api.service.example", "api.shop-service.example",
            "api.shop.example", "api.taskapp.example", "api.tasks.example");

    /** Paths that answer without a logged-in user; every other API path needs a valid token. */
    static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("/auth/app-wx-login",
            "/config/get-version-config", "/api/product/index", "/api/product/list",
            "/api/product/get", "/api/productType/list", "/api/subjectType/getalllist",
            "/api/subject/getFiveRandomSubject", "/api/searchKey/list", "/api/vip/list",
            "/api/plan/list", "/api/clockin/gclist", "/api/clockin/list", "/api/comments/list",
            "/api/userCutDownPrice/list", "/api/user/ta", "/ajax/fileUpload"));

    static final String[] MESSAGE_TYPES = {"", "系统消息", "我被支持的任务", "已支持的任务",
            "我被踩的任务", "已踩过的任务", "题库通知"};
    static final String[] REWARD_TYPES = {"", "支持奖励", "踩奖励", "出题奖励", "提现"};

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final ZoneId ZONE = ZoneId.systemDefault();

    private static StubServer instance;

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (instance != null) {
            return;
        }
        try {
            StubServer server = new StubServer(loadSeed());
            server.listen();
            instance = server;
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub server listening on https://127.0.0.1:443");
        Thread.currentThread().join();
    }

    // ---- seed and state ----

    static class Seed {
        Map<String, Object> config;
        double subjectReward;
        Map<String, String> wxpay;
        Map<String, String> images;
        List<ProductType> productTypes;
        List<Product> products;
        List<SubjectType> subjectTypes;
        List<Subject> subjects;
        List<Vip> vips;
        List<String> searchKeys;
    }

    static class ProductType { int id; String name; }

    static class Product {
        int id, typeid, price, oldprice, quanty, dayquanty, mindays;
        String name, content, zhanminreward, zhanmaxreward, chaiminreward, chaimaxreward;
        String maxreduceamount, maxaddamount;
        List<String> images;
    }

    static class SubjectType { int id; String name, desc, imgurl; List<Integer> productids; }

    static class Subject { int id, subtypeid, userid, createtime, status = 1; String title, declaration; }

    static class Vip {
        int id, days, discount, monthplancount, monthsupportcount, priorityratio;
        String name, price;
    }

    static class User {
        int id, createtime, lastlogintime;
        String openid, unionid, nickname, gender, headimgurl, city, province, country, language;
        String uuid, platcode, platform, platinfo, channel, lastloginip, mobile = "";
    }

    static class Plan {
        int id, userid, productid, days, starttime, createtime, subjectid, status;
        String title, declaration, workdays, timerange, remindtime;
        double amount, currentamount;
    }

    static class Clockin { int id, userid, planid, createtime; String content; List<String> images; }

    static class Vote { int id, userid, planid, type, createtime; double amount; }

    static class Comment { int id, userid, planid, createtime; String content; }

    /** type: 1 support reward, 2 oppose reward, 3 subject reward, 4 withdrawal; status 1 unclaimed, 3 in balance. */
    static class Reward { int id, userid, type, status, planid, subjectid, opuserid, createtime; double amount; }

    static class Message {
        int id, touserid, fromuserid, type, createtime, isread, rewardstatus;
        String title, content, rewardid;
    }

    static class Address {
        int id, userid, isdefault;
        String receivername, phone, province, city, areas, address;
    }

    static class Bank { int id, userid, type, isdefault, createtime; String bankname, bankno, bankusername; }

    static class Withdrawal { int id, userid, bankid, createtime; double amount; }

    static class Order {
        long orderid;
        int userid, type, totalprice, balanceamount, productid, planid, vipid, createtime, status;
    }

    static class Part { String name, filename, contentType; byte[] data; }

    static class Req {
        String path, host;
        Map<String, String> params = new HashMap<>();
        List<Part> files = new ArrayList<>();
        User user;
        String ip, token;

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        int i(String key) { return toInt(p(key)); }
    }

    final Seed seed;
    final int bootTime = now();
    int seq = 1000;
    final Random random = new Random();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<Integer, String[]> mobileCodes = new HashMap<>();
    final List<Subject> subjects = new ArrayList<>();
    final List<Plan> plans = new ArrayList<>();
    final List<Clockin> clockins = new ArrayList<>();
    final List<Vote> votes = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Reward> rewards = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<Address> addresses = new ArrayList<>();
    final List<Bank> banks = new ArrayList<>();
    final List<Withdrawal> withdrawals = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();

    StubServer(Seed seed) {
        this.seed = seed;
        subjects.addAll(seed.subjects);
        for (Subject s : subjects) {
            s.createtime = bootTime;
        }
        for (Map.Entry<String, String> e : seed.images.entrySet()) {
            files.put(e.getKey(), png(Integer.parseInt(e.getValue().substring(1), 16), 48, 48));
            fileTypes.put(e.getKey(), "image/png");
        }
    }

    /** The seed file is stub.seed, else stubs/server/seed.json under the working directory, else /seed.json on the class path. */
    static Seed loadSeed() throws IOException {
        Path path = Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json"));
        InputStream in = Files.exists(path) ? Files.newInputStream(path) : StubServer.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new IOException("seed.json not found");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, Seed.class);
        }
    }

    void listen() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        char[] password = "changeit".toCharArray();
        try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        // Listens where stubs/hosts (-Djdk.net.hosts.file) points the app's hosts: 127.0.0.1.
        final HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(HOSTS.get(0)), 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        // Started from a daemon thread so the dispatcher thread it creates never keeps a JVM alive.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    // ---- HTTP ----

    void handle(HttpExchange ex) throws IOException {
        try {
            Req r = parse(ex);
            if (r.path.startsWith("/static/")) {
                String name = r.path.substring("/static/".length());
                byte[] data;
                String type;
                synchronized (this) {
                    data = files.get(name);
                    type = fileTypes.get(name);
                }
                send(ex, data == null ? 404 : 200, type == null ? "text/plain" : type,
                        data == null ? "not found".getBytes(StandardCharsets.UTF_8) : data);
            } else if (r.path.startsWith("/h5page/")) {
                String html;
                synchronized (this) {
                    html = h5page(r);
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? page("未找到", "<p>页面不存在</p>") : html).getBytes(StandardCharsets.UTF_8));
            } else {
                Object out;
                synchronized (this) {
                    out = api(r);
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8",
                    GSON.toJson(err(500, "服务器错误：" + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceAll(":\\d+$", "");
        r.host = HOSTS.contains(host) ? host : "api.service.example";
        r.ip = ex.getRemoteAddress().getAddress().getHostAddress();
        readForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
            String boundary = contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
            for (Part part : multipart(body, boundary)) {
                if (part.filename != null) {
                    r.files.add(part);
                } else {
                    r.params.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                }
            }
        } else if (body.length > 0) {
            readForm(new String(body, StandardCharsets.UTF_8), r.params);
        }
        r.token = r.params.get("token");
        if (r.token == null || r.token.isEmpty()) {
            r.token = ex.getRequestHeaders().getFirst("token");
        }
        return r;
    }

    static void readForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    static List<Part> multipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headerEnd = indexOf(body, blank, start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            part.name = headerValue(headers, "name");
            part.filename = headerValue(headers, "filename");
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) {
                    part.contentType = line.substring("content-type:".length()).trim();
                }
            }
            part.data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    static String headerValue(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (data[i + j] != target[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- API ----

    Object api(Req r) {
        Integer userId = r.token == null ? null : tokens.get(r.token);
        r.user = userId == null ? null : users.get(userId);
        refreshPlans();
        if (!PUBLIC.contains(r.path) && r.user == null) {
            return err(1, "请先登录");
        }
        switch (r.path) {
            case "/auth/app-wx-login": return login(r);
            case "/config/get-version-config": return put(ok(), seed.config);
            case "/api/user/my": return myInfo(r.user);
            case "/api/user/ta": {
                User u = users.get(r.i("userid"));
                return u == null ? err(2, "用户不存在") : myInfo(u);
            }
            case "/api/user/isvip": return put(ok(), m("isvip", false));
            case "/api/user/getMobileCode": return getMobileCode(r);
            case "/api/user/bindmobile": return bindMobile(r);
            case "/api/product/index": return productIndex();
            case "/api/productType/list": return productTypes();
            case "/api/product/list": return productList(r);
            case "/api/product/get": {
                Product p = product(r.i("id"));
                return p == null ? err(2, "商品不存在") : data(productDetail(p));
            }
            case "/api/product/myspoils": return mySpoils(r);
            case "/api/subjectType/getalllist": return subjectTypes();
            case "/api/subject/getFiveRandomSubject": return fiveSubjects(r);
            case "/api/subject/edit": return editSubject(r);
            case "/api/subject/list": return mySubjects(r);
            case "/api/plan/edit": return editPlan(r);
            case "/api/plan/list": return planList(r);
            case "/api/plan/canclockinplan": return canClockinPlans(r);
            case "/api/clockin/edit": return editClockin(r);
            case "/api/clockin/list": return clockinList(r);
            case "/api/clockin/gclist": return squareList(r);
            case "/api/userCutDownPrice/edit": return vote(r);
            case "/api/userCutDownPrice/list": return voteList(r);
            case "/api/comments/edit": return editComment(r);
            case "/api/comments/list": return commentList(r);
            case "/api/message/typelist": return messageTypes(r);
            case "/api/message/list": return messageList(r);
            case "/api/message/read": return readMessages(r);
            case "/api/userReward/getReward": return claimReward(r);
            case "/api/userReward/list": return rewardList(r);
            case "/api/userReward/getUserAccount":
                return put(ok(), m("settlemented", (int) Math.floor(balance(r.user.id) + 0.0001),
                        "unsettlement", round(balance(r.user.id))));
            case "/api/userReward/getUserQuestionInCome": return questionIncome(r);
            case "/api/userAddress/edit": return editAddress(r);
            case "/api/userAddress/list": return addressList(r);
            case "/api/userBank/edit": return editBank(r);
            case "/api/userBank/list": return bankList(r);
            case "/api/withdrawals/edit": return withdraw(r);
            case "/api/withdrawals/list": return withdrawalList(r);
            case "/api/vip/list": return vipList();
            case "/api/order/createorder": return createOrder(r);
            case "/api/order/pay": return payOrder(r);
            case "/api/searchKey/list": return searchKeys();
            case "/ajax/fileUpload": return upload(r);
            default: return err(404, "接口不存在：" + r.path);
        }
    }

    // ---- users ----

    Object login(Req r) {
        String openid = r.p("openid");
        if (openid.isEmpty()) {
            return err(2, "缺少openid");
        }
        User u = null;
        for (User each : users.values()) {
            if (openid.equals(each.openid)) {
                u = each;
            }
        }
        if (u == null) {
            u = new User();
            u.id = next();
            u.openid = openid;
            u.createtime = now();
            users.put(u.id, u);
            message(u.id, 0, 1, "欢迎加入", "欢迎加入！定一个目标，每天签到，让大家为你加油。", null);
        }
        u.unionid = or(r.p("unionid"), u.unionid);
        u.nickname = or(r.p("nickname"), or(u.nickname, "用户" + u.id));
        u.gender = or(r.p("sex"), u.gender);
        u.headimgurl = or(r.p("headimgurl"), or(u.headimgurl, staticUrl("head.png")));
        u.city = or(r.p("city"), u.city);
        u.province = or(r.p("province"), u.province);
        u.country = or(r.p("country"), u.country);
        u.language = or(r.p("language"), u.language);
        u.uuid = or(r.p("uuid"), u.uuid);
        u.platcode = or(r.p("platcode"), u.platcode);
        u.platform = or(r.p("platform"), u.platform);
        u.platinfo = or(r.p("platinfo"), u.platinfo);
        u.channel = or(r.p("channel"), u.channel);
        u.lastlogintime = now();
        u.lastloginip = r.ip;
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        Map<String, Object> info = m("id", u.id, "openid", u.openid, "unionid", u.unionid,
                "nickname", u.nickname, "gender", u.gender, "headimgurl", u.headimgurl, "city", u.city,
                "province", u.province, "country", u.country, "language", u.language, "uuid", u.uuid,
                "platcode", u.platcode, "platform", u.platform, "platinfo", u.platinfo,
                "mobile", u.mobile, "type", 1, "status", 1, "createtime", u.createtime,
                "lastlogintime", u.lastlogintime, "lastloginip", u.lastloginip, "slogan", "");
        return put(ok(), m("token", token, "giveNewUserGold", 0, "userInfo", info));
    }

    /**
     * sype counts the user's own goals and the votes they got, usepe the votes the user gave;
     * jieshengAmount is what supports took off the user's goals. Nobody is ever VIP here.
     */
    Object myInfo(User u) {
        int own = 0, ended = 0, succeeded = 0, likes = 0, unlikes = 0, endtime = 0;
        double saved = 0;
        for (Plan p : plans) {
            if (p.userid != u.id) {
                continue;
            }
            own++;
            ended += p.status == 3 || p.status == 4 ? 1 : 0;
            succeeded += p.status == 3 ? 1 : 0;
            endtime = Math.max(endtime, p.starttime + p.days * 86400);
            likes += voteCount(p.id, 1);
            unlikes += voteCount(p.id, 2);
            for (Vote v : votes) {
                saved += v.planid == p.id && v.type == 1 ? v.amount : 0;
            }
        }
        int given = 0, supports = 0, opposes = 0, subjectCount = 0;
        Set<Integer> votedPlans = new HashSet<>();
        for (Vote v : votes) {
            if (v.userid == u.id) {
                votedPlans.add(v.planid);
                supports += v.type == 1 ? 1 : 0;
                opposes += v.type == 2 ? 1 : 0;
            }
        }
        given = votedPlans.size();
        for (Subject s : subjects) {
            subjectCount += s.userid == u.id ? 1 : 0;
        }
        String rate = ended == 0 ? "0%" : (succeeded * 100 / ended) + "%";
        return put(ok(), m("nickname", u.nickname, "headimgurl", u.headimgurl,
                "totalAmount", fmt(balance(u.id)), "jieshengAmount", fmt(saved), "expdays", 0, "isvip", false,
                "sype", m("syncplancount", own, "subjectcount", subjectCount, "supportcount", likes,
                        "opposecount", unlikes, "endtime", endtime),
                "usepe", m("syncplancount", given, "subjectcount", subjectCount, "supportcount", supports,
                        "opposecount", opposes, "syncplansuccessrate", rate)));
    }

    Object getMobileCode(Req r) {
        String mobile = r.p("mobile");
        if (!mobile.matches("\\d{11}")) {
            return err(2, "请输入11位手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        mobileCodes.put(r.user.id, new String[]{mobile, code});
        // No text message can be sent from here, so the code is printed and returned in Code.
        System.out.println("[stub-server] verification code for " + mobile + ": " + code);
        return data(m("Message", "OK", "RequestId", UUID.randomUUID().toString(), "BizId", String.valueOf(next()),
                "Phone", mobile, "Code", code));
    }

    Object bindMobile(Req r) {
        String[] pending = mobileCodes.get(r.user.id);
        if (pending == null || !pending[1].equals(r.p("code"))
                || (!r.p("mobile").isEmpty() && !pending[0].equals(r.p("mobile")))) {
            return err(2, "验证码错误");
        }
        mobileCodes.remove(r.user.id);
        r.user.mobile = pending[0];
        return ok();
    }

    // ---- catalog ----

    Product product(int id) {
        for (Product p : seed.products) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    Object productIndex() {
        List<Object> cards = new ArrayList<>();
        for (SubjectType t : seed.subjectTypes) {
            List<Object> products = new ArrayList<>();
            Set<Integer> joined = new HashSet<>();
            for (Integer id : t.productids) {
                Product p = product(id);
                List<Object> joinUsers = new ArrayList<>();
                Set<Integer> seen = new HashSet<>();
                int count = 0;
                for (Plan plan : plans) {
                    if (plan.productid == p.id) {
                        count++;
                        joined.add(plan.userid);
                        User u = users.get(plan.userid);
                        if (seen.add(u.id) && joinUsers.size() < 5) {
                            joinUsers.add(m("userid", u.id, "nickname", u.nickname, "headimgurl", u.headimgurl));
                        }
                    }
                }
                products.add(m("id", p.id, "name", p.name, "imgurl", staticUrl(p.images.get(0)),
                        "price", String.valueOf(p.price), "oldprice", String.valueOf(p.oldprice),
                        "joincount", count, "joinusers", joinUsers));
            }
            cards.add(m("id", t.id, "name", t.name, "desc", t.desc, "imgurl", staticUrl(t.imgurl),
                    "createtime", bootTime, "status", 1, "joincount", joined.size(), "products", products));
        }
        return data(cards);
    }

    Object productTypes() {
        List<Object> rows = new ArrayList<>();
        for (ProductType t : seed.productTypes) {
            rows.add(m("id", t.id, "name", t.name, "createtime", bootTime, "formatcreatetime", time(bootTime), "status", 1));
        }
        return data(rows(rows));
    }

    Map<String, Object> productRow(Product p) {
        List<String> urls = new ArrayList<>();
        for (String image : p.images) {
            urls.add(staticUrl(image));
        }
        int taken = 0;
        for (Plan plan : plans) {
            taken += plan.productid == p.id ? 1 : 0;
        }
        return m("id", p.id, "typeid", p.typeid, "name", p.name, "content", p.content,
                "imgurl", urls.get(0), "planimgurl", urls.get(0), "imgurllist", urls,
                "price", p.price, "oldprice", p.oldprice, "status", 1, "quanty", Math.max(0, p.quanty - taken),
                "dayquanty", p.dayquanty, "mindays", p.mindays, "createtime", bootTime,
                "zhanminreward", p.zhanminreward, "zhanmaxreward", p.zhanmaxreward,
                "chaiminreward", p.chaiminreward, "chaimaxreward", p.chaimaxreward,
                "sfzhanminreward", p.zhanminreward, "sfzhanmaxreward", p.zhanmaxreward,
                "sfchaiminreward", p.chaiminreward, "sfchaimaxreward", p.chaimaxreward,
                "maxreduceamount", p.maxreduceamount, "maxaddamount", p.maxaddamount);
    }

    Map<String, Object> productDetail(Product p) {
        Map<String, Object> row = productRow(p);
        @SuppressWarnings("unchecked")
        List<String> urls = (List<String>) row.get("imgurllist");
        row.put("imgurllist", String.join(";", urls));
        row.put("oldprice", String.valueOf(p.oldprice));
        row.put("formatcreatetime", time(bootTime));
        return row;
    }

    Object productList(Req r) {
        String kw = r.p("kw");
        List<Object> rows = new ArrayList<>();
        for (Product p : seed.products) {
            if ((r.p("typeid").isEmpty() || p.typeid == r.i("typeid"))
                    && (kw.isEmpty() || p.name.contains(kw) || p.content.contains(kw))) {
                rows.add(productRow(p));
            }
        }
        return data(rows(rows));
    }

    Object subjectTypes() {
        List<Object> list = new ArrayList<>();
        for (SubjectType t : seed.subjectTypes) {
            list.add(m("id", t.id, "name", t.name, "desc", t.desc, "imgurl", staticUrl(t.imgurl),
                    "createtime", bootTime, "formatcreatetime", time(bootTime), "status", 1));
        }
        return list;
    }

    SubjectType subjectType(int id) {
        for (SubjectType t : seed.subjectTypes) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    Map<String, Object> subjectRow(Subject s) {
        int accepted = 0;
        for (Plan p : plans) {
            accepted += p.subjectid == s.id ? 1 : 0;
        }
        User author = users.get(s.userid);
        SubjectType type = subjectType(s.subtypeid);
        return m("id", s.id, "title", s.title, "declaration", or(s.declaration, ""),
                "imgurl", type == null ? "" : staticUrl(type.imgurl), "subtypeid", s.subtypeid, "type", 0,
                "userid", s.userid, "status", s.status, "createtime", s.createtime,
                "formatcreatetime", time(s.createtime), "acceptcount", accepted, "reason", "",
                "createuser", author == null ? "" : author.nickname);
    }

    Object fiveSubjects(Req r) {
        List<Subject> pool = new ArrayList<>();
        for (Subject s : subjects) {
            if (s.status == 1 && (r.p("subtypeid").isEmpty() || s.subtypeid == r.i("subtypeid"))) {
                pool.add(s);
            }
        }
        Collections.shuffle(pool, random);
        List<Object> list = new ArrayList<>();
        for (Subject s : pool.subList(0, Math.min(5, pool.size()))) {
            list.add(subjectRow(s));
        }
        return data(list);
    }

    /** Nobody reviews subjects here, so a new subject is accepted (status 1) at once. */
    Object editSubject(Req r) {
        if (subjectType(r.i("subtypeid")) == null) {
            return err(2, "请选择题目类别");
        }
        if (r.p("title").isEmpty()) {
            return err(2, "请输入目标");
        }
        Subject s = new Subject();
        s.id = next();
        s.userid = r.user.id;
        s.subtypeid = r.i("subtypeid");
        s.title = r.p("title");
        s.declaration = r.p("declaration");
        s.createtime = now();
        subjects.add(s);
        return data(m("id", s.id));
    }

    Object mySubjects(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Subject s : subjects) {
            if (s.userid == r.user.id) {
                rows.add(0, subjectRow(s));
            }
        }
        return data(rows(rows));
    }

    Object vipList() {
        List<Object> rows = new ArrayList<>();
        for (Vip v : seed.vips) {
            rows.add(m("id", v.id, "name", v.name, "price", v.price, "days", v.days, "discount", v.discount,
                    "monthplancount", v.monthplancount, "monthsupportcount", v.monthsupportcount,
                    "priorityratio", v.priorityratio, "status", 1, "createtime", bootTime,
                    "formatcreatetime", time(bootTime)));
        }
        return data(rows(rows));
    }

    Object searchKeys() {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < seed.searchKeys.size(); i++) {
            list.add(m("keyword", seed.searchKeys.get(i), "orderindex", i + 1));
        }
        return put(ok(), m("iRet", 0, "data", list));
    }

    // ---- goals and check-ins ----

    Plan plan(int id) {
        for (Plan p : plans) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    /**
     * The deposit (beforeamount) is the product's goal price and the current price starts at its
     * original price. A goal is in progress (status 2) from creation, with no payment needed; it
     * succeeds (3) when it has check-ins on `days` different days, and fails (4) once a chosen
     * weekday before today passed without a check-in. A goal titled like a subject takes it up.
     */
    Object editPlan(Req r) {
        Product product = product(r.i("productid"));
        if (product == null) {
            return err(2, "商品不存在");
        }
        if (r.p("title").isEmpty()) {
            return err(2, "请输入目标名称");
        }
        if (r.i("days") <= 0) {
            return err(2, "请设定目标天数");
        }
        if (!r.p("workdays").matches("[1-7](,[1-7])*")) {
            return err(2, "请选择打卡日");
        }
        if (r.i("starttime") <= 0) {
            return err(2, "请设定开始时间");
        }
        Plan p = new Plan();
        p.id = next();
        p.userid = r.user.id;
        p.productid = product.id;
        p.title = r.p("title");
        p.days = r.i("days");
        p.workdays = r.p("workdays");
        p.timerange = r.p("timerange");
        p.starttime = r.i("starttime");
        p.remindtime = r.p("remindtime");
        p.createtime = now();
        p.status = 2;
        p.amount = product.price;
        p.currentamount = product.oldprice;
        p.declaration = "";
        for (Subject s : subjects) {
            if (s.status == 1 && s.title.equals(p.title) && p.subjectid == 0) {
                p.subjectid = s.id;
                p.declaration = or(s.declaration, "");
                if (s.userid != 0 && s.userid != p.userid) {
                    Reward reward = reward(s.userid, 3, 3, seed.subjectReward, p.id, r.user.id);
                    reward.subjectid = s.id;
                    message(s.userid, r.user.id, 6, "题目被采纳",
                            "你出的题《" + s.title + "》被" + r.user.nickname + "采纳，获得￥" + fmt(seed.subjectReward), null);
                }
            }
        }
        plans.add(p);
        return data(m("planid", p.id, "productid", p.productid, "beforeamount", product.price));
    }

    void refreshPlans() {
        LocalDate today = LocalDate.now(ZONE);
        for (Plan p : plans) {
            if (p.status != 2) {
                continue;
            }
            Set<LocalDate> done = clockinDays(p.id);
            for (LocalDate d = day(p.starttime); d.isBefore(today); d = d.plusDays(1)) {
                if (p.workdays.contains(String.valueOf(d.getDayOfWeek().getValue())) && !done.contains(d)) {
                    p.status = 4;
                    message(p.userid, 0, 1, "任务失败", "《" + p.title + "》在" + d + "没有签到，任务失败。", null);
                    break;
                }
            }
        }
    }

    Set<LocalDate> clockinDays(int planId) {
        Set<LocalDate> days = new HashSet<>();
        for (Clockin c : clockins) {
            if (c.planid == planId) {
                days.add(day(c.createtime));
            }
        }
        return days;
    }

    int voteCount(int planId, int type) {
        int count = 0;
        for (Vote v : votes) {
            count += v.planid == planId && v.type == type ? 1 : 0;
        }
        return count;
    }

    Vote voteOf(int planId, User user) {
        for (Vote v : votes) {
            if (user != null && v.planid == planId && v.userid == user.id) {
                return v;
            }
        }
        return null;
    }

    /** One shape for a goal, read as CheckinItemModel, TaskItemModel and SquareDataItemModel. */
    Map<String, Object> planRow(Plan p, User viewer) {
        Product product = product(p.productid);
        User owner = users.get(p.userid);
        Clockin last = null;
        int comments = 0;
        for (Clockin c : clockins) {
            last = c.planid == p.id ? c : last;
        }
        for (Comment c : this.comments) {
            comments += c.planid == p.id ? 1 : 0;
        }
        int finished = clockinDays(p.id).size();
        Vote mine = voteOf(p.id, viewer);
        String image = staticUrl(product.images.get(0));
        Map<String, Object> row = m("id", p.id, "userid", p.userid, "nickname", owner.nickname,
                "headimgurl", owner.headimgurl, "title", p.title, "declaration", p.declaration,
                "amount", fmt(p.amount), "currentamount", fmt(p.currentamount), "price", product.price,
                "oldprice", product.oldprice, "isvip", 0, "days", p.days, "finisheddays", finished,
                "finishedrate", new BigDecimal(Math.min(1.0, (double) finished / p.days)).setScale(4, java.math.RoundingMode.DOWN).toPlainString(),
                "planimgurl", image, "productid", product.id, "productimg", image, "productname", product.name,
                "images", Collections.singletonList(image), "status", p.status,
                "islike", mine != null && mine.type == 1, "isunlike", mine != null && mine.type == 2,
                "likecount", voteCount(p.id, 1), "unlikecount", voteCount(p.id, 2), "commentcount", comments,
                "createtime", p.createtime, "starttime", p.starttime, "workdays", p.workdays,
                "timerange", p.timerange, "remindtime", p.remindtime,
                "isclockin", clockinDays(p.id).contains(LocalDate.now(ZONE)));
        if (last != null) {
            row.put("lastClockin", clockinRow(last));
        }
        return row;
    }

    Map<String, Object> clockinRow(Clockin c) {
        return m("id", c.id, "userid", c.userid, "planid", c.planid, "content", c.content, "images", c.images,
                "thumbnailimgs", c.images, "status", 1, "createtime", c.createtime, "formatcreatetime", time(c.createtime));
    }

    Object planList(Req r) {
        Set<String> statuses = new HashSet<>(Arrays.asList(r.p("status").split(",")));
        List<Object> rows = new ArrayList<>();
        for (Plan p : plans) {
            if ((r.p("productid").isEmpty() || p.productid == r.i("productid"))
                    && (r.p("userid").isEmpty() || p.userid == r.i("userid"))
                    && (r.p("status").isEmpty() || statuses.contains(String.valueOf(p.status)))) {
                rows.add(0, planRow(p, r.user));
            }
        }
        return data(rows(rows));
    }

    Object canClockinPlans(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Plan p : plans) {
            if (p.userid == r.user.id && p.status == 2 && p.starttime <= now()) {
                rows.add(0, planRow(p, r.user));
            }
        }
        return data(rows(rows));
    }

    Object editClockin(Req r) {
        Plan p = plan(r.i("planid"));
        if (p == null || p.userid != r.user.id) {
            return err(2, "任务不存在");
        }
        if (p.status != 2) {
            return err(2, "任务已结束");
        }
        if (p.starttime > now()) {
            return err(2, "任务还没有开始");
        }
        if (r.p("content").isEmpty()) {
            return err(2, "请输入签到内容");
        }
        if (clockinDays(p.id).contains(LocalDate.now(ZONE))) {
            return err(2, "今天已经签到过了");
        }
        Clockin c = new Clockin();
        c.id = next();
        c.userid = r.user.id;
        c.planid = p.id;
        c.content = r.p("content");
        c.createtime = now();
        c.images = new ArrayList<>();
        for (String image : r.p("images").split("\\|")) {
            if (!image.trim().isEmpty()) {
                c.images.add(image.trim());
            }
        }
        clockins.add(c);
        if (clockinDays(p.id).size() >= p.days) {
            p.status = 3;
            message(p.userid, 0, 1, "任务完成", "恭喜！《" + p.title + "》已完成，可以在战利品里购买商品。", null);
        }
        return data(m("id", c.id));
    }

    Object clockinList(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Clockin c : clockins) {
            if (c.planid == r.i("planid")) {
                rows.add(0, clockinRow(c));
            }
        }
        return data(rows(rows));
    }

    /** type 1 (recommended): goals in progress, most supported first; 3 (latest): all goals, newest first; 5: the user's own. */
    Object squareList(Req r) {
        int type = r.i("type");
        if (type == 5 && r.user == null) {
            return err(1, "请先登录");
        }
        List<Plan> list = new ArrayList<>();
        for (Plan p : plans) {
            if ((type == 1 && p.status == 2) || (type == 5 && p.userid == r.user.id) || (type != 1 && type != 5)) {
                list.add(0, p);
            }
        }
        if (type == 1) {
            list.sort(Comparator.comparingInt((Plan p) -> -voteCount(p.id, 1)));
        }
        List<Object> rows = new ArrayList<>();
        for (Plan p : list) {
            rows.add(planRow(p, r.user));
        }
        return data(rows(rows));
    }

    Object vote(Req r) {
        int type = r.i("type");
        Plan p = plan(r.i("planid"));
        if (type != 1 && type != 2) {
            return err(2, "操作类型有误");
        }
        if (p == null) {
            return err(2, "任务不存在");
        }
        if (p.status != 2) {
            return err(2, "任务已结束");
        }
        Vote before = voteOf(p.id, r.user);
        if (before != null) {
            return err(2, before.type == 1 ? "你已经支持过这个任务了" : "你已经踩过这个任务了");
        }
        Product product = product(p.productid);
        double amount = type == 1
                ? Math.min(toDouble(product.zhanminreward), p.currentamount - product.price)
                : Math.min(toDouble(product.chaiminreward), product.oldprice + toDouble(product.maxaddamount) - p.currentamount);
        if (amount <= 0) {
            return err(2, type == 1 ? "已经是目标价了" : "已经是最高价了");
        }
        p.currentamount += type == 1 ? -amount : amount;
        Vote v = new Vote();
        v.id = next();
        v.userid = r.user.id;
        v.planid = p.id;
        v.type = type;
        v.amount = amount;
        v.createtime = now();
        votes.add(v);
        Reward reward = reward(r.user.id, type, 1, amount, p.id, p.userid);
        String verb = type == 1 ? "支持" : "踩";
        message(p.userid, r.user.id, type == 1 ? 2 : 4, verb + "了你的任务",
                r.user.nickname + verb + "了你的任务《" + p.title + "》，价格" + (type == 1 ? "降低" : "增加") + "￥" + fmt(amount), null);
        message(r.user.id, p.userid, type == 1 ? 3 : 5, "赏金",
                "你" + verb + "了《" + p.title + "》，获得赏金￥" + fmt(amount), String.valueOf(reward.id));
        return data(m("amount", fmt(amount), "rewardAmount", fmt(amount), "currentamount", fmt(p.currentamount)));
    }

    Object voteList(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Vote v : votes) {
            if (v.planid == r.i("planid") && (r.p("type").isEmpty() || v.type == r.i("type"))) {
                User u = users.get(v.userid);
                rows.add(0, m("id", v.id, "type", v.type, "planid", v.planid, "status", 1, "userid", u.id,
                        "nickname", u.nickname, "headimgurl", u.headimgurl, "amount", fmt(v.amount),
                        "subjectid", 0, "createtime", v.createtime, "formatcreatetime", time(v.createtime)));
            }
        }
        return data(rows(rows));
    }

    Object editComment(Req r) {
        if (plan(r.i("planid")) == null) {
            return err(2, "任务不存在");
        }
        if (r.p("content").isEmpty()) {
            return err(2, "请输入评论内容");
        }
        Comment c = new Comment();
        c.id = next();
        c.userid = r.user.id;
        c.planid = r.i("planid");
        c.content = r.p("content");
        c.createtime = now();
        comments.add(c);
        return data(m("id", c.id));
    }

    Object commentList(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Comment c : comments) {
            if (c.planid == r.i("planid")) {
                User u = users.get(c.userid);
                rows.add(0, m("id", c.id, "planid", c.planid, "userid", u.id, "nickname", u.nickname,
                        "headerimg", u.headimgurl, "content", c.content, "createtime", c.createtime, "status", 1));
            }
        }
        return data(rows(rows));
    }

    Object mySpoils(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Plan p : plans) {
            boolean bought = false;
            for (Order o : orders) {
                bought |= o.type == 3 && o.planid == p.id && o.status == 1;
            }
            if (p.userid == r.user.id && p.status == 3 && (r.i("status") == 2) == bought) {
                Product product = product(p.productid);
                rows.add(0, m("planid", p.id, "productid", product.id, "productname", product.name,
                        "productimgurl", staticUrl(product.images.get(0)), "currentamount", fmt(p.currentamount),
                        "discountamount", fmt(product.oldprice - p.currentamount)));
            }
        }
        return data(rows(rows));
    }

    // ---- messages and rewards ----

    void message(int to, int from, int type, String title, String content, String rewardId) {
        Message msg = new Message();
        msg.id = next();
        msg.touserid = to;
        msg.fromuserid = from;
        msg.type = type;
        msg.title = title;
        msg.content = content;
        msg.rewardid = rewardId;
        msg.rewardstatus = rewardId == null ? 0 : 1;
        msg.createtime = now();
        messages.add(msg);
    }

    Reward reward(int userId, int type, int status, double amount, int planId, int opUserId) {
        Reward reward = new Reward();
        reward.id = next();
        reward.userid = userId;
        reward.type = type;
        reward.status = status;
        reward.amount = amount;
        reward.planid = planId;
        reward.opuserid = opUserId;
        reward.createtime = now();
        rewards.add(reward);
        return reward;
    }

    double balance(int userId) {
        double sum = 0;
        for (Reward reward : rewards) {
            sum += reward.userid == userId && reward.status == 3 ? reward.amount : 0;
        }
        return sum;
    }

    Object messageTypes(Req r) {
        List<Object> list = new ArrayList<>();
        for (int type = 1; type < MESSAGE_TYPES.length; type++) {
            String last = "";
            int unread = 0, all = 0;
            for (Message msg : messages) {
                if (msg.touserid == r.user.id && msg.type == type) {
                    all++;
                    unread += msg.isread == 0 ? 1 : 0;
                    last = msg.content;
                }
            }
            list.add(m("typeid", type, "typename", MESSAGE_TYPES[type], "lastmsg", last,
                    "unreadcount", unread, "allcount", all));
        }
        return data(list);
    }

    Object messageList(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Message msg : messages) {
            if (msg.touserid == r.user.id && (r.p("type").isEmpty() || msg.type == r.i("type"))) {
                User from = users.get(msg.fromuserid);
                rows.add(0, m("id", msg.id, "title", msg.title, "content", msg.content, "touserid", msg.touserid,
                        "fromuserid", msg.fromuserid, "fromusernickname", from == null ? "系统" : from.nickname,
                        "fromuserimg", from == null ? "" : from.headimgurl, "type", msg.type,
                        "createtime", msg.createtime, "sendtime", msg.createtime, "isread", msg.isread,
                        "status", 1, "rewardid", msg.rewardid, "rewardstatus", msg.rewardstatus, "retrytimes", 0));
            }
        }
        return data(m("errcode", 0, "count", rows.size(), "rows", rows));
    }

    Object readMessages(Req r) {
        int count = 0;
        for (Message msg : messages) {
            if (msg.touserid == r.user.id && (r.p("type").isEmpty() || msg.type == r.i("type")) && msg.isread == 0) {
                msg.isread = 1;
                count++;
            }
        }
        return data(m("count", count));
    }

    Object claimReward(Req r) {
        Reward found = null;
        for (Reward reward : rewards) {
            found = String.valueOf(reward.id).equals(r.p("rewardid")) && reward.userid == r.user.id ? reward : found;
        }
        if (found == null) {
            return err(2, "赏金不存在");
        }
        if (found.status != 1) {
            return err(2, "赏金已领取");
        }
        found.status = 3;
        for (Message msg : messages) {
            if (r.p("rewardid").equals(msg.rewardid)) {
                msg.rewardstatus = 2;
            }
        }
        return data(m("amount", fmt(found.amount)));
    }

    Object rewardList(Req r) {
        Set<String> statuses = new HashSet<>(Arrays.asList(r.p("status").split(",")));
        List<Object> rows = new ArrayList<>();
        for (Reward w : rewards) {
            if (w.userid == r.user.id && (r.p("status").isEmpty() || statuses.contains(String.valueOf(w.status)))) {
                rows.add(0, m("id", w.id, "orderid", 0, "userid", w.userid, "type", w.type, "typeName", REWARD_TYPES[w.type],
                        "subjectid", w.subjectid, "planid", w.planid, "opuserid", w.opuserid, "amount", fmt(w.amount),
                        "status", w.status, "createtime", w.createtime, "formatcreatetime", time(w.createtime)));
            }
        }
        return data(rows(rows));
    }

    Object questionIncome(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Reward w : rewards) {
            if (w.userid == r.user.id && w.type == 3 && w.subjectid == r.i("subjectid")) {
                User op = users.get(w.opuserid);
                rows.add(0, m("opuserid", w.opuserid, "nickname", op.nickname, "headimgurl", op.headimgurl,
                        "amount", fmt(w.amount), "status", w.status, "createtime", time(w.createtime)));
            }
        }
        return data(rows(rows));
    }

    // ---- addresses, accounts, withdrawals ----

    Object editAddress(Req r) {
        if (r.p("receivername").isEmpty() || r.p("phone").isEmpty() || r.p("address").isEmpty()) {
            return err(2, "请填写收货人、手机号和详细地址");
        }
        Address a = null;
        if (!r.p("id").isEmpty() && r.i("id") != 0) {
            for (Address each : addresses) {
                a = each.id == r.i("id") && each.userid == r.user.id ? each : a;
            }
            if (a == null) {
                return err(2, "地址不存在");
            }
        } else {
            a = new Address();
            a.id = next();
            a.userid = r.user.id;
            addresses.add(a);
        }
        a.receivername = r.p("receivername");
        a.phone = r.p("phone");
        a.province = r.p("province");
        a.city = r.p("city");
        a.areas = r.p("areas");
        a.address = r.p("address");
        a.isdefault = r.i("isdefault") == 1 ? 1 : 0;
        if (a.isdefault == 1) {
            for (Address each : addresses) {
                each.isdefault = each.userid == r.user.id && each != a ? 0 : each.isdefault;
            }
        }
        return data(m("id", a.id));
    }

    Object addressList(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Address a : addresses) {
            if (a.userid == r.user.id) {
                rows.add(m("id", a.id, "receivername", a.receivername, "phone", a.phone, "province", a.province,
                        "city", a.city, "areas", a.areas, "address", a.address, "isdefault", a.isdefault));
            }
        }
        return data(put(rows(rows), m("ret", 0)));
    }

    Bank bank(int id, User user) {
        for (Bank b : banks) {
            if (b.id == id && b.userid == user.id) {
                return b;
            }
        }
        return null;
    }

    /** type 1 bank card, 2 Alipay, 3 WeChat; the first account saved is the default one. */
    Object editBank(Req r) {
        int type = r.i("type");
        if (type < 1 || type > 3) {
            return err(2, "账号类型有误");
        }
        if (r.p("bankusername").isEmpty() || r.p("bankno").isEmpty() || (type == 1 && r.p("bankname").isEmpty())) {
            return err(2, type == 1 ? "请填写名字、账号和开户行" : "请填写名字和账号");
        }
        Bank b = bank(r.i("id"), r.user);
        if (b == null) {
            if (r.i("id") != 0) {
                return err(2, "账号不存在");
            }
            b = new Bank();
            b.id = next();
            b.userid = r.user.id;
            b.createtime = now();
            b.isdefault = banks.stream().anyMatch(each -> each.userid == r.user.id) ? 0 : 1;
            banks.add(b);
        }
        b.type = type;
        b.bankusername = r.p("bankusername");
        b.bankno = r.p("bankno");
        b.bankname = r.p("bankname");
        return data(m("id", b.id));
    }

    Object bankList(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Bank b : banks) {
            if (b.userid == r.user.id) {
                rows.add(m("id", b.id, "userid", b.userid, "type", b.type, "bankname", b.bankname, "bankno", b.bankno,
                        "bankusername", b.bankusername, "isdefault", b.isdefault, "status", 0,
                        "createtime", b.createtime, "formatcreatetime", time(b.createtime)));
            }
        }
        return data(put(rows(rows), m("ret", 0)));
    }

    /** Nobody pays withdrawals out here, so a withdrawal stays pending (status 0). */
    Object withdraw(Req r) {
        double amount = round(toDouble(r.p("amount")));
        Bank b = bank(r.i("userbankid"), r.user);
        if (amount <= 0) {
            return err(2, "请输入提现金额");
        }
        if (b == null) {
            return err(2, "请先选择提现账户");
        }
        if (amount > round(balance(r.user.id))) {
            return err(2, "余额不足");
        }
        Withdrawal w = new Withdrawal();
        w.id = next();
        w.userid = r.user.id;
        w.bankid = b.id;
        w.amount = amount;
        w.createtime = now();
        withdrawals.add(w);
        reward(r.user.id, 4, 3, -amount, 0, 0);
        return data(m("id", w.id));
    }

    Object withdrawalList(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Withdrawal w : withdrawals) {
            if (w.userid == r.user.id) {
                Bank b = bank(w.bankid, r.user);
                rows.add(0, m("id", w.id, "userid", w.userid, "amount", fmt(w.amount), "paytype", b.type,
                        "bankname", b.bankname, "bankno", b.bankno, "bankusername", b.bankusername,
                        "payaccount", b.bankno, "payuser", b.bankusername, "remark", "", "status", 0,
                        "createtime", w.createtime, "formatcreatetime", time(w.createtime), "paytime", 0,
                        "formatpaytime", ""));
            }
        }
        return data(rows(rows));
    }

    // ---- orders (billing: recorded, never paid) ----

    /** type 1 goal deposit, 2 VIP, 3 trophy, as PayService sends them. */
    Object createOrder(Req r) {
        int type = r.i("type");
        Plan p = plan(r.i("planid"));
        if (type == 1 || type == 3) {
            if (p == null || p.userid != r.user.id) {
                return err(2, "任务不存在");
            }
            if (type == 3 && p.status != 3) {
                return err(2, "任务还没有完成");
            }
        } else if (type == 2) {
            if (seed.vips.stream().noneMatch(v -> v.id == r.i("vipid"))) {
                return err(2, "会员类型不存在");
            }
        } else {
            return err(2, "订单类型有误");
        }
        Order o = new Order();
        o.orderid = 20000000L + next();
        o.userid = r.user.id;
        o.type = type;
        o.totalprice = r.i("totalprice");
        o.balanceamount = r.i("balanceamount");
        o.productid = p == null ? r.i("productid") : p.productid;
        o.planid = r.i("planid");
        o.vipid = r.i("vipid");
        o.createtime = now();
        orders.add(o);
        return put(ok(), m("orderid", o.orderid));
    }

    Object payOrder(Req r) {
        Order o = null;
        for (Order each : orders) {
            o = String.valueOf(each.orderid).equals(r.p("orderid")) && each.userid == r.user.id ? each : o;
        }
        if (o == null) {
            return err(2, "订单不存在");
        }
        if (o.status != 0) {
            return err(2, "订单已支付");
        }
        Map<String, String> w = seed.wxpay;
        String nonce = UUID.randomUUID().toString().replace("-", "");
        // The prepay id is built here from the order id and part of the nonce; WeChat Pay gives
        // one only from its own unified-order call, so the app's payment request carries an id
        // WeChat Pay never issued.
        String prepayId = "wx" + o.orderid + nonce.substring(0, 10);
        Map<String, Object> orderParam = m("appid", w.get("appid"), "mch_id", w.get("mch_id"), "nonce_str", nonce,
                "body", o.type == 1 ? "目标保证金" : o.type == 2 ? "会员" : "战利品", "attach", String.valueOf(o.orderid),
                "total_fee", String.valueOf((o.totalprice - o.balanceamount) * 100), "spbill_create_ip", r.ip,
                "notify_url", "https://api.shop.example/api/order/notify", "trade_type", "APP");
        orderParam.put("sign", sign(orderParam, w.get("key")));
        Map<String, Object> paramsRet = m("appid", w.get("appid"), "partnerid", w.get("mch_id"), "prepayid", prepayId,
                "package", "Sign=WXPay", "noncestr", nonce, "timestamp", String.valueOf(now()));
        paramsRet.put("sign", sign(paramsRet, w.get("key")));
        return put(ok(), m("orderParam", orderParam, "paramsRet", paramsRet));
    }

    /** WeChat Pay's signature: MD5 of the sorted key=value pairs and the merchant key, upper case. */
    static String sign(Map<String, Object> params, String key) {
        StringBuilder text = new StringBuilder();
        // Every pair goes into the signed text, empty values included; WeChat Pay's rule leaves
        // out parameters whose value is empty, so the signatures agree with it only when no value
        // is empty.
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        text.append("key=").append(key);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- files and pages ----

    Object upload(Req r) {
        if (r.files.isEmpty()) {
            return err(2, "没有上传文件");
        }
        List<Object> list = new ArrayList<>();
        for (Part part : r.files) {
            String ext = part.filename.contains(".") ? part.filename.substring(part.filename.lastIndexOf('.')).toLowerCase() : ".jpg";
            String name = "upload-" + next() + (ext.matches("\\.[a-z0-9]{1,5}") ? ext : ".jpg");
            files.put(name, part.data);
            fileTypes.put(name, part.contentType == null ? "application/octet-stream" : part.contentType);
            String url = "https://" + r.host + "/static/" + name;
            list.add(m("path", url, "imgurl", url, "orderindex", list.size() + 1));
        }
        return data(list);
    }

    String h5page(Req r) {
        switch (r.path) {
            case "/h5page/1":
                return page("欢迎", "<p>定一个小目标，每天签到打卡。坚持下来，商品的价格会因大家的支持越来越低。</p>");
            case "/h5page/2":
                return page("关于我们", "<p>这是一个帮你坚持目标的应用：选一件想要的商品，定下目标，按时签到，朋友们的支持会让价格降低。</p>");
            case "/h5page/3":
                return page("使用帮助", "<ol><li>在首页选择商品，设定目标并支付保证金。</li><li>在签到页按打卡日签到，可以附上图片。</li>"
                        + "<li>在广场支持或踩别人的任务，获得赏金。</li><li>赏金可以在消息里领取，并提现到你的账户。</li></ol>");
            case "/h5page/4":
                return page("出题说明", "<p>你可以为每个题目类别出题。别人用你的题目设定目标时，你会获得出题奖励。</p>");
            default:
                if (r.path.startsWith("/h5page/product/")) {
                    Product p = product(toInt(r.path.substring("/h5page/product/".length())));
                    if (p != null) {
                        StringBuilder body = new StringBuilder();
                        for (String image : p.images) {
                            body.append("<img src=\"").append(esc(staticUrl(image))).append("\" alt=\"\" width=\"160\">");
                        }
                        body.append("<h2>").append(esc(p.name)).append("</h2><p>").append(esc(p.content)).append("</p>")
                                .append("<p>目标价 ￥").append(p.price).append("　原价 ￥").append(p.oldprice).append("</p>");
                        return page("商品详情", body.toString());
                    }
                }
                return null;
        }
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    String staticUrl(String name) {
        return name.startsWith("http") ? name : "https://api.service.example/static/" + name;
    }

    /** A w×h PNG of one colour. */
    static byte[] png(int rgb, int w, int h) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write(rgb >> 16 & 0xFF);
                    raw.write(rgb >> 8 & 0xFF);
                    raw.write(rgb & 0xFF);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (!deflater.finished()) {
                idat.write(buffer, 0, deflater.deflate(buffer));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(out);
            data.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream header = new DataOutputStream(ihdr);
            header.writeInt(w);
            header.writeInt(h);
            header.write(new byte[]{8, 2, 0, 0, 0});
            chunk(data, "IHDR", ihdr.toByteArray());
            chunk(data, "IDAT", idat.toByteArray());
            chunk(data, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    // ---- small helpers ----

    int next() { return ++seq; }

    static int now() { return (int) (System.currentTimeMillis() / 1000L); }

    static LocalDate day(int seconds) { return Instant.ofEpochSecond(seconds).atZone(ZONE).toLocalDate(); }

    static String time(int seconds) { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000L)); }

    static String or(String value, String fallback) { return value == null || value.isEmpty() ? fallback : value; }

    static double round(double value) { return Math.round(value * 100) / 100.0; }

    static String fmt(double value) { return BigDecimal.valueOf(round(value)).stripTrailingZeros().toPlainString(); }

    static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double toDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    static Map<String, Object> m(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static Map<String, Object> put(Map<String, Object> into, Map<String, ?> values) {
        into.putAll(values);
        return into;
    }

    /** Every answer carries errcode, errmsg and ret (BaseBean readers check ret, the others errcode). */
    static Map<String, Object> ok() { return m("errcode", 0, "errmsg", "", "ret", 0); }

    static Map<String, Object> err(int code, String message) { return m("errcode", code, "errmsg", message, "ret", code); }

    static Map<String, Object> data(Object data) { return put(ok(), m("data", data)); }

    static Map<String, Object> rows(List<Object> rows) { return m("count", rows.size(), "rows", rows); }
}

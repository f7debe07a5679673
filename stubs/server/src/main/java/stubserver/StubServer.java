/* Stand-in for the app's server, which cannot be had here: see the class comment below. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import stubserver.Records.Comment;
import stubserver.Records.Order;
import stubserver.Records.Pers;
import stubserver.Records.Res;
import stubserver.Records.Task;
import stubserver.Records.User;

/**
 * Stand-in for the app's server, not the real one: a small HTTP server (the JDK's
 * com.sun.net.httpserver, Gson) that answers every path the app calls, GET or POST, with the
 * envelope the app reads ({"status":"2000000","msg","message","data"}; another status with the
 * reason on failure; always HTTP 200). State is kept in memory and computed from what is posted:
 * users and sessions (the caller is known by the "sessionId" header), resources, self-media
 * accounts, collections, follows, praise, the promotion cart, tasks and orders, sign-in,
 * feedback and pictures (posted as Base64, served at /img/). SMS codes are random and printed
 * to the log, nothing is texted; no payment is ever confirmed, as no payment provider calls back.
 * seed.json holds only what no screen can create: adverts and events, hot search words,
 * companies' approval and dictionary labels.
 */
public class StubServer {

    static final String OK = "2000000";
    static final String FAILED = "4000001";
    static final String NO_LOGIN = "4010001";

    static final String[] FIRST_TYPES = {"户外", "LED", "电视", "网站", "广播", "新媒体", "app", "杂志",
            "策划", "制作", "设备", "材料", "报纸"};
    static final String[] PERS_TYPES = {"", "微信", "QQ群", "朋友圈", "微博", "腾讯微博", "订阅号", "其他"};

    /**
     * Request key of the publish forms, key of the detail answer, kind: s text, d dictionary id
     * (answered with its label), l number, t date text to milliseconds, e earliest date (a date
     * for outdoor, text otherwise), y 1/0 answered as 是/否.
     */
    static final String[][] RES_FIELDS = {
            {"pricedesc", "priceDesc", "s"}, {"address", "address", "s"}, {"exptyp", "expressType", "d"},
            {"medmater", "mediaMaterial", "s"}, {"medtyp", "mediaType", "s"}, {"medstate", "mediaState", "s"},
            {"addtyp", "AdAgencyTyp", "d"}, {"lighttyp", "lightType", "d"}, {"lightfrm", "lightTime", "l"},
            {"lightto", "lightTo", "l"}, {"propdate", "propEndDate", "t"}, {"cycle", "endestCycle", "d"},
            {"leastput", "leastPut", "s"}, {"evaStream", "evaluateSteam", "s"}, {"evacars", "evaluateCars", "s"},
            {"screensize", "screenSize", "s"}, {"ledlength", "materialLength", "s"},
            {"mediahight", "mediaHight", "s"}, {"vangle", "visualAngle", "s"}, {"vrange", "visualRange", "s"},
            {"screenshap", "screenShap", "s"}, {"pricestd", "priceStandard", "s"},
            {"overlaparea", "overlapArea", "s"}, {"rejecttype", "rejectType", "d"}, {"cname", "columnNam", "s"},
            {"columnnam", "columnNam", "s"}, {"adformat", "adFormat", "d"}, {"weburl", "webUrl", "s"},
            {"des", "des", "s"}, {"receiveuser", "receiveUser", "d"}, {"educationlevel", "educationLevel", "d"},
            {"proscatter", "professScatter", "d"}, {"income", "Income", "d"}, {"pubcount", "pubCount", "d"},
            {"pubcycle", "pubCycle", "d"}, {"brand", "brand", "s"}, {"unit", "unit", "s"},
            {"pkserver", "packServce", "s"}, {"packservce", "packServce", "s"}, {"leastcount", "leastCount", "s"},
            {"afterservce", "afterServce", "s"}, {"versiontyp", "versionType", "s"},
            {"versiontype", "versionType", "s"}, {"weight", "weight", "s"}, {"insflg", "InstallFlg", "y"},
            {"transportdes", "transportDes", "s"}, {"earlist", "EarlistDate", "s"},
            {"earlistdate", "EarlistDate", "e"}, {"matecolor", "mateColor", "s"}, {"nedtyp", "nedtyp", "s"}};

    /** A refused call: its status and reason go back in the envelope. */
    static class Fail extends Exception {
        final String status;

        Fail(String status, String msg) {
            super(msg);
            this.status = status;
        }

        Fail(String msg) {
            this(FAILED, msg);
        }
    }

    interface Handler {
        JsonElement handle(Call c) throws Fail;
    }

    /** One request: its merged parameters, the caller (or null) and the Host it came to. */
    class Call {
        final Map<String, String> p;
        final User user;
        final String host;

        Call(Map<String, String> p, User user, String host) {
            this.p = p;
            this.user = user;
            this.host = host;
        }

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        boolean has(String key) {
            return !s(key).isEmpty();
        }

        int i(String key, int def) {
            return (int) num(s(key), def);
        }

        User me() throws Fail {
            if (user == null) {
                throw new Fail(NO_LOGIN, "请先登录");
            }
            return user;
        }

        List<Integer> ids(String key) {
            List<Integer> ids = new ArrayList<>();
            for (String part : s(key).split(",")) {
                long id = num(part.trim(), -1);
                if (id >= 0) {
                    ids.add((int) id);
                }
            }
            return ids;
        }

        String abs(String path) {
            return path != null && path.startsWith("/") ? "http://" + host + path : path;
        }

        JsonArray absAll(List<String> paths) {
            JsonArray a = new JsonArray();
            for (String path : paths) {
                a.add(abs(path));
            }
            return a;
        }

        /** The page asked for (page from 1, count) as a JSON array of the items made by f. */
        <T> JsonArray page(List<T> all, java.util.function.Function<T, JsonElement> f) {
            int count = i("count", 10);
            if (count <= 0) {
                count = 10;
            }
            int from = (Math.max(1, i("page", 1)) - 1) * count;
            JsonArray a = new JsonArray();
            for (int k = from; k < all.size() && k < from + count; k++) {
                a.add(f.apply(all.get(k)));
            }
            return a;
        }
    }

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final Map<String, Handler> mRoutes = new HashMap<>();
    private final Random mRandom = new Random();

    private final Map<Integer, User> mUsers = new LinkedHashMap<>();
    private final Map<String, Integer> mSessions = new HashMap<>();
    private final Map<String, String> mRegisterCodes = new HashMap<>();
    private final Map<String, String> mPasswordCodes = new HashMap<>();
    private final Map<String, String> mLastCodes = new HashMap<>();
    private final Map<Integer, Res> mResources = new LinkedHashMap<>();
    private final Map<Integer, Pers> mPers = new LinkedHashMap<>();
    private final Map<Integer, Task> mTasks = new LinkedHashMap<>();
    private final Map<Integer, Order> mOrders = new LinkedHashMap<>();
    private final Map<Integer, byte[]> mImages = new HashMap<>();
    private final Map<String, Integer> mHotWords = new LinkedHashMap<>(); // type + "\t" + word -> searches
    private final List<JsonObject> mFeedback = new ArrayList<>();
    private final List<JsonObject> mAdverts = new ArrayList<>();
    private final Set<String> mApprovedCompanies = new HashSet<>();
    private final Map<String, String> mDict = new HashMap<>();
    private int mNextId = 1;

    private StubServer(int port) throws IOException {
        loadSeed();
        routes();
        mServer = HttpServer.create(new InetSocketAddress(port), 0);
        mServer.createContext("/", this::serve);
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mExecutor);
        mServer.start();
    }

    /** Starts a server on the port (0 = any free port). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /** The last SMS code sent to this phone, as printed to the log (for tests). */
    public synchronized String smsCode(String phone) {
        return mLastCodes.get(phone);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9001;
        StubServer server = start(port);
        System.out.println("[stubserver] listening on http://127.0.0.1:" + server.getPort());
    }

    // ------------------------------------------------------------------------------ transport

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isEmpty()) {
                host = "127.0.0.1:" + getPort();
            }
            if (path.startsWith("/img/")) {
                serveImage(ex, path);
                return;
            }
            if (path.startsWith("/advert/")) {
                serveAdvertPage(ex, path, host);
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String text = new String(body, StandardCharsets.ISO_8859_1).trim();
            if (text.startsWith("{")) {
                try {
                    JsonObject json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8))
                            .getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                        params.put(e.getKey(), e.getValue().isJsonPrimitive()
                                ? e.getValue().getAsString() : e.getValue().toString());
                    }
                } catch (RuntimeException e) {
                    // not JSON after all: read as a form
                    parseForm(text, params);
                }
            } else {
                parseForm(text, params);
            }
            JsonObject answer = new JsonObject();
            synchronized (this) {
                Integer uid = mSessions.get(String.valueOf(ex.getRequestHeaders().getFirst("sessionId")));
                Call call = new Call(params, uid == null ? null : mUsers.get(uid), host);
                Handler handler = mRoutes.get(path);
                try {
                    if (handler == null) {
                        throw new Fail("未知的接口: " + path);
                    }
                    JsonElement data = handler.handle(call);
                    answer.addProperty("status", OK);
                    answer.addProperty("msg", "ok");
                    answer.addProperty("message", "ok");
                    answer.add("data", data == null ? JsonNull.INSTANCE : data);
                } catch (Fail f) {
                    answer.addProperty("status", f.status);
                    answer.addProperty("msg", f.getMessage());
                    answer.addProperty("message", f.getMessage());
                    answer.add("data", JsonNull.INSTANCE);
                }
            }
            send(ex, 200, "application/json; charset=UTF-8",
                    answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "5000001");
            answer.addProperty("msg", "服务器错误: " + e);
            answer.addProperty("message", "服务器错误: " + e);
            send(ex, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** key=value&... with %XX and + decoded as UTF-8; raw bytes that came unescaped are kept. */
    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') {
                out.write(' ');
            } else if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
                    && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c < 0x100) {
                out.write(c);
            } else {
                int end = Character.isHighSurrogate(c) && i + 1 < s.length() ? i + 2 : i + 1;
                out.writeBytes(s.substring(i, end).getBytes(StandardCharsets.UTF_8));
                i = end - 1;
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    static long num(String s, long def) {
        if (s == null || s.trim().isEmpty()) {
            return def;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    static double dnum(String s, double def) {
        try {
            return s == null || s.trim().isEmpty() ? def : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** "yyyy-MM-dd" (or milliseconds) to milliseconds; 0 when unreadable. */
    static long date(String s) {
        if (s.matches("\\d{9,}")) {
            return Long.parseLong(s);
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(s).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------------------ pictures

    /** Stores a Base64 picture and returns its path, /img/<id>.png or .jpg by its magic bytes. */
    private String storeImage(String base64) throws Fail {
        String clean = base64.replace(' ', '+').replaceAll("[^A-Za-z0-9+/=_-]", "");
        clean = clean.replace('-', '+').replace('_', '/').replace("=", "");
        while (clean.length() % 4 != 0) {
            clean += "=";
        }
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(clean);
        } catch (IllegalArgumentException e) {
            throw new Fail("图片格式错误");
        }
        if (bytes.length == 0) {
            throw new Fail("没有图片");
        }
        int id = mNextId++;
        mImages.put(id, bytes);
        boolean png = bytes.length > 3 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N';
        return "/img/" + id + (png ? ".png" : ".jpg");
    }

    /** A picture URL as the server keeps it: its own pictures by path, others as given. */
    static String rel(String url) {
        return url.trim().replaceFirst("^https?://[^/]+(/img/\\d+\\.\\w+)$", "$1");
    }

    static List<String> urls(String csv) {
        List<String> list = new ArrayList<>();
        for (String part : csv.split(",")) {
            if (!part.trim().isEmpty()) {
                list.add(rel(part));
            }
        }
        return list;
    }

    private void serveImage(HttpExchange ex, String path) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = mImages.get((int) num(path.replaceAll("^/img/(\\d+)\\..*$", "$1"), -1));
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
        }
        ex.close();
    }

    /** The page an advert or event links to. */
    private void serveAdvertPage(HttpExchange ex, String path, String host) throws IOException {
        JsonObject ad = advert((int) num(path.substring("/advert/".length()), -1));
        if (ad == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            String html = "<html><head><meta charset=\"utf-8\"><title>" + ad.get("title").getAsString()
                    + "</title></head><body><h3>" + ad.get("title").getAsString() + "</h3><img src=\"http://"
                    + host + ad.get("image").getAsString() + "\" width=\"100%\"/><p>"
                    + ad.get("content").getAsString() + "</p></body></html>";
            send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }
        ex.close();
    }

    // ------------------------------------------------------------------------------ seed

    private void loadSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) {
            throw new IOException("stubserver/seed.json not on the class path");
        }
        JsonObject seed;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("adverts")) {
            JsonObject ad = e.getAsJsonObject().deepCopy();
            try {
                ad.addProperty("image", storeImage(ad.remove("image").getAsString()));
            } catch (Fail f) {
                throw new IOException("seed advert " + ad.get("id") + ": " + f.getMessage());
            }
            mAdverts.add(ad);
        }
        for (JsonElement e : seed.getAsJsonArray("hotWords")) {
            JsonObject word = e.getAsJsonObject();
            mHotWords.put(word.get("type").getAsInt() + "\t" + word.get("name").getAsString(), 0);
        }
        for (JsonElement e : seed.getAsJsonArray("approvedCompanies")) {
            mApprovedCompanies.add(e.getAsString());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("dict").entrySet()) {
            mDict.put(e.getKey(), e.getValue().getAsString());
        }
    }

    private JsonObject advert(int id) {
        for (JsonObject ad : mAdverts) {
            if (ad.get("id").getAsInt() == id) {
                return ad;
            }
        }
        return null;
    }

    private String label(String dictId) {
        String label = mDict.get(dictId);
        return label == null ? dictId : label;
    }

    // ------------------------------------------------------------------------------ answers

    private User user(int uid) throws Fail {
        User u = mUsers.get(uid);
        if (u == null) {
            throw new Fail("用户不存在");
        }
        return u;
    }

    private Res res(int id) throws Fail {
        Res r = mResources.get(id);
        if (r == null) {
            throw new Fail("资源不存在");
        }
        return r;
    }

    private Pers pers(int pid) throws Fail {
        Pers p = mPers.get(pid);
        if (p == null) {
            throw new Fail("自媒体资源不存在");
        }
        return p;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[k], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[k], (Number) v);
            } else {
                o.addProperty((String) kv[k], v == null ? "" : String.valueOf(v));
            }
        }
        return o;
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private int resCount(int uid) {
        int n = 0;
        for (Res r : mResources.values()) {
            if (r.owner == uid) {
                n++;
            }
        }
        return n;
    }

    private JsonObject userJson(User u, Call c) {
        int focusCount = 0;
        for (User other : mUsers.values()) {
            if (other.follows.contains(u.uid)) {
                focusCount++;
            }
        }
        JsonObject o = obj("uid", String.valueOf(u.uid), "phone", u.phone, "nickname", u.nickname,
                "avatarUrl", c.abs(u.avatar), "sex", u.sex, "sign", u.sign, "accountTyp", u.accountTyp,
                "accountType", u.accountTyp, "device", 0, "channel", u.channel, "status", 0, "address", u.address,
                "createTime", u.createTime, "lastAccessTime", u.lastAccessTime, "lastAccesslp", "",
                "city", "", "location", "", "tag", "", "cash", u.cash, "cmpZz", c.abs(u.cmpZz),
                "cmpDj", c.abs(u.cmpDj), "cmpDm", c.abs(u.cmpDm), "addressDet", u.addressDet, "tell", u.tell,
                "cmpType", u.cmpType, "integral", String.valueOf(u.integral), "zhifuPay", "",
                "weiCharPay", "", "resCount", resCount(u.uid), "isActivity", u.isActivity,
                "focusCount", focusCount, "stat", 0, "signflg", u.signDays.contains(today()) ? 1 : 0);
        return o;
    }

    private JsonObject session(User u, Call c) {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        mSessions.put(sessionId, u.uid);
        u.lastAccessTime = System.currentTimeMillis();
        return obj("sessionId", sessionId, "user", userJson(u, c));
    }

    private JsonObject companyItem(User u, Call c) {
        return obj("uid", u.uid, "nickname", u.nickname, "avatarUrl", c.abs(u.avatar), "resCount", resCount(u.uid),
                "accTyp", u.accountTyp, "sex", String.valueOf(u.sex));
    }

    private static String firstType(int key) {
        return key == 20 ? "需求" : key >= 0 && key < FIRST_TYPES.length ? FIRST_TYPES[key] : "";
    }

    /** A resource as the lists show it. */
    private JsonObject resItem(Res r, Call c) {
        User owner = mUsers.get(r.owner);
        JsonObject o = obj("id", String.valueOf(r.id), "resourceId", r.id, "firstTypeKey", r.firstTypeKey,
                "firstType", firstType(r.firstTypeKey), "title", r.title, "userId", r.owner,
                "userName", owner == null ? "" : owner.nickname, "avator", owner == null ? "" : c.abs(owner.avatar),
                "viewCount", r.viewCount, "phoneCount", r.phoneCount, "createTime", r.createTime,
                "status", r.badge, "sign", r.badge, "top", r.top, "bigflg", r.bigflg,
                "secondType", label(r.secondtype), "city", r.city);
        // left out when empty: one list reads the first picture whenever the list is there
        if (!r.imgPath.isEmpty()) {
            o.add("imgPath", c.absAll(r.imgPath));
        }
        if (!r.imgPathBig.isEmpty()) {
            o.add("imgPathBig", c.absAll(r.imgPathBig));
        }
        return o;
    }

    private JsonObject resDetail(Res r, Call c) {
        User owner = mUsers.get(r.owner);
        User me = c.user;
        JsonObject o = obj("resourceId", r.id, "id", String.valueOf(r.id), "userId", r.owner,
                "userName", owner == null ? "" : owner.nickname, "avator", owner == null ? "" : c.abs(owner.avatar),
                "title", r.title, "firstTypeKey", r.firstTypeKey, "firstType", firstType(r.firstTypeKey),
                "secondType", label(r.secondtype), "phone", r.phone, "content", r.content, "status", r.badge,
                "isrequest", r.isrequest, "isreced", 0, "imgPath", c.absAll(r.imgPath),
                "imgPathBig", c.absAll(r.imgPathBig),
                "focusflg", me != null && me.follows.contains(r.owner) ? 1 : 0,
                "colflg", me != null && me.collections.contains(r.id) ? 1 : 0,
                "zanflg", me != null && r.zans.contains(me.uid) ? 1 : 0, "zanCount", r.zans.size(),
                "lowCount", r.lowCount, "sign", owner == null ? "" : owner.sign, "viewCount", r.viewCount,
                "phoneCount", r.phoneCount, "createTime", r.createTime, "city", r.city);
        for (Map.Entry<String, JsonElement> e : r.fields.entrySet()) {
            JsonElement v = e.getValue();
            o.add(e.getKey(), v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()
                    ? new JsonPrimitive(c.abs(v.getAsString())) : v);
        }
        return o;
    }

    /** Published resources, pinned first, then newest first. */
    private List<Res> resources(Predicate<Res> filter) {
        List<Res> list = new ArrayList<>();
        for (Res r : mResources.values()) {
            if (filter.test(r)) {
                list.add(r);
            }
        }
        list.sort(Comparator.comparingInt((Res r) -> -r.top).thenComparingLong(r -> -r.createTime)
                .thenComparingInt(r -> -r.id));
        return list;
    }

    private JsonObject persItem(Pers p, Call c) {
        User owner = mUsers.get(p.owner);
        return obj("pid", p.pid, "avator", owner == null ? "" : c.abs(owner.avatar), "headPath", c.absAll(p.headPath),
                "count", p.number, "price", p.price, "name", p.name, "infoGroup", label(p.acctyp),
                "title", p.type > 0 && p.type < PERS_TYPES.length ? PERS_TYPES[p.type] : "");
    }

    private JsonObject orderJson(Order o, Call c, boolean sent) {
        Task t = mTasks.get(o.taskId);
        Pers p = mPers.get(o.perId);
        User other = mUsers.get(sent ? o.receiver : t.owner);
        String name = other == null ? "" : other.nickname;
        if (sent && p != null) {
            name = p.name;
        }
        return obj("id", String.valueOf(o.id), "perId", o.perId, "taskId", o.taskId, "taskTitle", t.title,
                "taskgrop", t.group, "content", t.content, "taskContent", t.content, "taskUrl", t.url,
                "userName", name, "avator", other == null ? "" : c.abs(other.avatar),
                "phone", other == null ? "" : other.phone, "price", o.price, "createTime", o.createTime,
                "status", o.status, "img", c.absAll(t.img), "endpath", c.absAll(o.endpath),
                "rejectReason", o.rejectReason);
    }

    private Order order(Call c) throws Fail {
        int taskId = c.i("taskId", -1);
        int perId = c.i("perId", -1);
        for (Order o : mOrders.values()) {
            if (o.taskId == taskId && o.perId == perId) {
                return o;
            }
        }
        throw new Fail("订单不存在");
    }

    private Order receivedOrder(Call c) throws Fail {
        Order o = order(c);
        if (o.receiver != c.me().uid) {
            throw new Fail("不是你的订单");
        }
        return o;
    }

    private Order sentOrder(Call c) throws Fail {
        Order o = order(c);
        if (mTasks.get(o.taskId).owner != c.me().uid) {
            throw new Fail("不是你发布的任务");
        }
        return o;
    }

    private JsonObject advertJson(JsonObject ad, Call c) {
        JsonObject o = ad.deepCopy();
        o.remove("image");
        o.addProperty("imageUrl", c.abs(ad.get("image").getAsString()));
        if (!o.has("link")) {
            o.addProperty("link", c.abs("/advert/" + ad.get("id").getAsInt()));
        }
        return o;
    }

    private List<JsonObject> adverts(int position) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject ad : mAdverts) {
            if (ad.get("position").getAsInt() == position) {
                list.add(ad);
            }
        }
        return list;
    }

    private void searched(int type, String word) {
        if (word.isEmpty()) {
            return;
        }
        String key = type + "\t" + word;
        for (String known : mHotWords.keySet()) {
            if (known.equalsIgnoreCase(key)) {
                key = known;
            }
        }
        mHotWords.merge(key, 1, Integer::sum);
    }

    private static JsonObject list(JsonArray items) {
        return obj("list", items);
    }

    // ------------------------------------------------------------------------------ routes

    private void route(String path, Handler h) {
        mRoutes.put(path, h);
    }

    private void routes() {
        // --- auth
        route("/api/auth/register/genCode", c -> {
            String phone = c.s("phone");
            if (phone.isEmpty()) {
                throw new Fail("请输入手机号");
            }
            for (User u : mUsers.values()) {
                if (phone.equals(u.phone)) {
                    throw new Fail("该手机号已注册");
                }
            }
            mRegisterCodes.put(phone, sendCode(phone));
            return new JsonObject();
        });
        route("/api/auth/register", c -> {
            String phone = c.s("phone");
            String code = mRegisterCodes.get(phone);
            if (code == null || !code.equals(c.s("code"))) {
                throw new Fail("验证码错误");
            }
            if (c.s("password").isEmpty()) {
                throw new Fail("请输入密码");
            }
            for (User u : mUsers.values()) {
                if (phone.equals(u.phone)) {
                    throw new Fail("该手机号已注册");
                }
            }
            mRegisterCodes.remove(phone);
            User u = newUser();
            u.phone = phone;
            u.password = c.s("password");
            u.accountTyp = c.i("accountType", 0) == 1 ? 1 : 0;
            u.isActivity = u.accountTyp == 0 || mApprovedCompanies.contains(phone) ? 1 : 0;
            String nickname = c.has("nickname") ? c.s("nickname") : c.s("userName");
            u.nickname = nickname.isEmpty() ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : nickname;
            return session(u, c);
        });
        route("/api/auth/login", c -> {
            for (User u : mUsers.values()) {
                if (!u.phone.isEmpty() && u.phone.equals(c.s("phone")) && u.password.equals(c.s("password"))) {
                    return session(u, c);
                }
            }
            throw new Fail("手机号或密码错误");
        });
        route("/api/auth/extLogin", c -> {
            if (!c.has("extId")) {
                throw new Fail("第三方账号无效");
            }
            String key = c.i("channel", 0) + ":" + c.s("extId");
            for (User u : mUsers.values()) {
                if (key.equals(u.extKey)) {
                    return session(u, c);
                }
            }
            User u = newUser();
            u.extKey = key;
            u.channel = c.i("channel", 0);
            u.nickname = c.has("nickname") ? c.s("nickname") : "用户" + u.uid;
            u.avatar = rel(c.s("avatar"));
            u.sex = c.i("sex", 0) == 1 ? 1 : 0;
            u.isActivity = 1;
            return session(u, c);
        });
        route("/api/auth/pwd/genCode", c -> {
            userByPhone(c.s("phone"));
            mPasswordCodes.put(c.s("phone"), sendCode(c.s("phone")));
            return new JsonObject();
        });
        route("/api/auth/pwd/change", c -> {
            User u = userByPhone(c.s("phone"));
            String code = mPasswordCodes.get(u.phone);
            if (code == null || !code.equals(c.s("code"))) {
                throw new Fail("验证码错误");
            }
            if (c.s("password").length() < 6) {
                throw new Fail("密码至少6位");
            }
            mPasswordCodes.remove(u.phone);
            u.password = c.s("password");
            return new JsonObject();
        });

        // --- user
        route("/api/user/info", c -> obj("user", userJson(c.has("uid") ? user(c.i("uid", -1)) : c.me(), c)));
        route("/api/user/focusList", c -> {
            List<User> list = new ArrayList<>();
            for (int uid : c.me().follows) {
                list.add(mUsers.get(uid));
            }
            return c.page(list, u -> companyItem(u, c));
        });
        route("/api/user/focus", c -> {
            User target = user(c.i("uid", -1));
            if (target.uid == c.me().uid) {
                throw new Fail("不能关注自己");
            }
            if (!c.me().follows.contains(target.uid)) {
                c.me().follows.add(0, target.uid);
            }
            return new JsonObject();
        });
        route("/api/user/cancelFocus", c -> {
            c.me().follows.removeAll(c.ids("uid"));
            return new JsonObject();
        });
        route("/api/user/zan", c -> {
            User target = user(c.i("uid", -1));
            if (c.i("type", 1) == 0) {
                c.me().zannedUsers.remove(target.uid);
            } else if (!c.me().zannedUsers.add(target.uid)) {
                throw new Fail("已经赞过了");
            }
            return new JsonObject();
        });
        route("/api/user/Cancel", c -> {
            if (!c.me().zannedUsers.remove(user(c.i("uid", -1)).uid)) {
                throw new Fail("还没有赞过");
            }
            return new JsonObject();
        });
        route("/api/my/profile/update", c -> {
            User u = c.me();
            if (c.p.containsKey("nickname")) {
                u.nickname = c.s("nickname");
            }
            if (c.p.containsKey("address")) {
                u.address = c.s("address");
            }
            if (c.p.containsKey("sign")) {
                u.sign = c.s("sign");
            }
            if (c.has("sex")) {
                u.sex = c.i("sex", 0) == 1 ? 1 : 0;
            }
            // the personal screen sends empty company fields: only a company's are kept
            if (u.accountTyp == 1) {
                u.addressDet = c.s("addressdet");
                u.tell = c.s("Tell");
                u.cmpType = c.s("cmptyp");
            }
            return new JsonObject();
        });
        route("/api/my/profile/updateAvatar", c -> {
            c.me().avatar = storeImage(c.s("image"));
            return new JsonPrimitive(c.abs(c.me().avatar));
        });
        route("/api/my/profile/updateCmpZz", c -> {
            c.me().cmpZz = storeImage(c.s("image"));
            return new JsonPrimitive(c.abs(c.me().cmpZz));
        });
        route("/api/my/profile/updateCmpDj", c -> {
            c.me().cmpDj = storeImage(c.s("image"));
            return new JsonPrimitive(c.abs(c.me().cmpDj));
        });
        route("/api/my/profile/updateCmpDm", c -> {
            c.me().cmpDm = storeImage(c.s("image"));
            return new JsonPrimitive(c.abs(c.me().cmpDm));
        });

        // --- resources
        route("/api/resouce/crtouter", c -> {
            Res r = new Res();
            r.owner = c.me().uid;
            r.id = mNextId++;
            r.createTime = System.currentTimeMillis();
            // the needs form sends no firsttype
            r.firstTypeKey = c.i("firsttype", 20);
            fillResource(r, c);
            mResources.put(r.id, r);
            return obj("resourceId", r.id, "id", String.valueOf(r.id));
        });
        route("/api/resouce/updouter", c -> {
            Res r = res(c.i("resourceid", c.i("resourceId", -1)));
            if (r.owner != c.me().uid) {
                throw new Fail("只能修改自己发布的资源");
            }
            fillResource(r, c);
            return obj("resourceId", r.id, "id", String.valueOf(r.id));
        });
        route("/api/resouce/upload", c -> {
            String path = storeImage(c.s("image"));
            return obj("big", c.abs(path), "small", c.abs(path));
        });
        route("/api/resouce/list", c -> {
            int type = c.i("type", -1);
            // a column made in the filter screen carries a dictionary id as its type
            String secondtype = type > 12 ? String.valueOf(type) : c.s("secondtype");
            int city = c.i("city", -1);
            return list(c.page(resources(r -> r.firstTypeKey != 20 && (type < 0 || type > 12 || r.firstTypeKey == type)
                    && (secondtype.isEmpty() || secondtype.equals(r.secondtype))
                    && (city < 0 || r.city == city)), r -> resItem(r, c)));
        });
        route("/api/resouce/ListRequest", c -> list(c.page(resources(r -> r.firstTypeKey == 20), r -> resItem(r, c))));
        route("/api/resouce/detail", c -> {
            Res r = res(c.i("id", -1));
            r.viewCount++;
            return resDetail(r, c);
        });
        route("/api/resouce/phone", c -> {
            res(c.i("id", -1)).phoneCount++;
            return new JsonObject();
        });
        route("/api/resouce/search", c -> {
            String word = c.s("title").toLowerCase();
            searched(0, c.s("title"));
            JsonArray items = new JsonArray();
            for (Res r : resources(r -> r.firstTypeKey != 20 && r.title.toLowerCase().contains(word))) {
                items.add(resItem(r, c));
            }
            return list(items);
        });
        route("/api/resouce/addcollect", c -> {
            Res r = res(c.i("id", -1));
            if (!c.me().collections.contains(r.id)) {
                c.me().collections.add(0, r.id);
            }
            return new JsonObject();
        });
        route("/api/resouce/cancelcoll", c -> {
            c.me().collections.removeAll(c.ids("ids"));
            return new JsonObject();
        });
        route("/api/resouce/listcoll", c -> {
            List<Res> list = new ArrayList<>();
            for (int id : c.me().collections) {
                list.add(mResources.get(id));
            }
            return list(c.page(list, r -> resItem(r, c)));
        });
        route("/api/resouce/zanConst", c -> {
            Res r = res(c.i("resid", -1));
            if (c.i("type", 1) == 0) {
                if (!r.zans.remove(c.me().uid)) {
                    throw new Fail("还没有赞过");
                }
            } else if (!r.zans.add(c.me().uid)) {
                throw new Fail("已经赞过了");
            }
            return obj("zanCount", r.zans.size());
        });
        route("/api/resouce/delres", c -> {
            int uid = c.me().uid;
            for (int id : c.ids("ids")) {
                Res r = mResources.get(id);
                if (r != null && r.owner == uid) {
                    mResources.remove(id);
                    for (User u : mUsers.values()) {
                        u.collections.remove(Integer.valueOf(id));
                    }
                }
            }
            return new JsonObject();
        });
        route("/api/resouce/recdlist", c -> {
            int type = c.i("firsttype", -1);
            int except = c.i("id", -1);
            JsonArray items = new JsonArray();
            for (Res r : resources(r -> r.firstTypeKey == type && r.id != except)) {
                if (items.size() < 5) {
                    items.add(resItem(r, c));
                }
            }
            return items;
        });
        route("/api/resouce/perlist", c -> {
            List<Res> list = resources(r -> r.firstTypeKey != 20);
            list.sort(Comparator.comparingInt((Res r) -> -r.viewCount));
            JsonArray items = new JsonArray();
            for (int k = 0; k < list.size() && k < 5; k++) {
                items.add(resItem(list.get(k), c));
            }
            return items;
        });
        route("/api/resouce/sum", c -> {
            int uid = user(c.i("uid", -1)).uid;
            long last = 0;
            int count = 0;
            int views = 0;
            for (Res r : mResources.values()) {
                if (r.owner == uid) {
                    count++;
                    views += r.viewCount;
                    last = Math.max(last, r.createTime);
                }
            }
            return obj("createTime", last, "ResCount", count, "viewCount", views);
        });

        // --- companies
        route("/api/company/listCmps", c -> list(c.page(companies(""), u -> companyItem(u, c))));
        route("/api/company/search", c -> {
            searched(1, c.s("cmpname"));
            JsonArray items = new JsonArray();
            for (User u : companies(c.s("cmpname").toLowerCase())) {
                items.add(companyItem(u, c));
            }
            return list(items);
        });
        route("/api/company/cmpinfo", c -> {
            User u = user(c.i("uid", -1));
            int zans = 0;
            for (User other : mUsers.values()) {
                if (other.zannedUsers.contains(u.uid)) {
                    zans++;
                }
            }
            StringBuilder types = new StringBuilder();
            for (Res r : resources(r -> r.owner == u.uid)) {
                String t = firstType(r.firstTypeKey);
                if (!("," + types + ",").contains("," + t + ",")) {
                    types.append(types.length() > 0 ? "," : "").append(t);
                }
            }
            return obj("uid", u.uid, "nickname", u.nickname, "avatarUrl", c.abs(u.avatar), "cmpType", u.cmpType,
                    "addressDet", u.addressDet, "tell", u.tell, "perResCount", resCount(u.uid),
                    "resTypList", types.toString(), "sign", u.sign, "zanCount", zans,
                    "zanflg", c.user != null && c.user.zannedUsers.contains(u.uid) ? 1 : 0,
                    "isActivity", u.isActivity);
        });
        route("/api/company/listCmpsRes", c -> {
            int uid = c.has("uid") ? c.i("uid", -1) : c.me().uid;
            return list(c.page(resources(r -> r.owner == uid), r -> resItem(r, c)));
        });

        // --- self-media accounts
        route("/api/persResou/create", c -> {
            Pers p = new Pers();
            p.owner = c.me().uid;
            p.pid = mNextId++;
            p.createTime = System.currentTimeMillis();
            p.type = c.i("type", 7);
            p.name = c.s("name");
            if (p.name.isEmpty()) {
                throw new Fail("请输入名称");
            }
            p.price = dnum(c.s("price"), 0);
            p.number = c.i("number", 0);
            p.acctyp = c.s("acctyp");
            p.address = c.s("address");
            p.rejectType = c.s("rejectType");
            p.detail = c.s("detail");
            p.twoDim = rel(c.s("twodim"));
            p.headPath = urls(c.s("headpath"));
            p.descPath = urls(c.s("descpath"));
            mPers.put(p.pid, p);
            return obj("pid", p.pid);
        });
        route("/api/persResou/listprice", c -> {
            int type = c.i("type", 0);
            double minPrice = dnum(c.s("minpri"), Double.NEGATIVE_INFINITY);
            double maxPrice = dnum(c.s("maxpri"), Double.POSITIVE_INFINITY);
            long minNum = num(c.s("minnum"), Long.MIN_VALUE);
            long maxNum = num(c.s("maxnum"), Long.MAX_VALUE);
            List<Pers> list = new ArrayList<>();
            for (Pers p : mPers.values()) {
                // after a category pick the type is the category's dictionary id
                if ((type <= 0 || p.type == type || String.valueOf(type).equals(p.acctyp))
                        && p.price >= minPrice && p.price <= maxPrice && p.number >= minNum && p.number <= maxNum) {
                    list.add(0, p);
                }
            }
            return list(c.page(list, p -> persItem(p, c)));
        });
        route("/api/persResou/detail", c -> {
            Pers p = pers(c.i("pid", -1));
            p.readCount++;
            User owner = mUsers.get(p.owner);
            return obj("pid", p.pid, "type", p.type, "name", p.name, "price", p.price, "numbers", p.number,
                    "accountType", (int) num(p.acctyp, 0), "rejectType", p.rejectType, "address", p.address,
                    "detail", p.detail, "twoDim", c.abs(p.twoDim), "headPath", c.absAll(p.headPath),
                    "descPath", c.absAll(p.descPath), "nickName", owner == null ? "" : owner.nickname,
                    "phone", owner == null ? "" : owner.phone, "zanCount", p.zans.size(),
                    "zanflg", c.user != null && p.zans.contains(c.user.uid) ? 1 : 0, "lowCount", 0,
                    "noteCount", p.comments.size(), "readCount", p.readCount, "config", 0,
                    "userPah", owner == null ? "" : c.abs(owner.avatar));
        });
        route("/api/persResou/zan", c -> {
            if (!pers(c.i("id", -1)).zans.add(c.me().uid)) {
                throw new Fail("已经赞过了");
            }
            return new JsonObject();
        });
        route("/api/persResou/cancel", c -> {
            if (!pers(c.i("id", -1)).zans.remove(c.me().uid)) {
                throw new Fail("还没有赞过");
            }
            return new JsonObject();
        });
        route("/api/personResouce/comment", c -> {
            Pers p = pers(c.i("preId", -1));
            if (!c.has("content")) {
                throw new Fail("请输入评论内容");
            }
            Comment cm = new Comment();
            cm.id = mNextId++;
            cm.uid = c.me().uid;
            cm.content = c.s("content");
            cm.createTime = System.currentTimeMillis();
            p.comments.add(0, cm);
            return new JsonObject();
        });
        route("/api/personResouce/commontList", c -> list(c.page(pers(c.i("preId", -1)).comments, cm -> {
            User u = mUsers.get(cm.uid);
            String name = u == null ? "" : u.nickname;
            String avatar = u == null ? "" : c.abs(u.avatar);
            return obj("id", cm.id, "content", cm.content, "uid", cm.uid, "nickname", name, "nickName", name,
                    "userName", name, "avatarUrl", avatar, "avator", avatar, "createTime", cm.createTime);
        })));

        // --- promotion cart, tasks, orders
        route("/api/proCar/addPre", c -> {
            List<Integer> ids = c.ids("perId");
            if (ids.isEmpty()) {
                throw new Fail("请选择资源");
            }
            for (int pid : ids) {
                pers(pid);
            }
            c.me().cart.addAll(ids);
            return new JsonObject();
        });
        route("/api/proCar/carPreList", c -> {
            List<Pers> list = new ArrayList<>();
            for (int pid : c.me().cart) {
                if (mPers.containsKey(pid)) {
                    list.add(0, mPers.get(pid));
                }
            }
            return list(c.page(list, p -> persItem(p, c)));
        });
        route("/api/proCar/delPre", c -> {
            c.me().cart.removeAll(c.ids("perId"));
            return new JsonObject();
        });
        route("/api/task/generTask", c -> {
            User me = c.me();
            List<Integer> pids = c.ids("perIds");
            if (pids.isEmpty()) {
                throw new Fail("请选择推广资源");
            }
            if (!c.has("title")) {
                throw new Fail("请输入任务标题");
            }
            for (int pid : pids) {
                pers(pid);
            }
            Task t = new Task();
            t.id = mNextId++;
            t.owner = me.uid;
            t.title = c.s("title");
            t.group = c.s("group");
            t.content = c.s("content");
            t.url = c.s("url");
            t.img = urls(c.s("img"));
            t.createTime = System.currentTimeMillis();
            for (int pid : new java.util.LinkedHashSet<>(pids)) {
                Pers p = mPers.get(pid);
                Order o = new Order();
                o.id = mNextId++;
                o.taskId = t.id;
                o.perId = pid;
                o.receiver = p.owner;
                o.price = p.price;
                o.status = 8;
                o.createTime = t.createTime;
                t.price += p.price;
                mOrders.put(o.id, o);
                me.cart.remove(pid);
            }
            mTasks.put(t.id, t);
            return obj("taskId", t.id, "price", t.price);
        });
        route("/api/order/pay", c -> {
            Task t = mTasks.get(c.i("taskId", -1));
            if (t == null || t.owner != c.me().uid) {
                throw new Fail("任务不存在");
            }
            for (Order o : mOrders.values()) {
                if (o.taskId == t.id && o.status != 8) {
                    throw new Fail("任务已支付");
                }
            }
            // order information for the payment client; the payment itself is never confirmed here
            if (c.i("payWay", 1) == 2) {
                // WeChat's prepay order for the task's amount, in fen, signed (MD5-based) over its sorted fields
                String fields = "appid=&noncestr=" + UUID.randomUUID().toString().replace("-", "") + "&package=Sign=WXPay"
                        + "&partnerid=&prepayid=wx" + t.id + "_" + Math.round(t.price * 100)
                        + "&timestamp=" + System.currentTimeMillis() / 1000;
                JsonObject order = new JsonObject();
                for (String field : fields.split("&")) {
                    order.addProperty(field.substring(0, field.indexOf('=')), field.substring(field.indexOf('=') + 1));
                }
                // The sign here is a name-based (version 3) UUID of the field string. That is an
                // MD5 digest of the fields alone, with no merchant key appended, and with its
                // version and variant bits overwritten, in lowercase hex. WeChat Pay instead
                // checks an uppercase MD5 over the sorted fields followed by the merchant key. Its
                // client would therefore not accept this order, and the prepayid is made locally
                // rather than obtained from WeChat.
                order.addProperty("sign", UUID.nameUUIDFromBytes(fields.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
                order.addProperty("orderNo", String.valueOf(t.id));
                return order;
            }
            return new JsonPrimitive("partner=\"\"&seller_id=\"\"&out_trade_no=\"" + t.id + "\"&subject=\""
                    + t.title + "\"&body=\"" + t.group + "\"&total_fee=\"" + String.format(java.util.Locale.ROOT, "%.2f", t.price)
                    + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\""
                    + "&it_b_pay=\"30m\"&sign=\"\"&sign_type=\"RSA\"");
        });
        route("/api/orde/myOrder", c -> {
            int uid = c.me().uid;
            List<Order> list = new ArrayList<>();
            for (Order o : mOrders.values()) {
                if (o.receiver == uid && !o.deletedByReceiver) {
                    list.add(0, o);
                }
            }
            return list(c.page(list, o -> orderJson(o, c, false)));
        });
        route("/api/orde/myReleaseOrder", c -> {
            int uid = c.me().uid;
            List<Order> list = new ArrayList<>();
            for (Order o : mOrders.values()) {
                if (mTasks.get(o.taskId).owner == uid && !o.deletedBySender) {
                    list.add(0, o);
                }
            }
            return list(c.page(list, o -> orderJson(o, c, true)));
        });
        route("/api/orde/refuseOrder", c -> {
            Order o = receivedOrder(c);
            if (o.status != 1 && o.status != 8) {
                throw new Fail("该订单不能拒绝");
            }
            o.status = 3;
            o.rejectReason = c.s("content");
            return new JsonObject();
        });
        route("/api/task/detail", c -> {
            Order o = order(c);
            Task t = mTasks.get(o.taskId);
            if (o.receiver != c.me().uid && t.owner != c.me().uid) {
                throw new Fail("不是你的订单");
            }
            return obj("taskId", t.id, "taskTitle", t.title, "taskContent", t.content, "taskUrl", t.url);
        });
        route("/api/task/complete", c -> {
            Order o = receivedOrder(c);
            if (o.status != 1 && o.status != 8 && o.status != 4) {
                throw new Fail("该订单不能完成");
            }
            o.status = 2;
            o.endpath = urls(c.s("img"));
            o.completeContent = c.s("content");
            return new JsonObject();
        });
        route("/api/task/acceptance", c -> {
            Order o = sentOrder(c);
            if (o.status != 2) {
                throw new Fail("任务还没有完成");
            }
            o.status = 10;
            return new JsonObject();
        });
        route("/api/task/rejected", c -> {
            Order o = sentOrder(c);
            if (o.status != 2) {
                throw new Fail("任务还没有完成");
            }
            o.status = 4;
            o.rejectReason = c.s("content");
            return new JsonObject();
        });
        route("/api/order/delOrder", c -> {
            Order o = mOrders.get(c.i("orderNo", -1));
            if (o == null) {
                throw new Fail("订单不存在");
            }
            int uid = c.me().uid;
            if (o.receiver == uid) {
                o.deletedByReceiver = true;
            } else if (mTasks.get(o.taskId).owner == uid) {
                o.deletedBySender = true;
            } else {
                throw new Fail("不是你的订单");
            }
            return new JsonObject();
        });

        // --- misc
        route("/api/sgin/sgin", c -> {
            if (!c.me().signDays.add(today())) {
                throw new Fail("你已经签过到了");
            }
            c.me().integral++;
            return obj("integral", c.me().integral);
        });
        route("/api/hot/list", c -> {
            List<Map.Entry<String, Integer>> words = new ArrayList<>(mHotWords.entrySet());
            words.sort((a, b) -> b.getValue() - a.getValue());
            JsonArray items = new JsonArray();
            for (int k = 0; k < words.size() && k < 10; k++) {
                String[] key = words.get(k).getKey().split("\t", 2);
                items.add(obj("type", Integer.parseInt(key[0]), "name", key[1], "count", words.get(k).getValue()));
            }
            return items;
        });
        route("/api/advert/list", c -> {
            List<JsonObject> ads = adverts(c.i("position", -1));
            if (c.has("page")) {
                return c.page(ads, ad -> advertJson(ad, c));
            }
            JsonArray items = new JsonArray();
            for (JsonObject ad : ads) {
                items.add(advertJson(ad, c));
            }
            return items;
        });
        route("/api/advert/admsg", c -> {
            JsonObject ad = advert(c.i("id", -1));
            if (ad == null) {
                throw new Fail("广告不存在");
            }
            return advertJson(ad, c);
        });
        route("/api/active/list", c -> list(c.page(adverts(5), ad -> advertJson(ad, c))));
        route("/api/feedback/add", c -> {
            if (!c.has("content")) {
                throw new Fail("请输入反馈内容");
            }
            JsonObject f = obj("id", mNextId++, "uid", c.user == null ? 0 : c.user.uid, "content", c.s("content"),
                    "createTime", System.currentTimeMillis());
            mFeedback.add(f);
            System.out.println("[stubserver] feedback: " + f);
            return obj("id", f.get("id"));
        });
    }

    private User newUser() {
        User u = new User();
        u.uid = mNextId++;
        u.createTime = System.currentTimeMillis();
        mUsers.put(u.uid, u);
        return u;
    }

    private User userByPhone(String phone) throws Fail {
        for (User u : mUsers.values()) {
            if (!phone.isEmpty() && phone.equals(u.phone)) {
                return u;
            }
        }
        throw new Fail("该手机号未注册");
    }

    private String sendCode(String phone) {
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mLastCodes.put(phone, code);
        System.out.println("[stubserver] SMS code for " + phone + ": " + code);
        return code;
    }

    private List<User> companies(String word) {
        List<User> list = new ArrayList<>();
        for (User u : mUsers.values()) {
            if (u.accountTyp == 1 && u.nickname.toLowerCase().contains(word)) {
                list.add(0, u);
            }
        }
        return list;
    }

    /** Takes the posted fields of a publish or edit form into the resource. */
    private void fillResource(Res r, Call c) {
        Map<String, String> p = c.p;
        if (p.containsKey("title")) {
            r.title = c.s("title");
        }
        if (p.containsKey("phone")) {
            r.phone = c.s("phone");
        }
        if (p.containsKey("content")) {
            r.content = c.s("content");
        }
        if (p.containsKey("city")) {
            r.city = c.i("city", 0);
        }
        if (p.containsKey("secondtype")) {
            r.secondtype = c.s("secondtype");
        }
        if (p.containsKey("isrequest")) {
            r.isrequest = c.i("isrequest", 0);
        }
        if (p.containsKey("imgpath")) {
            r.imgPath = urls(c.s("imgpath"));
        }
        if (p.containsKey("imgpathbig")) {
            r.imgPathBig = urls(c.s("imgpathbig"));
        }
        for (String[] f : RES_FIELDS) {
            if (!p.containsKey(f[0])) {
                continue;
            }
            String v = c.s(f[0]);
            switch (f[2]) {
                case "d":
                    r.fields.addProperty(f[1], label(v));
                    break;
                case "l":
                    r.fields.addProperty(f[1], num(v, 0));
                    break;
                case "t":
                    r.fields.addProperty(f[1], date(v));
                    break;
                case "e":
                    if (r.firstTypeKey == 0) {
                        r.fields.addProperty(f[1], date(v));
                    } else {
                        r.fields.addProperty(f[1], v);
                    }
                    break;
                case "y":
                    r.fields.addProperty(f[1], "1".equals(v) ? "是" : "0".equals(v) ? "否" : v);
                    break;
                default:
                    r.fields.addProperty(f[1], f[0].equals("pricestd") ? rel(v) : v);
            }
        }
    }
}

// Stands in for the app's backend REST server (every retrofit.Api route): in-memory state seeded from stubs/server/data.json.
package com.tornevo.core.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    static final int PAGE = 5;
    private final HttpServer http;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject db;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final List<JsonObject> purchases = new ArrayList<>();
    private final List<JsonObject> leads = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> emiRequests = new ArrayList<>();
    private final List<JsonObject> sessions = new ArrayList<>();
    private final Map<String, String> razorpayOrders = new LinkedHashMap<>();
    private final Map<String, String> demoCodes = new HashMap<>();
    private final Map<String, Set<String>> demoCourses = new HashMap<>();
    private final Map<String, Integer> reattempts = new HashMap<>();
    private final Map<String, Integer> youtubeQuota = new HashMap<>();
    private final Map<String, String> userCategory = new HashMap<>();

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Req {
        Matcher m;
        final Map<String, String> p = new HashMap<>();
        JsonObject json;
        String user;

        String get(String name) {
            String v = p.get(name);
            if (v == null || v.isEmpty()) throw new Fail(400, "Missing " + name);
            return v;
        }

        int num(String name) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                throw new Fail(400, "Bad number " + name);
            }
        }
    }

    interface Handler {
        Object handle(Req r);
    }

    static class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    public static BackendServer start() throws IOException {
        return new BackendServer();
    }

    private BackendServer() throws IOException {
        // State is read from data.json once and then lives only in memory; no route writes it
        // back, so each start begins from the file.
        db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
        log("listening on " + url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String lastOtp(String mobile) {
        return otps.get(mobile);
    }

    public synchronized long lastSession(String userId) {
        for (int i = sessions.size() - 1; i >= 0; i--) if (s(sessions.get(i), "userId").equals(userId)) return sessions.get(i).get("seconds").getAsLong();
        return -1;
    }

    public synchronized List<JsonObject> leads() {
        return new ArrayList<>(leads);
    }

    public synchronized List<JsonObject> orders() {
        return new ArrayList<>(orders);
    }

    public synchronized String lastDemoCode(String uid, String itemType, String courseId) {
        return demoCodes.get(uid + "|" + itemType + "|" + courseId);
    }

    private void log(String line) {
        System.out.println("[backend] " + line);
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        int code = 200;
        Object body;
        try {
            Req r = parse(ex);
            String path = ex.getRequestURI().getPath().replaceFirst("^/", "");
            Route route = null;
            for (Route rt : routes) {
                Matcher m = rt.path.matcher(path);
                if (rt.method.equals(ex.getRequestMethod()) && m.matches()) {
                    r.m = m;
                    route = rt;
                    break;
                }
            }
            if (route == null) throw new Fail(404, "No route " + ex.getRequestMethod() + " /" + path);
            body = route.handler.handle(r);
        } catch (Fail f) {
            code = f.code;
            body = status(f.code, f.getMessage());
        } catch (RuntimeException e) {
            code = 400;
            body = status(400, String.valueOf(e.getMessage()));
        }
        log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
        byte[] out = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.user = ex.getRequestHeaders().getFirst("User-ID");
        form(ex.getRequestURI().getRawQuery(), r.p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json")) r.json = JsonParser.parseString(body).getAsJsonObject();
        else form(body, r.p);
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    // ---- helpers over the state

    private static JsonObject status(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", code);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject data(Object list) {
        JsonObject o = new JsonObject();
        o.add("data", new Gson().toJsonTree(list));
        return o;
    }

    private List<JsonObject> all(String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) list.add(e.getAsJsonObject());
        return list;
    }

    private List<JsonObject> where(String table, Predicate<JsonObject> keep) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : all(table)) if (keep.test(o)) list.add(o);
        return list;
    }

    private static String s(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private JsonObject byId(String table, String id) {
        for (JsonObject o : all(table)) if (s(o, "id").equals(id)) return o;
        return null;
    }

    private JsonObject find(String table, String id, String what) {
        JsonObject o = byId(table, id);
        if (o == null) throw new Fail(404, what + " " + id + " not found");
        return o;
    }

    // -1 (or nothing) means all, otherwise the one id
    private List<JsonObject> idOrAll(String table, String id) {
        return id == null || id.equals("-1") ? all(table) : where(table, o -> s(o, "id").equals(id));
    }

    private static String[] tablesFor(int itemType) {
        switch (itemType) {
            case 1: return new String[]{"courses", "teacherCourses"};
            case 2: return new String[]{"testSeries"};
            case 6: return new String[]{"driveCourses"};
            default: return new String[]{"products"};
        }
    }

    private JsonObject item(int itemType, String id) {
        for (String t : tablesFor(itemType)) {
            JsonObject o = byId(t, id);
            if (o != null) return o;
        }
        throw new Fail(404, "Item " + id + " of type " + itemType + " not found");
    }

    private JsonObject purchase(String userId, String itemId, int itemType, String transactionId, String amount) {
        JsonObject p = null;
        for (JsonObject o : purchases)
            if (s(o, "userId").equals(userId) && s(o, "itemId").equals(itemId) && o.get("itemType").getAsInt() == itemType && s(o, "state").equals("initiated")) p = o;
        if (p == null || transactionId.equals("0")) {
            p = new JsonObject();
            p.addProperty("id", purchases.size() + 1);
            p.addProperty("userId", userId);
            p.addProperty("itemId", itemId);
            p.addProperty("itemType", itemType);
            purchases.add(p);
        }
        p.addProperty("transactionId", transactionId);
        p.addProperty("amount", amount);
        p.addProperty("state", transactionId.equals("0") ? "initiated" : "paid");
        log("purchase " + p);
        return p;
    }

    private Set<String> paidItems(String userId, int itemType) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject o : purchases)
            if (s(o, "userId").equals(userId) && o.get("itemType").getAsInt() == itemType && s(o, "state").equals("paid")) ids.add(s(o, "itemId"));
        return ids;
    }

    private List<JsonObject> myCourses(String userId) {
        Set<String> ids = paidItems(userId, 1);
        return where("courses", c -> ids.contains(s(c, "id")));
    }

    private static boolean inClass(JsonObject c, Req r) {
        return !r.p.containsKey("class") || s(c, "classId").equals(String.valueOf(r.num("class")));
    }

    private static boolean byTeacher(JsonObject c, Req r) {
        return !r.p.containsKey("teacher") || s(c, "teacherId").equals(r.p.get("teacher"));
    }

    private boolean hasCourses(JsonObject category, String table) {
        for (JsonObject c : all(table)) {
            if (s(c, "examCategory").equalsIgnoreCase(s(category, "examCategory"))) return true;
            if (c.has("categories") && c.getAsJsonArray("categories").contains(category.get("id"))) return true;
        }
        return false;
    }

    private JsonObject subCategories(String table, String category) {
        Set<String> subs = new LinkedHashSet<>();
        for (JsonObject c : all(table)) if (s(c, "examCategory").equalsIgnoreCase(category)) subs.add(s(c, "subCategory"));
        if (subs.isEmpty()) throw new Fail(404, "No courses in " + category);
        return data(subs);
    }

    private String code(int digits) {
        StringBuilder b = new StringBuilder();
        b.append(1 + random.nextInt(9));
        while (b.length() < digits) b.append(random.nextInt(10));
        return b.toString();
    }

    private JsonObject titleState(String titleId, String userId) {
        JsonObject t = find("testTitles", titleId, "Test");
        int used = reattempts.getOrDefault(titleId + "|" + userId, 0);
        if (used >= t.get("maxAttempts").getAsInt()) throw new Fail(403, "Attempt limit reached for " + s(t, "title"));
        t = t.deepCopy();
        t.addProperty("used", used);
        return t;
    }

    private JsonObject user(String mobile) {
        for (JsonObject u : users.values()) if (s(u, "phone").equals(mobile) || s(u, "email").equals(mobile)) return u;
        return null;
    }

    private JsonObject signIn(String key, String otp) {
        if (!otp.equals(otps.get(key))) return null;
        otps.remove(key);
        JsonObject u = user(key);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("id", String.valueOf(users.size() + 1));
            u.addProperty("name", "");
            u.addProperty("username", key);
            u.addProperty("email", key.contains("@") ? key : "");
            u.addProperty("phone", key.contains("@") ? "" : key);
            users.put(s(u, "id"), u);
            log("new user " + u);
        }
        u.addProperty("token", UUID.randomUUID().toString());
        return u;
    }

    // ---- routes, one per Api method (first match wins)

    private void get(String path, Handler h) {
        routes.add(new Route("GET", path, h));
    }

    private void post(String path, Handler h) {
        routes.add(new Route("POST", path, h));
    }

    private void routes() {
        get("configuration", r -> {
            JsonObject o = new JsonObject();
            o.add("configurationModel", db.get("configuration"));
            return o;
        });
        // The order id comes from a local counter, and no Razorpay order is created.
        post("razorpay/orders", r -> {
            double price = Double.parseDouble(s(item(r.num("item_type"), r.get("item_id")), "price"));
            String coupon = r.p.getOrDefault("coupon_code", "");
            if (!coupon.isEmpty()) {
                if (!db.getAsJsonObject("coupons").has(coupon)) throw new Fail(404, "Unknown coupon " + coupon);
                price = price * (100 - db.getAsJsonObject("coupons").get(coupon).getAsInt()) / 100;
            }
            String id = "order_" + (razorpayOrders.size() + 1);
            razorpayOrders.put(id, r.get("user_id") + "|" + r.get("item_type") + "|" + r.get("item_id") + "|" + price);
            JsonObject o = new JsonObject();
            o.addProperty("orderId", id);
            return o;
        });
        get("demo-requests", r -> {
            List<JsonObject> list = new ArrayList<>();
            Set<String> ids = demoCourses.get(r.get("user_id"));
            if (ids != null) {
                JsonObject o = new JsonObject();
                o.addProperty("courseId", String.join(",", ids));
                list.add(o);
            }
            return data(list);
        });
        get("courses/free", r -> data(where("courses", c -> s(c, "price").equals("0"))));
        get("courses", r -> data(where("courses", c -> inClass(c, r) && byTeacher(c, r))));
        get("courses/(\\w+)", r -> data(List.of(find("courses", r.m.group(1), "Course"))));
        get("teacher-courses", r -> data(where("teacherCourses", c -> byTeacher(c, r) && (!r.p.containsKey("param") || s(c, "param").equalsIgnoreCase(r.p.get("param"))))));
        get("youtube-apis", r -> data(idOrAll("youtubeApis", r.p.get("id"))));
        get("app-categories", r -> data(idOrAll("appCategories", r.p.get("id"))));
        get("course-categories", r -> data(all("categories")));
        get("course-categories/by-id", r -> {
            String chosen = userCategory.get(r.user);
            return data(chosen == null ? all("categories") : where("categories", c -> s(c, "appCategoryId").equals(chosen)));
        });
        get("course-categories/multiple", r -> data(where("categories", c -> hasCourses(c, "courses"))));
        get("course-categories/(.+)", r -> subCategories("courses", r.m.group(1)));
        get("drive-course-categories", r -> data(where("categories", c -> hasCourses(c, "driveCourses"))));
        get("drive-course-categories/(.+)", r -> subCategories("driveCourses", r.m.group(1)));
        get("drive-courses", r -> data(where("driveCourses", c -> byTeacher(c, r))));
        get("instructors", r -> data(all("instructors")));
        get("my-courses", r -> data(myCourses(r.get("user_id")).stream().filter(c -> inClass(c, r)).toArray()));
        get("my-test-series", r -> {
            Set<String> ids = paidItems(r.get("user_id"), 2);
            return data(where("testSeries", t -> ids.contains(s(t, "id"))));
        });
        get("quizzes", r -> data(idOrAll("quizzes", r.p.get("id"))));
        get("live-videos/([\\w-]+)/qualities", r -> {
            List<JsonObject> list = where("qualities", q -> s(q, "videoId").equals(r.m.group(1)));
            if (list.isEmpty()) throw new Fail(404, "No qualities for " + r.m.group(1));
            return data(list);
        });
        get("sliders", r -> data(idOrAll("sliders", r.p.get("id"))));
        get("test-titles/(\\d+)/attempt", r -> {
            JsonObject t = find("testTitles", r.m.group(1), "Test");
            JsonObject paper = new JsonObject();
            paper.addProperty("id", s(t, "id"));
            paper.addProperty("title", s(t, "title"));
            JsonObject attempt = new JsonObject();
            attempt.addProperty("answer", paper.toString());
            JsonObject result = new JsonObject();
            if (reattempts.containsKey(s(t, "id") + "|" + r.get("user_id"))) result.add("testAttempt", attempt); // none on record until a reattempt
            JsonObject o = new JsonObject();
            o.add("testResultResponseModel", result);
            return o;
        });
        get("test-titles/(\\d+)/attempts", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("data", titleState(r.m.group(1), r.get("user_id")).get("used").getAsInt());
            return o;
        });
        get("test-series/live", r -> {
            List<JsonObject> live = where("testSeries", t -> t.get("live").getAsBoolean());
            int from = Math.min(r.num("offset"), live.size());
            return data(live.subList(from, Math.min(from + PAGE, live.size())));
        });
        get("test-series/free", r -> data(where("testSeries", t -> s(t, "price").equals("0") && idOrAll("testSeries", r.p.get("id")).contains(t))));
        // the whole catalogue: the app keeps the priced ones
        get("test-series/paid", r -> data(idOrAll("testSeries", r.p.get("id"))));
        get("test-series/(\\d+)", r -> {
            JsonObject o = new JsonObject();
            o.add("testSeriesModel", find("testSeries", r.m.group(1), "Test series"));
            return o;
        });
        get("test-series/(\\d+)/titles/(-?\\d+)", r -> {
            String series = find("testSeries", r.m.group(1), "Test series").get("id").getAsString();
            JsonObject o = new JsonObject();
            o.add("testTitleModelList", gson.toJsonTree(where("testTitles", t -> s(t, "testSeriesId").equals(series))));
            o.add("testPdfModelList", gson.toJsonTree(where("testPdfs", t -> s(t, "testSeriesId").equals(series))));
            o.add("testSubjectiveList", gson.toJsonTree(where("testSubjectives", t -> s(t, "testSeriesId").equals(series))));
            return o;
        });
        post("leads", r -> {
            item(r.num("item_type"), r.get("item_id"));
            JsonObject lead = gson.toJsonTree(r.p).getAsJsonObject();
            leads.add(lead);
            log("lead " + lead);
            JsonObject o = status(200, "Lead recorded");
            o.addProperty("data", leads.size());
            return o;
        });
        post("orders", r -> {
            find("products", r.get("product_id"), "Product");
            r.get("phone");
            r.get("address");
            orders.add(gson.toJsonTree(r.p).getAsJsonObject());
            log("order " + r.p);
            return status(200, "Order " + orders.size() + " placed");
        });
        post("purchases", r -> {
            item(r.num("item_type"), r.get("item_id"));
            JsonObject p = purchase(String.valueOf(r.num("user_id")), r.get("item_id"), r.num("item_type"), r.get("transaction_id"), r.p.getOrDefault("amount", ""));
            JsonObject o = status(200, "Purchase " + s(p, "state"));
            o.addProperty("data", p.get("id").getAsInt());
            return o;
        });
        post("youtube-quota", r -> {
            String id = r.get("yt_id");
            JsonObject key = find("youtubeApis", id, "Youtube key");
            if (!s(key, "key").equals(r.get("yt_key"))) throw new Fail(400, "Key does not match " + id);
            youtubeQuota.merge(id, 1, Integer::sum);
            return status(200, "Quota used " + youtubeQuota.get(id));
        });
        post("qr-codes/validate", r -> {
            JsonElement course = db.getAsJsonObject("qrCodes").get(r.get("qr_code"));
            if (course == null) throw new Fail(202, "Invalid QR code"); // the app shows the message of a 2xx answer
            String user = r.get("user_id");
            if (!paidItems(user, 1).contains(course.getAsString())) purchase(user, course.getAsString(), 1, "qr:" + r.get("qr_code"), "0");
            return status(200, "Unlocked " + s(find("courses", course.getAsString(), "Course"), "title"));
        });
        post("reattempts", r -> {
            if (r.json == null) throw new Fail(400, "Missing body");
            String title = s(r.json, "testTitleId");
            String user = s(r.json, "userId");
            titleState(title, user);
            reattempts.merge(title + "|" + user, 1, Integer::sum);
            return status(200, "Reattempt " + reattempts.get(title + "|" + user) + " allowed");
        });
        // The code goes only to the log and to lastDemoCode, though the answer says it was sent.
        post("demo-requests", r -> {
            item(r.num("item_type"), r.get("course_id"));
            String code = code(4);
            demoCodes.put(r.get("uid") + "|" + r.get("item_type") + "|" + r.get("course_id"), code);
            log("DEMO CODE for user " + r.get("uid") + " (" + r.get("user_id") + ") course " + r.get("course_id") + ": " + code);
            return status(200, "Verification code sent");
        });
        post("demo-requests/verify", r -> {
            String key = r.get("uid") + "|" + r.get("item_type") + "|" + r.get("course_id");
            if (!r.get("code").equals(demoCodes.get(key))) throw new Fail(400, "Wrong verification code");
            demoCodes.remove(key);
            demoCourses.computeIfAbsent(r.get("uid"), k -> new LinkedHashSet<>()).add(r.get("course_id"));
            return status(200, "Demo activated");
        });
        post("emi-requests", r -> {
            item(r.num("item_type"), r.get("course_id"));
            r.get("phone");
            emiRequests.add(gson.toJsonTree(r.p).getAsJsonObject());
            log("emi request " + r.p);
            return status(200, "EMI request " + emiRequests.size() + " received");
        });
        // Nothing is sent; the code is only logged and kept for lastOtp, and a newer request for
        // the same key replaces it.
        post("otp", r -> {
            String mobile = r.get("mobile");
            String code = code(4 + random.nextInt(3));
            otps.put(mobile, code);
            log("OTP for " + mobile + ": " + code);
            return status(200, "OTP sent to " + mobile);
        });
        post("otp/verify", r -> {
            JsonObject u = signIn(r.get("mobile"), r.get("otp"));
            if (u == null) throw new Fail(400, "Incorrect OTP");
            JsonObject o = status(200, "Signed in");
            o.add("data", u);
            return o;
        });
        post("signup/verify", r -> {
            JsonObject u = signIn(r.get("email"), r.get("otp"));
            JsonObject o = new JsonObject();
            o.addProperty("error", u == null ? 400 : 200);
            o.addProperty("message", u == null ? "Incorrect OTP" : "Signed up");
            o.add("data", u);
            return o;
        });
        post("profile", r -> {
            JsonObject u = user(r.get("mobile"));
            if (u == null) throw new Fail(404, "No user with " + r.get("mobile"));
            for (String f : new String[]{"email", "name", "city"}) if (r.p.containsKey(f)) u.addProperty(f, r.p.get(f));
            return status(200, "Profile updated");
        });
        post("user-category", r -> {
            find("appCategories", r.get("category_id"), "Category");
            userCategory.put(r.get("user_id"), r.get("category_id"));
            return status(200, "Category saved");
        });
        post("sessions", r -> {
            JsonObject session = new JsonObject();
            session.addProperty("userId", r.get("user_id"));
            session.addProperty("seconds", Long.parseLong(r.get("seconds")));
            sessions.add(session);
            log("session " + session);
            return status(200, "Session recorded");
        });
        post("coupons/check", r -> {
            String code = r.json == null ? "" : s(r.json, "couponCode");
            JsonElement off = db.getAsJsonObject("coupons").get(code);
            if (off == null) throw new Fail(404, "Invalid coupon");
            JsonObject o = new JsonObject();
            o.addProperty("couponCode", code);
            o.addProperty("percentOff", off.getAsString());
            return o;
        });
        get("products/(-?\\w+)", r -> r.m.group(1).equals("-1") ? all("products") : List.of(find("products", r.m.group(1), "Product")));
        get("live-classes", r -> {
            List<JsonObject> list = all("liveClasses");
            int from = Math.min(r.num("offset"), list.size());
            return list.subList(from, Math.min(from + PAGE, list.size()));
        });
    }
}

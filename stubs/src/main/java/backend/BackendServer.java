// Stands in for the app's own backend server (SettingNetwork.MainUrl / MainUrl2) and for the
// current-weather service (SettingNetwork.WeatherUrl), which can't be had here.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's backend on 127.0.0.1. Content (main data, news, products, categories, brands, advice
 * choices, calendar events, weather) comes from a JSON data file; users, verification codes,
 * tokens, baskets, addresses, orders, transactions and the sent forms live in memory. Answers
 * carry the JSON names the app's ModelData classes read. main takes the port from -Dbackend.port
 * (default 8080) and the data file from -Dbackend.data (default stubs/backend/data.json); tests
 * call start(0, dataFile) for a free port.
 */
public class BackendServer {

    private final HttpServer server;
    private final JsonObject data;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();

    private final Map<String, String> users = new HashMap<>();            // mobile -> name
    private final Map<String, String> codes = new HashMap<>();            // mobile -> pending code
    private final Map<String, String> tokens = new HashMap<>();           // token -> mobile
    private final Map<String, Map<Integer, Integer>> baskets = new HashMap<>(); // product -> count
    private final Map<String, List<JsonObject>> addresses = new HashMap<>();
    private final Map<String, List<JsonObject>> orders = new HashMap<>();
    private final Map<String, List<JsonObject>> transactions = new HashMap<>();
    /** Sent advice and contact forms, oldest first. */
    public final List<Map<String, String>> forms = new ArrayList<>();
    private int nextId = 1;

    private BackendServer(int port, Path dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static BackendServer start(int port, Path dataFile) throws IOException {
        BackendServer backend = new BackendServer(port, dataFile);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("backend.port", "8080"));
        BackendServer backend = start(port, Paths.get(System.getProperty("backend.data", "stubs/backend/data.json")));
        System.out.println("Backend stand-in at " + backend.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            Map<String, String> form = "POST".equals(ex.getRequestMethod()) ? readForm(ex) : new HashMap<>();
            Object answer;
            synchronized (this) {
                answer = route(path, ex, form);
            }
            if (answer == null) {
                status = 404;
                answer = error("1", "not found");
            } else if (answer instanceof Refusal) {
                status = ((Refusal) answer).status;
                answer = ((Refusal) answer).body;
            }
            if (answer instanceof byte[]) {
                out = (byte[]) answer;
                type = "image/png";
            } else if (answer instanceof String) {
                out = ((String) answer).getBytes(StandardCharsets.UTF_8);
                type = ((String) answer).startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
            } else {
                out = gson.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = gson.toJson(error("1", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A refused request: an HTTP status with its JSON body. */
    private static class Refusal {
        final int status;
        final JsonElement body;

        Refusal(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private Object route(String path, HttpExchange ex, Map<String, String> form) {
        String[] p = path.split("/");
        String query = ex.getRequestURI().getRawQuery();
        if (path.equals("calendar_event/events.json")) {
            JsonObject o = new JsonObject();
            o.add("events", data.get("events"));
            return o;
        }
        if (path.equals("data/2.5/weather")) return weather(query);
        if (p[0].equals("media") && p.length == 2) return Placeholder.png(p[1]);
        if (p[0].equals("pay") && p.length == 2)
            return "<html><body><p>درگاه بانکی در این محیط در دسترس نیست؛ پرداخت انجام نشد.</p>"
                    + "<p>The bank gateway is not available here: payment " + p[1] + " was not made.</p></body></html>";
        if (!p[0].equals("api") || p.length < 2) return null;
        switch (p[1]) {
            case "index_data":
                return withMedia(data.getAsJsonObject("main").deepCopy());
            case "GetNewsUser":
                return ok(withMedia(data.getAsJsonArray("news").deepCopy()));
            case "GetProductData":
                return ok(productList(data.getAsJsonArray("products")));
            case "advice_bime":
                return data.get("advice_bime");
            case "advice_time":
                return data.get("advice_time");
            case "GetBrand":
                return ok(data.get("brands"));
            case "GetCategories":
                return ok(data.get("categories"));
            case "GetProductDetail":
                return productDetail(p.length > 2 ? p[2] : "");
            case "GetProductSearch":
                return search(form);
            case "get_advice":
                return keepForm("advice", form, "name", "mobile", "insurance_type", "advice_time", "user_id");
            case "contact_us":
                return keepForm("contact", form, "name", "description", "mobile", "user_id");
            case "RegisterApi":
                return register(form);
            case "LoginApi":
                return login(form);
            default:
                return userRoute(p[1], ex, form);
        }
    }

    private Object userRoute(String name, HttpExchange ex, Map<String, String> form) {
        switch (name) {
            case "AddSubBasket": case "GetBaskets": case "GetOrders": case "GetTransActions":
            case "GetAddress": case "StoreAddress": case "DeleteAddress": case "PayOrder":
                break;
            default:
                return null;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        String user = tokens.get(token);
        if (user == null) return new Refusal(401, error("1", "ابتدا وارد حساب خود شوید"));
        switch (name) {
            case "AddSubBasket":
                return addSub(user, form);
            case "GetBaskets":
                return ok(basketRows(user));
            case "GetOrders":
                return ok(gson.toJsonTree(list(orders, user)));
            case "GetTransActions":
                return ok(gson.toJsonTree(list(transactions, user)));
            case "GetAddress":
                return ok(gson.toJsonTree(list(addresses, user)));
            case "StoreAddress":
                return storeAddress(user, form);
            case "DeleteAddress":
                return deleteAddress(user, form);
            default:
                return pay(user, form);
        }
    }

    // ---- content ----

    private Object weather(String query) {
        Map<String, String> q = parseQuery(query);
        JsonObject city = data.getAsJsonObject("weather").getAsJsonObject(q.getOrDefault("id", ""));
        if (city == null) {
            JsonObject o = new JsonObject();
            o.addProperty("cod", "404");
            o.addProperty("message", "city not found");
            return new Refusal(404, o);
        }
        JsonObject o = city.deepCopy();
        o.addProperty("id", Integer.parseInt(q.get("id")));
        o.addProperty("cod", 200);
        return o;
    }

    /** Relative media addresses ("media/x.png") are made absolute on this server. */
    private <T extends JsonElement> T withMedia(T e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                JsonElement v = f.getValue();
                if (f.getKey().equals("url") && v.isJsonPrimitive() && !v.getAsString().contains("://"))
                    f.setValue(new com.google.gson.JsonPrimitive(url() + v.getAsString()));
                else withMedia(v);
            }
        } else if (e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) withMedia(v);
        }
        return e;
    }

    private JsonObject product(int id) {
        for (JsonElement e : data.getAsJsonArray("products"))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    private JsonObject listItem(JsonObject pr) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "title", "price", "link", "medium"})
            if (pr.has(k)) o.add(k, pr.get(k).deepCopy());
        return withMedia(o);
    }

    private JsonArray productList(Iterable<JsonElement> products) {
        JsonArray a = new JsonArray();
        for (JsonElement e : products) a.add(listItem(e.getAsJsonObject()));
        return a;
    }

    private JsonObject productDetail(String id) {
        JsonObject pr = id.matches("\\d+") ? product(Integer.parseInt(id)) : null;
        if (pr == null) return error("1", "محصول یافت نشد");
        JsonObject d = pr.deepCopy();
        d.add("category", find("categories", pr.get("category_id").getAsInt()));
        d.add("brand", find("brands", pr.get("brand_id").getAsInt()));
        return ok(withMedia(d));
    }

    private JsonElement find(String list, int id) {
        for (JsonElement e : data.getAsJsonArray(list))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e;
        return null;
    }

    /** category_id and brand_id "0" match all; a page with nothing on it is an error. */
    private JsonObject search(Map<String, String> form) {
        String cat = form.getOrDefault("category_id", "0"), brand = form.getOrDefault("brand_id", "0");
        int limit, offset;
        try {
            limit = Integer.parseInt(form.getOrDefault("limit", "10"));
            offset = Integer.parseInt(form.getOrDefault("offset", "0"));
        } catch (NumberFormatException e) {
            return error("1", "limit and offset must be numbers");
        }
        List<JsonElement> hits = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject pr = e.getAsJsonObject();
            if ((cat.equals("0") || pr.get("category_id").getAsString().equals(cat))
                    && (brand.equals("0") || pr.get("brand_id").getAsString().equals(brand))) hits.add(e);
        }
        List<JsonElement> page = offset < hits.size() ? hits.subList(offset, Math.min(hits.size(), offset + limit)) : new ArrayList<>();
        JsonObject o = page.isEmpty() ? error("1", "محصولی موجود نیست") : ok(null);
        o.add("data", productList(page));
        return o;
    }

    private Object keepForm(String kind, Map<String, String> form, String... fields) {
        for (String f : fields)
            if (form.getOrDefault(f, "").trim().isEmpty())
                return new Refusal(422, error("1", "field " + f + " is missing"));
        Map<String, String> kept = new LinkedHashMap<>(form);
        kept.put("form", kind);
        forms.add(kept);
        return "true";
    }

    // ---- users ----

    /** With a name: registers a new mobile, answering a fresh code. Without: logs a known mobile in. */
    private JsonObject register(Map<String, String> form) {
        String mobile = form.getOrDefault("mobile", "").trim(), name = form.getOrDefault("name", "").trim();
        if (mobile.length() < 10) return error("1", "شماره موبایل نادرست است");
        if (!name.isEmpty()) {
            if (users.containsKey(mobile)) return error("1", "این شماره قبلا ثبت نام شده است");
            users.put(mobile, name);
            String code = String.valueOf(10000 + random.nextInt(90000));
            codes.put(mobile, code);
            return error("0", code);
        }
        if (!users.containsKey(mobile)) return error("1", "این شماره ثبت نام نشده است");
        return error("0", newToken(mobile));
    }

    private JsonObject login(Map<String, String> form) {
        String mobile = form.getOrDefault("mobile", "").trim();
        String code = codes.get(mobile);
        JsonObject o = new JsonObject();
        if (code == null || !code.equals(form.getOrDefault("code", "").trim())) {
            o.addProperty("error", 1);
            o.addProperty("message", "کد تایید نادرست است");
            return o;
        }
        codes.remove(mobile);
        o.addProperty("error", 0);
        o.addProperty("access_token", newToken(mobile));
        o.addProperty("message", "با موفقیت وارد شدید");
        return o;
    }

    private String newToken(String mobile) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        tokens.put(s.toString(), mobile);
        return s.toString();
    }

    // ---- basket, addresses, orders ----

    private JsonObject addSub(String user, Map<String, String> form) {
        String id = form.getOrDefault("product_id", "");
        JsonObject pr = id.matches("\\d+") ? product(Integer.parseInt(id)) : null;
        if (pr == null) return error("1", "محصول یافت نشد");
        Map<Integer, Integer> basket = baskets.computeIfAbsent(user, k -> new LinkedHashMap<>());
        int pid = pr.get("id").getAsInt(), count = basket.getOrDefault(pid, 0);
        if ("Add".equals(form.get("type"))) {
            basket.put(pid, count + 1);
            return error("0", "به سبد خرید اضافه شد");
        }
        if (!"Sub".equals(form.get("type"))) return error("1", "type must be Add or Sub");
        if (count == 0) return error("1", "این محصول در سبد خرید نیست");
        if (count == 1) basket.remove(pid);
        else basket.put(pid, count - 1);
        return error("0", "از سبد خرید کم شد");
    }

    private JsonArray basketRows(String user) {
        JsonArray rows = new JsonArray();
        for (Map.Entry<Integer, Integer> e : baskets.getOrDefault(user, new HashMap<>()).entrySet()) {
            JsonObject pr = product(e.getKey()), row = new JsonObject();
            row.addProperty("product_id", e.getKey());
            row.add("title", pr.get("title"));
            row.addProperty("price", pr.get("price").getAsString());
            row.addProperty("count", String.valueOf(e.getValue()));
            row.add("product", listItem(pr));
            rows.add(row);
        }
        return rows;
    }

    private JsonObject storeAddress(String user, Map<String, String> form) {
        JsonObject a = new JsonObject();
        a.addProperty("id", nextId++);
        for (String f : new String[]{"postal_code", "mobile", "address"}) {
            String v = form.getOrDefault(f, "").trim();
            if (v.isEmpty()) return error("1", "field " + f + " is missing");
            a.addProperty(f, v);
        }
        list(addresses, user).add(a);
        return error("0", "آدرس ثبت شد");
    }

    private JsonObject deleteAddress(String user, Map<String, String> form) {
        JsonObject a = address(user, form.getOrDefault("id", ""));
        if (a == null) return error("1", "آدرس یافت نشد");
        list(addresses, user).remove(a);
        return error("0", "آدرس حذف شد");
    }

    private JsonObject address(String user, String id) {
        for (JsonObject a : list(addresses, user))
            if (a.get("id").getAsString().equals(id)) return a;
        return null;
    }

    /** Basket to order at the chosen address plus an unpaid transaction; answers the payment page. */
    private JsonObject pay(String user, Map<String, String> form) {
        JsonArray rows = basketRows(user);
        if (rows.size() == 0) return error("1", "سبد خرید شما خالی است");
        JsonObject a = address(user, form.getOrDefault("address_id", ""));
        if (a == null) return error("1", "آدرس یافت نشد");
        JsonArray products = new JsonArray();
        long total = 0;
        for (JsonElement r : rows) {
            JsonObject row = r.getAsJsonObject(), line = new JsonObject();
            line.add("title", row.get("title"));
            line.add("count", row.get("count"));
            line.add("price", row.get("price"));
            products.add(line);
            total += row.get("price").getAsLong() * row.get("count").getAsLong();
        }
        JsonObject order = new JsonObject();
        int id = nextId++;
        order.addProperty("id", id);
        order.addProperty("number", String.valueOf(1000 + id));
        order.add("address", a.deepCopy());
        order.add("products", products);
        list(orders, user).add(order);
        JsonObject tr = new JsonObject();
        tr.addProperty("id", nextId++);
        tr.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        tr.addProperty("price", String.valueOf(total));
        tr.addProperty("status", "0");
        list(transactions, user).add(tr);
        baskets.remove(user);
        return error("0", url() + "pay/" + tr.get("id").getAsString());
    }

    private static List<JsonObject> list(Map<String, List<JsonObject>> m, String user) {
        return m.computeIfAbsent(user, k -> new ArrayList<>());
    }

    // ---- JSON and HTTP helpers ----

    private static JsonObject error(String error, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject ok(JsonElement dataValue) {
        JsonObject o = error("0", "ok");
        if (dataValue != null) o.add("data", dataValue);
        return o;
    }

    private static Map<String, String> parseQuery(String q) {
        Map<String, String> m = new LinkedHashMap<>();
        if (q == null || q.isEmpty()) return m;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Reads a multipart/form-data or url-encoded body into its text fields. */
    private static Map<String, String> readForm(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct == null || !ct.startsWith("multipart/")) return parseQuery(new String(body, StandardCharsets.UTF_8));
        String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        // ISO-8859-1 keeps one char per byte, so the parts can be cut and re-read as UTF-8.
        String s = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> m = new LinkedHashMap<>();
        for (String part : s.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, head));
            if (!n.find()) continue;
            String v = part.substring(head + 4);
            if (v.endsWith("\r\n")) v = v.substring(0, v.length() - 2);
            m.put(n.group(1), new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return m;
    }
}

// Stand-in for the shop API server, which cannot be had here: serves every path the app calls from shop-data.json, on 127.0.0.1.
// Prices in shop-data.json: "series" rows [product_id, comp_id, store_id, "first yyyy-MM-dd", step_days, [avg_price, ...], original_price], the i-th avg_price dated first + i * step_days (null: no price that day), original_price an array alongside, one number for the whole row, or null; "sales" rows [product_id, comp_id, "yyyy-MM-dd", sale_text_tc, sale_text_sc, sale_text_en].
package com.belvinor.handylah.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopApiServer {
    private static final String[] LANGS = {"tc", "sc", "en"};
    private static final String[] NAMES = {"id", "name_tc", "name_sc", "name_en"};
    private static final String[] PRODUCT_KEYS = {"id", "name_tc", "name_sc", "name_en", "vol_tc", "vol_sc", "vol_en",
            "photo", "view_count", "brand_id"};
    private static final String[] SORT_KEYS = {"view_count", "name_en", "name_tc", "vol_en", "vol_tc"};
    private static final int PER_PAGE = 10;
    private static final Pattern PRODUCT_PATH = Pattern.compile("product/(info|prices|lowest|chart)/(\\d{1,9})");

    private static String base;
    private static JSONObject data;
    private static final Map<Integer, JSONObject> products = new LinkedHashMap<>();
    private static final Map<Integer, JSONObject> brands = new HashMap<>();
    private static final Map<Integer, JSONObject> companies = new TreeMap<>();
    /** Every price of a product, one JSONObject per (company, store, date), ordered by date, then company id. */
    private static final Map<Integer, List<JSONObject>> prices = new HashMap<>();
    /** The newest price date in the whole data file; the lowest-price windows count back from it. */
    private static LocalDate newest;

    public static synchronized String start() {
        if (base != null) {
            return base;
        }
        try {
            load();
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            server.createContext("/", ShopApiServer::handle);
            server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "shop-api-stub");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread takes its daemon status from the thread that starts the server.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("shop-data.json is malformed", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("interrupted while starting", e);
        }
        System.setProperty("handylah.api.base", base);
        return base;
    }

    private static void load() throws IOException, JSONException {
        prices.clear();
        newest = null;
        try (InputStream in = ShopApiServer.class.getResourceAsStream("/shop-data.json")) {
            if (in == null) {
                throw new IOException("shop-data.json is not on the class path");
            }
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        index(data.getJSONArray("products"), products);
        index(data.getJSONArray("brands"), brands);
        index(data.getJSONArray("companies"), companies);
        JSONArray series = data.getJSONArray("series");
        for (int i = 0; i < series.length(); i++) {
            JSONArray s = series.getJSONArray(i);
            LocalDate first = LocalDate.parse(s.getString(3));
            JSONArray avgs = s.getJSONArray(5);
            Object original = s.get(6);
            for (int k = 0; k < avgs.length(); k++) {
                if (avgs.isNull(k)) {
                    continue;
                }
                LocalDate date = first.plusDays((long) k * s.getInt(4));
                JSONObject price = new JSONObject().put("product_id", s.getInt(0)).put("comp_id", s.getInt(1))
                        .put("store_id", s.getInt(2)).put("date", date.toString()).put("avg_price", avgs.getDouble(k));
                Object o = original instanceof JSONArray ? ((JSONArray) original).opt(k) : original;
                if (o instanceof Number) {
                    price.put("original_price", ((Number) o).doubleValue());
                }
                prices.computeIfAbsent(s.getInt(0), id -> new ArrayList<>()).add(price);
                if (newest == null || date.isAfter(newest)) {
                    newest = date;
                }
            }
        }
        for (List<JSONObject> list : prices.values()) {
            list.sort(Comparator.comparing((JSONObject p) -> p.optString("date")).thenComparingInt(p -> p.optInt("comp_id")));
        }
        JSONArray sales = data.getJSONArray("sales");
        for (int i = 0; i < sales.length(); i++) {
            JSONArray s = sales.getJSONArray(i);
            JSONObject price = null;
            for (JSONObject p : prices.getOrDefault(s.getInt(0), List.of())) {
                if (p.getInt("comp_id") == s.getInt(1) && p.getString("date").equals(s.getString(2))) {
                    price = p;
                }
            }
            if (price == null) {
                throw new JSONException("sale without a price: " + s);
            }
            for (int l = 0; l < LANGS.length; l++) {
                price.put("sale_text_" + LANGS[l], s.getString(3 + l));
            }
        }
    }

    private static void index(JSONArray array, Map<Integer, JSONObject> map) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            map.put(array.getJSONObject(i).getInt("id"), array.getJSONObject(i));
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            String path = exchange.getRequestURI().getPath();
            while (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            Object answer = path.startsWith("/api/v2/")
                    ? route(path.substring("/api/v2/".length()), query(exchange.getRequestURI().getRawQuery()))
                    : null;
            if (answer == null) {
                status = 404;
                body = new JSONObject().put("message", "Not Found").toString();
            } else {
                body = answer.toString();
            }
        } catch (NumberFormatException e) {
            status = 400;
            body = "{\"message\":" + JSONObject.quote("Bad request: " + e.getMessage()) + "}";
        } catch (Exception e) {
            status = 500;
            body = "{\"message\":" + JSONObject.quote(e.toString()) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                if (!value.trim().isEmpty()) {
                    query.put(name, value.trim());
                }
            }
        }
        return query;
    }

    /** The answer for a path below /api/v2/ (no trailing slash), or null for an unknown path or product. */
    private static Object route(String path, Map<String, String> query) throws JSONException {
        switch (path) {
            case "search/full":
                return search(query);
            case "search/popular":
                return pickAll(data.getJSONArray("popular"), "type", "value");
            case "cats/all":
                return categories();
            case "company/all":
                return pickAll(data.getJSONArray("companies"), "id", "name_tc", "name_sc", "name_en", "photo");
            case "newspapers":
                return newspapers();
        }
        Matcher m = PRODUCT_PATH.matcher(path);
        JSONObject product = m.matches() ? products.get(Integer.valueOf(m.group(2))) : null;
        if (product == null) {
            return null;
        }
        int id = product.getInt("id");
        switch (m.group(1)) {
            case "info":
                return info(product);
            case "prices":
                return latestPrices(id);
            case "lowest":
                List<JSONObject> list = prices.getOrDefault(id, List.of());
                return new JSONObject().put("d7", lowestIn(list, 7)).put("d30", lowestIn(list, 30)).put("d90", lowestIn(list, 90));
            default:
                return chart(id);
        }
    }

    /** Filters, sorts (default view_count desc; always ties by id ascending) and pages the products. */
    private static JSONObject search(Map<String, String> q) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : products.values()) {
            int id = p.getInt("id");
            if ((q.containsKey("name") && !nameContains(p, q.get("name")))
                    || (q.containsKey("brand") && !nameContains(brands.get(p.getInt("brand_id")), q.get("brand")))
                    || !idMatches(q.get("cat1_id"), p.getInt("cat1_id"))
                    || !idMatches(q.get("cat2_id"), p.getInt("cat2_id"))
                    || !idMatches(q.get("cat3_id"), p.getInt("cat3_id"))
                    || (q.containsKey("comp_id") && !latestByComp(id).containsKey(Integer.valueOf(q.get("comp_id"))))) {
                continue;
            }
            found.add(p);
        }
        String sortBy = q.containsKey("sort_by") && List.of(SORT_KEYS).contains(q.get("sort_by")) ? q.get("sort_by") : null;
        boolean desc = sortBy == null || "desc".equalsIgnoreCase(q.get("sort_order"));
        Comparator<JSONObject> order = sortBy == null || sortBy.equals("view_count")
                ? Comparator.comparingInt(p -> p.optInt("view_count"))
                : Comparator.comparing(p -> p.optString(sortBy), String.CASE_INSENSITIVE_ORDER);
        found.sort((desc ? order.reversed() : order).thenComparingInt(p -> p.optInt("id")));

        int page = Math.max(1, q.containsKey("page") ? Integer.parseInt(q.get("page")) : 1);
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(found.size(), page * PER_PAGE); i++) {
            items.put(searchItem(found.get(i)));
        }
        return new JSONObject().put("current_page", page).put("last_page", Math.max(1, (found.size() + PER_PAGE - 1) / PER_PAGE))
                .put("per_page", PER_PAGE).put("total", found.size()).put("data", items);
    }

    private static boolean nameContains(JSONObject o, String text) {
        String needle = text.toLowerCase(Locale.ROOT);
        for (String lang : LANGS) {
            if (o.optString("name_" + lang).toLowerCase(Locale.ROOT).contains(needle)) {
                return true;
            }
        }
        return false;
    }

    private static boolean idMatches(String wanted, int id) {
        return wanted == null || Integer.parseInt(wanted) == id;
    }

    /** A flat product with its brand names and the lowest of the companies' newest prices. */
    private static JSONObject searchItem(JSONObject p) throws JSONException {
        JSONObject item = pick(p, PRODUCT_KEYS);
        JSONObject brand = brands.get(p.getInt("brand_id"));
        for (String lang : LANGS) {
            item.put("brand_" + lang, brand.getString("name_" + lang));
        }
        List<JSONObject> lowest = lowestLatest(p.getInt("id"));
        if (!lowest.isEmpty()) {
            JSONObject first = lowest.get(0);
            item.put("price_lowest", first.getDouble("avg_price"));
            if (first.has("original_price")) {
                item.put("price_original", first.getDouble("original_price"));
            }
            for (String lang : LANGS) {
                List<String> names = new ArrayList<>();
                for (JSONObject price : lowest) {
                    names.add(companies.get(price.getInt("comp_id")).getString("name_" + lang));
                }
                item.put("price_comp_store_" + lang, String.join(", ", names));
                if (first.has("sale_text_" + lang)) {
                    item.put("sale_" + lang, first.getString("sale_text_" + lang));
                }
            }
            List<JSONObject> all = prices.get(p.getInt("id"));
            item.put("price_latest_update_date", all.get(all.size() - 1).getString("date"));
        }
        return item;
    }

    /** Each company's price on its latest date, by company id. */
    private static TreeMap<Integer, JSONObject> latestByComp(int productId) {
        TreeMap<Integer, JSONObject> latest = new TreeMap<>();
        for (JSONObject price : prices.getOrDefault(productId, List.of())) {
            latest.put(price.optInt("comp_id"), price);
        }
        return latest;
    }

    /** The newest prices sharing the smallest avg_price, by company id; empty when the product has no price. */
    private static List<JSONObject> lowestLatest(int productId) {
        List<JSONObject> lowest = new ArrayList<>();
        for (JSONObject price : latestByComp(productId).values()) {
            double avg = price.optDouble("avg_price");
            if (!lowest.isEmpty() && avg < lowest.get(0).optDouble("avg_price")) {
                lowest.clear();
            }
            if (lowest.isEmpty() || avg == lowest.get(0).optDouble("avg_price")) {
                lowest.add(price);
            }
        }
        return lowest;
    }

    /** The search row's flat keys, with the brand, categories and today's lowest price nested. */
    private static JSONObject info(JSONObject p) throws JSONException {
        JSONObject info = searchItem(p).put("brand", pick(brands.get(p.getInt("brand_id")), NAMES));
        JSONObject cat1 = byId(data.getJSONArray("cats"), p.getInt("cat1_id"));
        JSONObject cat2 = byId(cat1.getJSONArray("cat2s"), p.getInt("cat2_id"));
        JSONObject cat3 = byId(cat2.getJSONArray("cat3s"), p.getInt("cat3_id"));
        info.put("cat1", pick(cat1, NAMES)).put("cat2", pick(cat2, NAMES)).put("cat3", pick(cat3, NAMES));
        return info.put("price_today_lowest", !info.has("price_lowest") ? JSONObject.NULL
                : new JSONObject().put("lowest_price", Double.toString(info.getDouble("price_lowest"))));
    }

    private static JSONObject latestPrices(int productId) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject price : latestByComp(productId).values()) {
            JSONObject latest = new JSONObject().put("product_id", productId)
                    .put("datetime", price.getString("date")).put("date", price.getString("date"))
                    .put("comp_id", price.getInt("comp_id")).put("store_id", price.getInt("store_id")).put("is_user", false);
            if (price.has("original_price")) {
                latest.put("original_price", Double.toString(price.getDouble("original_price")));
            }
            latest.put("avg_price", Double.toString(price.getDouble("avg_price")));
            for (String lang : LANGS) {
                latest.putOpt("sale_text_" + lang, price.opt("sale_text_" + lang));
            }
            JSONObject company = pick(companies.get(price.getInt("comp_id")), "id", "name_tc", "name_sc", "name_en", "photo");
            list.put(new JSONObject().put("company", company).put("latest_price", latest));
        }
        return new JSONObject().put("prices_latest_by_comp_store", list);
    }

    /** The lowest avg_price in the window of the given days ending on the newest date (earliest date, then lowest company id, on ties), or JSON null. */
    private static Object lowestIn(List<JSONObject> list, int days) throws JSONException {
        String from = newest.minusDays(days - 1).toString();
        JSONObject best = null;
        for (JSONObject price : list) {
            if (price.getString("date").compareTo(from) >= 0
                    && (best == null || price.getDouble("avg_price") < best.getDouble("avg_price"))) {
                best = price;
            }
        }
        if (best == null) {
            return JSONObject.NULL;
        }
        JSONObject lowest = new JSONObject().put("comp_id", best.getInt("comp_id"));
        for (String lang : LANGS) {
            lowest.put("name_" + lang, companies.get(best.getInt("comp_id")).getString("name_" + lang));
        }
        return lowest.put("date", best.getString("date")).put("price", best.getDouble("avg_price"));
    }

    private static JSONObject chart(int productId) throws JSONException {
        TreeSet<String> dates = new TreeSet<>();
        Map<Integer, Map<String, Double>> byComp = new TreeMap<>();
        for (JSONObject price : prices.getOrDefault(productId, List.of())) {
            dates.add(price.getString("date"));
            byComp.computeIfAbsent(price.getInt("comp_id"), c -> new HashMap<>()).put(price.getString("date"), price.getDouble("avg_price"));
        }
        JSONArray stores = new JSONArray();
        for (Map.Entry<Integer, Map<String, Double>> entry : byComp.entrySet()) {
            JSONArray values = new JSONArray();
            for (String date : dates) {
                Double avg = entry.getValue().get(date);
                values.put(avg == null ? JSONObject.NULL : avg);
            }
            JSONObject store = new JSONObject().put("comp_id", entry.getKey());
            JSONObject company = companies.get(entry.getKey());
            for (String key : new String[] {"name_tc", "name_sc", "name_en", "color"}) {
                store.put(key, company.get(key));
            }
            stores.put(store.put("data", values));
        }
        return new JSONObject().put("dates", new JSONArray(dates)).put("stores", stores);
    }

    private static JSONArray categories() throws JSONException {
        JSONArray cats = data.getJSONArray("cats");
        JSONArray answer = new JSONArray();
        for (int i = 0; i < cats.length(); i++) {
            JSONObject cat1 = cats.getJSONObject(i);
            JSONArray cat2s = new JSONArray();
            for (int k = 0; k < cat1.getJSONArray("cat2s").length(); k++) {
                JSONObject cat2 = cat1.getJSONArray("cat2s").getJSONObject(k);
                cat2s.put(pick(cat2, "id", "name_tc", "name_sc", "name_en", "photo").put("cat3s", pickAll(cat2.getJSONArray("cat3s"), NAMES)));
            }
            answer.put(pick(cat1, "id", "name_tc", "name_sc", "name_en", "photo").put("cat2s", cat2s));
        }
        return answer;
    }

    /** Newest date first, then by id. */
    private static JSONArray newspapers() throws JSONException {
        List<JSONObject> papers = new ArrayList<>();
        JSONArray all = data.getJSONArray("newspapers");
        for (int i = 0; i < all.length(); i++) {
            papers.add(pick(all.getJSONObject(i), "id", "date", "source_name_tc", "source_name_sc", "source_name_en", "photo"));
        }
        papers.sort(Comparator.comparing((JSONObject p) -> p.optString("date")).reversed().thenComparingInt(p -> p.optInt("id")));
        return new JSONArray(papers);
    }

    private static JSONObject byId(JSONArray array, int id) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).getInt("id") == id) {
                return array.getJSONObject(i);
            }
        }
        throw new JSONException("no id " + id + " in " + array);
    }

    private static JSONObject pick(JSONObject source, String... keys) throws JSONException {
        JSONObject copy = new JSONObject();
        for (String key : keys) {
            copy.put(key, source.get(key));
        }
        return copy;
    }

    private static JSONArray pickAll(JSONArray source, String... keys) throws JSONException {
        JSONArray copy = new JSONArray();
        for (int i = 0; i < source.length(); i++) {
            copy.put(pick(source.getJSONObject(i), keys));
        }
        return copy;
    }
}

// Stand-in for the shop's API server, which cannot be had here: a small working replacement that
// answers every call the app makes from its own data (shop-data.json beside it) and the request.
// Run on its own: see README. Tests start it in-process on the port of Constants.BASE_URL.
package shop;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ShopServer {
    public static final int PORT = 8089;
    private static JsonObject data;
    private static HttpServer server;
    private static final Map<String, JsonObject> orders = new HashMap<>();

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Shop stand-in server on http://localhost:" + PORT + "/");
    }

    /** Starts the server unless one already listens on the port; either way its data is fresh. */
    public static void start() throws IOException {
        synchronized (ShopServer.class) {
            reset();
            if (server != null) return;
            try {
                server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
                server.createContext("/", ShopServer::handle);
                server.start();
                return;
            } catch (BindException alreadyRunning) {
                server = null;
            }
        }
        post("/reset");
    }

    private static void post(String path) throws IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://localhost:" + PORT + path).openConnection();
        c.setRequestMethod("POST");
        c.getResponseCode();
        c.disconnect();
    }

    static synchronized void reset() {
        data = JsonParser.parseReader(new InputStreamReader(ShopServer.class.getResourceAsStream("/shop-data.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        orders.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, List<String>> q = query(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String body, type = "application/json";
        synchronized (ShopServer.class) {
            try {
                if (path.equals("/pay")) {
                    body = payPage(q);
                    type = "text/html";
                } else if (path.equals("/PaymentResult")) {
                    body = "<html><body>Payment received for order " + one(q, "ord") + "</body></html>";
                    type = "text/html";
                } else {
                    body = new Gson().toJson(route(exchange.getRequestMethod(), path, q));
                }
            } catch (RuntimeException e) {
                status = e instanceof ShopError ? ((ShopError) e).status : 400;
                JsonObject error = new JsonObject();
                error.addProperty("message", e instanceof ShopError ? e.getMessage() : "Bad request: " + e);
                body = error.toString();
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonElement route(String method, String path, Map<String, List<String>> q) {
        if (path.equals("/reset")) {
            reset();
            return new JsonObject();
        }
        if (path.equals("/api/search")) return search(q);
        if (path.equals("/api/categoryProducts")) return categoryProducts(q);
        if (path.startsWith("/api/topics/")) return topic(path.substring("/api/topics/".length()));
        if (path.equals("/api/order/payBack")) return payBack(one(q, "orderId"));
        JsonObject user = user(one(q, "userId"));
        switch (path) {
            case "/api/addresses": return method.equals("POST") ? addAddress(user, q) : addresses(user);
            case "/api/addresses/delivery": return setDelivery(user, one(q, "addressId"));
            case "/api/cart": return cart(user, q);
            case "/api/paymentMethods": return paymentMethods(user);
            case "/api/coupon": return addCoupon(user, q);
            case "/api/coupon/remove": return removeCoupon(user, q);
            case "/api/points": return points(user, q);
            case "/api/cart/total": return total(user, q);
            case "/api/order": return placeOrder(user, q);
            default: throw new ShopError(404, "No such call: " + path);
        }
    }

    // ---- catalogue

    private static JsonObject search(Map<String, List<String>> q) {
        String text = one(q, "text") == null ? "" : one(q, "text").trim();
        List<JsonObject> found = products(text, q.get("categoryIds"), q.get("productTypeIds"), one(q, "sortBy"));
        JsonObject message = new JsonObject();
        message.addProperty("searchKeyword", text);
        message.addProperty("itemCount", found.size());
        message.add("products", page(found, q));
        message.addProperty("allowProductSorting", data.get("allowProductSorting").getAsBoolean());
        // The categories of what was found; with no text, every category.
        JsonArray categories = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("categories")) {
            boolean holds = text.isEmpty();
            for (JsonObject p : found) holds |= topCategory(p.get("categoryId").getAsString()).equals(c.getAsJsonObject().get("id").getAsString());
            if (holds) categories.add(c);
        }
        message.add("categories", categories);
        JsonObject response = new JsonObject();
        response.add("searchMessage", message);
        return response;
    }

    private static JsonObject categoryProducts(Map<String, List<String>> q) {
        List<String> category = new ArrayList<>();
        category.add(one(q, "categoryId"));
        if (categoryName(one(q, "categoryId")).equals(one(q, "categoryId"))) throw new ShopError(404, "This category is no longer offered");
        JsonObject response = new JsonObject();
        response.add("products", page(products("", category, null, one(q, "sortBy")), q));
        response.addProperty("allowProductSorting", data.get("allowProductSorting").getAsBoolean());
        return response;
    }

    /** Products whose name holds the text or whose barcode is it, in the categories (or their subcategories) and types given. */
    private static List<JsonObject> products(String text, List<String> categoryIds, List<String> typeIds, String sortBy) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            String category = p.get("categoryId").getAsString();
            boolean textOk = p.get("name").getAsString().toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))
                    || p.get("barcode").getAsString().equals(text);
            boolean categoryOk = categoryIds == null || categoryIds.isEmpty()
                    || categoryIds.contains(category) || categoryIds.contains(topCategory(category));
            boolean typeOk = typeIds == null || typeIds.isEmpty() || typeIds.contains(p.get("productTypeId").getAsString());
            if (textOk && categoryOk && typeOk) found.add(p);
        }
        Comparator<JsonObject> order;
        switch (sortBy == null ? "" : sortBy) {
            case "5": order = Comparator.comparing(p -> p.get("name").getAsString()); break;
            case "6": order = Comparator.comparing((JsonObject p) -> p.get("name").getAsString()).reversed(); break;
            case "10": order = Comparator.comparingDouble(p -> p.get("price").getAsDouble()); break;
            case "11": order = Comparator.comparingDouble((JsonObject p) -> p.get("price").getAsDouble()).reversed(); break;
            case "15": order = Comparator.comparing((JsonObject p) -> p.get("date").getAsString()).reversed(); break;
            default: order = Comparator.comparingInt((JsonObject p) -> p.get("searches").getAsInt()).reversed();
        }
        found.sort(order);
        return found;
    }

    private static JsonArray page(List<JsonObject> found, Map<String, List<String>> q) {
        int size = data.get("pageSize").getAsInt();
        int index = one(q, "pageIndex") == null ? 0 : Integer.parseInt(one(q, "pageIndex"));
        JsonArray page = new JsonArray();
        for (int i = index * size; i < Math.min(found.size(), (index + 1) * size); i++) {
            JsonObject p = found.get(i);
            JsonObject product = new JsonObject();
            product.addProperty("productId", p.get("id").getAsString());
            product.addProperty("name", p.get("name").getAsString());
            product.addProperty("price", money(p.get("price").getAsDouble(), q));
            page.add(product);
        }
        return page;
    }

    private static String topCategory(String categoryId) {
        for (JsonElement c : data.getAsJsonArray("categories")) {
            for (JsonElement sub : c.getAsJsonObject().getAsJsonArray("subCategories")) {
                if (sub.getAsJsonObject().get("id").getAsString().equals(categoryId)) return c.getAsJsonObject().get("id").getAsString();
            }
        }
        return categoryId;
    }

    private static String categoryName(String categoryId) {
        for (JsonElement c : data.getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(categoryId)) return c.getAsJsonObject().get("name").getAsString();
            for (JsonElement sub : c.getAsJsonObject().getAsJsonArray("subCategories")) {
                if (sub.getAsJsonObject().get("id").getAsString().equals(categoryId)) return sub.getAsJsonObject().get("name").getAsString();
            }
        }
        return categoryId;
    }

    private static JsonObject product(String id) {
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new ShopError(404, "Unknown product " + id);
    }

    private static JsonObject topic(String id) {
        JsonObject topics = data.getAsJsonObject("topics");
        if (!topics.has(id)) throw new ShopError(404, "No such page");
        return topics.getAsJsonObject(id);
    }

    // ---- the user's addresses and cart

    private static JsonObject user(String userId) {
        JsonObject users = data.getAsJsonObject("users");
        if (userId == null || !users.has(userId)) throw new ShopError(401, "Please sign in again");
        return users.getAsJsonObject(userId);
    }

    private static JsonObject addresses(JsonObject user) {
        JsonObject response = new JsonObject();
        response.add("addresses", user.getAsJsonArray("addresses"));
        return response;
    }

    private static JsonObject addAddress(JsonObject user, Map<String, List<String>> q) {
        if (blank(one(q, "fullName")) || blank(one(q, "countryName")) || blank(one(q, "city"))) {
            throw new ShopError(400, "Name, country and city are required");
        }
        JsonObject address = new JsonObject();
        String id = "a" + (user.getAsJsonArray("addresses").size() + 1);
        address.addProperty("id", id);
        for (String key : new String[]{"fullName", "email", "phoneNumber", "countryName", "city", "block", "houseNo", "street", "address1"}) {
            address.addProperty(key, one(q, key) == null ? "" : one(q, key));
        }
        user.getAsJsonArray("addresses").add(address);
        user.addProperty("deliveryAddressId", id);
        return addresses(user);
    }

    private static JsonObject setDelivery(JsonObject user, String addressId) {
        address(user, addressId);
        user.addProperty("deliveryAddressId", addressId);
        return success(true);
    }

    private static JsonObject address(JsonObject user, String addressId) {
        for (JsonElement a : user.getAsJsonArray("addresses")) {
            if (a.getAsJsonObject().get("id").getAsString().equals(addressId)) return a.getAsJsonObject();
        }
        throw new ShopError(404, "Unknown address");
    }

    private static JsonObject cart(JsonObject user, Map<String, List<String>> q) {
        JsonObject cart = new JsonObject();
        JsonArray items = new JsonArray(), names = new JsonArray(), ids = new JsonArray(), categories = new JsonArray();
        int quantity = 0;
        for (JsonElement e : user.getAsJsonArray("cart")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject p = product(line.get("productId").getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("productId", p.get("id").getAsString());
            item.addProperty("productName", p.get("name").getAsString());
            item.addProperty("quantity", line.get("quantity").getAsInt());
            item.addProperty("price", number(p.get("price").getAsDouble() * line.get("quantity").getAsInt(), q));
            item.addProperty("currency", currency(q).get("code").getAsString());
            items.add(item);
            names.add(p.get("name").getAsString());
            ids.add(p.get("id").getAsString());
            categories.add(categoryName(p.get("categoryId").getAsString()));
            quantity += line.get("quantity").getAsInt();
        }
        cart.add("cartItems", items);
        cart.add("productNames", names);
        cart.add("productIds", ids);
        cart.add("categoryNames", categories);
        cart.addProperty("totalQuantity", quantity);
        cart.addProperty("gaOrderTotalBasePriceValue", number(subTotal(user), q));
        cart.addProperty("primaryStoreTotalAmountValue", subTotal(user));
        // An empty cart has nothing to ship.
        JsonArray shipping = new JsonArray();
        for (JsonElement e : items.size() == 0 ? new JsonArray() : data.getAsJsonArray("shippingMethods")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.addProperty("fee", money(s.get("fee").getAsDouble(), q));
            shipping.add(s);
        }
        cart.add("shippingMethods", shipping);
        if (user.has("deliveryAddressId")) cart.add("deliveryAddress", address(user, user.get("deliveryAddressId").getAsString()));
        cart.add("orderTotal", orderTotal(user, q));
        JsonObject discountBox = new JsonObject();
        discountBox.addProperty("display", true);
        JsonArray applied = new JsonArray();
        if (user.has("coupon")) {
            JsonObject coupon = user.getAsJsonObject("coupon");
            JsonObject discount = new JsonObject();
            discount.addProperty("id", coupon.get("id").getAsString());
            discount.addProperty("couponCode", coupon.get("code").getAsString());
            applied.add(discount);
        }
        discountBox.add("appliedDiscountsWithCodes", applied);
        cart.add("discountBox", discountBox);
        cart.addProperty("userPoints", user.get("points").getAsInt());
        cart.addProperty("onePointValueByCurrency", number(data.get("pointValue").getAsDouble(), q));
        return cart;
    }

    private static double subTotal(JsonObject user) {
        double sum = 0;
        for (JsonElement e : user.getAsJsonArray("cart")) {
            JsonObject line = e.getAsJsonObject();
            sum += product(line.get("productId").getAsString()).get("price").getAsDouble() * line.get("quantity").getAsInt();
        }
        return sum;
    }

    private static double discount(JsonObject user) {
        return user.has("coupon") ? subTotal(user) * user.getAsJsonObject("coupon").get("percent").getAsInt() / 100.0 : 0;
    }

    private static JsonObject orderTotal(JsonObject user, Map<String, List<String>> q) {
        JsonObject total = new JsonObject();
        total.addProperty("orderTotalDiscount", money(discount(user), q));
        total.addProperty("orderTotalDiscountValue", discount(user) * currency(q).get("rate").getAsDouble());
        return total;
    }

    /** The methods that pay in the delivery address's country, or all with no delivery address. */
    private static JsonObject paymentMethods(JsonObject user) {
        JsonArray methods = new JsonArray();
        String country = user.has("deliveryAddressId") ? address(user, user.get("deliveryAddressId").getAsString()).get("countryName").getAsString() : "";
        for (JsonElement e : data.getAsJsonArray("paymentMethods")) {
            JsonObject m = e.getAsJsonObject();
            if (user.has("deliveryAddressId") && !m.getAsJsonArray("countries").contains(new com.google.gson.JsonPrimitive(country))) continue;
            JsonObject method = new JsonObject();
            method.addProperty("paymentMethodSystemName", m.get("systemName").getAsString());
            method.addProperty("description", m.get("description").getAsString());
            methods.add(method);
        }
        // The method the last totals request named, while it is offered, else the first, is flagged as chosen.
        JsonObject chosen = methods.size() == 0 ? null : methods.get(0).getAsJsonObject();
        for (JsonElement m : methods) {
            if (m.getAsJsonObject().get("paymentMethodSystemName").equals(user.get("paymentMethod"))) chosen = m.getAsJsonObject();
        }
        if (chosen != null) chosen.addProperty("select", true);
        JsonObject response = new JsonObject();
        response.add("paymentMethods", methods);
        int points = user.get("points").getAsInt();
        response.addProperty("displayRewardPoints", points > 0);
        response.addProperty("rewardPointsBalance", points);
        response.addProperty("rewardPointsAmount", money(points * data.get("pointValue").getAsDouble(), new HashMap<>()));
        return response;
    }

    private static JsonObject addCoupon(JsonObject user, Map<String, List<String>> q) {
        for (JsonElement e : data.getAsJsonArray("coupons")) {
            JsonObject coupon = e.getAsJsonObject();
            if (coupon.get("code").getAsString().equalsIgnoreCase(one(q, "code"))) {
                user.add("coupon", coupon);
                JsonObject response = success(true);
                response.addProperty("discountId", coupon.get("id").getAsString());
                response.add("orderTotal", orderTotal(user, q));
                return response;
            }
        }
        JsonObject response = success(false);
        response.addProperty("message", "The coupon code " + one(q, "code") + " is not valid");
        return response;
    }

    private static JsonObject removeCoupon(JsonObject user, Map<String, List<String>> q) {
        if (user.has("coupon") && user.getAsJsonObject("coupon").get("id").getAsString().equals(one(q, "discountId"))) {
            user.remove("coupon");
        }
        JsonObject response = success(true);
        response.add("orderTotal", orderTotal(user, q));
        return response;
    }

    private static JsonObject points(JsonObject user, Map<String, List<String>> q) {
        int points = Math.max(0, Math.min(Integer.parseInt(one(q, "points")), user.get("points").getAsInt()));
        double value = points * data.get("pointValue").getAsDouble();
        JsonObject response = new JsonObject();
        response.addProperty("rewardPointsBalance", points);
        response.addProperty("rewardPointsAmount", money(value, q));
        response.addProperty("rewardPointsAmountValue", value * currency(q).get("rate").getAsDouble());
        return response;
    }

    private static JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (value != null && (value.equals(e.getAsJsonObject().get(key).getAsString()))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The order's amounts, in KWD, for the chosen shipping and payment method, the coupon and any points used. */
    private static Map<String, Double> amounts(JsonObject user, Map<String, List<String>> q) {
        Map<String, Double> a = new LinkedHashMap<>();
        JsonObject shipping = find("shippingMethods", "systemName", one(q, "shippingSystemName"));
        JsonObject payment = find("paymentMethods", "systemName", one(q, "paymentMethod"));
        a.put("subTotal", subTotal(user));
        a.put("shipping", shipping == null ? 0 : shipping.get("fee").getAsDouble());
        a.put("discount", discount(user));
        a.put("points", "true".equals(one(q, "usePoints"))
                ? Math.min(Integer.parseInt(one(q, "points")), user.get("points").getAsInt()) * data.get("pointValue").getAsDouble() : 0);
        a.put("tax", (a.get("subTotal") - a.get("discount")) * data.get("taxRate").getAsDouble());
        a.put("fee", payment == null ? 0 : payment.get("fee").getAsDouble());
        a.put("total", a.get("subTotal") + a.get("shipping") - a.get("discount") - a.get("points") + a.get("tax") + a.get("fee"));
        return a;
    }

    private static JsonObject total(JsonObject user, Map<String, List<String>> q) {
        Map<String, Double> a = amounts(user, q);
        if (find("paymentMethods", "systemName", one(q, "paymentMethod")) != null) user.addProperty("paymentMethod", one(q, "paymentMethod"));
        JsonObject total = new JsonObject();
        total.addProperty("subTotal", money(a.get("subTotal"), q));
        total.addProperty("shipping", money(a.get("shipping"), q));
        total.addProperty("orderTotalDiscount", money(a.get("discount"), q));
        total.addProperty("displayTax", a.get("tax") > 0);
        total.addProperty("tax", money(a.get("tax"), q));
        if (a.get("fee") > 0) total.addProperty("paymentMethodAdditionalFee", money(a.get("fee"), q));
        total.addProperty("orderTotal", money(a.get("total"), q));
        return total;
    }

    // ---- orders and payment

    private static JsonObject placeOrder(JsonObject user, Map<String, List<String>> q) {
        List<String> errors = new ArrayList<>();
        if (user.getAsJsonArray("cart").size() == 0) errors.add("Your cart is empty");
        if (find("shippingMethods", "systemName", one(q, "shippingSystemName")) == null) errors.add("Please choose a shipping method");
        JsonObject payment = find("paymentMethods", "systemName", one(q, "paymentMethod"));
        if (payment == null) errors.add("Please choose a payment method");
        try {
            address(user, one(q, "addressId"));
        } catch (ShopError e) {
            errors.add("Please choose a delivery address");
        }
        if (!errors.isEmpty()) {
            JsonObject refused = success(false);
            refused.add("message_error", new Gson().toJsonTree(errors));
            return refused;
        }
        String orderId = String.valueOf(1001 + orders.size());
        JsonObject order = new JsonObject();
        order.addProperty("userId", one(q, "userId"));
        order.addProperty("paid", false);
        orders.put(orderId, order);
        JsonObject response = success(true);
        response.addProperty("orderId", orderId);
        JsonObject adjust = new JsonObject();
        adjust.addProperty("orderId", orderId);
        adjust.addProperty("revenue", amounts(user, q).get("total"));
        adjust.addProperty("currency", "KWD");
        response.add("adjustData", adjust);
        if (payment.get("pays").getAsString().equals("web")) {
            response.addProperty("url", "http://localhost:" + PORT + "/pay?order=" + orderId);
        } else {
            paid(orderId);
        }
        return response;
    }

    /** The payment page: its one link leads to the result page with the order and a payment id. */
    private static String payPage(Map<String, List<String>> q) {
        String orderId = one(q, "order");
        if (!orders.containsKey(orderId)) throw new ShopError(404, "Unknown order");
        return "<html><body><h1>Order " + orderId + "</h1><a id=\"pay\" href=\"http://localhost:" + PORT
                + "/PaymentResult?ord=" + orderId + "&Id=PAY-" + orderId + "\">Pay now</a></body></html>";
    }

    private static JsonObject payBack(String orderId) {
        if (!orders.containsKey(orderId)) return success(false);
        paid(orderId);
        JsonObject response = success(true);
        response.addProperty("orderId", orderId);
        return response;
    }

    /** A paid order empties its user's cart and uses up the coupon. */
    private static void paid(String orderId) {
        JsonObject order = orders.get(orderId);
        order.addProperty("paid", true);
        JsonObject user = user(order.get("userId").getAsString());
        user.add("cart", new JsonArray());
        user.remove("coupon");
    }

    // ---- helpers

    private static JsonObject success(boolean success) {
        JsonObject response = new JsonObject();
        response.addProperty("success", success);
        return response;
    }

    private static JsonObject currency(Map<String, List<String>> q) {
        JsonObject currency = find("currencies", "id", one(q, "currencyId"));
        return currency != null ? currency : data.getAsJsonArray("currencies").get(0).getAsJsonObject();
    }

    private static String number(double kwd, Map<String, List<String>> q) {
        return String.format(Locale.US, "%.3f", kwd * currency(q).get("rate").getAsDouble());
    }

    private static String money(double kwd, Map<String, List<String>> q) {
        return number(kwd, q) + " " + currency(q).get("code").getAsString();
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String one(Map<String, List<String>> q, String key) {
        return q.containsKey(key) ? q.get(key).get(0) : null;
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            q.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return q;
    }

    private static class ShopError extends RuntimeException {
        final int status;

        ShopError(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}

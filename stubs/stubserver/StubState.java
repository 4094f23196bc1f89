// Stand-in for the drivers' API server: the in-memory state it keeps (drivers, SMS codes, orders
// and their stops) and the loading of the customers' orders from a JSON file.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Everything the stand-in remembers. Callers synchronize on the instance. */
final class StubState {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Keys the order list caller reads with getString/getJSONArray; a missing one stops its parsing. */
    private static final String[] ORDER_KEYS = {"ID", "CustomID", "Custom", "DriverID", "OrderCode",
            "AddTime", "OriginPrice", "BasePrice", "AddPrice", "NightPrice", "PayPrice", "StartPrice",
            "KiloMiles", "OrderState", "ContactName", "ContactPhone", "ContactMessage", "CarModelID",
            "CarModel", "OrderCarInformation", "OrderAppointment", "OrderAddtitionalServices",
            "OrderReduction", "PaymentID", "Payment", "OrderPositions", "FollowedCount", "StayTime",
            "StayPrice", "ApproachPositions", "Distance", "SubPrice"};

    static final class Driver {
        String id, phone, password, contactPhone, realName = "", city = "", carLicence = "";
        int carModelId;                  // 0 until saved: 1 small, 2 medium, 3 large truck
        LocalDateTime addTime;
        String lat, lng;                 // last reported position, null until one arrives

        boolean reviewed() {
            return !realName.isEmpty() && !carLicence.isEmpty();
        }
    }

    static final class SmsCode {
        String code;
        boolean used;
    }

    static final class Stop {
        String id;
        Order order;
        JsonObject source;
        LocalDateTime arrive, leave;
        long stayMinutes;
    }

    static final class Order {
        String id, customId, driverId;
        int state;
        LocalDateTime addTime;
        BigDecimal price, stayRate;      // the price as placed; the stay charge per minute
        JsonObject source;               // the record as placed, rendered with the live fields
        final List<Stop> stops = new ArrayList<>();

        long totalStayMinutes() {
            return stops.stream().mapToLong(s -> s.stayMinutes).sum();
        }

        BigDecimal stayCharge() {
            return stayRate.multiply(BigDecimal.valueOf(totalStayMinutes()));
        }

        BigDecimal currentPrice() {
            return price.add(stayCharge());
        }
    }

    final Map<String, Driver> drivers = new LinkedHashMap<>();     // by ID
    final Map<String, Driver> driversByPhone = new HashMap<>();
    final Map<String, SmsCode> codes = new HashMap<>();           // by phone
    final Map<String, Order> orders = new LinkedHashMap<>();       // by ID
    final Map<String, Stop> stops = new HashMap<>();               // by approach position ID
    int nextDriverId = 1;

    /** Loads the customers' orders (a JSON array), every one open (state 0); null means none. */
    StubState(String ordersFile) throws IOException {
        if (ordersFile == null) {
            return;
        }
        String text = Files.readString(Path.of(ordersFile), StandardCharsets.UTF_8);
        for (JsonElement element : JsonParser.parseString(text).getAsJsonArray()) {
            addOrder(element.getAsJsonObject().deepCopy());
        }
    }

    private void addOrder(JsonObject src) {
        for (String key : ORDER_KEYS) {
            if (!src.has(key)) {
                src.add(key, JsonNull.INSTANCE);
            }
        }
        Order o = new Order();
        o.id = required(src, "ID");
        if (orders.containsKey(o.id)) {
            throw new IllegalArgumentException("orders file: duplicate order ID " + o.id);
        }
        o.customId = src.get("CustomID").isJsonNull() ? "" : src.get("CustomID").getAsString();
        o.addTime = LocalDateTime.parse(required(src, "AddTime"), TIME);
        o.price = new BigDecimal(required(src, "OriginPrice"));
        o.stayRate = number(src, "StayPrice");
        src.add("SubPrice", DriverApiServer.num(number(src, "SubPrice")));
        src.addProperty("OrderState", 0);
        src.add("DriverID", JsonNull.INSTANCE);
        src.addProperty("StayTime", 0);
        if (!src.get("OrderAddtitionalServices").isJsonArray()) {
            src.add("OrderAddtitionalServices", new JsonArray());
        }
        if (!src.get("Custom").isJsonObject()) {
            src.add("Custom", new JsonObject());
        }
        if (!src.getAsJsonObject("Custom").has("UserHeadImages")) {
            src.getAsJsonObject("Custom").add("UserHeadImages", new JsonArray());
        }
        if (!src.get("ApproachPositions").isJsonArray() || src.getAsJsonArray("ApproachPositions").isEmpty()) {
            throw new IllegalArgumentException("orders file: order " + o.id + " has no ApproachPositions");
        }
        for (JsonElement e : src.getAsJsonArray("ApproachPositions")) {
            JsonObject p = e.getAsJsonObject();
            Stop s = new Stop();
            s.id = required(p, "ID");
            if (stops.containsKey(s.id)) {
                throw new IllegalArgumentException("orders file: duplicate approach position ID " + s.id);
            }
            p.add("OrderID", src.get("ID"));
            p.addProperty("StayTime", 0);
            s.order = o;
            s.source = p;
            o.stops.add(s);
            stops.put(s.id, s);
        }
        o.source = src;
        orders.put(o.id, o);
    }

    private static String required(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull() || e.getAsString().isBlank()) {
            throw new IllegalArgumentException("orders file: missing " + key + " in " + o);
        }
        return e.getAsString().trim();
    }

    private static BigDecimal number(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? BigDecimal.ZERO : new BigDecimal(e.getAsString().trim());
    }
}

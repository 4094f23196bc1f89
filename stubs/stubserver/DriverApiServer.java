// Stand-in for the drivers' API server: answers the calls the app makes (see /work/shared/api.md)
// from state held in memory, over the JDK's built-in HTTP server, with UTF-8 JSON replies.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import stubserver.StubState.Driver;
import stubserver.StubState.Order;
import stubserver.StubState.SmsCode;
import stubserver.StubState.Stop;

/**
 * Stand-in for the drivers' API server, listening on the loopback address.
 * {@code start(port, ordersFile)} (port 0 picks a free one), {@code port()}, {@code stop()};
 * {@code main} takes [port] [orders file] and prints the port.
 */
public final class DriverApiServer {
    private static final String[] CAR_CODES = {"", "small", "medium", "large"};
    private static final String[] CAR_TITLES = {"", "小型货车", "中型货车", "大型货车"};
    private static final Set<Integer> ORDER_STATES = Set.of(0, 1, 2, 3, 4, 5, 100, -1, -2);
    /** Routes as "METHOD name" or "METHOD name/" (the latter takes one path argument). */
    private static final Set<String> ROUTES = Set.of("PUT driverposition", "POST driverposition",
            "POST smservice/", "POST driverlogin", "PUT driverlogin", "PUT driverforgetpwd",
            "GET askorder", "GET askorder/", "POST bidorder", "GET topay/", "PUT orderapproachposition",
            "PUT orderstate", "GET myorder/", "GET drivercenter/", "POST drivercenter");

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final String ordersFile;
    private volatile StubState state;
    private final HttpServer http;
    private final ExecutorService pool;

    private DriverApiServer(String ordersFile, StubState state, HttpServer http) {
        this.ordersFile = ordersFile;
        this.state = state;
        this.http = http;
        this.pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "driver-api-stub");
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the stand-in on the loopback address; port 0 picks a free port; ordersFile may be null. */
    public static DriverApiServer start(int port, String ordersFile) {
        try {
            StubState state = new StubState(ordersFile);
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            return new DriverApiServer(ordersFile, state, http);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Forgets every driver, code and position and reloads the customers' orders as placed. */
    public void reset() {
        try {
            state = new StubState(ordersFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Arguments: [port (default 0 = free)] [orders file (default: no orders)]. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        DriverApiServer server = start(port, args.length > 1 ? args[1] : null);
        System.out.println("Listening on port " + server.port());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private record Reply(int status, JsonElement body) {
    }

    private static final class BadRequest extends RuntimeException {
        private static final long serialVersionUID = 1L;

        BadRequest(String message) {
            super(message);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith("/images/")) {
            sendAvatar(ex);
            return;
        }
        Reply reply;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String host = ex.getRequestHeaders().getFirst("Host");
            String[] parts = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/+");
            synchronized (state) {
                reply = route(ex.getRequestMethod().toUpperCase(Locale.ROOT), parts, body, host);
            }
        } catch (BadRequest | JsonParseException | IllegalStateException | NumberFormatException e) {
            reply = new Reply(400, message(e.getMessage()));
        } catch (RuntimeException e) {
            reply = new Reply(500, message(String.valueOf(e)));
        }
        byte[] bytes = gson.toJson(reply.body()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status(), bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A customer's avatar: a plain grey square, the same for every customer. */
    private static void sendAvatar(HttpExchange ex) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, 32, 32);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private Reply route(String method, String[] parts, String body, String host) {
        if (parts.length < 2 || parts.length > 3 || !parts[0].equalsIgnoreCase("api")) {
            return new Reply(404, message("no such path"));
        }
        String name = parts[1].toLowerCase(Locale.ROOT) + (parts.length == 3 ? "/" : "");
        String arg = parts.length == 3 ? parts[2] : null;
        String key = method + " " + name;
        if (!ROUTES.contains(key)) {
            boolean pathKnown = ROUTES.stream().anyMatch(r -> r.endsWith(" " + name));
            return pathKnown ? new Reply(405, message("method not allowed")) : new Reply(404, message("no such path"));
        }
        JsonElement out = switch (key) {
            case "PUT driverposition" -> positionCount();
            case "POST driverposition" -> reportPosition(json(body));
            case "POST smservice/" -> sendCode(arg);
            case "POST driverlogin" -> register(json(body));
            case "PUT driverlogin" -> login(json(body));
            case "PUT driverforgetpwd" -> resetPassword(json(body));
            case "GET askorder", "GET askorder/" -> openOrders(arg, host);
            case "POST bidorder" -> bid(json(body));
            case "GET topay/" -> payState(arg);
            case "PUT orderapproachposition" -> approach(json(body));
            case "PUT orderstate" -> setOrderState(json(body));
            case "GET myorder/" -> myOrders(arg, host);
            case "GET drivercenter/" -> driverCenter(arg);
            case "POST drivercenter" -> saveDriverData(json(body));
            default -> throw new IllegalStateException(key);
        };
        return new Reply(200, out);
    }

    private static JsonObject json(String body) {
        if (body.isBlank()) {
            throw new BadRequest("a JSON object body is required");
        }
        JsonElement e = JsonParser.parseString(body);
        if (!e.isJsonObject()) {
            throw new BadRequest("a JSON object body is required");
        }
        return e.getAsJsonObject();
    }

    /** The field as trimmed text (numbers too); null when absent, null or blank. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive() || e.getAsString().isBlank()) {
            return null;
        }
        return e.getAsString().trim();
    }

    /** The field as a whole number (a number or numeric text); null when absent or not one. */
    private static Integer intVal(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s == null ? null : Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject message(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("Msg", msg);
        return o;
    }

    private static JsonObject result(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("Result", code);
        o.addProperty("Msg", msg);
        return o;
    }

    /** A money amount as a plain JSON number: 150 or 150.5, never 1.5E+2. */
    static JsonPrimitive num(BigDecimal amount) {
        return new JsonPrimitive(new BigDecimal(amount.stripTrailingZeros().toPlainString()));
    }

    private static String time(LocalDateTime t) {
        return t == null ? "" : t.format(StubState.TIME);
    }

    private static LocalDateTime now() {
        return LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
    }

    // ---------------------------------------------------------------- drivers

    private JsonObject sendCode(String phone) {
        if (!phone.matches("\\d{5,20}")) {
            JsonObject o = result(101, "手机号格式不正确");
            o.addProperty("ValidateCode", "");
            return o;
        }
        SmsCode previous = state.codes.get(phone);
        String code;
        do {
            code = String.format("%06d", random.nextInt(1_000_000));
        } while (previous != null && previous.code.equals(code));
        SmsCode sms = new SmsCode();
        sms.code = code;
        state.codes.put(phone, sms);
        System.out.println("SMS to " + phone + ": " + code);
        System.out.flush();
        JsonObject o = result(1, "验证码已发送");
        o.addProperty("ValidateCode", code);
        return o;
    }

    /** 0 when the code is good (and spends it), else 104 none asked for, 102 already used, 103 wrong. */
    private int checkCode(String phone, String given) {
        SmsCode sms = state.codes.get(phone);
        if (sms == null) {
            return 104;
        }
        if (!sms.code.equals(given)) {
            return 103;
        }
        if (sms.used) {
            return 102;
        }
        sms.used = true;
        return 0;
    }

    /** The reply RegisterThread and ForgetPasswordThread read: Result, ID, AddTime, State, StateMsg. */
    private static JsonObject accountReply(int code, Driver d, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("Result", code);
        if (d == null) {
            o.addProperty("ID", "");
            o.addProperty("AddTime", "");
        } else {
            o.addProperty("ID", Long.parseLong(d.id));
            o.addProperty("AddTime", time(d.addTime));
        }
        o.addProperty("State", d != null && d.reviewed() ? 1 : 0);
        o.addProperty("StateMsg", msg);
        o.addProperty("Phone", d == null ? "" : d.phone);
        return o;
    }

    private JsonObject register(JsonObject b) {
        String phone = str(b, "Phone");
        String pwd = str(b, "Pwd");
        if (phone == null || pwd == null) {
            return accountReply(105, null, "手机号和密码不能为空");
        }
        if (state.driversByPhone.containsKey(phone)) {
            return accountReply(101, null, "手机号已注册");
        }
        int code = checkCode(phone, str(b, "ValidateCode"));
        if (code != 0) {
            return accountReply(code, null, codeMessage(code));
        }
        Driver d = new Driver();
        d.id = String.valueOf(state.nextDriverId++);
        d.phone = phone;
        d.contactPhone = phone;
        d.password = pwd;
        d.addTime = now();
        state.drivers.put(d.id, d);
        state.driversByPhone.put(phone, d);
        return accountReply(1, d, "注册成功，资料待审核");
    }

    private JsonObject resetPassword(JsonObject b) {
        String phone = str(b, "Phone");
        String pwd = str(b, "Pwd");
        if (phone == null || pwd == null) {
            return accountReply(105, null, "手机号和密码不能为空");
        }
        Driver d = state.driversByPhone.get(phone);
        if (d == null) {
            return accountReply(101, null, "手机号未注册");
        }
        int code = checkCode(phone, str(b, "ValidateCode"));
        if (code != 0) {
            return accountReply(code, null, codeMessage(code));
        }
        d.password = pwd;
        return accountReply(1, d, "密码已重置");
    }

    private static String codeMessage(int code) {
        return switch (code) {
            case 102 -> "验证码已使用";
            case 103 -> "验证码错误";
            default -> "请先获取验证码";
        };
    }

    /** Stored car data; empty values (CarModelID 0) until the driver saved some. */
    private static JsonObject carInfo(Driver d) {
        JsonObject model = new JsonObject();
        model.addProperty("ID", d.carModelId);
        model.addProperty("Code", CAR_CODES[d.carModelId]);
        model.addProperty("DigitalCode", d.carLicence);   // the personal data screen shows it as the plate
        model.addProperty("Title", CAR_TITLES[d.carModelId]);
        JsonObject car = new JsonObject();
        car.addProperty("CarModelID", d.carModelId);
        car.addProperty("CarLicence", d.carLicence);
        car.add("CarModel", model);
        return car;
    }

    private JsonObject login(JsonObject b) {
        String phone = str(b, "Phone");
        Driver d = phone == null ? null : state.driversByPhone.get(phone);
        if (d == null) {
            return result(101, "手机号未注册");
        }
        if (!d.password.equals(str(b, "Pwd"))) {
            return result(102, "密码错误");
        }
        JsonObject driver = new JsonObject();
        driver.addProperty("ID", Long.parseLong(d.id));
        driver.addProperty("Phone", d.phone);
        driver.addProperty("Password", d.password);
        driver.addProperty("AddTime", time(d.addTime));
        driver.addProperty("RealName", d.realName);
        driver.addProperty("State", d.reviewed() ? 1 : 0);
        driver.add("DriverCarInfomation", carInfo(d));
        JsonObject o = result(1, "登录成功");
        o.add("Driver", driver);
        return o;
    }

    private JsonObject saveDriverData(JsonObject b) {
        Driver d = state.drivers.get(String.valueOf(str(b, "DriverID")));
        if (d == null) {
            return result(101, "司机不存在");
        }
        Integer model = intVal(b, "CarModelID");
        if (model == null || model < 1 || model > 3) {
            return result(102, "车型无效");
        }
        String realName = str(b, "RealName");
        String licence = str(b, "CarLicence");
        if (realName == null || licence == null) {
            return result(103, "姓名和营运证号不能为空");
        }
        d.realName = realName;
        d.carLicence = licence;
        d.carModelId = model;
        if (str(b, "City") != null) {
            d.city = str(b, "City");
        }
        if (str(b, "Phone") != null) {
            d.contactPhone = str(b, "Phone");
        }
        JsonObject o = result(1, "保存成功");
        o.addProperty("State", d.reviewed() ? 1 : 0);
        return o;
    }

    private List<Order> ordersOf(Driver d) {
        return state.orders.values().stream().filter(o -> d.id.equals(o.driverId)).collect(Collectors.toList());
    }

    private BigDecimal income(Driver d) {
        return ordersOf(d).stream().filter(o -> o.state == 5 || o.state == 100)
                .map(Order::currentPrice).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    private JsonObject driverCenter(String driverId) {
        Driver d = state.drivers.get(driverId);
        if (d == null) {
            return result(101, "司机不存在");
        }
        BigDecimal income = income(d);
        long higher = state.drivers.values().stream().filter(x -> income(x).compareTo(income) > 0).count();
        JsonObject o = result(1, "ok");
        o.addProperty("DriverID", Long.parseLong(d.id));
        o.addProperty("RealName", d.realName);
        o.addProperty("Phone", d.contactPhone);
        o.addProperty("City", d.city);
        o.addProperty("State", d.reviewed() ? 1 : 0);
        o.addProperty("OrderCount", ordersOf(d).size());
        o.add("Income", num(income));
        o.addProperty("Integral", ordersOf(d).stream().filter(x -> x.state == 5 || x.state == 100).count());
        o.addProperty("Rank", 1 + higher);
        o.add("DriverCarInfomation", carInfo(d));
        return o;
    }

    private JsonObject reportPosition(JsonObject b) {
        String lat = str(b, "Lat");
        String lng = str(b, "Lng");
        Driver d = state.drivers.get(String.valueOf(str(b, "DriverID")));
        int code;
        if (d == null) {
            code = 101;
        } else if (!isNumber(lat) || !isNumber(lng)) {
            code = 102;
        } else {
            d.lat = lat;
            d.lng = lng;
            code = 1;
        }
        JsonObject o = result(code, code == 1 ? "位置已记录" : code == 101 ? "司机不存在" : "坐标无效");
        o.addProperty("Lat", lat == null ? "" : lat);
        o.addProperty("Lng", lng == null ? "" : lng);
        return o;
    }

    private JsonObject positionCount() {
        JsonObject o = result(1, "ok");
        o.addProperty("PositionCount", state.drivers.values().stream().filter(d -> d.lat != null).count());
        return o;
    }

    private static boolean isNumber(String s) {
        try {
            return s != null && Double.isFinite(Double.parseDouble(s));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- orders

    /** The order as placed, with its live state, driver and, if asked, the trip's figures. */
    private JsonObject render(Order o, String host, boolean withTrip) {
        JsonObject r = o.source.deepCopy();
        r.addProperty("OrderState", o.state);
        r.add("DriverID", o.driverId == null ? JsonNull.INSTANCE : new JsonPrimitive(Long.parseLong(o.driverId)));
        for (JsonElement img : r.getAsJsonObject("Custom").getAsJsonArray("UserHeadImages")) {
            JsonObject image = img.getAsJsonObject();
            String url = str(image, "Url");
            if (url != null && url.startsWith("/") && host != null) {
                image.addProperty("Url", "http://" + host + url);    // keep avatars on this server
            }
        }
        if (withTrip) {
            JsonArray positions = new JsonArray();
            for (Stop s : o.stops) {
                JsonObject p = s.source.deepCopy();
                p.addProperty("ArriveTime", time(s.arrive));
                p.addProperty("LeaveTime", time(s.leave));
                p.addProperty("StayTime", s.stayMinutes);
                positions.add(p);
            }
            r.add("ApproachPositions", positions);
            r.addProperty("StayTime", o.totalStayMinutes());
            r.add("StayPrice", num(o.stayCharge()));
            r.add("OriginPrice", num(o.currentPrice()));
            if (r.get("PayPrice").isJsonPrimitive() && r.getAsJsonPrimitive("PayPrice").isNumber()) {
                r.add("PayPrice", num(r.get("PayPrice").getAsBigDecimal().add(o.stayCharge())));
            }
            r.addProperty("CustomOrderNum",
                    state.orders.values().stream().filter(x -> x.customId.equals(o.customId)).count());
        }
        return r;
    }

    private JsonArray openOrders(String driverId, String host) {
        Driver d = driverId == null ? null : state.drivers.get(driverId);
        JsonArray list = new JsonArray();
        state.orders.values().stream().filter(o -> o.state == 0)
                .sorted(Comparator.comparing((Order o) -> o.addTime).thenComparing(o -> o.id))
                .forEach(o -> {
                    JsonObject r = render(o, host, false);
                    if (d != null && d.lat != null) {
                        JsonObject pickup = o.stops.get(0).source;
                        double km = distanceKm(Double.parseDouble(d.lat), Double.parseDouble(d.lng),
                                pickup.get("Lat").getAsDouble(), pickup.get("Lng").getAsDouble());
                        r.add("Distance", num(BigDecimal.valueOf(km).setScale(1, RoundingMode.HALF_UP)));
                    }
                    list.add(r);
                });
        return list;
    }

    /** Great-circle distance in kilometres. */
    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonObject bid(JsonObject b) {
        Driver d = state.drivers.get(String.valueOf(str(b, "DriverID")));
        Order o = state.orders.get(String.valueOf(str(b, "OrderID")));
        JsonObject r;
        if (d == null) {
            r = result(101, "司机不存在");
        } else if (!d.reviewed()) {
            r = result(104, "司机审核未通过");
        } else if (o == null) {
            r = result(102, "订单不存在");
        } else if (o.state != 0) {
            r = result(103, "订单已被抢");
        } else {
            o.state = 1;
            o.driverId = d.id;
            r = result(1, "抢单成功");
        }
        if (o != null) {
            r.add("OrderID", o.source.get("ID"));
            r.addProperty("OrderState", o.state);
        }
        return r;
    }

    private JsonObject payState(String orderId) {
        Order o = state.orders.get(orderId);
        if (o == null) {
            return result(103, "订单不存在");
        }
        JsonObject r = result(1, "ok");
        r.addProperty("OrderState", o.state);
        return r;
    }

    private JsonObject setOrderState(JsonObject b) {
        Order o = state.orders.get(String.valueOf(str(b, "OrderID")));
        Integer wanted = intVal(b, "State");
        if (o == null) {
            JsonObject r = result(101, "订单不存在");
            r.addProperty("State", wanted == null ? 0 : wanted);
            return r;
        }
        JsonObject r;
        if (wanted == null || !ORDER_STATES.contains(wanted)) {
            r = result(102, "订单状态无效");
        } else {
            o.state = wanted;
            r = result(1, "订单状态已更新");
        }
        r.addProperty("State", o.state);
        r.add("OrderID", o.source.get("ID"));
        return r;
    }

    /** Reply keys Submit_Time_Thread reads, in its order; every one present so Result is reached. */
    private static JsonObject stopReply(int code, Stop s, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("ArriveTime", s == null ? "" : time(s.arrive));
        r.addProperty("LeaveTime", s == null ? "" : time(s.leave));
        r.addProperty("StayTime", s == null ? 0 : s.stayMinutes);
        r.addProperty("Result", code);
        r.add("StayPrice", s == null ? new JsonPrimitive(0) : num(s.order.stayCharge()));
        r.addProperty("TotalStayTime", s == null ? 0 : s.order.totalStayMinutes());
        r.add("OriginPrice", s == null ? new JsonPrimitive(0) : num(s.order.currentPrice()));
        r.addProperty("Msg", msg);
        if (s != null) {
            r.add("ID", s.source.get("ID"));
            r.add("OrderID", s.order.source.get("ID"));
            r.addProperty("OrderState", s.order.state);
        }
        return r;
    }

    private JsonObject approach(JsonObject b) {
        Stop s = state.stops.get(String.valueOf(str(b, "ID")));
        Integer what = intVal(b, "State");
        if (s == null) {
            return stopReply(101, null, "途经点不存在");
        }
        Order o = s.order;
        if (what == null || (what != 1 && what != 2)) {
            return stopReply(102, s, "State 须为 1（到达）或 2（离开）");
        }
        if (what == 1) {
            if (s.leave != null) {
                return stopReply(103, s, "已离开该途经点");
            }
            if (s.arrive != null) {
                return stopReply(1, s, "已到达");          // a repeated arrival keeps the first stamp
            }
            if (o.state != 1 && o.state != 2) {
                return stopReply(104, s, "订单不在运送中");
            }
            s.arrive = now();
            o.state = 2;
            return stopReply(1, s, "已到达");
        }
        if (s.arrive == null) {
            return stopReply(103, s, "尚未到达该途经点");
        }
        if (s.leave != null) {
            return stopReply(103, s, "已离开该途经点");
        }
        if (o.state != 2) {
            return stopReply(104, s, "订单不在运送中");
        }
        s.leave = now();
        s.stayMinutes = Duration.between(s.arrive, s.leave).toMinutes();
        if (s == o.stops.get(o.stops.size() - 1)) {
            o.state = 3;
        }
        return stopReply(1, s, "已离开");
    }

    private JsonArray myOrders(String driverId, String host) {
        JsonArray list = new JsonArray();
        state.orders.values().stream().filter(o -> driverId.equals(o.driverId))
                .sorted(Comparator.comparing((Order o) -> o.addTime).reversed())
                .forEach(o -> list.add(render(o, host, true)));
        return list;
    }
}

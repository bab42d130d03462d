/* Stand-in for the app's backend server (the one ConstantApi points at): answers every /api/ call the
 * app makes with form POSTs, replying {"code","message","data"} ("200" = success), and keeps accounts,
 * drivers, orders, health reports and pictures in memory. Driver accounts come from drivers.json
 * beside this class. SMS codes are printed on stdout. The pushes the real server sends through Umeng
 * (shared/SERVER.md) wait in a queue per alias (the userId Login gives) until the push stand-in fetches
 * them from GET /push?alias=... (a JSON list of {title, text}; the fetch empties the queue).
 * Start: main (port 8080 or args[0]) or start(port) from a test (0 = a free port). Settings (system
 * properties): server.versionNo and server.apk (a package file served at /download/<name>) for Update. */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Every request runs through the synchronized handle method, so the HttpServer's requests take
 * turns on the shared lists and maps below, and code(phone) waits on the same monitor. Nothing
 * else locks these fields.
 */
public class BackendServer {

    /**
     * One account of any kind. Register makes group "1" and loadDrivers makes group "3"; profile
     * gives a vehicleid only to group "3". id equals the user's position in users plus one, and
     * find matches on loginName.
     */
    static class User {
        int id;
        String group, loginName, password, name, phone, equipment, headPic = "";
        String plate, company, location;  // drivers
        boolean online;
        /**
         * These are boxed so that null can mean "no position yet". aroundCar skips such users, and
         * CarAddress fails for them, until PostGPSInfoJava, or a grab that sends lat, sets a
         * value.
         */
        Double lat, lng;
        float direction;
        int healthCheck;
        Map<String, Object> profile;
        /**
         * ReportsInfo and EveryReportsInfo each append one entry, stamped with the server's clock.
         */
        final List<Map<String, Object>> reports = new ArrayList<>();
    }

    /**
     * Status as this class moves it: 1 when placed, 3 when a driver grabs it, 2 when cancelled, 4
     * when the driver finishes it. profile and CannelOrder treat 1, 3 and 9 as open, and
     * OrderAssess also accepts 5. Only type 2 orders read maketime, and only type 1 orders block
     * the passenger from placing another.
     */
    static class Order {
        int id, status = 1, type, source = 3;  // source 2 is a phone order, app orders are 3
        String serial, location, destination, city, district;
        double lat, lng, deslat, deslng;
        long maketime;  // epoch seconds, booked orders only
        /**
         * This is set when the object is built, so the serial and the date filters in TodayOrder
         * and MyOrder all follow the server's local clock.
         */
        LocalDateTime created = LocalDateTime.now();
        User passenger, driver;
        Float score;
    }

    /** A failed call: answered with its code and message (no message when null). */
    static class Fail extends RuntimeException {
        /**
         * This goes straight into the reply's "code". fail() uses "500", an unknown token "401",
         * an unknown call "404", and cancelling an order that is not open "504", with a null
         * message.
         */
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * DATE formats createDate and report times.
     */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * MINUTE formats make_time.
     */
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /**
     * SERIAL gives the first 14 digits of each order serial.
     */
    private static final DateTimeFormatter SERIAL = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final List<User> users = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    /**
     * Login adds a new token on every call and nothing here removes one, so a user's earlier
     * tokens keep working.
     */
    private final Map<String, User> tokens = new HashMap<>();
    /**
     * GetMessageCode overwrites a phone's entry, so only the latest code counts. The entry stays
     * after checkCode accepts it.
     */
    private final Map<String, String[]> codes = new HashMap<>();  // phone -> {status, code}
    /**
     * Picture name (as postImage makes it) to the bytes served at /upload/<name>.
     */
    private final Map<String, byte[]> uploads = new HashMap<>();
    /**
     * The key is the user id as a string, which is the userId Login returns. A /push fetch removes
     * the whole list at once.
     */
    private final Map<String, List<Object>> pushes = new HashMap<>();  // alias -> pending {title, text}
    private HttpServer http;

    /**
     * loadDrivers runs before anyone can register, so drivers take ids 1 to n. The server binds to
     * the loopback address only, and with port 0 the system picks a free port, which port() reads
     * back.
     */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer();
        server.loadDrivers();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        // A non-numeric args[0] throws NumberFormatException before anything starts.
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on http://" + server.http.getAddress().getHostString() + ":" + server.port());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        // A delay of 0 closes at once and does not wait for exchanges still in progress.
        http.stop(0);
    }

    /** The last SMS code GetMessageCode issued for this phone, or null. */
    public synchronized String code(String phone) {
        // This takes the same lock as handle, so a test can read the code between its
        // GetMessageCode and Register calls.
        String[] code = codes.get(phone);
        return code == null ? null : code[1];
    }

    private void loadDrivers() throws IOException {
        // drivers.json is looked up in this class's package. If it is missing, the stream is null,
        // the reader's constructor throws NullPointerException, and start fails.
        try (Reader reader = new InputStreamReader(BackendServer.class.getResourceAsStream("drivers.json"), StandardCharsets.UTF_8)) {
            List<Map<String, String>> drivers = gson.fromJson(reader, new TypeToken<List<Map<String, String>>>() { }.getType());
            for (Map<String, String> d : drivers) {
                // newUser already adds the driver to users, so the return value only needs to be
                // kept to set the driver-only fields.
                User driver = newUser("3", d.get("loginName"), d.get("password"), d.get("name"), d.get("phone"));
                driver.plate = d.get("plate");
                driver.company = d.get("company");
                driver.equipment = d.get("equipment");
            }
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // name is the last path segment, so /api/Login gives "Login", and a deeper path such as
        // /api/a/Login is answered as Login too.
        String name = path.substring(path.lastIndexOf('/') + 1);
        // The property is read on every request, so pointing server.apk at another file takes
        // effect without a restart.
        File apk = System.getProperty("server.apk") == null ? null : new File(System.getProperty("server.apk"));
        // The branches are tried in order. An /upload/ or /download/ path that matches nothing
        // here falls through to the 404 at the end.
        if (path.startsWith("/upload/") && uploads.containsKey(name)) {
            send(exchange, 200, URLConnection.guessContentTypeFromName(name), uploads.get(name));
        } else if (path.startsWith("/download/") && apk != null && apk.getName().equals(name)) {
            send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
        } else if (path.equals("/push")) {
            // remove both returns the queue and clears it, so each push reaches exactly one fetch.
            // An alias with nothing queued gets [].
            List<Object> pending = pushes.remove(new Form(exchange).get("alias"));
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(pending == null ? new ArrayList<>() : pending).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/api/AboutUs") || path.equals("/api/PrivatePolicy")) {
            send(exchange, 200, "text/html; charset=utf-8", page(name).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/api/")) {
            // LinkedHashMap keeps code, message and data in that order in the JSON. When data or
            // message is null, Gson leaves that key out, because it skips null members unless
            // serializeNulls is set.
            Map<String, Object> reply = new LinkedHashMap<>();
            try {
                // A failed call is still answered with HTTP 200; the result is in the "code"
                // field. A Fail supplies its own code, and any other RuntimeException becomes
                // "500" carrying the exception text.
                Object data = answer(name, new Form(exchange), exchange);
                reply.put("code", "200");
                reply.put("message", "操作成功");
                reply.put("data", data);
            } catch (Fail fail) {
                reply.put("code", fail.code);
                reply.put("message", fail.getMessage());
            } catch (RuntimeException e) {
                reply.put("code", "500");
                reply.put("message", "服务器错误: " + e);
            }
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        // Names that guessContentTypeFromName does not know give null, and those are sent as
        // octet-stream.
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        // The body length is declared up front. Every body built in this class is non-empty, apart
        // from an uploaded file that was empty.
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String call, Form f, HttpExchange exchange) {
        // Calls handled in this switch need no token, and each one returns before the token lookup
        // below.
        switch (call) {
            case "GetMessageCode":
                messageCode(f.get("status"), f.get("tel"));
                return null;
            case "Register":
                // Status "1" codes are for registration and "2" codes for password changes, so a
                // code issued for one purpose fails the other.
                checkCode(f.get("phone"), "1", f.get("security"));
                if (find(f.get("phone")) != null) {
                    throw fail("该手机号已注册");
                }
                // A passenger who registers gets the phone number as login name, display name and
                // phone.
                newUser("1", f.get("phone"), f.get("password"), f.get("phone"), f.get("phone"));
                return null;
            case "ChangePwd":
                checkCode(f.get("phone"), "2", f.get("security"));
                // For a phone with no account, find gives null and the assignment throws, which
                // handle answers as "500".
                find(f.get("phone")).password = f.get("password");
                return null;
            case "Login":
                return login(f);
            case "Update":
                String apk = System.getProperty("server.apk");
                // server.versionNo is read as a system property, with 1 as the default. The link
                // is built from the request's Host header, so it points at the address the app
                // itself used.
                return map("versionNo", Integer.getInteger("server.versionNo", 1), "versionUrl", apk == null ? null
                        : "http://" + exchange.getRequestHeaders().getFirst("Host") + "/download/" + new File(apk).getName());
        }
        User user = tokens.get(f.get("token"));
        if (user == null) {
            // "401" marks an unknown token, kept apart from the "500" used for ordinary refusals.
            throw new Fail("401", "登录已失效，请重新登录");
        }
        switch (call) {
            case "TokenLogin":
                return profile(user);
            case "EdiyPassword":
                if (!user.password.equals(f.get("oldpsd"))) {
                    throw fail("原密码错误");
                }
                user.password = f.get("newpsd");
                return null;
            case "PostImage":
                return postImage(f);
            case "ChangeHeadpic":
                user.headPic = f.get("head_pic");
                return null;
            case "OrderReceiv":
            case "DriverExit":
                // OrderReceiv sets online and DriverExit clears it. placeOrder pushes only to
                // online users, and aroundCar lists only online users.
                user.online = call.equals("OrderReceiv");
                return null;
            case "PostGPSInfoJava":
                // num turns a missing or empty field into 0, so a report without latitude stores
                // 0.0, not null.
                user.lat = num(f.get("latitude"));
                user.lng = num(f.get("longitude"));
                user.location = f.get("location");
                user.direction = (float) num(f.get("direction"));
                return null;
            case "AroundCar":
                return aroundCar(f);
            case "PlaceOrder":
                return placeOrder(user, f);
            case "GetOrderInfo":
                return orderInfo(order(f));
            case "GetDriverInfo":
                return driverInfo(order(f));
            case "CarAddress":
                // CarAddress needs an assigned driver who has a position.
                Order o = order(f);
                if (o.driver == null || o.driver.lat == null) {
                    throw fail("暂无车辆位置");
                }
                return map("latitude", o.driver.lat, "longitude", o.driver.lng, "location", o.driver.location, "direction", o.driver.direction);
            case "DriverGetOrder":
                return grab(user, order(f), f);
            case "CannelOrder":
                o = order(f);
                // Only an open order (status 1, 3 or 9) can be cancelled. Its driver, if any, gets
                // push title "3" with the serial.
                if (o.status != 1 && o.status != 3 && o.status != 9) {
                    throw new Fail("504", null);
                }
                o.status = 2;
                if (o.driver != null) {
                    push(o.driver, "3", o.serial);
                }
                return null;
            case "DriverFinishOrder":
                o = order(f);
                // Cancellation is checked first so that a cancelled order gets its own message.
                // Apart from that, only the assigned driver can finish, and only while the status
                // is 3. The passenger gets push title "2".
                if (o.status == 2) {
                    throw fail("订单已被乘客取消");
                }
                if (o.status != 3 || o.driver != user) {
                    throw fail("订单不在进行中");
                }
                o.status = 4;
                push(o.passenger, "2", o.serial);
                return null;
            case "OrderAssess":
                o = order(f);
                if (o.status != 4 && o.status != 5) {
                    throw fail("订单未完成，不能评价");
                }
                // A missing score makes parseFloat throw NullPointerException, which handle
                // answers as "500".
                o.score = Float.parseFloat(f.get("score"));
                return null;
            case "MyOrder":
                return myOrder(user, f);
            case "TodayOrder":
                List<Order> today = new ArrayList<>();
                for (Order each : orders) {
                    // Orders this user drove that were created on the server's current date.
                    if (each.driver == user && each.created.toLocalDate().equals(LocalDateTime.now().toLocalDate())) {
                        today.add(each);
                    }
                }
                Map<String, Object> page = page(today, f);
                page.put("score", starlevel(user));
                return page;
            case "ReportsInfo":
            case "EditInfo":
                // Both calls replace the whole profile with the fields sent. Only ReportsInfo also
                // sets healthCheck and appends a health report.
                user.profile = map("id", "" + user.id, "phone", f.get("phone"), "name", f.get("name"), "idCard", f.get("idCard"), "address", f.get("address"));
                if (call.equals("ReportsInfo")) {
                    user.healthCheck = 1;
                    report(user, f);
                }
                return null;
            case "EveryReportsInfo":
                report(user, f);
                return null;
            case "GetInfo":
                // GetInfo fails until ReportsInfo or EditInfo has run at least once for this user.
                if (user.profile == null) {
                    throw fail("尚未上报个人信息");
                }
                return user.profile;
            default:
                throw new Fail("404", "没有这个接口: " + call);
        }
    }

    private void push(User to, String title, String text) {
        // The alias is "" + id, the same string as the userId in Login's reply. For title "4" and
        // "9" pushes the text is itself JSON.
        pushes.computeIfAbsent("" + to.id, alias -> new ArrayList<>()).add(map("title", title, "text", text));
    }

    private static Fail fail(String message) {
        return new Fail("500", message);
    }

    private static double num(String text) {
        // num("") and num(null) give 0; num("abc") throws NumberFormatException, answered as
        // "500".
        return text == null || text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    /**
     * Arguments alternate key, value, key, value. With an odd count, the last key reads past the
     * end and throws ArrayIndexOutOfBoundsException. LinkedHashMap keeps the JSON in argument
     * order.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private User newUser(String group, String loginName, String password, String name, String phone) {
        User user = new User();
        // No user is ever removed, so size()+1 gives unique ids that start at 1.
        user.id = users.size() + 1;
        user.group = group;
        user.loginName = loginName;
        user.password = password;
        user.name = name;
        user.phone = phone;
        users.add(user);
        return user;
    }

    private User find(String loginName) {
        // A linear scan, in which the earliest user with that login name wins.
        for (User user : users) {
            if (user.loginName.equals(loginName)) {
                return user;
            }
        }
        return null;
    }

    /** Sends a code by SMS (printed here); the reply does not carry it, Register and ChangePwd check it. */
    private void messageCode(String status, String tel) {
        // Status "1" needs a phone with no account and status "2" one with an account; any other
        // status skips both checks.
        if ("1".equals(status) && find(tel) != null) {
            throw fail("该手机号已注册");
        }
        if ("2".equals(status) && find(tel) == null) {
            throw fail("该手机号未注册");
        }
        // nextInt(1000000) gives 0 to 999999, zero-padded to six digits, so 4217 becomes "004217".
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(tel, new String[]{status, code});
        System.out.println("SMS code for " + tel + " (status " + status + "): " + code);
    }

    private void checkCode(String phone, String status, String security) {
        String[] code = codes.get(phone);
        // Both the purpose and the digits must match. A status "2" code fails at Register even
        // when its digits are right.
        if (code == null || !code[0].equals(status) || !code[1].equals(security)) {
            throw fail("验证码错误");
        }
    }

    private Object login(Form f) {
        User user = find(f.get("loginName"));
        if (user == null || !user.password.equals(f.get("password"))) {
            throw fail("用户名或密码错误");
        }
        // Logging in takes over the car: any other online user with the same plate goes offline
        // and gets push title "5" with the new driver's name. A null plate never matches, so
        // passenger logins skip this.
        for (User other : users) {
            if (other != user && other.online && other.plate != null && other.plate.equals(user.plate)) {
                other.online = false;  // the car now has another driver
                push(other, "5", user.name);
            }
        }
        // The token is a random UUID's 32 hex digits with the dashes removed.
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        Map<String, Object> data = profile(user);
        data.put("access_token", token);
        return data;
    }

    private Map<String, Object> profile(User user) {
        Order open = null;  // the passenger's unfinished instant order, or the driver's assigned one
        for (Order o : orders) {
            // Every order is scanned, so when several match, the last one created wins. A
            // passenger's booked (type 2) orders are not counted; a driver's are, since the driver
            // side matches any type.
            if ((o.status == 1 || o.status == 3 || o.status == 9) && (o.passenger == user && o.type == 1 || o.driver == user)) {
                open = o;
            }
        }
        // vehicleid is the user id for drivers and empty for everyone else.
        return map("userId", "" + user.id, "vehicleid", user.group.equals("3") ? "" + user.id : "", "group_id", user.group,
                "head_pic", user.headPic, "name", user.name, "loginName", user.loginName,
                "order", open == null ? "0" : "1", "order_serial", open == null ? "" : open.serial,
                "order_status", open == null ? "0" : "" + open.status, "isonline", user.online ? "1" : "0",
                "equipment", user.equipment, "ishealthcheck", user.healthCheck);
    }

    private Object postImage(Form f) {
        // The picture's bytes are taken from the form's files under "file", and its name from the
        // field of the same name.
        byte[] file = f.files.get("file");
        if (file == null) {
            throw fail("没有收到图片");
        }
        String original = f.get("file");
        // The extension is kept from the sent name. For example, the third upload, "me.png", is
        // stored as pic3.png; a name without a dot gets no extension.
        String name = "pic" + (uploads.size() + 1) + (original.contains(".") ? original.substring(original.lastIndexOf('.')) : "");
        uploads.put(name, file);
        // handle's /upload/ branch serves this path, with the content type guessed from the
        // extension.
        return "/upload/" + name;
    }

    private Object aroundCar(Form f) {
        // distance is in km, the same unit km() returns. With no distance sent, only cars at
        // exactly the asked point (0 km) are listed.
        double lat = num(f.get("lat")), lng = num(f.get("lng")), distance = num(f.get("distance"));
        List<Object> cars = new ArrayList<>();
        for (User d : users) {
            if (d.online && d.lat != null && km(lat, lng, d.lat, d.lng) <= distance) {
                cars.add(map("plateNo", d.plate, "latitude", d.lat, "longitude", d.lng, "direction", d.direction));
            }
        }
        return cars;
    }

    /** Great-circle distance (haversine) in km. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        // a = sin²(Δlat/2) + cos(lat1)·cos(lat2)·sin²(Δlng/2), and the distance is
        // 2·6371·asin(√a). Two points one degree of latitude apart on the same meridian give about
        // 111.2 km.
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    private Object placeOrder(User user, Form f) {
        Order o = new Order();
        o.type = Integer.parseInt(f.get("type"));
        // Only an instant (type 1) order is refused while profile shows an open one, so a
        // passenger can add booked orders at any time.
        if (o.type == 1 && profile(user).get("order").equals("1")) {
            throw fail("您还有未完成的订单");
        }
        o.id = orders.size() + 1;
        // The serial is the creation time to the second followed by the zero-padded id, so order 7
        // ends in "0007". The id makes every serial unique.
        o.serial = SERIAL.format(o.created) + String.format("%04d", o.id);
        o.passenger = user;
        o.location = f.get("taxilocation");
        o.lat = num(f.get("lat"));
        o.lng = num(f.get("lng"));
        o.destination = f.get("destination");
        o.deslat = num(f.get("deslat"));
        o.deslng = num(f.get("deslng"));
        o.city = f.get("city");
        o.district = f.get("district");
        // maketime is read only for type 2, and a missing value then throws NumberFormatException.
        o.maketime = o.type == 2 ? Long.parseLong(f.get("maketime")) : 0;
        orders.add(o);
        // The new order goes to every online user as a JSON string under push title "4", with
        // maketime as a string.
        String pushed = gson.toJson(map("lng", o.lng, "lat", o.lat, "destination", o.destination, "type", o.type,
                "orderserial", o.serial, "taxilocation", o.location, "deslat", o.deslat, "deslng", o.deslng, "maketime", "" + o.maketime));
        for (User driver : users) {
            if (driver.online) {
                push(driver, "4", pushed);
            }
        }
        return map("id", o.id, "orderserial", o.serial);
    }

    private Order order(Form f) {
        for (Order o : orders) {
            // This returns the first order whose serial equals the orderserial field. No match
            // ends the call with a fail instead of a null.
            if (o.serial.equals(f.get("orderserial"))) {
                return o;
            }
        }
        throw fail("订单不存在");
    }

    private Object grab(User driver, Order o, Form f) {
        // Only an online group "3" user can grab. Status 3 or 4 gets the "taken by another driver"
        // message, and status 2 the "cancelled" one.
        if (!driver.group.equals("3") || !driver.online) {
            throw fail("请先上班再抢单");
        }
        if (o.status == 2) {
            throw fail("订单已取消");
        }
        if (o.status != 1 && o.status != 9) {
            throw fail("订单已被其他司机抢到");
        }
        o.driver = driver;
        o.status = 3;
        // The driver gets title "9" with the serial and type as JSON, and the passenger gets title
        // "1" with the serial.
        push(driver, "9", gson.toJson(map("orderserial", o.serial, "type", o.type)));
        push(o.passenger, "1", o.serial);
        // A position sent with the grab is stored at once, so CarAddress has one before any
        // PostGPSInfoJava.
        if (f.get("lat") != null && !f.get("lat").isEmpty()) {
            driver.lat = num(f.get("lat"));
            driver.lng = num(f.get("lng"));
        }
        return null;
    }

    private static String makeTime(Order o) {
        // A booked order shows its booked time, converted from epoch seconds in the server's zone;
        // any other order shows its creation time. Both are shown to the minute.
        return o.type == 2 ? MINUTE.format(LocalDateTime.ofInstant(Instant.ofEpochSecond(o.maketime), ZoneId.systemDefault()))
                : MINUTE.format(o.created);
    }

    private String starlevel(User driver) {
        // This is the mean over the driver's scored orders, to one decimal: scores 5 and 4 give
        // "4.5". With no scored order the result is "".
        float sum = 0;
        int count = 0;
        for (Order o : orders) {
            if (o.driver == driver && o.score != null) {
                sum += o.score;
                count++;
            }
        }
        return count == 0 ? "" : String.format("%.1f", sum / count);
    }

    private Object orderInfo(Order o) {
        // Here order_status is a string, while the page rows send it as a number.
        return map("passengerLatitude", o.lat, "passengerLongitude", o.lng, "taxi_location", o.location,
                "destinationLatitude", o.deslat, "destinationLongitude", o.deslng, "destination", o.destination,
                "taxi_tel", o.passenger.phone, "make_time", makeTime(o), "createDate", DATE.format(o.created),
                "order_status", "" + o.status, "type", o.type, "source", o.source);
    }

    private Object driverInfo(Order o) {
        // This fails until a driver has grabbed the order.
        if (o.driver == null) {
            throw fail("暂无司机接单");
        }
        return map("driverName", o.driver.name, "plateNo", o.driver.plate, "depName", o.driver.company,
                "starlevel", starlevel(o.driver), "make_time", makeTime(o), "head_pic", o.driver.headPic,
                "passengerLatitude", o.lat, "passengerLongitude", o.lng, "destination", o.destination,
                "taxi_location", o.location, "destinationLatitude", o.deslat, "destinationLongitude", o.deslng,
                "telephone", o.driver.phone, "order_status", "" + o.status);
    }

    private Object myOrder(User user, Form f) {
        // type "2" lists orders the user drove, any other type the ones the user placed. timetype
        // "2" keeps the current calendar month, any other value only today.
        boolean asDriver = "2".equals(f.get("type")), month = "2".equals(f.get("timetype"));
        LocalDateTime now = LocalDateTime.now();
        List<Order> span = new ArrayList<>(), booked = new ArrayList<>();
        for (Order o : orders) {
            boolean inSpan = month ? o.created.getYear() == now.getYear() && o.created.getMonth() == now.getMonth()
                    : o.created.toLocalDate().equals(now.toLocalDate());
            if ((asDriver ? o.driver == user : o.passenger == user) && inSpan) {
                span.add(o);
                if (o.type == 2) {
                    booked.add(o);
                }
            }
        }
        boolean onlyBooked = "2".equals(f.get("appointment"));
        Map<String, Object> page = page(onlyBooked ? booked : span, f);
        // The counted list is the other one. With 5 orders today, 2 of them booked, appointment
        // "2" pages the 2 with order_count 5; otherwise it pages all 5 with order_count 2.
        page.put("order_count", (onlyBooked ? span : booked).size());
        if (asDriver) {
            page.put("score", starlevel(user));
        }
        return page;
    }

    /** One page (from 0) of the orders, newest first, with the count of all of them. */
    private Map<String, Object> page(List<Order> list, Form f) {
        // page and pagesize are required; a missing one throws NumberFormatException, answered as
        // "500".
        int page = Integer.parseInt(f.get("page")), size = Integer.parseInt(f.get("pagesize"));
        List<Object> rows = new ArrayList<>();
        // The list is in creation order, so paging runs from its end. With 25 orders and pagesize
        // 10, page 1 takes indexes 14 down to 5, page 2 takes 4 down to 0, and page 3 starts at -6
        // and is empty.
        for (int i = list.size() - 1 - page * size; i >= 0 && rows.size() < size; i--) {
            Order o = list.get(i);
            User d = o.driver;
            // An order with no driver gets null driver fields, which Gson leaves out; an unscored
            // order shows score 0.
            rows.add(map("id", "" + o.id, "taxi_location", o.location, "order_status", o.status, "createDate", DATE.format(o.created),
                    "destination", o.destination, "type", o.type, "depName", d == null ? null : d.company,
                    "starlevel", d == null ? null : starlevel(d), "plateNo", d == null ? null : d.plate,
                    "score", o.score == null ? 0 : o.score, "driverName", d == null ? null : d.name,
                    "telephone", d == null ? null : d.phone, "make_time", makeTime(o), "taxi_tel", o.passenger.phone,
                    "order_serial", o.serial, "source", o.source));
        }
        return map("total", list.size(), "size", size, "page", page, "list", rows);
    }

    private void report(User user, Form f) {
        // The fields are stored as sent, and only time comes from the server.
        user.reports.add(map("vehicle", f.get("vehicle"), "temperature", f.get("temperature"), "iswh", f.get("iswh"),
                "istouch", f.get("istouch"), "health_state", f.get("health_state"), "time", DATE.format(LocalDateTime.now())));
    }

    private static String page(String name) {
        // AboutUs gives the about page and any other name gives the privacy page; handle calls
        // this only for those two paths.
        String title = name.equals("AboutUs") ? "关于我们" : "隐私政策";
        String text = name.equals("AboutUs") ? "悦途出行：乘客在手机上叫车、预约用车，出租车司机在线接单。"
                : "悦途出行只为叫车和接单使用您的手机号、位置和健康上报信息，不向第三方提供。";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>"
                + title + "</h2><p>" + text + "</p></body></html>";
    }
}

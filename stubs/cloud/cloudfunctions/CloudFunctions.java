package cloudfunctions;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's cloud functions (https://cloud-functions.example), which can't be had
 * here: the five endpoints that HttpManager calls, on the JDK's HTTP server on loopback. Each takes
 * the JSON body that HttpManager posts and answers {code, msg, data}, computed from what it has
 * received.
 */
public class CloudFunctions {

    /** The limits that /getConfigInfo reports; /checkAdLoadMethod applies the last two. */
    public final JsonObject config = new JsonObject();
    /** Every ad event and gold update received, in order. */
    public final List<JsonObject> events = new CopyOnWriteArrayList<>();
    public final List<JsonObject> golds = new CopyOnWriteArrayList<>();
    /** While set, every function answers 503 with an empty body, as an unavailable server does. */
    public volatile boolean down;

    private CloudFunctions() {
        config.addProperty("ipDeviceCount", 3);
        config.addProperty("deviceIpCount", 3);
        config.addProperty("deviceAdCount", 5);
        config.addProperty("deviceDayCount", 30);
        config.addProperty("deviceTimeCount", 10);
    }

    public static CloudFunctions start(int port) throws IOException {
        CloudFunctions cloud = new CloudFunctions();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", cloud::handle);
        server.start();
        return cloud;
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (down) {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            return;
        }
        JsonObject body = JsonParser.parseReader(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", "ok");
        switch (exchange.getRequestURI().getPath()) {
            case "/updateEventMethod":
                events.add(body);
                break;
            case "/updateGoldMethod":
                golds.add(body);
                break;
            case "/getConfigInfo":
                reply.add("data", config);
                break;
            case "/getIncomeByDevice":
                reply.add("data", income(body));
                break;
            case "/checkAdLoadMethod":
                checkAdLoad(body, reply);
                break;
            default:
                reply.addProperty("code", 404);
                reply.addProperty("msg", "no such function");
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Shows and income of the body's device: of the body's dayTime, and of all time. */
    private JsonObject income(JsonObject body) {
        List<JsonObject> today = shows(body, body.get("dayTime").getAsString());
        List<JsonObject> all = shows(body, null);
        JsonObject data = new JsonObject();
        data.addProperty("todayCount", today.size());
        data.addProperty("todayIncome", earned(today));
        data.addProperty("allCount", all.size());
        data.addProperty("allIncome", earned(all));
        return data;
    }

    /** 601 once today's shows reach deviceAdCount; else no load until the last event is deviceTimeCount seconds old. */
    private void checkAdLoad(JsonObject body, JsonObject reply) {
        long now = System.currentTimeMillis();
        if (shows(body, day(now)).size() >= config.get("deviceAdCount").getAsInt()) {
            reply.addProperty("code", 601);
            reply.addProperty("msg", "今日广告次数已达上限");
            return;
        }
        long last = 0;
        for (JsonObject event : events) {
            if (Objects.equals(event.get("androidId"), body.get("androidId"))) {
                last = Math.max(last, event.get("createTime").getAsLong());
            }
        }
        boolean needLoad = now - last >= config.get("deviceTimeCount").getAsLong() * 1000;
        JsonObject data = new JsonObject();
        data.addProperty("needLoad", needLoad);
        reply.add("data", data);
        if (!needLoad) {
            reply.addProperty("msg", "广告请求过于频繁，请稍后再试");
        }
    }

    /** The device's shown ads, of one day, or of all time where day is null. */
    private List<JsonObject> shows(JsonObject body, String day) {
        List<JsonObject> shows = new ArrayList<>();
        for (JsonObject event : events) {
            if (Objects.equals(event.get("androidId"), body.get("androidId"))
                    && event.get("adLoadState").getAsInt() == 1
                    && (day == null || day.equals(day(event.get("createTime").getAsLong())))) {
                shows.add(event);
            }
        }
        return shows;
    }

    /** A show earns eCpm / 1000. */
    private static double earned(List<JsonObject> shows) {
        double sum = 0;
        for (JsonObject show : shows) {
            sum += show.get("eCpm").getAsDouble() / 1000;
        }
        return sum;
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }
}

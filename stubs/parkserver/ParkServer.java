/*
 * Stand-in for the app's parking server, which can't be had here: a small HTTP server on this
 * machine, with its lots, charging piles, users and parkings in progress in park-data.json beside it.
 */
package parkserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class ParkServer {
    private static final double EARTH_RADIUS_METRES = 6371000;
    private final Gson gson = new Gson();
    private final JsonObject data;
    /** The order still charging of each session. */
    private final Map<String, String> chargingOrders = new HashMap<>();
    private final AtomicLong nextOrderId = new AtomicLong(System.currentTimeMillis());
    private final HttpServer server;

    public ParkServer(int port) throws IOException {
        data = gson.fromJson(new InputStreamReader(ParkServer.class.getResourceAsStream("park-data.json"), StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/park/home", exchange -> answer(exchange, home(exchange)));
        server.createContext("/charge/scan", exchange -> answer(exchange, scanCharge(exchange)));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Every lot with its distance from the posted point, nearest first, and the user's parkings in progress. */
    private JsonObject home(HttpExchange exchange) throws IOException {
        JsonObject request = body(exchange);
        double latitude = request.get("latitude").getAsDouble();
        double longitude = request.get("longitude").getAsDouble();
        List<JsonObject> lots = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("lots")) {
            JsonObject lot = element.getAsJsonObject().deepCopy();
            double metres = distance(latitude, longitude, lot.get("parkLatitude").getAsDouble(), lot.get("parkLongtitude").getAsDouble());
            lot.addProperty("range", String.valueOf(Math.round(metres * 10) / 10.0));
            lots.add(lot);
        }
        lots.sort(Comparator.comparingDouble(lot -> lot.get("range").getAsDouble()));
        JsonArray records = new JsonArray();
        String session = exchange.getRequestHeaders().getFirst("SESSIONNO");
        JsonElement own = session == null ? null : data.getAsJsonObject("parkRecords").get(session);
        if (own != null) {
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            for (JsonElement element : own.getAsJsonArray()) {
                JsonObject record = element.getAsJsonObject().deepCopy();
                record.addProperty("systemTime", now);
                records.add(record);
            }
        }
        JsonObject result = new JsonObject();
        result.add("parkRecordList", records);
        result.add("parkingList", gson.toJsonTree(lots));
        return reply("200", "成功", result);
    }

    /** Starts charging at a pile, unless the session is unknown, the pile is, or the user has an order charging. */
    private synchronized JsonObject scanCharge(HttpExchange exchange) throws IOException {
        String session = exchange.getRequestHeaders().getFirst("SESSIONNO");
        String sn = body(exchange).get("sn").getAsString();
        if (session == null || !data.getAsJsonObject("users").has(session)) {
            return reply("401", "登录已失效，请重新登录", new JsonObject());
        }
        if (!data.getAsJsonObject("piles").has(sn)) {
            return reply("404", "充电桩" + sn + "不存在", new JsonObject());
        }
        if (chargingOrders.containsKey(session)) {
            return reply("1438", "有充电中的订单", new JsonObject());
        }
        String orderId = String.valueOf(nextOrderId.incrementAndGet());
        chargingOrders.put(session, orderId);
        JsonObject result = new JsonObject();
        result.addProperty("ordid", orderId);
        return reply("200", "成功", result);
    }

    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(a));
    }

    private JsonObject body(HttpExchange exchange) {
        return gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
    }

    private static JsonObject reply(String code, String msg, JsonObject result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", result);
        return reply;
    }

    private void answer(HttpExchange exchange, JsonObject reply) throws IOException {
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

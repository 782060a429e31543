// Stand-in for the game's welfare and report server: a small HTTP server on 127.0.0.1 that answers
// from stubs/server-data.json, serves the promote list's icons and any .apk, and keeps balances and task
// states in memory.
package com.lanrenia.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

public class GameServer {
    private final HttpServer server;
    private final JsonObject data;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Random random = new Random();
    private static final int[] ICON_COLORS = {0xE53935, 0x1E88E5, 0x43A047, 0xFDD835};

    private GameServer(int port) throws IOException {
        String text;
        try (InputStream in = GameServer.class.getResourceAsStream("/server-data.json")) {
            text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    : Files.readString(Path.of("stubs/server-data.json"));
        }
        data = JsonParser.parseString(text).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static GameServer start(int port) {
        try {
            GameServer s = new GameServer(port);
            System.out.println("[GameServer] listening on " + s.url());
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String raw = uri.getRawQuery() == null ? "" : uri.getRawQuery();
        String line = ex.getRequestMethod() + " " + uri.getRawPath() + (raw.isEmpty() ? "" : "?" + raw);
        requests.add(line);
        System.out.println("[GameServer] " + line);
        Map<String, String> q = new HashMap<>();
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            q.put(decode(i < 0 ? pair : pair.substring(0, i)), decode(i < 0 ? "" : pair.substring(i + 1)));
        }
        boolean apk = uri.getPath().endsWith(".apk");
        byte[] icon = apk ? null : icon(uri.getPath());
        JsonObject answer = null;
        try {
            answer = apk || icon != null ? null : answer(uri.getPath(), q);
        } catch (RuntimeException e) {
            answer = wrap(0, "bad request: " + e, null);
        }
        // The .apk answer is apk_size random bytes sent with the package content type, so it is
        // not a valid package that could be installed.
        byte[] body = apk ? new byte[data.get("apk_size").getAsInt()] : icon != null ? icon
                : (answer != null ? answer : wrap(404, "not found", null)).toString().getBytes(StandardCharsets.UTF_8);
        if (apk) {
            random.nextBytes(body);
        }
        ex.getResponseHeaders().set("Content-Type", apk ? "application/vnd.android.package-archive"
                : icon != null ? "image/png" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(apk || icon != null || answer != null ? 200 : 404, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** The icon that the promote list names at path: a PNG of one colour per game, or null. */
    private byte[] icon(String path) throws IOException {
        JsonArray promote = data.getAsJsonArray("promote");
        for (int i = 0; i < promote.size(); i++) {
            if (path.equals(promote.get(i).getAsJsonObject().get("img").getAsString())) {
                // Icons are drawn here rather than being real artwork: a 64 by 64 square in one
                // colour picked by the game's index in the promote list, so the fifth game gets
                // the same colour as the first.
                BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(new Color(ICON_COLORS[i % ICON_COLORS.length]));
                g.fillRect(0, 0, 64, 64);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                return out.toByteArray();
            }
        }
        return null;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static JsonObject wrap(int code, String msg, JsonElement d) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", d == null ? JsonNull.INSTANCE : d);
        return o;
    }

    private static JsonObject bean(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static int num(JsonElement o, String key) {
        return o.getAsJsonObject().get(key).getAsInt();
    }

    private synchronized JsonObject answer(String path, Map<String, String> q) {
        switch (path) {
            case "/userapp/getPromoteList":
                JsonArray list = data.getAsJsonArray("promote").deepCopy();
                for (JsonElement g : list) {
                    for (String key : new String[]{"download_url", "img"}) {
                        String u = g.getAsJsonObject().get(key).getAsString();
                        g.getAsJsonObject().addProperty(key, u.startsWith("/") ? url() + u : u);
                    }
                }
                return wrap(1, "", list);
            case "/welfare/auditConfig":
                return wrap(1, "", data.get("audit"));
            case "/welfare/adReward":
            case "/welfare/reward":
                // The coin amount comes from the coin_range the client sends. For example, "10-50"
                // splits on non-digits into 10 and 50 and gives 10 plus nextInt(41), so 10 to 50.
                // With no range, the fixed add_coin from the data file is used.
                String[] range = q.getOrDefault("coin_range", "").split("\\D+");
                int add = data.get("add_coin").getAsInt();
                if (range.length > 0 && !range[0].isEmpty()) {
                    int lo = Integer.parseInt(range[0]);
                    add = lo + random.nextInt(Math.max(0, Integer.parseInt(range[range.length - 1]) - lo) + 1);
                }
                JsonObject reward = new JsonObject();
                reward.add("reward_style", data.get("reward_style"));
                reward.addProperty("add_coin", String.valueOf(add));
                // Balances live only in the JSON loaded at start, so each new server begins again
                // from server-data.json.
                reward.addProperty("user_coin", (int) addCoin(1, add));
                return wrap(1, "", reward);
            case "/welfare/taskList":
                return wrap(1, "", bean("list", data.get("tasks")));
            case "/welfare/coinData":
                return wrap(1, "", bean("user", data.get("coins")));
            case "/welfare/auditCondition":
                return wrap(1, "", bean("config", conditions(q.get("id"))));
            case "/welfare/recordTask":
                return recordTask(q.getOrDefault("source", ""), q.getOrDefault("coin", ""));
            case "/welfare/audit":
                return audit(Integer.parseInt(q.get("coin_type")), Integer.parseInt(q.get("withdrawal_type")));
            case "/welfare/wxLogin":
                if (q.getOrDefault("code", "").isEmpty()) {
                    return wrap(1, "缺少code", null);
                }
                JsonObject member = new JsonObject();
                member.addProperty("uid", data.get("uid").getAsString());
                member.addProperty("username", "wx_" + data.get("uid").getAsString());
                // The auth value and the token are fresh random UUIDs on each login, and no other
                // path here checks them.
                member.addProperty("auth", UUID.randomUUID().toString());
                member.addProperty("pwd", "");
                JsonObject login = bean("member", member);
                login.addProperty("token", "tk-" + UUID.randomUUID());
                return wrap(0, "", login);
            case "/welfare/taskReward":
                return taskReward(Integer.parseInt(q.get("id")));
            case "/report/behavior":
            case "/report/way":
            case "/report/playTime":
            case "/report/adShow":
                // Reports are answered with success and are otherwise only kept in the requests
                // list.
                return wrap(1, "ok", null);
            default:
                return null;
        }
    }

    private JsonArray conditions(String levelId) {
        JsonArray c = data.getAsJsonObject("conditions").getAsJsonArray(String.valueOf(levelId));
        return c == null ? new JsonArray() : c;
    }

    private double addCoin(int type, double amount) {
        for (JsonElement c : data.getAsJsonArray("coins")) {
            if (num(c, "coin_type") == type) {
                double money = Math.round((c.getAsJsonObject().get("money").getAsDouble() + amount) * 100) / 100.0;
                c.getAsJsonObject().addProperty("money", money);
                return money;
            }
        }
        throw new IllegalArgumentException("no coin type " + type);
    }

    /** Advances the tasks and withdrawal conditions named source by coin (or 1). */
    private JsonObject recordTask(String source, String coin) {
        double step = coin.isEmpty() ? 1 : Double.parseDouble(coin);
        JsonObject record = null;
        boolean advanced = false;
        List<JsonElement> all = new ArrayList<>();
        data.getAsJsonObject("conditions").entrySet().forEach(e -> e.getValue().getAsJsonArray().forEach(all::add));
        data.getAsJsonArray("tasks").forEach(all::add);
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if (!source.equals(o.get("source").getAsString()) || (o.has("status") && num(o, "status") != 1)) {
                continue;
            }
            o.addProperty("progress", (int) Math.min(num(o, "count"), num(o, "progress") + step));
            advanced = true;
            if (o.has("status")) {
                o.addProperty("status", num(o, "progress") >= num(o, "count") ? 2 : 1);
                record = bean("id", o.get("id"));
                record.add("progress", o.get("progress"));
            }
        }
        return advanced ? wrap(1, "", record) : wrap(0, "没有进行中的任务: " + source, null);
    }

    private JsonObject audit(int coinType, int withdrawalType) {
        for (JsonElement type : data.getAsJsonObject("audit").getAsJsonArray("config")) {
            for (JsonElement level : type.getAsJsonObject().getAsJsonArray("config")) {
                if (num(type, "coin_type") != coinType || num(level, "withdrawal_type") != withdrawalType) {
                    continue;
                }
                if (num(level, "status") == 1) {
                    return wrap(0, "该档位不可提现", null);
                }
                for (JsonElement c : conditions(level.getAsJsonObject().get("id").getAsString())) {
                    if (num(c, "progress") < num(c, "count")) {
                        return wrap(0, "未满足提现条件: " + c.getAsJsonObject().get("des").getAsString(), null);
                    }
                }
                double cost = level.getAsJsonObject().get("cost").getAsDouble();
                if (addCoin(coinType, 0) < cost) {
                    return wrap(0, "余额不足", null);
                }
                addCoin(coinType, -cost);
                return wrap(1, "提现成功", null);
            }
        }
        return wrap(0, "没有这个提现档位", null);
    }

    private JsonObject taskReward(int id) {
        for (JsonElement t : data.getAsJsonArray("tasks")) {
            if (num(t, "id") != id) {
                continue;
            }
            if (num(t, "status") != 2) {
                return wrap(0, num(t, "status") == 3 ? "奖励已领取" : "任务未完成", null);
            }
            t.getAsJsonObject().addProperty("status", 3);
            addCoin(num(t, "coin_type"), t.getAsJsonObject().get("coin").getAsDouble());
            JsonObject reward = bean("id", t.getAsJsonObject().get("id"));
            reward.add("reward", t.getAsJsonObject().get("reward"));
            return wrap(1, "", reward);
        }
        return wrap(0, "没有这个任务", null);
    }
}

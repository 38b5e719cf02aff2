/*
 * Stand-in for the game platform's sign-in, billing and ad server, which can't be had here.
 * Listens on 127.0.0.1 only, keeps its state in memory, and answers {"code":0,"msg":"…","data":{…}}.
 * Nothing in it pays an order: its cashier page always shows the order as unpaid.
 * Run alone: java stubs/server/com/ch/sys/stubs/PlatformServer.java [port] [latest game version]
 */
package com.ch.sys.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

public class PlatformServer {
    /** every request: its params plus "path" */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    /** uploaded roles by uid + "/" + roleId */
    public final Map<String, Map<String, String>> roles = new ConcurrentHashMap<>();
    public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> accounts = new ConcurrentHashMap<>();   // account -> uid
    private final Map<String, String> names = new ConcurrentHashMap<>();      // uid -> account
    private final AtomicInteger ids = new AtomicInteger(10000);
    private final String version;
    private final HttpServer server;
    public final String base;

    public PlatformServer(int port, String version) throws IOException {
        this.version = version;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        PlatformServer s = new PlatformServer(args.length > 0 ? Integer.parseInt(args[0]) : 8866, args.length > 1 ? args[1] : "2.0");
        System.out.println("stand-in platform server on " + s.base);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
        p.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        p.put("path", path);
        requests.add(p);
        String type = "application/json; charset=utf-8";
        byte[] body;
        switch (path) {
            case "/login": body = login(p).getBytes(StandardCharsets.UTF_8); break;
            case "/version": body = ok("{\"isUpdate\":1,\"gameVersion\":" + q(version) + "}").getBytes(StandardCharsets.UTF_8); break;
            case "/pay": body = pay(p).getBytes(StandardCharsets.UTF_8); break;
            case "/role": body = role(p).getBytes(StandardCharsets.UTF_8); break;
            case "/ad": body = ok("{\"advStatus\":1,\"advImage\":" + q(base + "ad.png") + ",\"advUrl\":" + q(base + "adpage") + "}").getBytes(StandardCharsets.UTF_8); break;
            case "/open": body = ok("{}").getBytes(StandardCharsets.UTF_8); break;
            case "/ad.png": type = "image/png"; body = png(); break;
            default:
                type = "text/html; charset=utf-8";
                body = page(path, p).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private String login(Map<String, String> p) {
        String account = p.getOrDefault("account", ""), password = p.getOrDefault("password", "");
        if (account.isEmpty() || password.isEmpty()) return error("账号或密码为空");
        if (passwords.putIfAbsent(account, password) == null) {
            String uid = String.valueOf(ids.incrementAndGet());
            accounts.put(account, uid);
            names.put(uid, account);
        } else if (!passwords.get(account).equals(password)) {
            return error("密码错误");
        }
        return ok("{\"uid\":" + accounts.get(account) + ",\"username\":" + q(account) + "}");
    }

    private String pay(Map<String, String> p) {
        String account = names.get(p.getOrDefault("uid", ""));
        if (account == null) return error("用户不存在");
        double money;
        try {
            money = Double.parseDouble(p.getOrDefault("money", ""));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (!(money > 0)) return error("金额错误");
        String orderID = "O" + ids.incrementAndGet();
        orders.put(orderID, p);
        return ok("{\"orderID\":" + q(orderID) + ",\"url\":" + q(base + "cashier?orderID=" + orderID)
                + ",\"idStatus\":" + (account.startsWith("guest") ? 1 : 0) + ",\"bindUrl\":" + q(base + "bind?uid=" + p.get("uid")) + "}");
    }

    private String role(Map<String, String> p) {
        String uid = p.getOrDefault("uid", "");
        if (!names.containsKey(uid)) return error("用户不存在");
        for (String key : new String[]{"serverId", "roleId", "roleName"}) {
            if (p.getOrDefault(key, "").isEmpty()) return error("缺少" + key);
        }
        roles.put(uid + "/" + p.get("roleId"), p);
        return ok("{}");
    }

    private String page(String path, Map<String, String> p) {
        String text;
        switch (path) {
            case "/ucenter": text = "用户中心 uid " + p.get("uid") + " " + p.get("username"); break;
            case "/cashier": text = "订单 " + p.get("orderID") + (orders.containsKey(p.get("orderID")) ? " 未支付" : " 不存在"); break;
            case "/bind": text = "实名认证 uid " + p.get("uid"); break;
            case "/adpage": text = "广告详情"; break;
            default: text = "404";
        }
        return "<html><body><p>" + text.replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>";
    }

    private static byte[] png() throws IOException {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 32; y++) image.setRGB(x, y, new Color(0x2E7D32).getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) return map;
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String ok(String data) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    private static String error(String msg) {
        return "{\"code\":1,\"msg\":" + q(msg) + "}";
    }

    private static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}

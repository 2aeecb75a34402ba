/*
 * Stand-in for the Adlib ad server: a small HTTP server on 127.0.0.1 (the JDK's own).
 * - POST /ad/config/init: a registered media key gets result "0" and data with interval, xcommon
 *   (config_url, and click_url for landing links), xsmart (request_url and demo_url point here)
 *   and xschedule (the exchange banner, id "7", for the key's seconds); any other key gets
 *   result "0" with no data.
 * - POST /ad/request: a registered key gets result "0" and data with interval, count 1 and an ad
 *   whose adm markup is made from the request's prod, width and height; a dynamic request
 *   (e_client DYN) also gets an image that this server serves and a background colour. Any other
 *   key gets count 0.
 * - GET /ad/image.png: that image.
 * Runs and tests point the SDK here through AdlibAdConstans.CONFIG_URL.
 */
package com.rentanix.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class AdlibServer {

    public static final String CONFIG_PATH = "/ad/config/init";
    public static final String AD_PATH = "/ad/request";
    public static final String IMAGE_PATH = "/ad/image.png";

    private final HttpServer server;
    private final Map<String, Integer> bannerSeconds = new ConcurrentHashMap<String, Integer>();
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<String, AtomicInteger>();
    private final byte[] image;

    public AdlibServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        image = makeImage();
    }

    public AdlibServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String configUrl() {
        return baseUrl() + CONFIG_PATH;
    }

    /** Registers a media key whose banner schedule shows the exchange banner for the given seconds. */
    public void addMedia(String key, int bannerSeconds) {
        this.bannerSeconds.put(key, bannerSeconds);
    }

    /** How many requests reached the path. */
    public int hits(String path) {
        AtomicInteger count = hits.get(path);
        return count == null ? 0 : count.get();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
        Map<String, String> params = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String key = params.getOrDefault("key", "");
        if (path.equals(IMAGE_PATH)) {
            send(exchange, "image/png", image);
        } else if (path.equals(CONFIG_PATH)) {
            send(exchange, "application/json", config(key).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals(AD_PATH)) {
            send(exchange, "application/json", ad(key, params).getBytes(StandardCharsets.UTF_8));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    private String config(String key) {
        Integer seconds = bannerSeconds.get(key);
        if (seconds == null) {
            return "{\"result\":\"0\"}";
        }
        String adUrl = quote(baseUrl() + AD_PATH);
        return "{\"result\":\"0\",\"data\":{\"interval\":600,"
                + "\"xcommon\":{\"config_url\":" + quote(configUrl()) + ",\"click_url\":" + quote(baseUrl() + "/ad/click") + "},"
                + "\"xsmart\":{\"request_url\":" + adUrl + ",\"demo_url\":" + adUrl + "},"
                + "\"xschedule\":{\"inters_use\":100,\"banner_use\":100,\"inters_daily_freq\":\"N\","
                + "\"list\":[{\"id\":\"7\",\"sec\":" + seconds + "}]}}}";
    }

    private String ad(String key, Map<String, String> params) {
        if (!bannerSeconds.containsKey(key)) {
            return "{\"result\":\"0\",\"data\":{\"interval\":60,\"count\":0}}";
        }
        String prod = params.getOrDefault("prod", "");
        String width = params.getOrDefault("width", "0");
        String height = params.getOrDefault("height", "0");
        String adm = "<html><body><div class='adlib' data-prod='" + prod + "' style='width:" + width + "px;height:" + height
                + "px'>Adlib ad " + prod + " " + width + "x" + height + "</div></body></html>";
        String ad = "\"adm\":" + quote(adm);
        if ("DYN".equals(params.get("e_client"))) {
            ad += ",\"img\":" + quote(baseUrl() + IMAGE_PATH) + ",\"bgcolor\":\"#FFEEAA\"";
        }
        return "{\"result\":\"0\",\"data\":{\"interval\":60,\"count\":1,\"ad\":{" + ad + "}}}";
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] makeImage() throws IOException {
        BufferedImage picture = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                picture.setRGB(x, y, new Color(0x1565C0).getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        return png.toByteArray();
    }
}

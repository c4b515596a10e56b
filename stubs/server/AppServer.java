/*
 * Stand-in for the app's server, which can't be had: a small working replacement on the JDK's
 * own HTTP server. It answers setlike, checking the day's Basic authorization and keeping each
 * device's like of each video and the video's like count, and serves the files of one folder
 * (videos and thumbnails) for downloads and Picasso.
 *
 * Run: java stubs/server/AppServer.java PORT FOLDER
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class AppServer {

    /** video id to the devices that like it */
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Path folder;

    private AppServer(Path folder) {
        this.folder = folder.toAbsolutePath().normalize();
    }

    public static HttpServer start(int port, Path folder) throws IOException {
        AppServer app = new AppServer(folder);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/setlike", app::setlike);
        server.createContext("/", app::file);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Serving on http://localhost:" + server.getAddress().getPort() + "/");
    }

    /** The app's credentials carry the server's date as ddMMyyyy, so they change every day. */
    public static String todaysAuthorization() {
        String day = new SimpleDateFormat("ddMMyyyy").format(new Date());
        String credentials = "videostatus" + day + "c:secret" + day + "c";
        return "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
    }

    private void setlike(HttpExchange exchange) throws IOException {
        if (!todaysAuthorization().equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            send(exchange, 401, "{\"status\":\"0\",\"message\":\"unauthorized\"}");
            return;
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String videoId = query.get("video_id");
        String type = query.get("type");
        if (videoId == null || !("like".equals(type) || "unlike".equals(type))) {
            send(exchange, 400, "{\"status\":\"0\",\"message\":\"video_id and type like or unlike are needed\"}");
            return;
        }
        String device = query.getOrDefault("android_id", "");
        int count;
        synchronized (likes) {
            Set<String> devices = likes.computeIfAbsent(videoId, id -> new HashSet<>());
            if ("like".equals(type)) {
                devices.add(device);
            } else {
                devices.remove(device);
            }
            count = devices.size();
        }
        send(exchange, 200, "{\"status\":\"1\",\"message\":\"" + type + "\",\"total_like\":" + count + "}");
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8).substring(1);
        Path file = folder.resolve(name).normalize();
        if (!"GET".equals(exchange.getRequestMethod()) || !file.startsWith(folder) || !Files.isRegularFile(file)) {
            send(exchange, 404, "{\"status\":\"0\",\"message\":\"not found\"}");
            return;
        }
        String type = Files.probeContentType(file);
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, Files.size(file));
        try (OutputStream body = exchange.getResponseBody()) {
            Files.copy(file, body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null) return values;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

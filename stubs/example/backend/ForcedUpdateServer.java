// Stand-in for the forced-update backend (RestApiController.php?api_call=update_version&app_type=..)
// that WebApiService posts to: a small HTTP server on the JDK's com.sun.net.httpserver, bound to
// 127.0.0.1. For each app type and platform it is given the oldest still-supported and the latest
// build version, and answers a request's build_version with "101" (below the oldest: forced
// update), "102" (below the latest: optional update) or "100" (up to date); an unknown app type or
// platform, or a build_version that is not a number, gets "103".
package example.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ForcedUpdateServer {
    private final Map<String, int[]> versions = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;

    /** Sets the oldest still-supported and the latest build version of an app type on a platform. */
    public ForcedUpdateServer configure(String appType, String platform, int oldestSupported, int latest) {
        versions.put(appType + "/" + platform, new int[]{oldestSupported, latest});
        return this;
    }

    /** Forgets every configured app type and platform. */
    public void clear() {
        versions.clear();
    }

    /** Starts on the port of 127.0.0.1 (0 for a free one) and returns the app client's base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Calc/RestApiController.php", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/Calc/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getQuery();
        for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        if (!"POST".equals(exchange.getRequestMethod()) || !"update_version".equals(query.get("api_call"))) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        JsonObject request = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        String platform = request != null && request.has("platform") ? request.get("platform").getAsString() : null;
        String build = request != null && request.has("build_version") ? request.get("build_version").getAsString() : null;
        int[] known = versions.get(query.get("app_type") + "/" + platform);

        JsonObject answer = new JsonObject();
        if (known == null || build == null || !build.matches("\\d{1,9}")) {
            answer.addProperty("code", "103");
            answer.addProperty("message", "Unknown app type, platform or build version.");
        } else if (Integer.parseInt(build) < known[0]) {
            answer.addProperty("code", "101");
            answer.addProperty("message", "This version is no longer supported. Please update to continue.");
        } else if (Integer.parseInt(build) < known[1]) {
            answer.addProperty("code", "102");
            answer.addProperty("message", "A new version is available. Would you like to update?");
        } else {
            answer.addProperty("code", "100");
            answer.addProperty("message", "Up to date.");
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

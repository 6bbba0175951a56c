/*
 * Replacement for the app's backend (a server that can't be had here), run on this machine.
 * GET .../app_link/{kind}/{appId} answers the file {dataDir}/{appId}/{kind}.json, or
 * {"status":false} when it holds nothing for them; POST .../GS/max_player records the form's
 * app_id and device_token. Run alone: java -cp target/classes backend.BackendServer PORT DATA_DIR
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private static final Pattern APP_LINK = Pattern.compile(".*/app_link/([\\w-]+)/([\\w-]+)/?");
    private static final Pattern REGISTER = Pattern.compile(".*/GS/max_player/?");

    private final HttpServer server;
    private final File dataDir;
    /** Each registration as "app_id device_token", in the order received. */
    private final List<String> registrations = Collections.synchronizedList(new ArrayList<String>());

    public BackendServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL that AppConfig.baseUrl takes to reach this server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app/service";
    }

    public List<String> registrations() {
        return new ArrayList<>(registrations);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher appLink = APP_LINK.matcher(path);
        String answer = "{\"status\":false}";
        if ("GET".equals(exchange.getRequestMethod()) && appLink.matches()) {
            File links = new File(new File(dataDir, appLink.group(2)), appLink.group(1) + ".json");
            if (links.isFile()) {
                answer = new String(Files.readAllBytes(links.toPath()), StandardCharsets.UTF_8);
            }
        } else if ("POST".equals(exchange.getRequestMethod()) && REGISTER.matcher(path).matches()) {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (form.containsKey("app_id") && form.containsKey("device_token")) {
                registrations.add(form.get("app_id") + " " + form.get("device_token"));
                System.out.println("registered " + form.get("app_id") + " " + form.get("device_token"));
                answer = "{\"status\":true}";
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(Integer.parseInt(args[0]), new File(args[1]));
        backend.start();
        System.out.println("backend at " + backend.baseUrl());
    }
}

// Stand-in for the vendor's HTTP API, which can't be had here: serves the server list
// from a data file, checks email and password against it (the sign-in stand-in), answers
// the IP look-up with the caller's address and the place the data file gives for it,
// and records feedback.
package stubs;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public final class ApiServer {
    private static final Gson GSON = new Gson();

    private final File dataFile;
    private final HttpServer http;
    private final List<JsonObject> feedback = Collections.synchronizedList(new ArrayList<>());

    private ApiServer(File dataFile, HttpServer http) {
        this.dataFile = dataFile;
        this.http = http;
    }

    public static ApiServer start(File dataFile, int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ApiServer api = new ApiServer(dataFile, http);
        http.createContext("/", api::handle);
        http.start();
        return api;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public List<JsonObject> feedback() {
        synchronized (feedback) { return new ArrayList<>(feedback); }
    }

    /** Read afresh at every request, so tests can rewrite the file while the server runs. */
    private JsonObject data() throws IOException {
        try {
            return JsonParser.parseString(Files.readString(dataFile.toPath())).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IOException("bad data file " + dataFile + ": " + e.getMessage(), e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
            switch (route) {
                case "GET /servers" -> servers(ex);
                case "POST /validate-password" -> validatePassword(ex);
                case "GET /ip" -> ip(ex);
                case "POST /feedback" -> postFeedback(ex);
                case "GET /feedback" -> send(ex, 200, GSON.toJsonTree(feedback()));
                default -> send(ex, 404, status(false, "not found"));
            }
        } catch (RuntimeException e) {   // malformed JSON or wrong shape in the request body
            send(ex, 400, status(false, "bad request: " + e.getMessage()));
        } catch (IOException e) {
            send(ex, 500, status(false, "server error: " + e.getMessage()));
        } finally {
            ex.close();
        }
    }

    private void servers(HttpExchange ex) throws IOException {
        JsonObject data = data();
        JsonObject out = new JsonObject();
        out.addProperty("status", true);
        for (String key : new String[] {"servers", "groups", "recommended", "protocols"}) {
            out.add(key, data.has(key) ? data.get(key) : new JsonArray());
        }
        send(ex, 200, out);
    }

    private void validatePassword(HttpExchange ex) throws IOException {
        JsonObject body = body(ex);
        String email = text(body, "email"), password = text(body, "password");
        boolean ok = false;
        JsonObject data = data();
        if (data.has("users")) {
            for (JsonElement u : data.getAsJsonArray("users")) {
                JsonObject user = u.getAsJsonObject();
                ok |= email != null && email.equals(text(user, "email")) && password != null && password.equals(text(user, "password"));
            }
        }
        send(ex, 200, ok ? status(true, "ok") : status(false, "Invalid email or password"));
    }

    private void ip(HttpExchange ex) throws IOException {
        String caller = ex.getRemoteAddress().getAddress().getHostAddress();
        JsonObject data = data();
        JsonObject places = data.has("places") ? data.getAsJsonObject("places") : new JsonObject();
        JsonObject place = places.has(caller) ? places.getAsJsonObject(caller)
                : places.has("default") ? places.getAsJsonObject("default") : new JsonObject();
        JsonObject out = new JsonObject();
        out.addProperty("query", caller);
        for (String key : new String[] {"city", "country", "countryCode"}) {
            out.addProperty(key, text(place, key));
        }
        send(ex, 200, out);
    }

    private void postFeedback(HttpExchange ex) throws IOException {
        JsonObject body = body(ex);
        feedback.add(body);
        String log = System.getProperty("stub.feedbackLog");
        if (log != null) {
            synchronized (ApiServer.class) {
                Files.writeString(Path.of(log), GSON.toJson(body) + "\n", StandardCharsets.UTF_8,
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
        }
        send(ex, 200, status(true, "recorded"));
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();   // throws on malformed input -> 400
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject status(boolean ok, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", ok);
        o.addProperty("message", message);
        return o;
    }

    private static void send(HttpExchange ex, int code, JsonElement json) throws IOException {
        byte[] bytes = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: ApiServer <data file> [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        ApiServer api = start(new File(args[0]), port);
        System.out.println("stub API listening on http://localhost:" + api.port() + "/");
    }
}

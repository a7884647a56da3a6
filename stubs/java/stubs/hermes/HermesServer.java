/*
 * Stands in for the Hermes REST server (https://hermes.example/ in App.kt) and for the AEMET
 * OpenData forecast API (https://opendata.aemet.es/), neither of which can be had here. One HTTP
 * server on a free loopback port serves every endpoint that the SDK's Retrofit services declare,
 * keeps what clients send, and serves what only the server's owner would enter from the data file
 * stubs/hermes/hermes-data.json on the class path.
 */
package stubs.hermes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HermesServer {

    /** The data file, on the class path. */
    public static final String DATA_FILE = "/stubs/hermes/hermes-data.json";

    /** What an endpoint answers. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(JsonElement json) {
            return json(200, json);
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=UTF-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Thrown by an endpoint to answer at once with an error reply. */
    static final class Failure extends RuntimeException {
        final Reply reply;

        Failure(Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    interface Handler {
        Reply handle(Request request, Matcher path);
    }

    /** Endpoints by method and path pattern. */
    static final class Routes {
        private final List<Object[]> routes = new ArrayList<>();

        void add(String method, String pathRegex, Handler handler) {
            routes.add(new Object[]{method, Pattern.compile(pathRegex), handler});
        }

        Reply dispatch(Request request) {
            boolean pathKnown = false;
            for (Object[] route : routes) {
                Matcher m = ((Pattern) route[1]).matcher(request.path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (route[0].equals(request.method)) return ((Handler) route[2]).handle(request, m);
            }
            return pathKnown ? Reply.text(405, "Method Not Allowed") : Reply.text(404, "Not Found");
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final JsonObject data;
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;
    private Routes routes;
    private Hermes hermes;

    /** A server over the data file on the class path. */
    public HermesServer() {
        this(DATA_FILE);
    }

    /** A server over another data file on the class path. */
    public HermesServer(String dataResource) {
        try (InputStream in = HermesServer.class.getResourceAsStream(dataResource)) {
            if (in == null) throw new IllegalArgumentException("No data file " + dataResource);
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts on a free loopback port, with the data file's state, and returns the base URL (ending
     * in "/") that both the Hermes host and the weather host are set to.
     */
    public synchronized String start() throws IOException {
        if (server != null) return baseUrl;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
        routes = new Routes();
        hermes = new Hermes(data.deepCopy(), baseUrl);
        hermes.register(routes);
        new Aemet(data.getAsJsonObject("aemet"), baseUrl).register(routes);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "hermes-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        return baseUrl;
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
        baseUrl = null;
    }

    /** The base URL while running, else null. */
    public synchronized String baseUrl() {
        return baseUrl;
    }

    /** The AEMET API key that the data file accepts, for the weather key setting. */
    public String aemetApiKey() {
        return data.getAsJsonObject("aemet").get("apiKey").getAsString();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            synchronized (this) {
                reply = routes.dispatch(request);
            }
        } catch (Failure f) {
            reply = f.reply;
        } catch (RuntimeException e) {
            reply = Reply.text(400, "Bad Request: " + e.getMessage());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** Runs the server until the process ends, printing its base URL and AEMET key. */
    public static void main(String[] args) throws Exception {
        HermesServer server = new HermesServer();
        System.out.println(server.start());
        System.out.println(server.aemetApiKey());
        System.out.flush();
        Thread.currentThread().join();
    }
}

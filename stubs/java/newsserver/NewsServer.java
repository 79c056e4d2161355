/*
 * Stands in for the app's news server (the frontendApi entry of the env arrays), which can't be
 * had: a small HTTP server on 127.0.0.1:18787 (the JDK's com.sun.net.httpserver and Gson) that
 * answers every endpoint of net/ApiUrls in the envelope that BaseResponse reads, from the state in
 * NewsStore. Under /web/ it takes the feedback that WebsiteFeedbackRequest posts to the websiteUrl
 * and serves the news items' original pages and the privacy and terms pages; under /img/ the news
 * images.
 * Start it with NewsServer.start(), or run main to try it with curl.
 */
package newsserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.Executors;

public final class NewsServer {

    public static final int PORT = 18787;
    static final String BASE = "http://127.0.0.1:" + PORT;
    /** Where the data file is, when not at stubs/data/news-server.json of the working directory. */
    public static final String DATA_PROPERTY = "newsserver.data";
    /** Set once the server runs, so another class loader of this JVM starts no second one. */
    private static final String STARTED_PROPERTY = "newsserver.started";

    private static HttpServer server;
    private static NewsStore store;
    private static byte[] image;

    private NewsServer() {
    }

    /** Starts the server once for this JVM on daemon threads; returns when it listens. */
    public static synchronized void start() {
        if (server != null || System.getProperty(STARTED_PROPERTY) != null) {
            return;
        }
        Path data = Paths.get(System.getProperty(DATA_PROPERTY, "stubs/data/news-server.json"));
        try {
            store = new NewsStore(data);
            image = Files.readAllBytes(data.resolveSibling("news-image.png"));
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            s.setExecutor(Executors.newCachedThreadPool(task -> {
                Thread t = new Thread(task, "news-server");
                t.setDaemon(true);
                return t;
            }));
            s.createContext("/", NewsServer::handle);
            // The server's dispatcher thread takes its daemon state from the thread that starts it.
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            System.setProperty(STARTED_PROPERTY, "true");
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("the news server stand-in could not start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("News server stand-in at " + BASE + "/");
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = new HashMap<>();
            JsonObject body = null;
            form(exchange.getRequestURI().getRawQuery(), params);
            String text = read(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("json") && !text.trim().isEmpty()) {
                // upload_friends sends a JSON object; its plain values count as parameters.
                body = new JsonParser().parse(text).getAsJsonObject();
                for (Entry<String, JsonElement> e : body.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        params.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            } else {
                form(text, params);
            }
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", image);
            } else if (path.startsWith("/web/") && "POST".equals(exchange.getRequestMethod())) {
                // The feedback that FeedbackActivity sends through WebsiteFeedbackRequest: its text is f.
                reply(exchange, 0, "OK", store.addFeedback(params, "f"));
            } else if (path.startsWith("/web/")) {
                web(exchange, path.substring("/web/".length()));
            } else {
                String endpoint = path.substring(path.lastIndexOf('/') + 1);
                reply(exchange, 0, "OK", store.answer(endpoint, params, body));
            }
        } catch (NewsStore.ApiError e) {
            reply(exchange, e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            reply(exchange, 500, e.toString(), null);
        } finally {
            exchange.close();
        }
    }

    private static void web(HttpExchange exchange, String page) throws IOException {
        String html;
        if (page.matches("news/\\d{1,9}")) {
            html = store.page(Integer.parseInt(page.substring("news/".length())));
        } else if (page.equals("privacy") || page.equals("terms")) {
            String title = page.equals("privacy") ? "Privacy policy" : "Terms of service";
            html = "<html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1><p>This server stands in for the"
                    + " news server. It keeps what the app sends in memory, for this run only.</p>"
                    + "</body></html>";
        } else {
            throw new NewsStore.ApiError(404, "unknown page " + page);
        }
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The envelope that BaseResponse reads: code 0 and the data, or an error code and message. */
    private static void reply(HttpExchange exchange, int code, String message, JsonElement data)
            throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        if (data != null) {
            envelope.add("data", data);
        }
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(envelope);
        send(exchange, 200, "application/json; charset=utf-8",
                json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Adds the pairs of a URL-encoded form or query to params. */
    private static void form(String encoded, Map<String, String> params)
            throws UnsupportedEncodingException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}

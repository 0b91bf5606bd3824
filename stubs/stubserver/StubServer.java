/*
 * Stand-in (not the real service): one small local HTTP server that plays the channel's sign-in and
 * game-platform server, the release layer's server and the demo game's server, so that the SDK can
 * run on a machine without those hosts. It listens on 127.0.0.1 only and keeps all its state in
 * memory. Each part registers its paths here (ChannelApi, ReleaseApi, QuickApi).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    /** The system property that points every client of the project at this server. */
    public static final String PROPERTY = "gamesdk.server";

    /** One request, as the handlers see it. */
    public static class Request {
        public String path;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public String body = "";

        /** The body as JSON, or the query and form fields when the body is no JSON object. */
        public JSONObject json() {
            try {
                if (body.trim().startsWith("{")) {
                    return new JSONObject(body);
                }
                JSONObject jo = new JSONObject();
                Map<String, String> fields = new HashMap<>(query);
                parse(body, fields);
                for (Map.Entry<String, String> e : fields.entrySet()) {
                    jo.put(e.getKey(), e.getValue());
                }
                return jo;
            } catch (Exception e) {
                return new JSONObject();
            }
        }
    }

    /** Answers a request: a String, a JSONObject, or byte[] (sent as is). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();

    private StubServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on 127.0.0.1 (port 0: any free port) with every part's paths. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final StubServer stub = new StubServer(http);
        ChannelApi.register(stub);
        ReleaseApi.register(stub);
        QuickApi.register(stub);
        http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                stub.serve(exchange);
            }
        });
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();
        return stub;
    }

    /** Registers a handler for one path, e.g. "/sdkapi/apiv2/loginbyusername". */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for {@link #PROPERTY}: http://127.0.0.1:PORT */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.path = exchange.getRequestURI().getPath();
        parse(exchange.getRequestURI().getRawQuery(), request.query);
        for (String name : exchange.getRequestHeaders().keySet()) {
            request.headers.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
        }
        request.body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Handler handler = routes.get(request.path);
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        if (handler == null) {
            status = 404;
            out = ("no such path: " + request.path).getBytes(StandardCharsets.UTF_8);
        } else {
            try {
                Object answer = handler.handle(request);
                if (answer instanceof byte[]) {
                    out = (byte[]) answer;
                    type = out.length > 3 && out[1] == 'P' && out[2] == 'N' && out[3] == 'G'
                            ? "image/png" : "application/octet-stream";
                } else {
                    out = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
                    if (String.valueOf(answer).startsWith("<")) {
                        type = "text/html; charset=utf-8";
                    }
                }
            } catch (Exception e) {
                status = 500;
                out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                if (eq > 0) {
                    into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            } catch (Exception ignored) {
                // a malformed pair is left out
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** Runs the server until the process ends: java stubserver.StubServer [port] */
    public static void main(String[] args) throws Exception {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stub server on " + stub.baseUrl());
    }
}

package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for the app's servers (mall, member, order, financial, hotel and flight APIs),
 * which cannot be had: one in-process HTTP server on 127.0.0.1:80. The fixed host names of the
 * app reach it through stubs/server/hosts (jdk.net.hosts.file); the app's own server setting
 * points at 127.0.0.1. Requests are routed by path: /{code} for the numbered API, /Upload, the
 * hotel and ticket SOAP services, the payment notify address and images.
 */
public final class ReplacementServer {

    /** Handles one address: gets the request, answers the reply's text. */
    public interface Api {
        String handle(Request request) throws Exception;
    }

    /** Handles one numbered API code: gets the parsed call, answers the reply (its text). */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** What a handler gets: the path, the query and the body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final byte[] body;
        public final Map<String, String> headers = new HashMap<String, String>();

        Request(HttpExchange exchange, byte[] body) {
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = exchange.getRequestURI().getRawQuery();
            this.body = body;
            for (String name : exchange.getRequestHeaders().keySet()) {
                headers.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
            }
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private static ReplacementServer running;

    private final HttpServer http;
    private final Map<String, Api> routes = new HashMap<String, Api>();

    private ReplacementServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /**
     * Starts the server once per class loader; a second start hands back the running one. Tests
     * of another Robolectric sandbox load these classes again: the server of the earlier sandbox
     * (kept in the JVM's properties, a JDK type both can see) is stopped, so that the server
     * answering is always the one whose data the running test sees.
     */
    public static synchronized ReplacementServer start() throws IOException {
        Object earlier = System.getProperties().get(ReplacementServer.class.getName());
        if (running != null && earlier != running.http) {
            // another sandbox took the port since: take it back, keeping this sandbox's data
            running = null;
        }
        if (running == null) {
            if (earlier instanceof HttpServer) {
                ((HttpServer) earlier).stop(0);
            }
            running = new ReplacementServer();
            System.getProperties().put(ReplacementServer.class.getName(), running.http);
            MemberApi.register(running);
            MallApi.register(running);
            OrderApi.register(running);
            FinancialApi.register(running);
            HotelApi.register(running);
            FlightApi.register(running);
            PayApi.register(running);
            NearbyApi.register(running);
            running.http.start();
        }
        return running;
    }

    /**
     * Routes the numbered API code ("/201", …) to its handler; an envelope whose sign does not
     * match MD5(body + key) is refused.
     */
    public void api(String code, final Handler handler) {
        route("/" + code, new Api() {
            @Override
            public String handle(Request request) throws Exception {
                Call call = new Call(request);
                if (!call.signatureValid()) {
                    return Xml.status(0, "签名错误").toString();
                }
                return String.valueOf(handler.handle(call));
            }
        });
    }

    /** Routes a path ("/201", "/Upload", "/v2/domhotel.asmx", ...) to its handler. */
    public synchronized void route(String path, Api api) {
        routes.put(path, api);
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        Request request = new Request(exchange, body);
        Api api;
        synchronized (this) {
            api = routes.get(request.path);
        }
        int status = 200;
        String reply;
        if (api == null) {
            status = 404;
            reply = "no such address: " + request.path;
        } else {
            try {
                reply = api.handle(request);
            } catch (Exception e) {
                status = 500;
                reply = String.valueOf(e);
            }
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}

// Stand-in for the school's REST server, which can't be had: a small HTTP server on 127.0.0.1
// answering MaxApi.aspx, paymentapi.aspx, Api.aspx and PaymentAPI.aspx by their `type` parameter,
// from a Store loaded from the seed files in stubs/server/seed. Calls that add, send or mark
// write to the store, so later reads show them.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** Answers one call; the returned object is written as JSON (a String is written as it is). */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A group of handlers, one class a part of the app; each registers its types in register. */
    public interface Api {
        void register(StubServer server);
    }

    /** The parts, by class name; a part not yet written is skipped. */
    private static final String[] APIS = {
            "stubserver.LoginApi", "stubserver.StudentInfoApi", "stubserver.StudentAcademicApi",
            "stubserver.FeeBusApi", "stubserver.TeacherApi", "stubserver.AdminApi",
            "stubserver.CanteenApi", "stubserver.MainApi", "stubserver.FilesApi"};

    public static final int DEFAULT_PORT = 8089;
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store;
    public final File seedDir;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Handler> paths = new HashMap<>();
    private HttpServer http;

    public StubServer(File seedDir) throws IOException {
        this.seedDir = seedDir.getAbsoluteFile();
        store = Store.load(seedDir);
        for (String name : APIS) {
            try {
                ((Api) Class.forName(name).getDeclaredConstructor().newInstance()).register(this);
            } catch (ClassNotFoundException notYetWritten) {
                // that part of the app has no calls here yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
    }

    /** Registers the handler of a `type` value sent to MaxApi.aspx, paymentapi.aspx, Api.aspx or PaymentAPI.aspx. */
    public void on(String type, Handler handler) {
        handlers.put(type, handler);
    }

    /** The handler of a `type`, for a call that answers from another call's rows. */
    Handler handler(String type) {
        return handlers.get(type);
    }

    /** Registers the handler of a path with no `type` (a page, a file, the directions URL); prefix match. */
    public void onPath(String pathPrefix, Handler handler) {
        paths.put(pathPrefix, handler);
    }

    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        accept = new Thread(() -> {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    RELAYS.execute(() -> relay(client));
                } catch (IOException closed) {
                    return;
                }
            }
        }, "stub-server-front");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    /** Stops, and returns once the port is free: a closed socket that a thread is accepting on is let go when that thread leaves accept. */
    public void stop() {
        if (http != null) http.stop(0);
        try {
            if (front != null) front.close();
            if (accept != null) accept.join(5000);
        } catch (IOException | InterruptedException ignored) {
            // already closed
        }
    }

    private ServerSocket front;
    private Thread accept;
    private static final java.util.concurrent.ExecutorService RELAYS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server-relay");
        t.setDaemon(true);
        return t;
    });

    /**
     * Hands one request to the HTTP server. The app's client leaves characters such as '|' (the
     * attendance call's "12|1,15|0") unescaped in the query, which the real server takes but the
     * JDK's server refuses, so the request line has them percent-encoded on the way, and the
     * connection is closed after the answer so that each connection carries one request line.
     */
    private void relay(Socket client) {
        try (Socket in = client; Socket out = new Socket("127.0.0.1", http.getAddress().getPort())) {
            InputStream fromClient = in.getInputStream();
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = fromClient.read()) != -1 && c != '\n') {
                if (c != '\r') line.append("|^`{}\\[]\"<>".indexOf(c) >= 0 && line.indexOf(" ") >= 0
                        && line.indexOf(" ") == line.lastIndexOf(" ") ? String.format("%%%02X", c) : String.valueOf((char) c));
            }
            OutputStream toServer = out.getOutputStream();
            toServer.write((line + "\r\nConnection: close\r\n").getBytes(StandardCharsets.ISO_8859_1));
            toServer.flush();
            Thread up = new Thread(() -> {
                try {
                    fromClient.transferTo(toServer);
                } catch (IOException ignored) {
                    // the answer has closed the connection
                }
            });
            up.setDaemon(true);
            up.start();
            out.getInputStream().transferTo(in.getOutputStream());
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Req req = new Req(this, ex.getRequestURI().getPath(), params(ex));
        Object out;
        int code = 200;
        try {
            Handler h = req.type == null ? null : handlers.get(req.type);
            if (h == null) {
                for (Map.Entry<String, Handler> e : paths.entrySet()) {
                    if (req.path.startsWith(e.getKey())) h = e.getValue();
                }
            }
            if (h == null) {
                code = 404;
                out = "unknown call " + req.path + " type=" + req.type;
            } else {
                out = h.handle(req);
            }
        } catch (java.io.FileNotFoundException e) {
            code = 404;
            out = "no file " + e.getMessage();
        } catch (Exception e) {
            code = 500;
            out = String.valueOf(e);
        }
        byte[] body;
        String contentType = "application/json; charset=utf-8";
        if (out instanceof byte[]) {
            body = (byte[]) out;
            contentType = req.contentType;
        } else if (out instanceof String) {
            body = ((String) out).getBytes(StandardCharsets.UTF_8);
            if (req.contentType != null) contentType = req.contentType;
        } else {
            body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println(code + " " + ex.getRequestMethod() + " " + ex.getRequestURI());
        ex.getResponseHeaders().set("Content-Type", contentType);
        // one request per connection (see relay), so clients keep none open for another
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Query parameters, then form fields of a POST body (a multipart body is kept whole as "body"). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0) {
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), p);
            } else {
                p.put("body", new String(body, StandardCharsets.ISO_8859_1));
            }
        }
        return p;
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** The answer most list calls give: status 1 with the rows, or status 0 and no rows. */
    public static Map<String, Object> result(List<?> rows) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", rows.isEmpty() ? 0 : 1);
        m.put("result", rows);
        return m;
    }

    /** status 1 (done) or 0 (refused), with a message. */
    public static Map<String, Object> status(boolean ok, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", ok ? 1 : 0);
        m.put("message", message);
        return m;
    }

    /** java stubserver.StubServer [port] [seedDir] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed");
        new StubServer(seed).start(port);
        System.out.println("school server stand-in on http://127.0.0.1:" + port + "/ (seed " + seed + ")");
    }
}

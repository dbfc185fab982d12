// Stand-in for the app's HTTP/JSON server: the HTTP side. Listens on 127.0.0.1, answers GET requests
// with URL-encoded query strings on the app's paths (the login: a POST with a URL-encoded form body)
// with JSON objects (see Replies), 404 for an unknown path, 405 for the wrong method.
package pvserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Clock;
import java.util.HashMap;
import java.util.Map;

/**
 * Run: {@code java pvserver.PvServer [port (default 18080)] [data file (default stubs/server/data.txt)]}.
 * Tests: {@code PvServer s = PvServer.start(0); ... s.port() ... s.stop();}
 */
public final class PvServer {
    public static final int DEFAULT_PORT = 18080;
    public static final String DEFAULT_DATA = "stubs/server/data.txt";

    private final HttpServer http;
    private final Data data;
    private final Replies replies;

    private PvServer(int port, Data data, Clock clock) throws IOException {
        this.data = data;
        this.replies = new Replies(data, clock);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path file = Path.of(args.length > 1 ? args[1] : DEFAULT_DATA);
        PvServer s = start(port, file, Clock.systemDefaultZone());
        System.out.println("pvserver: " + s.baseUrl() + " serving " + file);
    }

    /** Starts on the port (0: a free one) with the default data file, relative to the working directory. */
    public static PvServer start(int port) throws IOException {
        return start(port, Path.of(DEFAULT_DATA), Clock.systemDefaultZone());
    }

    /** Starts on the port (0: a free one) with the data file; readings and warning times follow the clock. */
    public static PvServer start(int port, Path dataFile, Clock clock) throws IOException {
        return new PvServer(port, Data.load(dataFile), clock);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- state, for tests

    /** Successful logins of the user (the enterprise centre's devCount); -1 for an unknown user. */
    public synchronized int loginCount(String userName) {
        Data.User u = data.users.get(userName);
        return u == null ? -1 : u.logins;
    }

    /** Enterprise-info requests of the user (the enterprise centre's visits); -1 for an unknown user. */
    public synchronized int visits(String userName) {
        Data.User u = data.users.get(userName);
        return u == null ? -1 : u.visits;
    }

    /** The push channel id last stored for the user ("" if none), null for an unknown user. */
    public synchronized String channelId(String userName) {
        Data.User u = data.users.get(userName);
        return u == null ? null : u.channelId;
    }

    /** Whether the user has read the warning. */
    public synchronized boolean isRead(int warningId, String userName) {
        Data.Warning w = data.warning(warningId);
        return w != null && w.readBy.contains(userName);
    }

    /** The user's unread warnings (what /queryWarningCount answers). */
    public synchronized int unreadCount(String userName) {
        return (int) data.warnings.stream().filter(w -> !w.readBy.contains(userName)).count();
    }

    public synchronized int warningCount() {
        return data.warnings.size();
    }

    // ---- HTTP

    private void serve(HttpExchange ex) throws IOException {
        Map<String, Object> reply;
        int code = 200;
        try {
            // /login takes its fields from a POST form body, so the password is never in an address
            boolean post = "POST".equals(ex.getRequestMethod()), login = "/login".equals(ex.getRequestURI().getPath());
            Map<String, String> q = query(post ? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                : ex.getRequestURI().getRawQuery());
            if (post != login) {
                code = 405;
                reply = Json.obj("status", "false", "msg", "请求方法不对: " + ex.getRequestMethod());
            } else {
                synchronized (this) {
                    reply = replies.handle(ex.getRequestURI().getPath(), q);
                }
            }
        } catch (RuntimeException e) {
            code = 500;
            reply = Json.obj("status", "false", "msg", "服务器错误: " + e);
        }
        if (reply == null) {
            code = 404;
            reply = Json.obj("status", "false", "msg", "未知的请求路径: " + ex.getRequestURI().getPath());
        }
        byte[] body = Json.write(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String part : raw.split("&")) {
            if (!part.isEmpty()) {
                int i = part.indexOf('=');
                String key = i < 0 ? part : part.substring(0, i);
                q.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(part.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }
}

// Stand-in for the app's backend server (not available here): a small HTTP server on this machine
// (JDK com.sun.net.httpserver, Gson) with its state in memory, seeded from data.json. One endpoint
// "api" routes each call by its procedure name ("ssid", e.g. "member.login"); every procedure does
// its work on the stored state. Other paths serve the files the replies point at (pictures, pages).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Backend {
    /** One procedure: returns the reply's data (a JsonElement, a Number, a String or null). */
    public interface Proc {
        Object call(Req r) throws Exception;
    }

    /** Thrown by a procedure to answer with a non-zero code and this message. */
    public static class Fail extends RuntimeException {
        public Fail(String msg) {
            super(msg);
        }
    }

    /** A file served under a path, with its content type. */
    public static class Served {
        final String type;
        final byte[] bytes;

        public Served(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    public final Store store;
    private final Map<String, Proc> procs = new HashMap<>();
    private final Map<String, Served> files = new HashMap<>();
    private HttpServer server;

    public Backend() {
        store = Store.load();
        MemberApi.register(this);
        ArtistApi.register(this);
        VoteApi.register(this);
        PointApi.register(this);
        MissionApi.register(this);
        BoardApi.register(this);
        ShopApi.register(this);
        ListingApi.register(this);
        LikeApi.register(this);
        ReportApi.register(this);
        VoteTabApi.register(this);
        MoreApi.register(this);
    }

    /** Starts on a free port of 127.0.0.1. */
    public static Backend start() throws IOException {
        Backend b = new Backend();
        b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        b.server.createContext("/", b::handle);
        b.server.start();
        return b;
    }

    public void stop() {
        server.stop(0);
    }

    /** http://127.0.0.1:port/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void on(String ssid, Proc p) {
        procs.put(ssid.toLowerCase(Locale.ROOT), p);
    }

    /** Serves bytes at path (no leading slash) and returns its absolute URL. */
    public String serve(String path, String type, byte[] bytes) {
        files.put("/" + path, new Served(type, bytes));
        return url() + path;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Served f = files.get(path);
            if (f == null && path.startsWith("/img/")) f = new Served("image/png", Images.png(path));
            if (f != null) {
                send(ex, f.type, f.bytes);
                return;
            }
            Req r = new Req(this, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"),
                    readAll(ex.getRequestBody()));
            JsonObject reply = new JsonObject();
            Proc p = procs.get(r.str("ssid").toLowerCase(Locale.ROOT));
            try {
                if (p == null) throw new Fail("알 수 없는 요청입니다: " + r.str("ssid"));
                Object data;
                synchronized (store) {
                    data = p.call(r);
                }
                reply.addProperty("code", 0);
                reply.addProperty("msg", r.msg);
                if (data != null) reply.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
            } catch (Fail e) {
                reply.addProperty("code", 1);
                reply.addProperty("msg", e.getMessage());
            }
            send(ex, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}

// Stand-in for the ad server of the in-house ad SDK (com.zensatia.ads.sdk; not available here): a small
// HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver). GET /api/v1/ad answers an interstitial request with
// an HTML ad and a native request with a native ad holding the requested assets; a request without app or
// unit id, or of another type, gets an empty body (no ad). It serves the ads' placeholder images and
// pages and keeps the paths of the tracker and page calls it gets.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {
    /** 8x8 solid squares: main image blue, icon orange, opt-out grey. */
    private static final Map<String, String> IMAGES = Map.of(
            "/img/main.png", "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mMwTjuDFTEMLQkAuYZZQW4mhPwAAAAASUVORK5CYII=",
            "/img/icon.png", "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mP4P5MBK2IYWhIAGuBmARHs76EAAAAASUVORK5CYII=",
            "/img/optout.png", "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR42mOYiQMwDC0JANZccsHYDSvGAAAAAElFTkSuQmCC");

    /** Paths of the tracker and page calls, in order. */
    public final List<String> hits = new CopyOnWriteArrayList<>();
    private HttpServer server;

    /** Starts on a free port of 127.0.0.1. */
    public static AdServer start() throws IOException {
        AdServer a = new AdServer();
        a.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        a.server.createContext("/", a::handle);
        a.server.start();
        return a;
    }

    public void stop() {
        server.stop(0);
    }

    /** The host for Config (system property "zensatia.host"). */
    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "text/html; charset=utf-8";
        byte[] body;
        if (path.equals("/api/v1/ad")) {
            type = "application/json; charset=utf-8";
            body = ad(ex.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
        } else if (IMAGES.containsKey(path)) {
            type = "image/png";
            body = Base64.getDecoder().decode(IMAGES.get(path));
        } else {
            hits.add(path);
            body = "<p>OK</p>".getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private String ad(String query) {
        String app = "", unit = "", adType = "";
        List<String> assets = new ArrayList<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            String v = kv.length < 2 ? "" : Backend.decode(kv[1]);
            switch (Backend.decode(kv[0])) {
                case "app_id": app = v; break;
                case "unit_id": unit = v; break;
                case "ad_type": adType = v; break;
                case "assets": assets.add(v); break;
            }
        }
        if (app.isEmpty() || unit.isEmpty()) return "";
        String h = host(), track = h + "/track/" + unit;
        JsonObject ad = new JsonObject();
        Gson gson = new Gson();
        ad.add("itrackers", gson.toJsonTree(List.of(track + "/imp")));
        ad.add("ctrackers", gson.toJsonTree(List.of(track + "/click")));
        if (adType.equals("INTERSTITIAL")) {
            ad.addProperty("adm", "<a href='" + h + "/landing/" + unit + "'><div style='width:100%;height:100%;"
                    + "background:#3366cc;color:#ffffff;font-size:32px'>트로트 광고</div></a>");
        } else if (adType.equals("NATIVE")) {
            JsonObject n = new JsonObject();
            n.add("assetTypes", gson.toJsonTree(assets));
            n.addProperty("title", "트로트 광고");
            n.addProperty("desc", "지금 바로 만나보세요");
            n.addProperty("cta", "자세히 보기");
            n.addProperty("sponsored", "광고");
            n.addProperty("img_main", h + "/img/main.png");
            n.addProperty("img_icon", h + "/img/icon.png");
            n.addProperty("optoutimg", h + "/img/optout.png");
            n.addProperty("optouturl", h + "/optout");
            n.addProperty("link", h + "/landing/" + unit);
            ad.add("nativeAd", n);
        } else {
            return "";
        }
        return ad.toString();
    }
}

// Part of the stand-in backend (see Backend): one call's parameters, from the query string, a form
// body or a multipart body, and the success message a procedure may set.
package backend;

import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Req {
    public final Backend backend;
    public final Map<String, String> params = new HashMap<>();
    /** Uploaded files of a multipart body, by part name. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** The message of a successful reply. */
    public String msg = "";

    Req(Backend backend, String query, String contentType, byte[] body) {
        this.backend = backend;
        parseForm(query);
        if (contentType != null && contentType.startsWith("multipart/")) {
            parseMultipart(contentType.substring(contentType.indexOf("boundary=") + 9), body);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The parameter, "" when absent. */
    public String str(String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    /** The parameter as a number, def when absent or not a number. */
    public long num(String key, long def) {
        try {
            return Long.parseLong(str(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public int num(String key) {
        return (int) num(key, 0);
    }

    /** The calling member (parameter member_no); fails with a message when there is none. */
    public JsonObject member() {
        JsonObject m = backend.store.member(str("member_no"));
        if (m == null) throw new Backend.Fail("회원 정보를 찾을 수 없습니다. 다시 로그인해 주세요.");
        return m;
    }

    /** The absolute URL of a path of this server ("img/..."); a URL with a scheme stays as it is. */
    public String url(String path) {
        return path.isEmpty() || path.contains(":") ? path : backend.url() + path;
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            params.put(Backend.decode(pair.substring(0, eq)), Backend.decode(pair.substring(eq + 1)));
        }
    }

    private void parseMultipart(String boundary, byte[] body) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String name = between(headers, "name=\"", "\"");
            if (name == null) continue;
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=\"")) files.put(name, bytes);
            else params.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static String between(String s, String from, String to) {
        int a = s.indexOf(from);
        if (a < 0) return null;
        int b = s.indexOf(to, a + from.length());
        return b < 0 ? null : s.substring(a + from.length(), b);
    }
}

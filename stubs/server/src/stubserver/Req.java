// Stand-in server for the app's remote API hosts: one incoming request, parsed.
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request as the handlers see it: the host key (the host whose base path the request starts
 * with, e.g. "server_uc"), the path after it (e.g. "uc/userInfo"), the query and form
 * parameters, and the raw body.
 */
public final class Req {
    public final String method;
    public final String key;
    public final String path;
    public final String body;
    public final String clientIp;
    private final Map<String, List<String>> params = new LinkedHashMap<>();

    Req(String method, String key, String path, String query, String body, String contentType, String clientIp) {
        this.method = method;
        this.key = key;
        this.path = path;
        this.body = body;
        this.clientIp = clientIp;
        parse(query);
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parse(body);
        }
    }

    private void parse(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    /** First value of the parameter, or null when it was not sent. */
    public String str(String name) {
        List<String> v = params.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** The parameter, or def when it is missing or empty. */
    public String str(String name, String def) {
        String v = str(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** Integer parameter; def when missing or empty, a business error when it is not a number. */
    public int num(String name, int def) {
        String v = str(name);
        if (v == null || v.isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(Fail.FAILED, "参数错误: " + name);
        }
    }

    /** A parameter the endpoint cannot do without. */
    public String need(String name) {
        String v = str(name);
        if (v == null || v.isEmpty()) {
            throw new Fail(Fail.FAILED, "缺少参数: " + name);
        }
        return v;
    }

    public Map<String, List<String>> params() {
        return params;
    }
}

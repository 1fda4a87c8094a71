// Stand-in server for the app's remote API hosts (Domain-Name keys SERVER, SERVER_API, SERVER_UC, SERVER_RANK, SERVER_ES, SERVER_AVATAR, and the resvalidate host), listening on 127.0.0.1 only.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves all hosts on one port, each under the path of its base URL in the app (ApiUrls): the app's
 * setting moves every host to http://127.0.0.1:PORT and keeps the paths, so "uc/userInfo" on
 * SERVER_UC arrives as GET /uc/userInfo and "searchByType" on SERVER_ES as GET /api/searchByType.
 * No two hosts share a path, so the path tells the host. Each (key, path) has one handler; handlers return the payload of
 * the {code, msg, data, totalNum} envelope, a {@link Raw} body for endpoints that answer another
 * type, bytes for an image, or throw {@link Fail} for a business error. Unknown paths answer HTTP 404 with code -1.
 * Data files may write "{base}" for http://127.0.0.1:PORT (links to /files/...).
 */
public final class StubServer {
    /** A handler computes the answer of one endpoint from the request and the store. */
    public interface Handler {
        Object handle(Req req);
    }

    /** A body sent as is instead of inside the envelope (IpModel, AvatarProfile, ...). */
    public static final class Raw {
        final Object body;

        public Raw(Object body) {
            this.body = body;
        }
    }

    /** Bytes sent as is under their own content type (an EPUB, a WAV, an image, a web page). */
    public static final class Bytes {
        final String type;
        final byte[] body;

        public Bytes(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        /** An HTML page (the web pages the app's WebViews load). */
        public static Bytes html(String html) {
            return new Bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    /** Bytes answers go out at this many bytes a second, as over a slow line (0: at once). */
    private volatile int bytesPerSecond;
    /** Path of each host's base URL in the app (ApiUrls), as the requests arrive. */
    private static final Map<String, String> BASE_PATHS = new HashMap<>();

    static {
        for (String key : new String[]{"server_uc", "server_api", "server_rank", "server_avatar", "resvalidate"}) {
            BASE_PATHS.put(key, "");
        }
        BASE_PATHS.put("server_es", "api/");
        BASE_PATHS.put("server", "index.php/");
    }

    private StubServer(int port, Path dataDir) throws IOException {
        store = new Store(dataDir);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        new UcRoutes(store).register(this);
        new ApiRoutes(store).register(this);
        new RankRoutes(store).register(this);
        new ResValidateRoutes(store).register(this);
        new MiscRoutes(store).register(this);
        new HomeRoutes(store, dataDir).register(this);
        new VoiceRoutes(store).register(this);
        new ReaderRoutes(store).register(this);
        new ResourceRoutes(store).register(this);
        new SearchRoutes(store).register(this);
        new EpubRoutes(store).register(this);
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) with the data dir from {@link #dataDir()}. */
    public static StubServer start(int port) {
        return start(port, dataDir());
    }

    public static StubServer start(int port, Path dataDir) {
        try {
            StubServer s = new StubServer(port, dataDir);
            s.http.start();
            System.out.println("[stubserver] listening on " + s.baseUrl() + " with data " + dataDir.toAbsolutePath());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot start on port " + port, e);
        }
    }

    /** System property stubserver.data, else stubs/server/data relative to the working dir. */
    public static Path dataDir() {
        return Paths.get(System.getProperty("stubserver.data", "stubs/server/data"));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Where the app's base URL of a Domain-Name key (e.g. SERVER_UC) lands on this server. */
    public String hostUrl(String domainKey) {
        return baseUrl() + "/" + BASE_PATHS.get(domainKey.toLowerCase(Locale.ROOT));
    }

    public Store store() {
        return store;
    }

    /** Sends later Bytes answers, and the rest of those under way, at bytesPerSecond (0: at once), so a test sees a download under way. */
    public void throttle(int bytesPerSecond) {
        this.bytesPerSecond = bytesPerSecond;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /**
     * Adds or replaces the handler of one endpoint, e.g. route("server_api", "org/adInfo", h); a key
     * that starts with a method ("POST server_uc") serves that method alone, before the plain key.
     */
    public void route(String key, String path, Handler handler) {
        synchronized (routes) {
            routes.put(key.toLowerCase(Locale.ROOT) + "/" + path, handler);
        }
    }

    /** The registered endpoints as "key/path", sorted. */
    public Collection<String> routes() {
        synchronized (routes) {
            return new TreeSet<>(routes.keySet());
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path data = args.length > 1 ? Paths.get(args[1]) : dataDir();
        StubServer s = start(port, data);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
    }

    // ---------------------------------------------------------------- dispatch

    private void exchange(HttpExchange ex) throws IOException {
        String uri = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        // Collapse "//" (the resvalidate templates put one after the host).
        String clean = uri.replaceAll("/+", "/").replaceFirst("^/", "");
        String key = clean.startsWith("files/") ? "files" : null;
        String path = key != null ? clean.substring("files/".length()) : clean;
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        String note;
        boolean bytes = false;
        try {
            if ("files".equals(key)) {
                Path file = store.filesDir.resolve(path).normalize();
                if (!file.startsWith(store.filesDir.normalize()) || !Files.isRegularFile(file)) {
                    throw new NotFound();
                }
                body = Files.readAllBytes(file);
                type = contentType(file.toString());
                note = body.length + " bytes";
            } else {
                Handler h = null;
                synchronized (routes) {
                    for (Map.Entry<String, String> base : BASE_PATHS.entrySet()) {
                        if (h == null && clean.startsWith(base.getValue())) {
                            String route = base.getKey() + "/" + clean.substring(base.getValue().length());
                            h = routes.getOrDefault(ex.getRequestMethod().toLowerCase(Locale.ROOT) + " " + route, routes.get(route));
                            if (h != null) {
                                key = base.getKey();
                                path = clean.substring(base.getValue().length());
                            }
                        }
                    }
                }
                if (h == null) {
                    throw new NotFound();
                }
                String requestBody = readBody(ex.getRequestBody());
                Req req = new Req(ex.getRequestMethod(), key, path, query, requestBody,
                        ex.getRequestHeaders().getFirst("Content-Type"),
                        ex.getRemoteAddress().getAddress().getHostAddress());
                Object out;
                try {
                    synchronized (store) {
                        out = h.handle(req);
                    }
                    if (out instanceof Bytes) {
                        body = ((Bytes) out).body;
                        type = ((Bytes) out).type;
                        note = body.length + " bytes";
                        bytes = true;
                        String range = ex.getRequestHeaders().getFirst("Range"); // "bytes=FROM-", as a download resumes
                        if (range != null && range.matches("bytes=\\d+-")) {
                            int from = Integer.parseInt(range.substring(6, range.length() - 1));
                            status = from < body.length ? 206 : 416;
                            ex.getResponseHeaders().set("Content-Range", (status == 206 ? "bytes " + from + "-" + (body.length - 1) : "bytes *") + "/" + body.length);
                            body = Arrays.copyOfRange(body, Math.min(from, body.length), body.length);
                            note += " from " + from;
                        }
                    } else if (out instanceof Raw) {
                        body = json(((Raw) out).body);
                        note = "raw";
                    } else {
                        body = json(envelope(0, "success", out));
                        note = "code=0";
                    }
                } catch (Fail f) {
                    body = json(envelope(f.code, f.getMessage(), f.data));
                    note = "code=" + f.code + " " + f.getMessage();
                }
            }
        } catch (NotFound nf) {
            status = 404;
            body = json(envelope(Fail.NO_ENDPOINT, "no such endpoint: /" + clean, null));
            note = "unknown path";
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = json(envelope(Fail.NO_ENDPOINT, "stub server error: " + e, null));
            note = e.toString();
        }
        System.out.println("[stubserver] " + ex.getRequestMethod() + " " + uri + (query == null ? "" : "?" + query)
                + " -> " + status + " " + note);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            for (int at = 0, step; at < body.length; at += step) {
                int rate = bytes ? bytesPerSecond : 0;
                step = rate > 0 ? Math.min(Math.max(rate / 10, 1), body.length - at) : body.length - at;
                os.write(body, at, step);
                if (rate > 0) {
                    os.flush();
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        throw new InterruptedIOException();
                    }
                }
            }
        }
    }

    private static final class NotFound extends RuntimeException {
        private static final long serialVersionUID = 1L;

        NotFound() {
            super(null, null, false, false);
        }
    }

    /** {code, msg, data, totalNum}; totalNum is the length when data is a list. */
    static JsonObject envelope(int code, String msg, Object data) {
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        env.addProperty("msg", msg);
        env.add("data", data == null ? null : GSON.toJsonTree(data));
        env.addProperty("totalNum", data instanceof JsonArray ? ((JsonArray) data).size()
                : data instanceof Collection ? ((Collection<?>) data).size() : 0);
        return env;
    }

    private byte[] json(Object o) {
        return GSON.toJson(o).replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
    }

    private static String readBody(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }
}

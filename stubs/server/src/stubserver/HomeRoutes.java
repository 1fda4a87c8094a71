// Stand-in server for the app's remote API hosts: the organisation host's (SERVER_API) endpoints of Home's Me screens.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reading rankings and reading data computed from the users' reading records, and feedback.
 * Reading records: readlog.json {userId, daysAgo, seconds} (dated from the server's start) plus
 * the seconds that read/heartbeat counted today (RankRoutes' readStats).
 */
final class HomeRoutes {
    private static final String KEY = "server_api";
    private final Store store;
    /** userId -> day -> seconds read, from readlog.json. */
    private final Map<Integer, Map<LocalDate, Integer>> readLog = new HashMap<>();

    HomeRoutes(Store store, Path dataDir) {
        this.store = store;
        Path file = dataDir.resolve("readlog.json");
        if (Files.isRegularFile(file)) {
            for (JsonObject r : Json.objects(Json.read(file))) {
                readLog.computeIfAbsent(Json.num(r, "userId", 0), k -> new HashMap<>())
                        .merge(LocalDate.now().minusDays(Json.num(r, "daysAgo", 0)), Json.num(r, "seconds", 0), Integer::sum);
            }
        }
    }

    void register(StubServer s) {
        s.route(KEY, "bigdata/LastStatisticsReaddata", this::orgRank);
        s.route(KEY, "bigdata/ComprehensiveUserData", this::usage);
        s.route(KEY, "org/report", this::report);
        s.route(KEY, "", this::storePage);
        s.route(KEY, "url/html/about/about_-1.html", r -> page("关于我们"));
        s.route(KEY, "url/html/useragreement/byuanservice.html", r -> page("用户协议"));
        s.route(KEY, "url/html/useragreement/byuanprivacy.html", r -> page("隐私政策"));
    }

    /** Seconds the user read on one day. */
    private int seconds(JsonObject user, LocalDate day) {
        int logged = readLog.getOrDefault(Json.num(user, "userId", 0), Map.of()).getOrDefault(day, 0);
        JsonObject today = Json.obj(user, "readStats");
        return logged + (today != null && day.toString().equals(Json.str(today, "day")) ? Json.num(today, "seconds", 0) : 0);
    }

    /** Seconds read over the last `days` days, today included. */
    private int seconds(JsonObject user, int days) {
        int sum = 0;
        for (int i = 0; i < days; i++) {
            sum += seconds(user, LocalDate.now().minusDays(i));
        }
        return sum;
    }

    /**
     * OrgRankModel of the caller's organisation (orgId = orgInfo.orgId): for week (7 days) and
     * month (30 days), the members who read, most seconds first (sort 1, 2, ...), and the caller's
     * own entry (sort 0 when they did not read).
     */
    private Object orgRank(Req r) {
        JsonObject user = store.auth(r.str("token"));
        JsonObject org = store.orgOf(user);
        if (org == null || Json.num(Json.obj(org, "orgInfo"), "orgId", 0) != r.num("orgId", 0)) {
            throw new Fail(Fail.FAILED, "机构不存在");
        }
        JsonObject userdata = new JsonObject();
        JsonObject orgdata = new JsonObject();
        for (String period : new String[]{"week", "month"}) {
            int days = "week".equals(period) ? 7 : 30;
            List<JsonObject> members = new ArrayList<>();
            for (JsonObject u : store.users) {
                if (Json.num(u, "instanceId", 0) == Store.orgId(org) && seconds(u, days) > 0) {
                    members.add(u);
                }
            }
            members.sort((a, b) -> seconds(b, days) - seconds(a, days));
            JsonArray list = new JsonArray();
            JsonObject mine = entry(user, seconds(user, days), 0);
            for (int i = 0; i < members.size(); i++) {
                list.add(entry(members.get(i), seconds(members.get(i), days), i + 1));
                if (members.get(i) == user) {
                    mine = entry(user, seconds(user, days), i + 1);
                }
            }
            JsonArray own = new JsonArray();
            own.add(mine);
            userdata.add(period, own);
            orgdata.add(period, list);
        }
        JsonObject m = new JsonObject();
        m.add("userdata", userdata);
        m.add("orgdata", orgdata);
        return m;
    }

    private static JsonObject entry(JsonObject user, int seconds, int sort) {
        JsonObject info = new JsonObject();
        info.addProperty("nickName", Json.str(user, "userName"));
        info.addProperty("photo", Json.str(user, "photo"));
        JsonObject e = new JsonObject();
        e.addProperty("s", String.valueOf(seconds));
        e.addProperty("userId", Json.num(user, "userId", 0));
        e.addProperty("sort", sort);
        e.add("userinfo", info);
        return e;
    }

    /**
     * UsageModel of the caller: learnTime = minutes read on each of the last 7 days (date
     * yyyyMMdd, oldest first), learnTotalTime = all minutes read, days = days with reading;
     * subscribeNum, readNum and listenNum count the shelf's collected records, read records of
     * magazines/papers/books, and records of audio albums.
     */
    private Object usage(Req r) {
        JsonObject user = store.auth(r.str("token"));
        JsonArray learnTime = new JsonArray();
        for (int i = 6; i >= 0; i--) {
            LocalDate day = LocalDate.now().minusDays(i);
            JsonObject t = new JsonObject();
            t.addProperty("date", day.format(DateTimeFormatter.BASIC_ISO_DATE));
            t.addProperty("times", seconds(user, day) / 60);
            learnTime.add(t);
        }
        Map<LocalDate, Integer> days = new HashMap<>(readLog.getOrDefault(Json.num(user, "userId", 0), Map.of()));
        days.merge(LocalDate.now(), seconds(user, LocalDate.now()), Math::max);
        days.values().removeIf(v -> v <= 0);
        int total = 0;
        for (int v : days.values()) {
            total += v;
        }
        int subscribe = 0;
        int read = 0;
        int listen = 0;
        for (JsonObject rec : Json.objects(Json.arr(user, "shelf"))) {
            int type = Json.num(rec, "resource_type", 0);
            int recordType = Json.num(rec, "record_type", 0);
            subscribe += recordType == 1 ? 1 : 0;
            read += recordType == 2 && type <= 3 ? 1 : 0;
            listen += recordType != 3 && type > 3 ? 1 : 0;
        }
        JsonObject m = new JsonObject();
        m.addProperty("days", String.valueOf(days.size()));
        m.addProperty("learnTotalTime", String.valueOf(total / 60));
        m.addProperty("subscribeNum", String.valueOf(subscribe));
        m.addProperty("listenNum", String.valueOf(listen));
        m.addProperty("readNum", String.valueOf(read));
        m.add("learnTime", learnTime);
        return m;
    }

    /**
     * The store's web page (wk5 host "/?id={instanceId}&theme={color}"): a plain page naming the
     * organisation. Its script would call nativeApp.send(...) with the bridge's messages.
     */
    private Object storePage(Req r) {
        JsonObject org = store.org(r.num("id", 0));
        return page(org == null ? "书城" : Json.str(Json.obj(org, "instanceInfo"), "title"));
    }

    private static StubServer.Bytes page(String title) {
        return StubServer.Bytes.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1></body></html>");
    }

    /** Stores a feedback {userId, orgId, content, email, mobile, deviceInfo, time}; empty content is refused. */
    private Object report(Req r) {
        JsonObject user = store.auth(r.str("token"));
        String content = r.str("content", "").trim();
        if (content.isEmpty()) {
            throw new Fail(Fail.FAILED, "请填写反馈内容");
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", store.newId());
        f.addProperty("userId", Json.num(user, "userId", 0));
        f.addProperty("orgId", r.num("orgId", 0));
        f.addProperty("content", content);
        f.addProperty("email", r.str("email"));
        f.addProperty("mobile", r.str("mobile"));
        f.addProperty("deviceInfo", r.str("deviceInfo"));
        f.addProperty("time", Store.now());
        store.feedback.add(f);
        JsonObject m = new JsonObject();
        m.addProperty("id", Json.num(f, "id", 0));
        return m;
    }
}

// Stand-in server for the app's remote hosts: the behaviour-log service (Aliyun log store) and the
// third-party video magazines answered on the SERVER host (index.php?op=ThirdResource.*).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.List;

/** Behaviour logs the app sends, and the video magazines with their issues (videos.json). */
final class MiscRoutes {
    private final Store store;
    private final List<JsonObject> magazines;
    private final List<JsonObject> videoIssues;

    MiscRoutes(Store store) {
        this.store = store;
        JsonObject videos = Json.read(store.filesDir.resolveSibling("videos.json")).getAsJsonObject();
        magazines = Json.objects(videos.get("magazines"));
        videoIssues = Json.objects(videos.get("issues"));
    }

    void register(StubServer s) {
        // the log service has a host of its own; its path tells it apart from the API hosts
        s.route("server_api", "logstores/v5_logstore/shards/lb", this::putLog);
        s.route("server_api", "logstores/device_log/shards/lb", this::putLog);
        s.route("server", "", this::thirdResource);
    }

    /** Keeps one behaviour log (a JSON object of its fields) in the store's log list. */
    private Object putLog(Req r) {
        try {
            store.logs.add(JsonParser.parseString(r.body).getAsJsonObject());
        } catch (JsonParseException | IllegalStateException e) {
            throw new Fail(Fail.FAILED, "bad log");
        }
        return new StubServer.Raw(new JsonObject());
    }

    /** BaseResponse {status, message, data}: the magazine list, or the issues of one magazine. */
    private Object thirdResource(Req r) {
        String op = r.need("op");
        JsonArray data = new JsonArray();
        if ("ThirdResource.xuekeMagazineList".equals(op)) {
            magazines.forEach(data::add);
        } else if ("ThirdResource.xuekeMagazineIssueList".equals(op)) {
            String magazineId = r.need("magazineid");
            for (JsonObject issue : videoIssues) {
                if (magazineId.equals(Json.str(issue, "magazineid"))) {
                    data.add(issue);
                }
            }
        } else {
            throw new Fail(Fail.NO_ENDPOINT, "unknown op " + op);
        }
        int from = (Math.max(1, r.num("pageNum", 1)) - 1) * r.num("limit", 20);
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(data.size(), from + r.num("limit", 20)); i++) {
            page.add(data.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("message", "success");
        answer.add("data", page);
        return new StubServer.Raw(answer);
    }
}

// Stand-in server for the app's remote API hosts: the reading-statistics host (Domain-Name SERVER_RANK).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.time.LocalDate;

/** Departments of an organisation, the reading heartbeat and reading tasks. */
final class RankRoutes {
    private static final String KEY = "server_rank";
    private final Store store;

    RankRoutes(Store store) {
        this.store = store;
    }

    void register(StubServer s) {
        s.route(KEY, "common/getDepartListSign", this::departments);
        s.route(KEY, "common/setDepartSign", this::setDepartment);
        s.route(KEY, "read/heartbeat", this::heartbeat);
        s.route(KEY, "read/recordReadTask", this::recordReadTask);
    }

    /**
     * The signed calls carry t (seconds), n (nonce) and s (hash of the values and a salt). The
     * hash scheme lives in the app's HashUtils, so the stand-in only requires the three values.
     */
    private static void signed(Req r) {
        r.need("t");
        r.need("n");
        r.need("s");
    }

    /** DepartMultiModel tree {id, name, children} of the instance (departments.json). */
    private Object departments(Req r) {
        signed(r);
        int id = r.num("instanceId", 0);
        if (store.org(id) == null) {
            throw new Fail(Fail.FAILED, "机构不存在");
        }
        return store.departmentTree(id).deepCopy();
    }

    /** Sets the user's department (partId) in their current organisation. */
    private Object setDepartment(Req r) {
        signed(r);
        JsonObject user = store.auth(r.str("token"));
        int instanceId = r.num("instanceId", 0);
        if (instanceId != Json.num(user, "instanceId", 0)) {
            throw new Fail(Fail.FAILED, "不是当前机构的用户");
        }
        if (store.depart(instanceId, r.num("partId", 0)) == null) {
            throw new Fail(Fail.FAILED, "部门不存在");
        }
        store.bind(user, store.org(instanceId), r.num("partId", 0));
        JsonObject m = new JsonObject();
        m.addProperty("result", 1);
        m.addProperty("num", 1);
        return m;
    }

    /**
     * Adds interval x count seconds of actionInfo {type, interval, count} to the user's reading
     * time of today and answers DeviceHeartModel {extra: tasks with progress, time: seconds today}.
     * A task's dialog flag (showFlag) is sent once, on the beat that completes it.
     */
    private Object heartbeat(Req r) {
        JsonObject user = store.auth(r.str("token"));
        int seconds;
        try {
            JsonObject action = JsonParser.parseString(r.need("actionInfo")).getAsJsonObject();
            seconds = Math.max(0, Json.num(action, "interval", 60) * Json.num(action, "count", 1));
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            throw new Fail(Fail.FAILED, "参数错误: actionInfo");
        }
        JsonObject stats = today(user);
        stats.addProperty("seconds", Json.num(stats, "seconds", 0) + seconds);
        stats.addProperty("lastBeat", r.num("time", 0));
        JsonArray extra = new JsonArray();
        for (JsonObject task : store.tasks) {
            JsonObject t = progress(user, task);
            int taskId = Json.num(task, "taskId", 0);
            boolean done = Json.num(t, "conditionStatus", 0) >= Json.num(task, "condition", 1);
            boolean showNow = done && Json.num(task, "showFlag", 0) == 1 && !Json.has(user, "tasksShown", taskId);
            if (showNow) {
                Json.arr(user, "tasksShown").add(taskId);
            }
            t.addProperty("showFlag", showNow ? 1 : 0);
            extra.add(t);
        }
        JsonObject m = new JsonObject();
        m.add("extra", extra);
        m.addProperty("time", Json.num(stats, "seconds", 0));
        return m;
    }

    /** Records that the listed tasks were done; answers TaskResultModel for each known task. */
    private Object recordReadTask(Req r) {
        JsonObject user = store.auth(r.str("token"));
        JsonArray out = new JsonArray();
        for (int taskId : UcRoutes.ints(r.str("taskIds"))) {
            for (JsonObject task : store.tasks) {
                if (Json.num(task, "taskId", 0) == taskId) {
                    JsonObject counts = Json.obj(user, "taskCounts");
                    if (counts == null) {
                        counts = new JsonObject();
                        user.add("taskCounts", counts);
                    }
                    counts.addProperty(String.valueOf(taskId), Json.num(counts, String.valueOf(taskId), 0) + 1);
                    JsonObject t = progress(user, task);
                    t.remove("showFlag");
                    out.add(t);
                }
            }
        }
        return out;
    }

    /** Today's reading stats of the user; a new day starts from zero and counts one more day. */
    private static JsonObject today(JsonObject user) {
        String day = LocalDate.now().toString();
        JsonObject stats = Json.obj(user, "readStats");
        if (stats == null || !day.equals(Json.str(stats, "day"))) {
            int days = stats == null ? 0 : Json.num(stats, "days", 0);
            stats = new JsonObject();
            stats.addProperty("day", day);
            stats.addProperty("seconds", 0);
            stats.addProperty("days", days + 1);
            user.add("readStats", stats);
        }
        return stats;
    }

    /** The task with conditionStatus = min(progress, condition), progress by conditionType. */
    private static JsonObject progress(JsonObject user, JsonObject task) {
        JsonObject stats = today(user);
        String type = Json.str(task, "conditionType");
        int progress;
        if ("minute".equals(type)) {
            progress = Json.num(stats, "seconds", 0) / 60;
        } else if ("day".equals(type)) {
            progress = Json.num(stats, "days", 0);
        } else {
            progress = Json.num(Json.obj(user, "taskCounts"), String.valueOf(Json.num(task, "taskId", 0)), 0);
        }
        JsonObject t = task.deepCopy();
        t.addProperty("conditionStatus", Math.min(progress, Json.num(task, "condition", 1)));
        return t;
    }
}

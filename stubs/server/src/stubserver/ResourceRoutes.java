// Stand-in server for the app's remote API hosts: the catalogue on SERVER_API (catalogs, past years, tags, recommendations, QR codes).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Answers computed from the catalogue of resources.json: each issue record carries its resource,
 * tags ({id, tag}), author, articles ({column, title, author, page}) and, when it is not open to
 * every organisation, the instanceIds that hold the rights to it.
 */
final class ResourceRoutes {
    private static final String KEY = "server_api";
    private final Store store;
    /** resources.json, for the keys that only these routes read (qrcodes, recommendModels). */
    final JsonObject catalogue;

    ResourceRoutes(Store store) {
        this.store = store;
        this.catalogue = Json.read(store.filesDir.getParent().resolve("resources.json")).getAsJsonObject();
    }

    void register(StubServer s) {
        s.route(KEY, "resource/catalogInfo", this::catalogInfo);
        s.route(KEY, "resource/pastYearList", this::pastYearList);
        s.route(KEY, "resource/yearList", this::yearList);
        s.route(KEY, "resource/resourcesById", this::resourcesById);
        s.route(KEY, "resource/resourceBytagId", this::resourceByTagId);
        s.route(KEY, "recommend/relationResource", this::related);
        s.route(KEY, "recommend/relationOnlyResource", this::related);
        s.route(KEY, "recommend/getmodeldata", this::modelData);
        s.route(KEY, "recommend/flow", this::flow);
        s.route(KEY, "scan/analyze", this::scanAnalyze);
    }

    // ---------------------------------------------------------------- helpers shared with SearchRoutes

    /** An issue is open to an organisation unless it lists the instanceIds that hold its rights. */
    static boolean openTo(JsonObject record, int instanceId) {
        return !record.has("instanceIds") || Json.has(record, "instanceIds", instanceId);
    }

    /** IssueInfo as the app reads it. */
    static JsonObject info(JsonObject issue) {
        return Json.without(issue, "instanceIds", "articles");
    }

    /** The issues open to the instance, newest first. */
    List<JsonObject> issues(int instanceId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : store.issues) {
            if (openTo(i, instanceId)) {
                out.add(i);
            }
        }
        out.sort(Comparator.comparingLong((JsonObject i) -> Json.lng(i, "time", 0)).reversed());
        return out;
    }

    /** The newest issue of each resource open to the instance, newest first. */
    List<JsonObject> latest(int instanceId) {
        Map<String, JsonObject> byResource = new LinkedHashMap<>();
        for (JsonObject i : issues(instanceId)) {
            byResource.putIfAbsent(Json.num(i, "resourceType", 0) + "/" + Json.str(i, "resourceId"), i);
        }
        return new ArrayList<>(byResource.values());
    }

    static boolean hasTag(JsonObject record, String key, int tagId) {
        for (JsonObject t : Json.objects(record.get(key))) {
            if (Json.num(t, "id", -1) == tagId) {
                return true;
            }
        }
        return false;
    }

    /** BasePageInfo {current_page, last_page, per_page, total, list} of one 1-based page. */
    static JsonObject page(List<JsonObject> all, int page, int size) {
        int per = Math.max(size, 1);
        int current = Math.max(page, 1);
        JsonArray list = new JsonArray();
        for (int i = (current - 1) * per; i < Math.min(all.size(), current * per); i++) {
            list.add(all.get(i));
        }
        JsonObject m = new JsonObject();
        m.addProperty("current_page", current);
        m.addProperty("last_page", (all.size() + per - 1) / per);
        m.addProperty("per_page", per);
        m.addProperty("total", all.size());
        m.add("list", list);
        return m;
    }

    // ---------------------------------------------------------------- catalogue

    private JsonObject issue(Req r, String issueParam) {
        JsonObject issue = store.issue(r.num("resourceType", 0), r.str("resourceId"), r.str(issueParam));
        if (issue == null || !openTo(issue, r.num("instanceId", 0))) {
            throw new Fail(Fail.FAILED, "资源不存在");
        }
        return issue;
    }

    /** Category tree of an issue (categoryId is the issueId): columns, each with its articles. */
    private Object catalogInfo(Req r) {
        JsonObject issue = issue(r, "categoryId");
        Map<String, JsonObject> columns = new LinkedHashMap<>();
        int n = 0;
        for (JsonObject a : Json.objects(issue.get("articles"))) {
            JsonObject column = columns.get(Json.str(a, "column"));
            if (column == null) {
                column = new JsonObject();
                column.addProperty("id", Json.str(issue, "issueId") + "-" + (++n));
                column.addProperty("name", Json.str(a, "column"));
                column.addProperty("page", String.valueOf(Json.num(a, "page", 1)));
                column.add("sublevels", new JsonArray());
                columns.put(Json.str(a, "column"), column);
            }
            JsonObject article = new JsonObject();
            article.addProperty("id", Json.str(issue, "issueId") + "-" + (++n));
            article.addProperty("name", Json.str(a, "title"));
            article.addProperty("page", String.valueOf(Json.num(a, "page", 1)));
            article.addProperty("category", Json.str(column, "id"));
            column.getAsJsonArray("sublevels").add(article);
        }
        return new ArrayList<>(columns.values());
    }

    /** Year {year, count} of a resource's issues, newest year first. */
    private Object pastYearList(Req r) {
        int instanceId = r.num("instanceId", 0);
        String resourceId = r.need("resourceId");
        TreeMap<String, Integer> years = new TreeMap<>(Comparator.reverseOrder());
        for (JsonObject i : issues(instanceId)) {
            if (Json.num(i, "resourceType", 0) == r.num("resourceType", 0) && resourceId.equals(Json.str(i, "resourceId"))
                    && Json.str(i, "issueYear") != null) {
                years.merge(Json.str(i, "issueYear"), 1, Integer::sum);
            }
        }
        JsonArray list = new JsonArray();
        years.forEach((year, count) -> {
            JsonObject y = new JsonObject();
            y.addProperty("year", year);
            y.addProperty("count", String.valueOf(count));
            list.add(y);
        });
        return list;
    }

    /** The issues of a resource in one year, newest first. */
    private Object yearList(Req r) {
        String resourceId = r.need("resourceId");
        String year = r.need("year");
        JsonArray list = new JsonArray();
        for (JsonObject i : issues(r.num("instanceId", 0))) {
            if (Json.num(i, "resourceType", 0) == r.num("resourceType", 0) && resourceId.equals(Json.str(i, "resourceId"))
                    && year.equals(Json.str(i, "issueYear"))) {
                list.add(info(i));
            }
        }
        return list;
    }

    /** The newest issue of a resource. */
    private Object resourcesById(Req r) {
        String resourceId = r.need("resourceId");
        for (JsonObject i : issues(r.num("instanceId", 0))) {
            if (Json.num(i, "resourceType", 0) == r.num("resourceType", 0) && resourceId.equals(Json.str(i, "resourceId"))) {
                return info(i);
            }
        }
        throw new Fail(Fail.FAILED, "资源不存在");
    }

    /** A page (rows per page) of the newest issues of the resources that carry the tag. */
    private Object resourceByTagId(Req r) {
        int tagId = r.num("tagId", 0);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject i : latest(r.num("instanceId", 0))) {
            if (hasTag(i, "tags", tagId)) {
                hits.add(info(i));
            }
        }
        return page(hits, r.num("page", 1), r.num("rows", 20));
    }

    // ---------------------------------------------------------------- recommendations

    /** The issues of one resource. */
    private List<JsonObject> own(String resourceId) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject i : store.issues) {
            if (Json.str(i, "resourceId").equals(resourceId)) {
                own.add(i);
            }
        }
        return own;
    }

    /** The newest issues of the resources sharing a tag with the resource of resourceId (itself left out). */
    private List<JsonObject> relatedIssues(int instanceId, String resourceId) {
        List<JsonObject> own = own(resourceId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : latest(instanceId)) {
            if (!Json.str(i, "resourceId").equals(resourceId) && sharesTag(i, "tags", own)) {
                out.add(i);
            }
        }
        return out;
    }

    private static boolean sharesTag(JsonObject record, String key, List<JsonObject> own) {
        for (JsonObject t : Json.objects(record.get(key))) {
            for (JsonObject o : own) {
                if (hasTag(o, "tags", Json.num(t, "id", -1))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** FavoriteModel {magazine, book, album}: what shares a tag with the resource. */
    private Object related(Req r) {
        int instanceId = r.num("instanceId", 0);
        String resourceId = r.need("resourceId");
        JsonArray magazines = new JsonArray();
        JsonArray books = new JsonArray();
        for (JsonObject i : relatedIssues(instanceId, resourceId)) {
            int type = Json.num(i, "resourceType", 0);
            if (type == 1) {
                magazines.add(info(i));
            } else if (type == 3) {
                books.add(info(i));
            }
        }
        JsonArray albums = new JsonArray();
        for (JsonObject a : store.albums) {
            if (sharesTag(a, "tag", own(resourceId))) {
                albums.add(VoiceRoutes.albumInfo(a));
            }
        }
        JsonObject m = new JsonObject();
        m.add("magazine", magazines);
        m.add("book", books);
        m.add("album", albums);
        return m;
    }

    /** Rows [resourceId, issueId, resourceType] of the newest magazines and books not yet on the user's shelf. */
    private List<JsonArray> unshelved(JsonObject user, int instanceId) {
        List<JsonArray> rows = new ArrayList<>();
        for (JsonObject i : latest(instanceId)) {
            int type = Json.num(i, "resourceType", 0);
            boolean shelved = false;
            for (JsonObject rec : Json.objects(Json.arr(user, "shelf"))) {
                shelved |= Json.str(i, "issueId").equals(Json.str(rec, "issue_id"));
            }
            if ((type == 1 || type == 3) && !shelved) {
                JsonArray row = new JsonArray();
                row.add(Integer.parseInt(Json.str(i, "resourceId")));
                row.add(Integer.parseInt(Json.str(i, "issueId")));
                row.add(type);
                rows.add(row);
            }
        }
        return rows;
    }

    /** The recommendation cards of the user's flow. */
    private Object flow(Req r) {
        return unshelved(store.auth(r.str("token")), r.num("instanceId", 0));
    }

    /**
     * RecommendModel of module modelId (recommendModels of resources.json), its rows computed:
     * "newest" rows [resourceId, issueId, resourceType, text] of up to v newest resources; "maybe"
     * rows of the unshelved resources grouped by tag (the card shows the keys). next is the following module, 0 after the last.
     */
    private Object modelData(Req r) {
        JsonObject user = store.auth(r.str("token"));
        int instanceId = r.num("instanceId", 0);
        List<JsonObject> models = Json.objects(catalogue.get("recommendModels"));
        int modelId = r.num("modelId", 0);
        JsonObject model = null;
        for (JsonObject m : models) {
            if (Json.num(m, "modelId", -1) == modelId) {
                model = m;
            }
        }
        if (model == null) {
            throw new Fail(Fail.FAILED, "推荐模块不存在");
        }
        JsonObject m = Json.without(model, "modelId");
        int index = models.indexOf(model);
        m.addProperty("next", index + 1 < models.size() ? Json.num(models.get(index + 1), "modelId", 0) : 0);
        m.addProperty("logId", store.newId());
        if ("maybe".equals(Json.str(model, "ide"))) {
            JsonObject byTag = new JsonObject();
            for (JsonArray row : unshelved(user, instanceId)) {
                JsonObject issue = store.issue(row.get(2).getAsInt(), null, row.get(1).getAsString());
                for (JsonObject t : Json.objects(issue.get("tags"))) {
                    JsonElement rows = byTag.get(Json.str(t, "tag"));
                    if (rows == null) {
                        rows = new JsonArray();
                        byTag.add(Json.str(t, "tag"), rows);
                    }
                    rows.getAsJsonArray().add(row);
                }
            }
            m.add("data", byTag);
        } else {
            JsonArray data = new JsonArray();
            for (JsonObject i : latest(instanceId)) {
                int type = Json.num(i, "resourceType", 0);
                if ((type == 1 || type == 3) && data.size() < r.num("v", 5)) {
                    JsonArray row = new JsonArray();
                    row.add(Integer.parseInt(Json.str(i, "resourceId")));
                    row.add(Integer.parseInt(Json.str(i, "issueId")));
                    row.add(type);
                    row.add(Json.str(i, "text"));
                    data.add(row);
                }
            }
            m.add("data", data);
        }
        return m;
    }

    // ---------------------------------------------------------------- QR codes

    /** The issues a printed QR code (qrcodes of resources.json) stands for. */
    private Object scanAnalyze(Req r) {
        String qrcodeId = r.need("qrcodeId");
        JsonArray list = new JsonArray();
        for (JsonObject q : Json.objects(catalogue.get("qrcodes"))) {
            JsonObject issue = qrcodeId.equals(Json.str(q, "qrcodeId"))
                    ? store.issue(Json.num(q, "resourceType", 0), null, Json.str(q, "issueId")) : null;
            if (issue != null && openTo(issue, r.num("instanceId", 0))) {
                list.add(info(issue));
            }
        }
        if (list.size() == 0) {
            throw new Fail(Fail.FAILED, "二维码无效");
        }
        return list;
    }
}

// Stand-in server for the app's remote API hosts: search (SERVER_ES) and the search keyword rank (SERVER_API).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches the catalogue of resources.json: the keyword is matched, case-insensitively, against
 * names, titles, texts and authors, and the hits are paged by the request's page and size. Each
 * page-1 search by name counts towards the keyword rank (seeded from keywordRank).
 */
final class SearchRoutes {
    private final Store store;
    private final ResourceRoutes resources;
    private final List<JsonObject> rank;

    SearchRoutes(Store store) {
        this.store = store;
        this.resources = new ResourceRoutes(store);
        this.rank = Json.objects(resources.catalogue.get("keywordRank"));
    }

    void register(StubServer s) {
        s.route("server_es", "searchByType", this::searchByType);
        s.route("server_es", "v3/voice/magazine", r -> albums(r, 1));
        s.route("server_es", "v3/voice/book", r -> albums(r, 2));
        s.route("server_es", "v3/voice/album", r -> albums(r, 4));
        s.route("server_es", "v3/voice/toutiao", r -> voice(r, "news", "title"));
        s.route("server_es", "v3/voice/radio", r -> voice(r, "radios", "name"));
        s.route("server_es", "v3/voice/anchors", r -> ResourceRoutes.page(matching(store.anchors, r.str("keyword"), "name", "intro"),
                r.num("pageNum", 1), r.num("limitNum", 20)));
        s.route("server_api", "bigdata/searchKeyworkRank", this::keywordRank);
    }

    static boolean matches(String text, String keyword) {
        return text != null && keyword != null && !keyword.trim().isEmpty()
                && text.toLowerCase(Locale.ROOT).contains(keyword.trim().toLowerCase(Locale.ROOT));
    }

    private static List<JsonObject> matching(List<JsonObject> records, String keyword, String... fields) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : records) {
            boolean hit = false;
            for (String f : fields) {
                hit |= matches(Json.str(o, f), keyword);
            }
            if (hit) {
                out.add(o.deepCopy());
            }
        }
        return out;
    }

    /**
     * SearchV3Model list of one library (resourceType 1 magazine, 2 paper, 3 book) by searchType:
     * 1 resource name (newest issue of each resource), 2 article title, 3 text (description and
     * article titles), 4 author. totalNum counts every hit, data holds the page asked for.
     */
    private Object searchByType(Req r) {
        String keyword = r.str("keyword");
        int type = r.num("resourceType", 0);
        int searchType = r.num("searchType", 1);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject i : searchType == 1 ? resources.latest(r.num("instanceId", 0)) : resources.issues(r.num("instanceId", 0))) {
            if (Json.num(i, "resourceType", 0) != type) {
                continue;
            }
            if (searchType == 1 && (matches(Json.str(i, "resourceName"), keyword))) {
                hits.add(hit(i, null, null));
            } else if (searchType == 3 && matches(Json.str(i, "text"), keyword)) {
                hits.add(hit(i, null, Json.str(i, "text")));
            } else if (searchType == 4 && matches(Json.str(i, "author"), keyword)) {
                hits.add(hit(i, null, Json.str(i, "author")));
            }
            for (JsonObject a : searchType == 2 || searchType == 4 ? Json.objects(i.get("articles")) : new ArrayList<JsonObject>()) {
                if (searchType == 2 && matches(Json.str(a, "title"), keyword)
                        || searchType == 4 && matches(Json.str(a, "author"), keyword) && !matches(Json.str(i, "author"), keyword)) {
                    hits.add(hit(i, a, searchType == 4 ? Json.str(a, "author") : null));
                }
            }
        }
        if (searchType == 1 && r.num("pageNum", 1) == 1 && keyword != null && !keyword.trim().isEmpty()) {
            count(keyword.trim());
        }
        JsonObject page = ResourceRoutes.page(hits, r.num("pageNum", 1), r.num("limit", 20));
        JsonObject env = StubServer.envelope(0, "success", page.get("list"));
        env.addProperty("totalNum", hits.size());
        return new StubServer.Raw(env);
    }

    private static JsonObject hit(JsonObject issue, JsonObject article, String context) {
        JsonObject m = new JsonObject();
        m.add("issueInfo", ResourceRoutes.info(issue));
        m.addProperty("resourceName", Json.str(issue, "resourceName"));
        m.addProperty("resourceType", Json.num(issue, "resourceType", 0));
        m.addProperty("resourceId", Integer.parseInt(Json.str(issue, "resourceId")));
        m.addProperty("issueId", Integer.parseInt(Json.str(issue, "issueId")));
        m.addProperty("title", article == null ? Json.str(issue, "issueName") : Json.str(article, "title"));
        m.addProperty("pageInfo", article == null ? "1" : String.valueOf(Json.num(article, "page", 1)));
        m.addProperty("context", context);
        return m;
    }

    /** CollectionInfo page of the voice albums of one album_type whose name, press or author matches. */
    private Object albums(Req r, int albumType) {
        List<JsonObject> ofType = new ArrayList<>();
        for (JsonObject a : store.albums) {
            if (Json.num(a, "album_type", 0) == albumType) {
                JsonObject c = VoiceRoutes.albumInfo(a);
                c.addProperty("author", Json.str(Json.obj(a, "extra"), "author"));
                ofType.add(c);
            }
        }
        List<JsonObject> hits = matching(ofType, r.str("keyword"), "name", "press", "author");
        hits.forEach(h -> h.remove("author"));
        return ResourceRoutes.page(hits, r.num("pageNum", 1), r.num("limitNum", 20));
    }

    /** A page of the voice news (AudioInfo) or radios (RadioModel) of resources.json whose field matches. */
    private Object voice(Req r, String key, String field) {
        return ResourceRoutes.page(matching(Json.objects(resources.catalogue.get(key)), r.str("keyword"), field),
                r.num("pageNum", 1), r.num("limitNum", 20));
    }

    private void count(String keyword) {
        for (JsonObject k : rank) {
            if (keyword.equals(Json.str(k, "keyword"))) {
                k.addProperty("s", String.valueOf(Integer.parseInt(Json.str(k, "s")) + 1));
                return;
            }
        }
        JsonObject k = new JsonObject();
        k.addProperty("keyword", keyword);
        k.addProperty("s", "1");
        rank.add(k);
    }

    /** SearchKeywordRankModel {keyword, s} list, most searched first, top ten. */
    private Object keywordRank(Req r) {
        List<JsonObject> sorted = new ArrayList<>(rank);
        sorted.sort((a, b) -> Integer.parseInt(Json.str(b, "s")) - Integer.parseInt(Json.str(a, "s")));
        return sorted.subList(0, Math.min(10, sorted.size()));
    }
}

// Stand-in server for the app's remote API hosts: what the page readers ask for (page images, a
// newspaper column's articles, reading positions, notes and bookmarks).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Page images are numbered placeholders drawn on request, one per page of each catalogue issue,
 * under the path the app builds (ResourceUrls.pageImageUrl: jpage{jpg}/{rid}/{rid}-{iid}/{md5}_big.jpg; a newspaper's
 * also under ResourceUrls.paperPageUrl's dbtxt/{txt}/{resourceCode}/{issueNo}/JPG/pages_{n}.jpg).
 * Positions and notes are kept on the user record ("positions", "notes"), as the shelf is.
 */
final class ReaderRoutes {
    private static final String API = "server_api";
    private static final String UC = "server_uc";
    private final Store store;

    ReaderRoutes(Store store) {
        this.store = store;
    }

    void register(StubServer s) {
        for (JsonObject issue : store.issues) {
            String rid = Json.str(issue, "resourceId");
            String iid = Json.str(issue, "issueId");
            for (int n = 1; n <= Json.num(issue, "count", 0); n++) {
                int page = n;
                s.route(API, "jpage" + Json.str(issue, "jpg") + "/" + rid + "/" + rid + "-" + iid + "/"
                        + md5(iid + "_" + rid + "_" + n + "_HASH_SALT") + "_big.jpg", r -> new StubServer.Bytes("image/png", pageImage(page)));
                if (Json.num(issue, "resourceType", 0) == 2) { // the newspaper's pages (ResourceUrls.paperPageUrl), its first one the download's cover
                    s.route(API, "dbtxt/" + Json.str(issue, "txt") + "/" + Json.str(issue, "resourceCode") + "/" + Json.str(issue, "issueNo")
                            + "/JPG/pages_" + n + ".jpg", r -> new StubServer.Bytes("image/png", pageImage(page)));
                }
            }
        }
        s.route(API, "resource/pageContent", this::pageContent);
        s.route(UC, "uc/readPositionRecord2", this::readPosition);
        s.route(UC, "uc/updatePositionRecord2", this::updatePosition);
        s.route(UC, "uc/resourceUserNote", this::notes);
        s.route(UC, "uc/addUserNote", this::addNote);
        s.route(UC, "uc/editUserNote", this::editNote);
        s.route(UC, "uc/delUserNote", this::delNote);
    }

    /** A PNG showing the page number (the captcha's dot font, without noise worth reading). */
    private static byte[] pageImage(int page) {
        return Base64.getDecoder().decode(Captcha.png(String.valueOf(page)));
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- articles

    /**
     * Article list of one column (pageId is a column id of resource/catalogInfo: issueId-n, numbered
     * as that endpoint numbers columns and articles), each article with its catalogue id and a text
     * made from its catalogue entry.
     */
    private Object pageContent(Req r) {
        String pageId = r.need("pageId");
        JsonObject issue = store.issue(r.num("resourceType", 0), null, pageId.replaceFirst("-.*", ""));
        JsonArray list = new JsonArray();
        Map<String, String> columnIds = new HashMap<>();
        int n = 0;
        for (JsonObject a : Json.objects(issue == null ? null : issue.get("articles"))) {
            String column = Json.str(a, "column");
            if (!columnIds.containsKey(column)) {
                columnIds.put(column, Json.str(issue, "issueId") + "-" + (++n));
            }
            String id = Json.str(issue, "issueId") + "-" + (++n);
            if (pageId.equals(columnIds.get(column))) {
                JsonObject article = new JsonObject();
                article.addProperty("id", id);
                article.addProperty("title", Json.str(a, "title"));
                article.addProperty("text", "<p>" + Json.str(a, "title") + "</p><p>" + Json.str(a, "author") + "，" + column
                        + "，第" + Json.num(a, "page", 1) + "版。</p>");
                article.add("imgs", new JsonArray());
                list.add(article);
            }
        }
        if (list.size() == 0) {
            throw new Fail(Fail.FAILED, "版面不存在");
        }
        return list;
    }

    // ---------------------------------------------------------------- reading positions

    private static boolean sameResource(JsonObject rec, Req r) {
        return Json.num(rec, "resourceType", 0) == r.num("resourceType", 0)
                && r.need("resourceId").equals(Json.str(rec, "resourceId"))
                && r.str("issueId", "0").equals(Json.str(rec, "issueId"));
    }

    /** RecordModel list: the user's last position of each read type (1 image, 2 paper, 3 epub, 4 voice) in the resource. */
    private Object readPosition(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject rec : Json.objects(Json.arr(store.auth(r.str("token")), "positions"))) {
            if (sameResource(rec, r)) {
                list.add(Json.without(rec, "resourceType", "resourceId", "issueId"));
            }
        }
        return list;
    }

    private Object updatePosition(Req r) {
        JsonArray positions = Json.arr(store.auth(r.str("token")), "positions");
        String readType = r.need("readType");
        for (int i = positions.size() - 1; i >= 0; i--) {
            JsonObject rec = positions.get(i).getAsJsonObject();
            if (sameResource(rec, r) && readType.equals(Json.str(rec, "readType"))) {
                positions.remove(i);
            }
        }
        JsonObject rec = new JsonObject();
        for (String key : new String[]{"resourceType", "resourceId", "issueId", "readType", "page", "articleId", "chapterId", "sentenceId", "audioId", "duration"}) {
            rec.addProperty(key, r.str(key, ""));
        }
        rec.addProperty("time", Store.now());
        positions.add(rec);
        return "ok";
    }

    // ---------------------------------------------------------------- notes and bookmarks

    /** BookNoteModel list of the resource; readType and noteType (1 note, 2 bookmark) narrow it when given. */
    private Object notes(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject note : Json.objects(Json.arr(store.auth(r.str("token")), "notes"))) {
            if (Json.num(note, "resourceType", 0) == r.num("resourceType", 0)
                    && r.need("resourceId").equals(Json.str(note, "resourceId"))
                    && r.str("issueId", "0").equals(Json.str(note, "issueId"))
                    && (r.num("readType", 0) == 0 || Json.num(note, "readType", 0) == r.num("readType", 0))
                    && (r.num("noteType", 0) == 0 || Json.num(note, "noteType", 0) == r.num("noteType", 0))) {
                list.add(note.deepCopy());
            }
        }
        return list;
    }

    private Object addNote(Req r) {
        JsonObject user = store.auth(r.str("token"));
        JsonObject note = new JsonObject();
        note.addProperty("id", store.newId());
        note.addProperty("userId", Json.num(user, "userId", 0));
        note.addProperty("resourceType", r.num("resourceType", 0));
        note.addProperty("resourceId", r.need("resourceId"));
        note.addProperty("issueId", r.str("issueId", "0"));
        note.addProperty("readType", r.num("readType", 0));
        note.addProperty("noteType", r.num("noteType", 0));
        for (String key : new String[]{"title", "introduction", "note", "location"}) {
            note.addProperty(key, r.str(key, ""));
        }
        note.addProperty("uptime", Store.now());
        Json.arr(user, "notes").add(note);
        return note;
    }

    private JsonObject note(Req r) {
        for (JsonObject note : Json.objects(Json.arr(store.auth(r.str("token")), "notes"))) {
            if (r.need("noteId").equals(Json.str(note, "id"))) {
                return note;
            }
        }
        throw new Fail(Fail.FAILED, "笔记不存在");
    }

    private Object editNote(Req r) {
        JsonObject note = note(r);
        note.addProperty("note", r.str("note", ""));
        note.addProperty("uptime", Store.now());
        return "ok";
    }

    private Object delNote(Req r) {
        JsonObject note = note(r);
        Json.arr(store.auth(r.str("token")), "notes").remove(note);
        return "ok";
    }
}

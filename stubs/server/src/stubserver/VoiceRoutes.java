// Stand-in server for the app's remote API hosts: the voice (audio) catalogue of SERVER_API and the audio files of its units.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Albums (magazines, books, albums, news, reading activities) with their units, read from
 * data/voice.json; each unit's audio is a WAV tone of its "seconds", computed on request at
 * /voice/audio/UNIT_ID.wav.
 */
final class VoiceRoutes {
    private static final String KEY = "server_api";
    private static final int RATE = 8000;
    private final JsonObject catalogue;
    private final List<JsonObject> albums;

    VoiceRoutes(Store store) {
        catalogue = store.voice;
        albums = store.albums;
    }

    void register(StubServer s) {
        s.route(KEY, "voice/album/info", r -> albumInfo(album(r.num("album_id", 0))));
        s.route(KEY, "voice/album/units", r -> page(audios(album(r.num("album_id", 0))), r));
        s.route(KEY, "voice/album/multi_info", this::multiInfo);
        s.route(KEY, "voice/guess", r -> page(albumInfos(a -> Json.num(a, "album_type", 0) != 3), r));
        s.route(KEY, "voice/magazines", r -> page(albumInfos(a -> Json.num(a, "album_type", 0) == 1
                && (all(r.str("category_id", "")) || r.str("category_id").equals(Json.str(a, "category")))), r));
        s.route(KEY, "voice/magazine/latest/units", this::latestUnits);
        s.route(KEY, "voice/magazine_tags", r -> catalogue.get("magazine_tags"));
        s.route(KEY, "voice/book/querybytagid", r -> page(albumInfos(a -> ResourceRoutes.hasTag(a, "tag", r.num("tag_id", 0))), r));
        s.route(KEY, "voice/tt/units/latest", r -> page(unitsOfType(3), r));
        s.route(KEY, "voice/resource_to_album", this::resourceToAlbum);
        s.route(KEY, "voice/unit_belong/paginator", this::unitPage);
        s.route(KEY, "resource/categoryList", r -> catalogue.get("categories"));
        s.route(KEY, "resource/articleContentV2", this::article);
        for (JsonObject album : albums) {
            for (JsonObject unit : Json.objects(album.get("units"))) {
                if (unit.has("article_id")) {
                    String html = "<html><body><h1>" + Json.str(unit, "title") + "</h1><p>" + Json.str(unit, "text") + "</p></body></html>";
                    s.route(KEY, "voice/article/" + Json.num(unit, "article_id", 0) + ".html", r -> StubServer.Bytes.html(html));
                }
                s.route(KEY, "voice/audio/" + Json.num(unit, "id", 0) + ".wav", r -> new StubServer.Bytes("audio/wav", wav(Json.num(unit, "seconds", 2), Json.num(unit, "id", 0))));
            }
        }
    }

    private JsonObject album(int id) {
        for (JsonObject a : albums) {
            if (Json.num(a, "id", 0) == id) {
                return a;
            }
        }
        throw new Fail(Fail.FAILED, "专辑不存在");
    }

    /** CollectionInfo: the album without its units and catalogue keys. */
    static JsonObject albumInfo(JsonObject a) {
        JsonObject info = Json.without(a, "units", "category", "tag_ids");
        info.addProperty("total", Json.arr(a, "units").size());
        return info;
    }

    private JsonArray albumInfos(java.util.function.Predicate<JsonObject> which) {
        JsonArray list = new JsonArray();
        for (JsonObject a : albums) {
            if (which.test(a)) {
                list.add(albumInfo(a));
            }
        }
        return list;
    }

    /** AudioInfo of each unit of the album, its file on this server. */
    private static List<JsonObject> audios(JsonObject a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : Json.objects(a.get("units"))) {
            JsonObject audio = new JsonObject();
            int id = Json.num(u, "id", 0);
            audio.addProperty("id", id);
            audio.addProperty("title", Json.str(u, "title"));
            audio.addProperty("file", "{base}/voice/audio/" + id + ".wav");
            audio.addProperty("duration", Json.num(u, "seconds", 2));
            audio.addProperty("size", (44 + Json.num(u, "seconds", 2) * RATE * 2) / 1024); // in KB, as the app reads it
            audio.addProperty("album_type", Json.num(a, "album_type", 0));
            audio.addProperty("announcer_type", 1);
            audio.addProperty("created_at", "2024-01-01 08:00:00");
            JsonObject refer = Json.obj(a, "refer").deepCopy();
            refer.addProperty("article_id", Json.num(u, "article_id", 0));
            audio.add("refer", refer);
            JsonObject extra = Json.obj(a, "extra").deepCopy();
            extra.addProperty("album_id", Json.num(a, "id", 0));
            extra.addProperty("cover", Json.str(a, "cover"));
            audio.add("extra", extra);
            list.add(audio);
        }
        return list;
    }

    private List<JsonObject> unitsOfType(int albumType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : albums) {
            if (Json.num(a, "album_type", 0) == albumType) {
                list.addAll(audios(a));
            }
        }
        return list;
    }

    /** BasePageInfo of the items: page (from 1) of num items. */
    private static JsonObject page(Iterable<? extends JsonElement> items, Req r) {
        return page(items, r.num("page", 1), r.num("num", 20));
    }

    private static JsonObject page(Iterable<? extends JsonElement> items, int page, int num) {
        List<JsonElement> all = new ArrayList<>();
        items.forEach(all::add);
        JsonObject p = new JsonObject();
        p.addProperty("current_page", page);
        p.addProperty("last_page", Math.max(1, (all.size() + num - 1) / num));
        p.addProperty("per_page", num);
        p.addProperty("total", all.size());
        p.addProperty("order", 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * num; i >= 0 && i < Math.min(all.size(), page * num); i++) {
            list.add(all.get(i));
        }
        p.add("list", list);
        return p;
    }

    /** album_list "501,502": their CollectionInfo. */
    private Object multiInfo(Req r) {
        JsonArray list = new JsonArray();
        for (String id : UcRoutes.split(r.str("album_list"))) {
            list.add(albumInfo(album(Integer.parseInt(id.trim()))));
        }
        return list;
    }

    /** Units of the magazine albums, newest first, of the tag when one is given. */
    private Object latestUnits(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : albums) {
            JsonArray tags = Json.arr(a, "tag_ids");
            if (Json.num(a, "album_type", 0) == 1 && (all(r.str("tag_id", "")) || tags.toString().contains("\"" + r.str("tag_id") + "\""))) {
                list.addAll(audios(a));
            }
        }
        return page(list, r);
    }

    /** ArticleLinkModel of the article a unit reads out: its text as a page on this server. */
    private Object article(Req r) {
        for (JsonObject a : albums) {
            for (JsonObject u : Json.objects(a.get("units"))) {
                if (r.need("articleId").equals(String.valueOf(Json.num(u, "article_id", 0)))) {
                    JsonObject link = new JsonObject();
                    link.addProperty("id", Json.num(u, "article_id", 0));
                    link.addProperty("title", Json.str(u, "title"));
                    link.addProperty("textUrl", "{base}/voice/article/" + Json.num(u, "article_id", 0) + ".html");
                    return link;
                }
            }
        }
        throw new Fail(Fail.FAILED, "文章不存在");
    }

    /** No id, or the "all" entry (0) the app puts first in its tag and category bars. */
    private static boolean all(String id) {
        return id.isEmpty() || id.equals("0");
    }

    /** The album that reads out an issue (resourceType, resourceId, issueId). */
    private Object resourceToAlbum(Req r) {
        for (JsonObject a : albums) {
            JsonObject refer = Json.obj(a, "refer");
            if (String.valueOf(Json.num(refer, "resource_id", 0)).equals(r.str("resourceId"))
                    && (r.str("issueId", "").isEmpty() || String.valueOf(Json.num(refer, "issue_id", 0)).equals(r.str("issueId")))) {
                return albumInfo(a);
            }
        }
        throw new Fail(Fail.FAILED, "该资源没有音频");
    }

    /** The page of num units of its album that holds unit_id. */
    private Object unitPage(Req r) {
        String unit = r.need("unit_id");
        int num = r.num("num", 20);
        for (JsonObject a : albums) {
            List<JsonObject> audios = audios(a);
            for (int i = 0; i < audios.size(); i++) {
                if (unit.equals(String.valueOf(Json.num(audios.get(i), "id", 0)))) {
                    return page(audios, i / num + 1, num);
                }
            }
        }
        throw new Fail(Fail.FAILED, "音频不存在");
    }

    /** A 16-bit mono PCM WAV of a tone whose pitch tells the units apart. */
    static byte[] wav(int seconds, int unitId) {
        int samples = seconds * RATE;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        double pitch = 220 + (unitId % 10) * 55;
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * pitch * i / RATE) * 8000));
        }
        return b.array();
    }
}

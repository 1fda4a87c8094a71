// Stand-in server for the app's remote API hosts: the resource validate/share host of cn.com.teldadex.resvalidatelib.
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * ResourceApi's host: resource/validate (may the instance open this resource? not when the issue lists other instanceIds),
 * resource/encrypt (make a share link) and resource/decrypt (read a scanned share token).
 * Answers use the same {code, msg, data} envelope; ApiRequester reads code 0 as success.
 */
final class ResValidateRoutes {
    private static final String KEY = "resvalidate";
    private final Store store;

    ResValidateRoutes(Store store) {
        this.store = store;
    }

    void register(StubServer s) {
        s.route(KEY, "resource/validate", this::validate);
        s.route(KEY, "resource/encrypt", this::encrypt);
        s.route(KEY, "resource/decrypt", this::decrypt);
    }

    /**
     * ValidModel {isValid}: the instance exists and has not expired, and the resource (issue by
     * resourceType/resourceId/issueId, or album by albumType/albumId) is in the catalogue.
     */
    private Object validate(Req r) {
        JsonObject org = store.org(r.num("instanceId", 0));
        boolean known;
        if (r.has("albumId")) {
            JsonObject album = store.album(r.num("albumId", 0));
            known = album != null && Json.num(album, "album_type", 0) == r.num("albumType", 0);
        } else {
            JsonObject issue = store.issue(r.num("resourceType", 0), r.str("resourceId"), r.str("issueId"));
            known = issue != null && ResourceRoutes.openTo(issue, r.num("instanceId", 0));
        }
        JsonObject m = new JsonObject();
        m.addProperty("isValid", org != null && !Store.isExpired(org) && known);
        return m;
    }

    /** ResEncryptResultModel {wkUrl, shareToken}: keeps the signed parameters under a new token. */
    private Object encrypt(Req r) {
        r.need("sign");
        JsonObject shared = new JsonObject();
        for (Map.Entry<String, List<String>> p : r.params().entrySet()) {
            if (!p.getKey().equals("sign")) {
                shared.addProperty(p.getKey(), p.getValue().get(0));
            }
        }
        if (store.org(r.num("instanceId", 0)) == null) {
            throw new Fail(Fail.FAILED, "机构不存在");
        }
        String token = "sh" + store.randomHex(10);
        store.shares.put(token, shared);
        JsonObject m = new JsonObject();
        m.addProperty("shareToken", token);
        m.addProperty("wkUrl", "{base}/?skt=" + token);
        return m;
    }

    /**
     * ResDecryptResultModel of a share token: the shared resource (or album) and instance, and
     * needLogin 1 unless the resource is free (IssueInfo htmlToll "0").
     */
    private Object decrypt(Req r) {
        JsonObject shared = store.shares.get(r.need("shareToken"));
        if (shared == null) {
            throw new Fail(Fail.FAILED, "分享已失效");
        }
        JsonObject m = new JsonObject();
        String instanceId = Json.str(shared, "instanceId");
        m.addProperty("instanceId", instanceId);
        m.addProperty("appInstanceId", instanceId);
        m.addProperty("deviceId", Json.str(shared, "deviceId"));
        if (shared.has("resourceId")) {
            JsonObject issue = store.issue(Json.num(shared, "resourceType", 0), Json.str(shared, "resourceId"), Json.str(shared, "issueId"));
            m.addProperty("resourceType", Json.str(shared, "resourceType"));
            m.addProperty("resourceId", Json.str(shared, "resourceId"));
            m.addProperty("issueId", Json.str(shared, "issueId"));
            m.addProperty("needLogin", issue != null && "0".equals(Json.str(issue, "htmlToll")) ? 0 : 1);
        } else {
            m.addProperty("album_id", Json.num(shared, "album_id", 0));
            m.addProperty("album_type", Json.num(shared, "album_type", 0));
            m.addProperty("audio_id", Json.num(shared, "audio_id", 0));
            m.addProperty("needLogin", 1);
        }
        return m;
    }
}

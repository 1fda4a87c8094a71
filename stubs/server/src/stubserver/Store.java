// Stand-in server for the app's remote API hosts: the in-memory state, seeded from stubs/server/data.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the stand-in knows. Records are Gson trees that carry the app's own field names
 * (InstanceInfoModel, OrgInfoModel, UserInfoModel, ADV2, ...), plus a few keys of the stand-in's
 * own (instanceIds, enabled, password, tokens, shelf...) that never reach the app. All access
 * happens under the store's lock (the server takes it per request; tests should too when poking).
 */
public final class Store {
    private final SecureRandom random = new SecureRandom();
    private int nextId = 100000;

    final List<JsonObject> orgs;
    final List<JsonObject> users;
    final List<JsonObject> tags;
    final JsonObject departments;
    final List<JsonObject> ads;
    final List<JsonObject> popups;
    final List<JsonObject> products;
    final List<JsonObject> messages;
    final List<JsonObject> tts;
    final List<JsonObject> tasks;
    final List<JsonObject> phoneCodes;
    final JsonObject upgrade;
    final List<JsonObject> issues;
    /** The voice catalogue (voice.json): albums with their units, categories and magazine tags. */
    final JsonObject voice;
    final List<JsonObject> albums;
    final List<JsonObject> anchors;
    final Path filesDir;

    /** token -> userId. */
    final Map<String, Integer> tokens = new HashMap<>();
    /** captcha uniqid -> the digits drawn in its image. */
    final Map<String, String> captchas = new java.util.LinkedHashMap<>();
    /** phone -> last SMS code "sent" to it (printed to stdout instead of sent). */
    final Map<String, String> smsCodes = new HashMap<>();
    /** registerStep1 key / one-key recordToken -> the pending registration. */
    final Map<String, JsonObject> pending = new HashMap<>();
    /** share token -> the parameters of resource/encrypt. */
    final Map<String, JsonObject> shares = new HashMap<>();

    Store(Path dataDir) {
        orgs = Json.objects(Json.read(dataDir.resolve("orgs.json")));
        users = Json.objects(Json.read(dataDir.resolve("users.json")));
        tags = Json.objects(Json.read(dataDir.resolve("tags.json")));
        departments = Json.read(dataDir.resolve("departments.json")).getAsJsonObject();
        ads = Json.objects(Json.read(dataDir.resolve("ads.json")));
        popups = Json.objects(Json.read(dataDir.resolve("popups.json")));
        products = Json.objects(Json.read(dataDir.resolve("products.json")));
        messages = Json.objects(Json.read(dataDir.resolve("messages.json")));
        tts = Json.objects(Json.read(dataDir.resolve("tts.json")));
        tasks = Json.objects(Json.read(dataDir.resolve("tasks.json")));
        phoneCodes = Json.objects(Json.read(dataDir.resolve("phonecodes.json")));
        upgrade = Json.read(dataDir.resolve("upgrade.json")).getAsJsonObject();
        JsonObject resources = Json.read(dataDir.resolve("resources.json")).getAsJsonObject();
        issues = Json.objects(resources.get("issues"));
        voice = Json.read(dataDir.resolve("voice.json")).getAsJsonObject();
        albums = Json.objects(voice.get("albums"));
        anchors = Json.objects(resources.get("anchors"));
        filesDir = dataDir.resolve("files");
        for (JsonObject u : users) {
            for (JsonElement t : Json.arr(u, "tokens")) {
                tokens.put(t.getAsString(), Json.num(u, "userId", 0));
            }
            u.remove("tokens");
            for (JsonObject rec : Json.objects(Json.arr(u, "shelf"))) {
                rec.addProperty("record_id", newId());
            }
        }
        if (!Files.isDirectory(filesDir)) {
            System.out.println("[stubserver] no files dir at " + filesDir);
        }
    }

    synchronized int newId() {
        return ++nextId;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---------------------------------------------------------------- organisations

    public JsonObject org(int instanceId) {
        for (JsonObject o : orgs) {
            if (Json.num(Json.obj(o, "instanceInfo"), "id", -1) == instanceId) {
                return o;
            }
        }
        return null;
    }

    public JsonObject orgByAuthCode(String authCode) {
        for (JsonObject o : orgs) {
            if (authCode != null && authCode.equalsIgnoreCase(Json.str(Json.obj(o, "instanceInfo"), "organizationAuthCode"))) {
                return o;
            }
        }
        return null;
    }

    static int orgId(JsonObject org) {
        return Json.num(Json.obj(org, "instanceInfo"), "id", 0);
    }

    /** Expiry is computed from instanceInfo.endTime (epoch seconds), as FusionField reads it. */
    public static boolean isExpired(JsonObject org) {
        return Json.lng(Json.obj(org, "instanceInfo"), "endTime", 0) < now();
    }

    /** Moves an organisation's end time (epoch seconds); handy for expiry tests. */
    public synchronized void setOrgEndTime(int instanceId, long endTime) {
        Json.obj(org(instanceId), "instanceInfo").addProperty("endTime", endTime);
    }

    static String expireTips(JsonObject org) {
        String tips = Json.str(Json.obj(org, "instanceInfo"), "expireTips");
        return tips != null ? tips : "机构服务已到期";
    }

    // ---------------------------------------------------------------- users and tokens

    public JsonObject user(int userId) {
        for (JsonObject u : users) {
            if (Json.num(u, "userId", -1) == userId) {
                return u;
            }
        }
        return null;
    }

    /** phoneCode 0 means "not sent" and is read as 86, as the app defaults it. */
    public JsonObject userByPhone(String phone, int phoneCode) {
        int code = phoneCode == 0 ? 86 : phoneCode;
        for (JsonObject u : users) {
            if (phone != null && phone.equals(Json.str(u, "phone")) && Json.num(u, "phoneCode", 86) == code) {
                return u;
            }
        }
        return null;
    }

    JsonObject userByField(String field, String value) {
        for (JsonObject u : users) {
            if (value != null && value.equals(Json.str(u, field))) {
                return u;
            }
        }
        return null;
    }

    public JsonObject userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : user(id);
    }

    /** The user a token stands for; an empty token is "not logged in", an unknown one "expired". */
    JsonObject auth(String token) {
        if (token == null || token.isEmpty()) {
            throw new Fail(Fail.NOT_LOGGED_IN, "请先登录");
        }
        JsonObject user = userByToken(token);
        if (user == null) {
            throw new Fail(Fail.TOKEN_INVALID, "登录已失效，请重新登录");
        }
        return user;
    }

    public synchronized String issueToken(JsonObject user) {
        String token = "tk" + randomHex(16);
        tokens.put(token, Json.num(user, "userId", 0));
        return token;
    }

    public synchronized void revokeToken(String token) {
        tokens.remove(token);
    }

    JsonObject orgOf(JsonObject user) {
        return org(Json.num(user, "instanceId", 0));
    }

    JsonObject newUser(String phone, int phoneCode, String password, String userName) {
        JsonObject u = new JsonObject();
        u.addProperty("userId", newId());
        u.addProperty("phone", phone);
        u.addProperty("phoneCode", phoneCode == 0 ? 86 : phoneCode);
        u.addProperty("password", password);
        u.addProperty("userName", userName);
        users.add(u);
        return u;
    }

    /** Binds the user to an organisation, with an optional department of that organisation. */
    void bind(JsonObject user, JsonObject org, int departId) {
        int id = orgId(org);
        user.addProperty("instanceId", id);
        if (!Json.has(user, "instanceIds", id)) {
            Json.arr(user, "instanceIds").add(id);
        }
        JsonObject depart = departId > 0 ? depart(id, departId) : null;
        user.addProperty("departId", depart == null ? 0 : departId);
        user.addProperty("departName", depart == null ? "" : Json.str(depart, "name"));
    }

    // ---------------------------------------------------------------- InstanceModel

    /**
     * The app's InstanceModel for an organisation, and when user is given, for that user's
     * session with token. isExpire and organizationUserId are computed, never stored.
     */
    JsonObject instance(JsonObject org, JsonObject user, String token) {
        JsonObject info = Json.obj(org, "instanceInfo").deepCopy();
        boolean expired = isExpired(org);
        info.addProperty("isExpire", expired ? 1 : 0);
        if (!expired) {
            info.remove("expireTips");
        }
        JsonObject orgUser = Json.obj(org, "orgUserInfo").deepCopy();
        info.addProperty("organizationUserId", Json.num(orgUser, "organizationUserId", 0));
        int members = 0;
        for (JsonObject u : users) {
            if (Json.num(u, "instanceId", 0) == orgId(org)) {
                members++;
            }
        }
        orgUser.addProperty("userNum", members);

        JsonObject m = new JsonObject();
        m.add("instanceInfo", info);
        m.add("orgInfo", Json.obj(org, "orgInfo").deepCopy());
        m.add("orgUserInfo", orgUser);
        if (user != null) {
            m.add("userInfo", userInfo(user));
            m.addProperty("token", token);
            m.addProperty("passwordType", Json.str(user, "password") != null ? 1 : 0);
        }
        return m;
    }

    /** UserInfoModel from a user record; tagIds are the chosen interest tags. */
    JsonObject userInfo(JsonObject u) {
        JsonObject i = new JsonObject();
        i.addProperty("userId", Json.num(u, "userId", 0));
        i.addProperty("userName", Json.str(u, "userName"));
        i.addProperty("departId", Json.num(u, "departId", 0));
        i.addProperty("departName", Json.str(u, "departName"));
        i.addProperty("phone", Json.str(u, "phone"));
        i.addProperty("sex", Json.num(u, "sex", 0));
        i.addProperty("email", Json.str(u, "email"));
        i.addProperty("birthday", Json.str(u, "birthday"));
        i.addProperty("photo", Json.str(u, "photo"));
        i.addProperty("subscribeRecommend", Json.num(u, "subscribeRecommend", 1));
        i.addProperty("readDataRecommended", Json.str(u, "readDataRecommended"));
        i.add("tagIds", Json.arr(u, "cktagIds").deepCopy());
        i.addProperty("ckRecommend", Json.num(u, "ckRecommend", 1));
        return i;
    }

    // ---------------------------------------------------------------- departments and tags

    /** The department tree of an organisation (DepartMultiModel: id, name, children). */
    JsonArray departmentTree(int instanceId) {
        JsonElement tree = departments.get(String.valueOf(instanceId));
        return tree != null && tree.isJsonArray() ? tree.getAsJsonArray() : new JsonArray();
    }

    JsonObject depart(int instanceId, int departId) {
        return findDepart(departmentTree(instanceId), departId);
    }

    private static JsonObject findDepart(JsonArray nodes, int departId) {
        for (JsonObject d : Json.objects(nodes)) {
            if (Json.num(d, "id", -1) == departId) {
                return d;
            }
            JsonObject inner = d.has("children") ? findDepart(d.getAsJsonArray("children"), departId) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    JsonObject tag(int id) {
        for (JsonObject t : tags) {
            if (Json.num(t, "id", -1) == id) {
                return t;
            }
        }
        return null;
    }

    /** UserTagModel: the chosen cktags as {id, name} plus the user's own custom tag names. */
    public synchronized JsonObject userTags(JsonObject user) {
        JsonArray chosen = new JsonArray();
        for (JsonElement id : Json.arr(user, "cktagIds")) {
            JsonObject t = tag(id.getAsInt());
            if (t != null) {
                chosen.add(t.deepCopy());
            }
        }
        JsonObject m = new JsonObject();
        m.add("cktag", chosen);
        m.add("custom", Json.arr(user, "custom").deepCopy());
        return m;
    }

    // ---------------------------------------------------------------- verification codes

    JsonObject newCaptcha() {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            digits.append(random.nextInt(10));
        }
        String uniqid = randomHex(8);
        captchas.put(uniqid, digits.toString());
        JsonObject m = new JsonObject();
        m.addProperty("image", Captcha.png(digits.toString()));
        m.addProperty("uniqid", uniqid);
        return m;
    }

    /** The digits drawn in a captcha image (for tests, which cannot read the picture). */
    public synchronized String captchaText(String uniqid) {
        return captchas.get(uniqid);
    }

    /** A captcha answer is good once; a wrong answer also uses it up. */
    void checkCaptcha(String uniqid, String text) {
        String expected = uniqid == null ? null : captchas.remove(uniqid);
        if (expected == null) {
            throw new Fail(Fail.FAILED, "图形验证码已失效，请刷新");
        }
        if (!expected.equalsIgnoreCase(text == null ? "" : text.trim())) {
            throw new Fail(Fail.FAILED, "图形验证码错误");
        }
    }

    String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stubserver] SMS code for " + phone + ": " + code);
        return code;
    }

    /** The last SMS code sent to a phone (the stand-in prints it instead of sending it). */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    void checkSms(String phone, String code) {
        String expected = phone == null ? null : smsCodes.get(phone);
        if (expected == null || !expected.equals(code == null ? "" : code.trim())) {
            throw new Fail(Fail.FAILED, "短信验证码错误");
        }
        smsCodes.remove(phone);
    }

    // ---------------------------------------------------------------- catalogue

    JsonObject issue(int resourceType, String resourceId, String issueId) {
        for (JsonObject i : issues) {
            if (Json.num(i, "resourceType", 0) == resourceType
                    && (issueId != null && !issueId.isEmpty() && !"0".equals(issueId)
                    ? issueId.equals(Json.str(i, "issueId"))
                    : String.valueOf(resourceId).equals(Json.str(i, "resourceId")))) {
                return i;
            }
        }
        return null;
    }

    JsonObject album(int id) {
        for (JsonObject a : albums) {
            if (Json.num(a, "id", -1) == id) {
                return a;
            }
        }
        return null;
    }

    JsonObject anchor(int id) {
        for (JsonObject a : anchors) {
            if (Json.num(a, "id", -1) == id) {
                return a;
            }
        }
        return null;
    }

    /** FusionField.albumTypeConverter: album_type -> the resourceType of shelf records. */
    static int albumResourceType(int albumType) {
        switch (albumType) {
            case 1: return 9;
            case 2: return 10;
            case 3: return 16;
            case 4: return 99;
            case 5: return 15;
            case 6: return 97;
            case 99: return 98;
            default: return 0;
        }
    }

    // ---------------------------------------------------------------- accessors for tests

    public synchronized List<JsonObject> users() {
        return users;
    }

    public synchronized List<JsonObject> orgs() {
        return orgs;
    }

    public synchronized List<JsonObject> ads() {
        return ads;
    }

    /** Turns an ad on or off (ads.json carries "enabled"; a missing flag means on). */
    public synchronized void setAdEnabled(int adId, boolean enabled) {
        for (JsonObject ad : ads) {
            if (Json.num(ad, "id", -1) == adId) {
                ad.addProperty("enabled", enabled);
            }
        }
    }

    public synchronized List<JsonObject> popups() {
        return popups;
    }

    public synchronized List<JsonObject> messages() {
        return messages;
    }

    public synchronized JsonObject upgrade() {
        return upgrade;
    }

    public synchronized Map<String, Integer> tokens() {
        return tokens;
    }

    /** The seeded or issued token list of a user (e.g. to start the app as a logged-in user). */
    public synchronized List<String> tokensOf(int userId) {
        List<String> out = new ArrayList<>();
        tokens.forEach((t, id) -> {
            if (id == userId) {
                out.add(t);
            }
        });
        return out;
    }

    /** Behaviour logs the app sent to the log service, oldest first. */
    final List<JsonObject> logs = new ArrayList<>();

    public synchronized List<JsonObject> logs() {
        return new ArrayList<>(logs);
    }

    /** Requests the cloud voice stand-in received (text, per, provider, vol, spd, instanceId), oldest first. */
    final List<JsonObject> speeches = new ArrayList<>();

    public synchronized List<JsonObject> speeches() {
        return new ArrayList<>(speeches);
    }

    // ---------------------------------------------------------------- feedback (HomeRoutes)

    /** Feedback sent through org/report, oldest first. */
    final List<JsonObject> feedback = new ArrayList<>();

    public synchronized List<JsonObject> feedback() {
        return feedback;
    }

    /** The digits of the captcha drawn last and not yet answered (tests cannot read the picture). */
    public synchronized String lastCaptchaText() {
        String last = null;
        for (String digits : captchas.values()) {
            last = digits;
        }
        return last;
    }
}

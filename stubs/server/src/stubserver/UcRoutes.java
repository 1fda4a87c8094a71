// Stand-in server for the app's remote API hosts: the user-centre host (Domain-Name SERVER_UC).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Login, registration, the user's profile, tags, messages and shelf records. */
final class UcRoutes {
    private static final String KEY = "server_uc";
    private final Store store;
    /** Upload tokens issued by uc/getUploadToken (as the app sends them on) -> the file key they are for. */
    private final Map<String, String> uploadTokens = new HashMap<>();

    UcRoutes(Store store) {
        this.store = store;
    }

    void register(StubServer s) {
        s.route(KEY, "uc/login", this::login);
        s.route(KEY, "uc/checkLogin", this::checkLogin);
        s.route(KEY, "uc/userInfo", this::userInfo);
        s.route(KEY, "uc/logout", this::logout);
        s.route(KEY, "uc/reBindingOrg", this::reBindingOrg);
        s.route(KEY, "uc/orgUserAuthList", this::orgUserAuthList);
        s.route(KEY, "api/instanceLogin", this::instanceLogin);
        s.route(KEY, "uc/oneKeyLoginReg", this::oneKeyLoginReg);
        s.route(KEY, "uc/vccaptcha", r -> store.newCaptcha());
        s.route(KEY, "uc/vcsend", this::vcsend);
        s.route(KEY, "vc/sendByToken", this::sendByToken);
        s.route(KEY, "vc/getSmsCountry", r -> store.phoneCodes);
        s.route(KEY, "uc/registerStep1", this::registerStep1);
        s.route(KEY, "uc/registerStep2", this::registerStep2);
        s.route(KEY, "uc/changePassword", this::changePassword);
        s.route(KEY, "uc/changePasswordOnly", this::changePasswordOnly);
        s.route(KEY, "uc/changePhone", this::changePhone);
        s.route(KEY, "uc/destroyUser", this::destroyUser);
        s.route(KEY, "uc/resetUserInfo", this::resetUserInfo);
        s.route(KEY, "uc/getUploadToken", this::uploadToken);
        // The storage SDK's form upload (POST / of its upload host, which a test proxies here).
        s.route("POST " + KEY, "", this::formUpload);
        s.route(KEY, "uc/getOrgByRequest", this::orgByRequest);
        s.route(KEY, "uc/getcktag", this::allTags);
        s.route(KEY, "uc/getusercktag", r -> store.userTags(store.auth(r.str("token"))));
        s.route(KEY, "uc/setusercktag", this::setUserTags);
        s.route(KEY, "uc/messageList", this::messageList);
        s.route(KEY, "uc/messageRead", r -> markMessages(r, "read"));
        s.route(KEY, "uc/messageDelete", r -> markMessages(r, "deleted"));
        s.route(KEY, "uc/dataListMap", this::dataListMap);
        s.route(KEY, "uc/browseList", this::browseList);
        s.route(KEY, "uc/browseAdd", this::browseAdd);
        s.route(KEY, "uc/browseDel", this::browseDel);
    }

    // ---------------------------------------------------------------- login

    /** Phone + password login; an expired organisation still answers code 0 with isExpire 1. */
    private Object login(Req r) {
        JsonObject user = store.userByPhone(r.need("phone"), r.num("phoneCode", 86));
        if (user == null) {
            throw new Fail(Fail.FAILED, "该手机号未注册");
        }
        if (!r.need("password").equals(Json.str(user, "password"))) {
            throw new Fail(Fail.FAILED, "手机号或密码错误");
        }
        return session(user);
    }

    private JsonObject session(JsonObject user) {
        JsonObject org = store.orgOf(user);
        if (org == null) {
            throw new Fail(Fail.FAILED, "该账号未绑定机构");
        }
        return store.instance(org, user, store.issueToken(user));
    }

    /**
     * CheckPhoneModel. Without a password it only tells whether the phone is registered
     * (organizationUserId -1 when not); with one it checks it and issues a token.
     */
    private Object checkLogin(Req r) {
        JsonObject user = store.userByPhone(r.need("phone"), r.num("phoneCode", 86));
        JsonObject m = new JsonObject();
        if (r.str("password") == null) {
            JsonObject org = user == null ? null : store.orgOf(user);
            m.addProperty("organizationUserId", org == null ? -1 : Json.num(Json.obj(org, "orgUserInfo"), "organizationUserId", 0));
            return m;
        }
        if (user == null) {
            throw new Fail(Fail.FAILED, "该手机号未注册");
        }
        if (!r.str("password").equals(Json.str(user, "password"))) {
            throw new Fail(Fail.FAILED, "手机号或密码错误");
        }
        JsonObject org = store.orgOf(user);
        m.addProperty("organizationUserId", org == null ? 0 : Json.num(Json.obj(org, "orgUserInfo"), "organizationUserId", 0));
        m.addProperty("token", store.issueToken(user));
        return m;
    }

    private Object userInfo(Req r) {
        String token = r.str("token");
        JsonObject user = store.auth(token);
        JsonObject org = store.orgOf(user);
        if (org == null) {
            throw new Fail(Fail.FAILED, "该账号未绑定机构");
        }
        return store.instance(org, user, token);
    }

    private Object logout(Req r) {
        String token = r.str("token");
        store.auth(token);
        store.revokeToken(token);
        return "ok";
    }

    /** Moves the user to the organisation with authCode (and departId); refuses expired ones. */
    private Object reBindingOrg(Req r) {
        String token = r.str("token");
        JsonObject user = store.auth(token);
        JsonObject org = orgForCode(r.need("authCode"));
        store.bind(user, org, r.num("departId", 0));
        return store.instance(org, user, token);
    }

    private JsonObject orgForCode(String authCode) {
        JsonObject org = store.orgByAuthCode(authCode);
        if (org == null) {
            throw new Fail(Fail.FAILED, "机构码不存在");
        }
        if (Store.isExpired(org)) {
            throw new Fail(Fail.ORG_EXPIRED, Store.expireTips(org));
        }
        return org;
    }

    /** GrandOrgListModel for every organisation the user has been bound to. */
    private Object orgUserAuthList(Req r) {
        JsonObject user = store.auth(r.str("token"));
        JsonArray out = new JsonArray();
        for (JsonElement id : Json.arr(user, "instanceIds")) {
            JsonObject org = store.org(id.getAsInt());
            if (org == null) {
                continue;
            }
            JsonObject info = Json.obj(org, "instanceInfo");
            JsonObject m = new JsonObject();
            m.addProperty("instanceId", id.getAsInt());
            m.addProperty("isDefaultOrgUser", id.getAsInt() == Json.num(user, "instanceId", 0) ? 1 : 0);
            m.addProperty("isCurrentlyOrgUser", id.getAsInt() == Json.num(user, "instanceId", 0) ? 1 : 0);
            m.addProperty("organizationAuthCode", Json.str(info, "organizationAuthCode"));
            m.addProperty("organizationName", Json.str(Json.obj(org, "orgInfo"), "name"));
            m.addProperty("organizationUserId", Json.num(Json.obj(org, "orgUserInfo"), "organizationUserId", 0));
            m.addProperty("organizationUserName", Json.str(Json.obj(org, "orgUserInfo"), "organizationUserName"));
            m.addProperty("productId", Json.num(info, "productId", 4));
            m.addProperty("productTitle", Json.str(info, "title"));
            out.add(m);
        }
        return out;
    }

    /** Account login of a third-party organisation (users.json entries with "account"). */
    private Object instanceLogin(Req r) {
        int instanceId = r.num("instanceId", 0);
        String account = r.need("userName");
        for (JsonObject u : store.users) {
            if (account.equals(Json.str(u, "account")) && Json.num(u, "instanceId", 0) == instanceId) {
                if (!r.need("password").equals(Json.str(u, "password"))) {
                    break;
                }
                return session(u);
            }
        }
        throw new Fail(Fail.FAILED, "账号或密码错误");
    }

    /**
     * One-key login by pnvToken (users.json "pnvToken"); an unknown one answers 40002 with a
     * recordToken. With recordToken + authCode it registers that phone into the organisation.
     */
    private Object oneKeyLoginReg(Req r) {
        String recordToken = r.str("recordToken");
        if (recordToken != null && !recordToken.isEmpty()) {
            JsonObject pend = store.pending.get(recordToken);
            if (pend == null) {
                throw new Fail(Fail.FAILED, "登录凭证已失效，请重新登录");
            }
            JsonObject org = orgForCode(r.need("authCode"));
            store.pending.remove(recordToken);
            JsonObject user = store.newUser(Json.str(pend, "phone"), 86, null, r.str("nickname", "新用户"));
            user.addProperty("pnvToken", Json.str(pend, "pnvToken"));
            store.bind(user, org, r.num("departId", 0));
            return store.instance(org, user, store.issueToken(user));
        }
        String pnv = r.need("pnvToken");
        JsonObject user = store.userByField("pnvToken", pnv);
        if (user != null) {
            return session(user);
        }
        String record = "rt" + store.randomHex(12);
        JsonObject pend = new JsonObject();
        pend.addProperty("pnvToken", pnv);
        pend.addProperty("phone", "");
        store.pending.put(record, pend);
        JsonObject data = new JsonObject();
        data.addProperty("recordToken", record);
        throw new Fail(Fail.NOT_REGISTERED, "该手机号尚未注册，请绑定机构", data);
    }

    // ---------------------------------------------------------------- verification codes

    private Object vcsend(Req r) {
        String phone = r.need("phone");
        store.checkCaptcha(r.str("uniqid"), r.str("text"));
        store.sendSms(phone);
        return sent(phone);
    }

    private Object sendByToken(Req r) {
        JsonObject user = store.auth(r.str("token"));
        store.checkCaptcha(r.str("uniqid"), r.str("text"));
        store.sendSms(Json.str(user, "phone"));
        return sent(Json.str(user, "phone"));
    }

    private static JsonObject sent(String phone) {
        JsonObject m = new JsonObject();
        m.addProperty("phone", phone);
        m.addProperty("expire", 300);
        return m;
    }

    // ---------------------------------------------------------------- registration and account

    /** RegisterKey: checks the SMS code and that the phone is new, then keeps the pending account. */
    private Object registerStep1(Req r) {
        String phone = r.need("phone");
        int phoneCode = r.num("phoneCode", 86);
        if (store.userByPhone(phone, phoneCode) != null) {
            throw new Fail(Fail.FAILED, "该手机号已注册");
        }
        store.checkSms(phone, r.str("verifyCode"));
        JsonObject pend = new JsonObject();
        pend.addProperty("phone", phone);
        pend.addProperty("phoneCode", phoneCode);
        pend.addProperty("password", r.need("password"));
        String key = "rk" + store.randomHex(12);
        store.pending.put(key, pend);
        JsonObject m = new JsonObject();
        m.addProperty("key", key);
        m.addProperty("organizationUserId", -1);
        return m;
    }

    /** Creates the account of a registerStep1 key in the organisation with authCode. */
    private Object registerStep2(Req r) {
        String key = r.need("key");
        JsonObject pend = store.pending.get(key);
        if (pend == null) {
            throw new Fail(Fail.FAILED, "注册信息已失效，请重新注册");
        }
        JsonObject org = orgForCode(r.need("authCode"));
        store.pending.remove(key);
        String phone = Json.str(pend, "phone");
        JsonObject user = store.newUser(phone, Json.num(pend, "phoneCode", 86), Json.str(pend, "password"),
                r.str("nickname", phone));
        store.bind(user, org, r.num("departId", 0));
        return store.instance(org, user, store.issueToken(user));
    }

    /** New password by SMS code: by phone (then logged in with a new token) or by token. */
    private Object changePassword(Req r) {
        String newPassword = r.need("newPassword");
        if (r.str("phone") != null) {
            JsonObject user = store.userByPhone(r.str("phone"), r.num("phoneCode", 86));
            if (user == null) {
                throw new Fail(Fail.FAILED, "该手机号未注册");
            }
            store.checkSms(Json.str(user, "phone"), r.str("verifyCode"));
            user.addProperty("password", newPassword);
            return session(user);
        }
        String token = r.str("token");
        JsonObject user = store.auth(token);
        store.checkSms(Json.str(user, "phone"), r.str("verifyCode"));
        user.addProperty("password", newPassword);
        return store.instance(store.orgOf(user), user, token);
    }

    private Object changePasswordOnly(Req r) {
        JsonObject user = store.userByPhone(r.need("phone"), r.num("phoneCode", 86));
        if (user == null) {
            throw new Fail(Fail.FAILED, "该手机号未注册");
        }
        store.checkSms(Json.str(user, "phone"), r.str("verifyCode"));
        user.addProperty("password", r.need("newPassword"));
        return result(null);
    }

    private Object changePhone(Req r) {
        JsonObject user = store.auth(r.str("token"));
        String phone = r.need("phone");
        int phoneCode = r.num("phoneCode", 86);
        JsonObject other = store.userByPhone(phone, phoneCode);
        if (other != null && other != user) {
            throw new Fail(Fail.FAILED, "该手机号已被其他账号使用");
        }
        store.checkSms(phone, r.str("verifyCode"));
        user.addProperty("phone", phone);
        user.addProperty("phoneCode", phoneCode == 0 ? 86 : phoneCode);
        return result(null);
    }

    /** Deletes the account after the SMS check, with all its tokens. */
    private Object destroyUser(Req r) {
        JsonObject user = store.auth(r.str("token"));
        store.checkSms(Json.str(user, "phone"), r.str("verifyCode"));
        int id = Json.num(user, "userId", 0);
        store.users.remove(user);
        store.tokens.values().removeIf(v -> v == id);
        return "ok";
    }

    /** Updates whichever profile fields were sent (photo, subscribeRecommend, name, sex...). */
    private Object resetUserInfo(Req r) {
        JsonObject user = store.auth(r.str("token"));
        for (String field : new String[]{"photo", "userName", "birthday", "email"}) {
            if (r.str(field) != null) {
                user.addProperty(field, r.str(field));
            }
        }
        for (String field : new String[]{"sex", "subscribeRecommend"}) {
            if (r.str(field) != null && !r.str(field).isEmpty()) {
                user.addProperty(field, r.num(field, 0));
            }
        }
        return result(Json.str(user, "photo"));
    }

    private static JsonObject result(String photo) {
        JsonObject m = new JsonObject();
        m.addProperty("photo", photo);
        m.addProperty("result", 1);
        m.addProperty("num", 1);
        return m;
    }

    /**
     * FileUploadTokenModel. The app Base64-decodes uploadToken and drops its last 6 bytes, so
     * the token is sent with 6 bytes of padding appended. The file goes to formUpload with it.
     */
    private Object uploadToken(Req r) {
        JsonObject user = store.auth(r.str("token"));
        // The storage SDK reads "accessKey:signature:policy" with a URL-safe Base64 JSON policy.
        String policy = "{\"scope\":\"avatar\",\"deadline\":" + (Store.now() + 3600) + "}";
        // The middle part is random hex, not a signature computed over the policy with a secret
        // key as in the storage service's own tokens, so formUpload accepts a token only by
        // finding it in uploadTokens.
        String token = "stub:" + store.randomHex(12) + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8)) + "------";
        JsonObject m = new JsonObject();
        m.addProperty("fileKey", "avatar/" + Json.num(user, "userId", 0) + "/" + Store.now() + ".jpg");
        uploadTokens.put(token.substring(0, token.length() - 6), Json.str(m, "fileKey"));
        m.addProperty("uploadUrl", "{base}/files");
        m.addProperty("uploadToken", Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8)));
        return m;
    }

    /** A multipart form upload: the token must be one issued for the key; answers {hash, key}. */
    private Object formUpload(Req r) {
        Matcher part = Pattern.compile("name=\"(\\w+)\"[^\r\n]*\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--", Pattern.DOTALL).matcher(r.body);
        Map<String, String> fields = new HashMap<>();
        while (part.find()) {
            fields.put(part.group(1), part.group(2));
        }
        String key = fields.get("key");
        if (key == null || !key.equals(uploadTokens.remove(fields.get("token"))) || fields.get("file") == null) {
            throw new Fail(Fail.FAILED, "bad upload token");
        }
        JsonObject m = new JsonObject();
        m.addProperty("hash", Integer.toHexString(fields.get("file").hashCode()));
        m.addProperty("key", key);
        return new StubServer.Raw(m);
    }

    /** OrgInfoIpModel of every organisation whose ipRanges has a prefix of the caller's IP. */
    private Object orgByRequest(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject org : store.orgs) {
            for (JsonElement range : Json.arr(org, "ipRanges")) {
                if (r.clientIp.startsWith(range.getAsString())) {
                    JsonObject info = Json.obj(org, "instanceInfo");
                    JsonObject m = new JsonObject();
                    m.addProperty("name", Json.str(info, "name"));
                    m.addProperty("id", Json.num(info, "id", 0));
                    m.addProperty("orgtitle", Json.str(info, "orgtitle"));
                    m.addProperty("title", Json.str(info, "title"));
                    m.addProperty("organizationUserId", Json.num(Json.obj(org, "orgUserInfo"), "organizationUserId", 0));
                    m.addProperty("organizationAuthCode", Json.str(info, "organizationAuthCode"));
                    out.add(m);
                    break;
                }
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- interest tags

    private Object allTags(Req r) {
        store.auth(r.str("token"));
        return store.tags;
    }

    /** Stores the chosen tag ids ("3,7") and custom names ("jazz,folk"); answers the new set. */
    private Object setUserTags(Req r) {
        JsonObject user = store.auth(r.str("token"));
        JsonArray ids = new JsonArray();
        for (int n : ints(r.str("cktagIds"))) {
            if (store.tag(n) == null) {
                throw new Fail(Fail.FAILED, "标签不存在: " + n);
            }
            ids.add(n);
        }
        JsonArray custom = new JsonArray();
        for (String name : split(r.str("custom"))) {
            custom.add(name);
        }
        user.add("cktagIds", ids);
        user.add("custom", custom);
        return store.userTags(user);
    }

    /** Comma-separated ids; a non-number is a business error, not a crash. */
    static List<Integer> ints(String csv) {
        List<Integer> out = new ArrayList<>();
        for (String id : split(csv)) {
            try {
                out.add(Integer.parseInt(id));
            } catch (NumberFormatException e) {
                throw new Fail(Fail.FAILED, "参数错误: " + id);
            }
        }
        return out;
    }

    static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        if (csv != null) {
            for (String s : csv.split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- messages

    /**
     * MessageModel list of the user's organisation (messages.json "instanceIds"; none = all).
     * status 1 = unread, 0 = read; deleted ones are left out. Read/deleted state is per user.
     */
    private Object messageList(Req r) {
        JsonObject user = store.auth(r.str("token"));
        int instanceId = Json.num(user, "instanceId", 0);
        JsonArray out = new JsonArray();
        for (JsonObject msg : store.messages) {
            int id = Json.num(msg, "id", 0);
            if ((msg.has("instanceIds") && !Json.has(msg, "instanceIds", instanceId)) || Json.has(user, "deletedMessages", id)) {
                continue;
            }
            JsonObject m = Json.without(msg, "instanceIds");
            m.addProperty("status", Json.has(user, "readMessages", id) ? 0 : Json.num(msg, "status", 1));
            m.addProperty("isDelete", 0);
            out.add(m);
        }
        return out;
    }

    private Object markMessages(Req r, String what) {
        JsonObject user = store.auth(r.str("token"));
        int count = 0;
        for (int n : ints(r.str("ids"))) {
            if (!Json.has(user, what + "Messages", n)) {
                Json.arr(user, what + "Messages").add(n);
                count++;
            }
        }
        JsonObject m = result(null);
        m.addProperty("num", count);
        return m;
    }

    // ---------------------------------------------------------------- shelf records

    /**
     * UserResIdsModel of every record. id is the key the app caches by: the issue id for
     * magazines, papers and books, the album/anchor id (resource_id) for voice records.
     */
    private Object dataListMap(Req r) {
        JsonObject user = store.auth(r.str("token"));
        JsonArray out = new JsonArray();
        for (JsonObject rec : Json.objects(Json.arr(user, "shelf"))) {
            int type = Json.num(rec, "resource_type", 0);
            int resourceId = Json.num(rec, "resource_id", 0);
            JsonObject m = new JsonObject();
            m.addProperty("id", type <= 3 ? Json.num(rec, "issue_id", resourceId) : resourceId);
            m.addProperty("record_id", Json.num(rec, "record_id", 0));
            m.addProperty("record_type", Json.num(rec, "record_type", 0));
            m.addProperty("resource_id", resourceId);
            m.addProperty("resource_type", type);
            out.add(m);
        }
        return out;
    }

    /**
     * BasePageInfo of the user's records of one record type (1 collected, 2 read, 3 followed)
     * and resource type, newest first: IssueInfo for types 1-3, CollectionInfo for voice album
     * types, AnchorInfo for 98; each carries its record_id.
     */
    private Object browseList(Req r) {
        JsonObject user = store.auth(r.str("token"));
        int recordType = r.num("recordType", 1);
        int resourceType = r.num("resourceType", 0);
        int page = Math.max(1, r.num("pageNum", 1));
        int limit = Math.max(1, r.num("limitNum", 20));
        List<JsonObject> items = new ArrayList<>();
        List<JsonObject> records = Json.objects(Json.arr(user, "shelf"));
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject rec = records.get(i);
            if (Json.num(rec, "record_type", 0) != recordType || Json.num(rec, "resource_type", 0) != resourceType) {
                continue;
            }
            JsonObject item = resourceOf(rec);
            if (item != null) {
                items.add(item);
            }
        }
        int from = Math.min((page - 1) * limit, items.size());
        int to = Math.min(from + limit, items.size());
        JsonArray list = new JsonArray();
        items.subList(from, to).forEach(list::add);
        JsonObject m = new JsonObject();
        m.addProperty("current_page", page);
        m.addProperty("last_page", Math.max(1, (items.size() + limit - 1) / limit));
        m.addProperty("per_page", limit);
        m.addProperty("total", items.size());
        m.add("list", list);
        return m;
    }

    private JsonObject resourceOf(JsonObject rec) {
        int type = Json.num(rec, "resource_type", 0);
        int recordId = Json.num(rec, "record_id", 0);
        if (type >= 1 && type <= 3) {
            JsonObject issue = store.issue(type, Json.str(rec, "resource_id"), Json.str(rec, "issue_id"));
            if (issue == null) {
                return null;
            }
            JsonObject m = Json.without(issue, "instanceIds");
            m.addProperty("record_id", String.valueOf(recordId));
            return m;
        }
        if (type == 98) {
            JsonObject anchor = store.anchor(Json.num(rec, "resource_id", 0));
            if (anchor == null) {
                return null;
            }
            JsonObject m = anchor.deepCopy();
            m.addProperty("record_id", recordId);
            return m;
        }
        JsonObject album = store.album(Json.num(rec, "resource_id", 0));
        if (album == null || Store.albumResourceType(Json.num(album, "album_type", 0)) != type) {
            return null;
        }
        JsonObject m = VoiceRoutes.albumInfo(album);
        m.addProperty("record_id", String.valueOf(recordId));
        return m;
    }

    /** AddDataModel; adding a record that already exists answers the existing record id. */
    private Object browseAdd(Req r) {
        JsonObject user = store.auth(r.str("token"));
        int recordType = r.num("recordType", 1);
        int resourceType = r.num("resourceType", 0);
        String resourceId = r.need("resourceId");
        String issueId = r.str("issueId", "0");
        JsonObject found = null;
        for (JsonObject rec : Json.objects(Json.arr(user, "shelf"))) {
            if (Json.num(rec, "record_type", 0) == recordType && Json.num(rec, "resource_type", 0) == resourceType
                    && resourceId.equals(Json.str(rec, "resource_id")) && issueId.equals(Json.str(rec, "issue_id"))) {
                found = rec;
            }
        }
        if (found == null) {
            found = new JsonObject();
            found.addProperty("record_id", store.newId());
            found.addProperty("record_type", recordType);
            found.addProperty("resource_type", resourceType);
            found.addProperty("resource_id", resourceId);
            found.addProperty("issue_id", issueId);
            found.addProperty("title_id", r.num("titleId", 0));
            Json.arr(user, "shelf").add(found);
        }
        JsonObject m = new JsonObject();
        m.addProperty("record_id", Json.num(found, "record_id", 0));
        m.addProperty("record_token", "rec" + Json.num(found, "record_id", 0));
        return m;
    }

    /** Removes the user's records with the listed ids ("12,34") of that record type. */
    private Object browseDel(Req r) {
        JsonObject user = store.auth(r.str("token"));
        int recordType = r.num("recordType", 0);
        Set<Integer> ids = new HashSet<>(ints(r.str("recordId")));
        JsonArray shelf = Json.arr(user, "shelf");
        int before = shelf.size();
        for (int i = shelf.size() - 1; i >= 0; i--) {
            JsonObject rec = shelf.get(i).getAsJsonObject();
            if (ids.contains(Json.num(rec, "record_id", 0)) && (recordType == 0 || Json.num(rec, "record_type", 0) == recordType)) {
                shelf.remove(i);
            }
        }
        if (before == shelf.size()) {
            throw new Fail(Fail.FAILED, "没有可删除的记录");
        }
        return "ok";
    }
}

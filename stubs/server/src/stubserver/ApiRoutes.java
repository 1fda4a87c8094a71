// Stand-in server for the app's remote API hosts: the organisation/resource host (SERVER_API) and the digital-avatar host (SERVER_AVATAR).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/** Organisation login and settings, start-up ads and popups, upgrade info, resource lookups. */
final class ApiRoutes {
    private static final String KEY = "server_api";
    private final Store store;

    ApiRoutes(Store store) {
        this.store = store;
    }

    void register(StubServer s) {
        s.route(KEY, "api/instanceInformation", this::instanceInformation);
        s.route(KEY, "org/adInfo", this::adInfo);
        s.route(KEY, "api/popups", this::popups);
        s.route(KEY, "org/productList", this::productList);
        s.route(KEY, "org/digitalConfig", this::digitalConfig);
        s.route(KEY, "tts/ttsconfigs", this::ttsConfigs);
        s.route(KEY, "org/upgradeInfo", this::upgradeInfo);
        s.route(KEY, "ipAddressInfo", this::ipAddress);
        s.route(KEY, "org/thirdPartyList", this::thirdPartyList);
        s.route(KEY, "org/webConfigs", this::webConfigs);
        s.route(KEY, "resource/issueInfoList", this::issueInfoList);
        s.route("server_avatar", "apv1", this::avatarProfile);
    }

    private JsonObject org(Req r) {
        JsonObject org = store.org(r.num("instanceId", 0));
        if (org == null) {
            throw new Fail(Fail.FAILED, "机构不存在");
        }
        return org;
    }

    /** Records that list "instanceIds" apply to those instances only; without it, to all. */
    private static boolean appliesTo(JsonObject record, int instanceId) {
        return !record.has("instanceIds") || Json.has(record, "instanceIds", instanceId);
    }

    /**
     * Organisation-only InstanceModel (no user, no token) by authCode or instanceId. An expired
     * organisation answers code 0 with instanceInfo.isExpire 1; the app decides.
     */
    private Object instanceInformation(Req r) {
        String authCode = r.str("authCode");
        JsonObject org = authCode != null && !authCode.isEmpty() ? store.orgByAuthCode(authCode) : store.org(r.num("instanceId", 0));
        if (org == null) {
            throw new Fail(Fail.FAILED, "机构不存在");
        }
        return store.instance(org, null, null);
    }

    /** ADsV2 of the instance: its enabled ads (ads.json "enabled": false switches one off). */
    private Object adInfo(Req r) {
        int id = Store.orgId(org(r));
        JsonArray list = new JsonArray();
        for (JsonObject ad : store.ads) {
            if (appliesTo(ad, id) && (!ad.has("enabled") || ad.get("enabled").getAsBoolean())) {
                list.add(Json.without(ad, "instanceIds", "enabled"));
            }
        }
        JsonObject m = new JsonObject();
        m.add("ads", list);
        return m;
    }

    /** MainPopupModel list of the instance for the product block asked for. */
    private Object popups(Req r) {
        int id = Store.orgId(org(r));
        String block = r.str("productBlockId");
        JsonArray list = new JsonArray();
        for (JsonObject p : store.popups) {
            if (appliesTo(p, id) && (block == null || block.equals(Json.str(p, "product_block_id")))) {
                list.add(Json.without(p, "instanceIds"));
            }
        }
        return list;
    }

    /** ProductListModel list (productId "5" = the WeChat mini-programme of the instance). */
    private Object productList(Req r) {
        int id = Store.orgId(org(r));
        JsonArray list = new JsonArray();
        for (JsonObject p : store.products) {
            if (appliesTo(p, id)) {
                list.add(Json.without(p, "instanceIds"));
            }
        }
        return list;
    }

    /** AvatarConfig {isDigitor} from the organisation's digitalConfig. */
    private Object digitalConfig(Req r) {
        JsonObject config = Json.obj(org(r), "digitalConfig");
        JsonObject m = new JsonObject();
        m.addProperty("isDigitor", config != null && config.has("isDigitor") && config.get("isDigitor").getAsBoolean());
        return m;
    }

    /**
     * AvatarProfile (bare body): {c, d: {c, d: {bgimg, cover, logo, project_no}}} for the
     * instance in the request body {m, s, d: {org_id, instance_id}}; c 1 when it has none.
     */
    private Object avatarProfile(Req r) {
        JsonObject answer = new JsonObject();
        JsonObject inner = new JsonObject();
        JsonObject org;
        try {
            JsonObject body = JsonParser.parseString(r.body).getAsJsonObject();
            org = store.org(Integer.parseInt(Json.str(Json.obj(body, "d"), "instance_id")));
        } catch (JsonParseException | IllegalStateException | NumberFormatException | NullPointerException e) {
            org = null;
        }
        JsonObject config = org == null ? null : Json.obj(org, "digitalConfig");
        boolean on = config != null && config.has("isDigitor") && config.get("isDigitor").getAsBoolean() && config.has("profile");
        answer.addProperty("c", on ? 0 : 1);
        inner.addProperty("c", on ? 0 : 1);
        if (on) {
            inner.add("d", config.get("profile").deepCopy());
        }
        answer.add("d", inner);
        return new StubServer.Raw(answer);
    }

    /** TtsListConfig {list, total} of the instance. */
    private Object ttsConfigs(Req r) {
        int id = Store.orgId(org(r));
        JsonArray list = new JsonArray();
        for (JsonObject t : store.tts) {
            if (appliesTo(t, id)) {
                list.add(Json.without(t, "instanceIds"));
            }
        }
        JsonObject m = new JsonObject();
        m.add("list", list);
        m.addProperty("total", list.size());
        return m;
    }

    /**
     * UpgradeInfoWrapper: upgradeInfo is sent only when upgrade.json's version is above the
     * appVersion in the deviceInfo JSON the app sends.
     */
    private Object upgradeInfo(Req r) {
        int appVersion;
        try {
            JsonObject device = JsonParser.parseString(r.need("deviceInfo")).getAsJsonObject();
            appVersion = Json.num(device, "appVersion", 0);
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            throw new Fail(Fail.FAILED, "参数错误: deviceInfo");
        }
        JsonObject info = Json.obj(store.upgrade, "upgradeInfo");
        JsonObject m = new JsonObject();
        if (info != null && Json.num(info, "version", 0) > appVersion) {
            m.add("upgradeInfo", info.deepCopy());
        }
        m.addProperty("isTest", Json.num(store.upgrade, "isTest", 0));
        return m;
    }

    /** IpModel (bare body): the caller's address. */
    private Object ipAddress(Req r) {
        JsonObject m = new JsonObject();
        m.addProperty("ip", r.clientIp);
        return new StubServer.Raw(m);
    }

    /** OtherOrgModel {id, name, authCode} of the organisations with isThird 1. */
    private Object thirdPartyList(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject org : store.orgs) {
            JsonObject info = Json.obj(org, "instanceInfo");
            if (Json.num(info, "isThird", 0) == 1) {
                JsonObject m = new JsonObject();
                m.addProperty("id", Json.num(info, "id", 0));
                m.addProperty("name", Json.str(Json.obj(org, "orgInfo"), "name"));
                m.addProperty("authCode", Json.str(info, "organizationAuthCode"));
                list.add(m);
            }
        }
        return list;
    }

    /** ThirdConfigModel {thirdConfigInfo: {"1": description}} from the organisation's webConfig. */
    private Object webConfigs(Req r) {
        JsonObject config = Json.obj(org(r), "webConfig");
        JsonObject m = new JsonObject();
        m.add("thirdConfigInfo", config == null ? new JsonObject() : config.deepCopy());
        return m;
    }

    /** IssueInfo list for issueIds ("10101,10102") of one resource type. */
    private Object issueInfoList(Req r) {
        org(r);
        int type = r.num("resourceType", 0);
        JsonArray list = new JsonArray();
        for (String issueId : UcRoutes.split(r.str("issueIds"))) {
            JsonObject issue = store.issue(type, null, issueId);
            if (issue != null) {
                list.add(Json.without(issue, "instanceIds"));
            }
        }
        if (list.size() == 0) {
            throw new Fail(Fail.FAILED, "资源不存在");
        }
        return list;
    }
}

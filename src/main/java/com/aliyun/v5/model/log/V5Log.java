/*
 * Builds one behaviour record through chained setters and flattens it with queryParameterMap into
 * name/value strings in a fixed order. Numbers become decimal strings, so unset numbers go out as
 * 0 and unset strings as empty, and every key is present in each map. The remark is kept as a
 * string, either given directly or produced from a Remark object by Gson.
 */
package com.aliyun.v5.model.log;

import com.aliyun.v5.model.remark.Remark;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Behaviour log record of app version 5: action (aId) on a view (vId) about a resource, with the
 * user, device and session it happened in; the remark carries the action's details as JSON.
 */
public class V5Log extends Log {
    private int aId;
    private int vId;
    private String detailId;
    private String issueId;
    private int readType;
    private int resourceType;
    private String resourceId;
    private String route;
    private int instanceId;
    private int orgId;
    private int userId;
    private int version;
    /**
     * Taken as given; no clock is read here, so the caller decides the time and its unit.
     */
    private long time;
    private long sessionId;
    private String productId;
    private String os;
    private int deviceId;
    private String productVersion;
    private int orientation;
    private int netType;
    private String remark;

    /**
     * Each setter returns this so a record fills in one expression, e.g. new
     * V5Log().setAId(1).setVId(2).
     */
    public V5Log setAId(int aId) {
        this.aId = aId;
        return this;
    }

    public V5Log setVId(int vId) {
        this.vId = vId;
        return this;
    }

    public V5Log setDetailId(String detailId) {
        this.detailId = detailId;
        return this;
    }

    public V5Log setIssueId(String issueId) {
        this.issueId = issueId;
        return this;
    }

    public V5Log setReadType(int readType) {
        this.readType = readType;
        return this;
    }

    public V5Log setResourceType(int resourceType) {
        this.resourceType = resourceType;
        return this;
    }

    public V5Log setResourceId(String resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public V5Log setRoute(String route) {
        this.route = route;
        return this;
    }

    public V5Log setInstanceId(int instanceId) {
        this.instanceId = instanceId;
        return this;
    }

    public V5Log setOrgId(int orgId) {
        this.orgId = orgId;
        return this;
    }

    public V5Log setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public V5Log setVersion(int version) {
        this.version = version;
        return this;
    }

    public V5Log setTime(long time) {
        this.time = time;
        return this;
    }

    public V5Log setSessionId(long sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public V5Log setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public V5Log setOs(String os) {
        this.os = os;
        return this;
    }

    public V5Log setDeviceId(int deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public V5Log setProductVersion(String productVersion) {
        this.productVersion = productVersion;
        return this;
    }

    public V5Log setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public V5Log setNetType(int netType) {
        this.netType = netType;
        return this;
    }

    /** The remark as JSON; none gives an empty remark. */
    public V5Log setRemark(Remark remark) {
        // Serialised at call time with a new Gson, so later changes to the Remark object do not
        // reach the record.
        this.remark = remark == null ? "" : new Gson().toJson(remark);
        return this;
    }

    public V5Log setRemark(String remark) {
        // Stored as given, null included; queryParameterMap sends null as an empty string, the
        // same output as a null Remark.
        this.remark = remark;
        return this;
    }

    @Override
    public Map<String, String> queryParameterMap() {
        // LinkedHashMap keeps insertion order, so the parameters come out as written below, aId
        // first and remark last.
        Map<String, String> map = new LinkedHashMap<>();
        // Numbers always produce text, so only the object fields below need null checks.
        map.put("aId", String.valueOf(aId));
        map.put("vId", String.valueOf(vId));
        // Null strings become empty, so the map never holds null and every key is present in each
        // record.
        map.put("detailId", detailId == null ? "" : detailId);
        map.put("issueId", issueId == null ? "" : issueId);
        map.put("readType", String.valueOf(readType));
        map.put("resourceType", String.valueOf(resourceType));
        map.put("resourceId", resourceId == null ? "" : resourceId);
        map.put("route", route == null ? "" : route);
        map.put("instanceId", String.valueOf(instanceId));
        map.put("orgId", String.valueOf(orgId));
        map.put("userId", String.valueOf(userId));
        map.put("version", String.valueOf(version));
        map.put("time", String.valueOf(time));
        map.put("sessionId", String.valueOf(sessionId));
        map.put("productId", productId == null ? "" : productId);
        map.put("os", os == null ? "" : os);
        map.put("deviceId", String.valueOf(deviceId));
        map.put("productVersion", productVersion == null ? "" : productVersion);
        map.put("orientation", String.valueOf(orientation));
        map.put("netType", String.valueOf(netType));
        // The remark, JSON when set from a Remark, goes in as is, with no escaping here.
        map.put("remark", remark == null ? "" : remark);
        return map;
    }
}

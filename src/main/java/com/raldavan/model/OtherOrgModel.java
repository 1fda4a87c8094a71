/*
 * Holds an instance id, an instance name and an auth code. Gson maps the first two from the JSON
 * keys id and name, and the class is Serializable so it can be stored or passed as a whole.
 */
package com.raldavan.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OtherOrgModel implements Serializable {

    @SerializedName("id")
    private int instanceId;
    @SerializedName("name")
    private String instanceName;
    private String authCode;

    /**
     * Returns an empty string when authCode is null or empty, so callers never get null; toString,
     * by contrast, prints the raw fields and can show null.
     */
    public String getAuthCode() {
        return TextUtils.isEmpty(authCode) ? "" : authCode;
    }

    public int getInstanceId() {
        return instanceId;
    }

    public String getInstanceName() {
        return TextUtils.isEmpty(instanceName) ? "" : instanceName;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    @Override
    public String toString() {
        return "OtherOrgModel{" +
                "instanceId=" + instanceId +
                ", instanceName='" + instanceName + '\'' +
                ", authCode='" + authCode + '\'' +
                '}';
    }
}

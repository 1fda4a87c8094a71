/*
 * Bundles three separate objects: a PersonLoginData user info, an OrgLoginData user info and an
 * InstanceInfo entry. Each has its own getter and setter, and nothing ties them together, so any
 * one may be null while the others are set.
 */
package com.raldavan.model;

public class ValidateUser {
    private PersonLoginData.UserInfo userInfo;

    public PersonLoginData.UserInfo getUserInfo() {
        return userInfo;
    }

    public OrgLoginData.UserInfo getOrgUserInfo() {
        return orgUserInfo;
    }

    private OrgLoginData.UserInfo orgUserInfo;
    private InstanceInfo.InstanceInfoBean instanceInfo;

    public void setUserInfo(PersonLoginData.UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setOrgUserInfo(OrgLoginData.UserInfo orgUserInfo) {
        this.orgUserInfo = orgUserInfo;
    }
    public InstanceInfo.InstanceInfoBean getInstanceInfo() {
        return instanceInfo;
    }

    public void setInstanceInfo(InstanceInfo.InstanceInfoBean instanceInfo) {
        this.instanceInfo = instanceInfo;
    }
}

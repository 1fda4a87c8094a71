/*
 * Describes one organization account that can be picked in a single-choice list, and fits
 * SingleChoiceAdapter.Selectable so the list can show and toggle it. The label shown is
 * organizationName. The selection state is stored in isCurrentlyOrgUser as 1 or 0, not as a
 * separate boolean. setSelected writes that number and isSelected reads it back, so any other
 * stored value reads as not selected.
 */
package com.raldavan.model.instance;

import com.raldavan.adapter.SingleChoiceAdapter;

/**
 * @Description 账号已开通的机构
 */

public class GrandOrgListModel implements SingleChoiceAdapter.Selectable {
    /**
     * All numeric fields are boxed Integers, so each one can be null until a setter or another
     * source fills it.
     */
    private Integer instanceId;
    private Integer isDefaultOrgUser;
    private String organizationAuthCode;
    private String organizationName;
    private Integer organizationUserId; // 机构用户id (userId)
    private String organizationUserName; // 机构用户名称 （userName）
    private Integer productId;
    // 1、生效 0、失效
    private Integer isCurrentlyOrgUser;
    private String productTitle;

    public Integer getInstanceId() {
        return instanceId;
    }

    public Integer getIsDefaultOrgUser() {
        return isDefaultOrgUser;
    }

    public String getOrganizationAuthCode() {
        return organizationAuthCode;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public Integer getOrganizationUserId() {
        return organizationUserId;
    }

    public String getOrganizationUserName() {
        return organizationUserName;
    }

    public Integer getProductId() {
        return productId;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setInstanceId(Integer instanceId) {
        this.instanceId = instanceId;
    }

    public void setIsCurrentlyOrgUser(Integer isCurrentlyOrgUser) {
        this.isCurrentlyOrgUser = isCurrentlyOrgUser;
    }

    public void setIsDefaultOrgUser(Integer isDefaultOrgUser) {
        this.isDefaultOrgUser = isDefaultOrgUser;
    }

    public void setOrganizationAuthCode(String organizationAuthCode) {
        this.organizationAuthCode = organizationAuthCode;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public void setOrganizationUserId(Integer organizationUserId) {
        this.organizationUserId = organizationUserId;
    }

    public void setOrganizationUserName(String organizationUserName) {
        this.organizationUserName = organizationUserName;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    @Override
    public String getText() {
        // The list label is the organization name, so a null name gives a null label.
        return getOrganizationName();
    }

    @Override
    public void setSelected(boolean selected) {
        // The boolean becomes the 1/0 flag: setSelected(true) stores 1, so isSelected() then
        // returns true.
        setIsCurrentlyOrgUser(selected ? 1 : 0);
    }

    @Override
    public boolean isSelected() {
        return isCurrentlyOrgUser();
    }


    // 1、生效 0、失效
    public boolean isCurrentlyOrgUser() {
        // Only an exact 1 counts as current; a stored 0 or any other number returns false.
        return isCurrentlyOrgUser == 1;
    }
}

/*
 * Holds an organization entry built from six values and shown in a single-choice list by its
 * orgtitle. Selection is a plain boolean field that is separate from the constructor arguments.
 * The class can also be cloned for an independent selection state.
 */
package com.raldavan.model.instance;

import androidx.annotation.NonNull;

import com.raldavan.adapter.SingleChoiceAdapter;

public class OrgInfoIpModel implements  SingleChoiceAdapter.Selectable,  Cloneable {

    /**
     * Fields are public and boxed, so callers can change or null them directly without the
     * getters.
     */
    public String name;
    public Integer id;
    public String orgtitle;
    public String title;
    public Integer organizationUserId;
    public String organizationAuthCode;

    /**
     * Takes all six values at once; selected starts false.
     */
    public OrgInfoIpModel(String name,Integer id,String orgtitle,String title,Integer organizationUserId,String organizationAuthCode){

        this.name = name;
        this.id = id;
        this.orgtitle = orgtitle;
        this.title = title;
        this.organizationUserId = organizationUserId;
        this.organizationAuthCode = organizationAuthCode;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrganizationAuthCode() {
        return organizationAuthCode;
    }

    public int getOrganizationUserId() {
        return organizationUserId;
    }

    public String getOrgtitle() {
        return orgtitle;
    }

    @Override
    public String getText() {
        return getOrgtitle();
    }

    public String getTitle() {
        return title;
    }

    /**
     * Reports true when id or organizationUserId is null; other fields are not checked.
     */
    public boolean isNull() {
        return id == null || organizationUserId == null;
    }

    /**
     * Starts false and changes only through setSelected.
     */
    private boolean selected;

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * super.clone makes a shallow copy: strings and Integers are shared, while the selected
     * boolean is copied, so changing the clone's selection leaves the original alone.
     */
    @NonNull
    @Override
    public OrgInfoIpModel clone() {
        OrgInfoIpModel model = null;
        try {
            // The cast holds because super.clone returns an object of the runtime class, which
            // here is OrgInfoIpModel.
            model =  (OrgInfoIpModel) super.clone();
            return model;
        } catch (Exception e) {
        }
        return model;
    }
}

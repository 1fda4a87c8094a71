package com.raldavan.model;

/**
 * Answer of registration step 1: the key step 2 sends back, and the user's id in the organisation.
 */
public class RegisterKey {
    private String key;
    private int organizationUserId;

    public String getKey() {
        return key;
    }
}

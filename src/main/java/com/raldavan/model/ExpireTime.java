package com.raldavan.model;

/**
 * Answer of an SMS code request: the phone it went to and how long the code stays valid (seconds).
 */
public class ExpireTime {
    private String phone;
    private int expire;
}

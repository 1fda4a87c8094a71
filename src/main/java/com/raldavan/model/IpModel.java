/*
 * Holds one IP address string, exposed only through its getter.
 */
package com.raldavan.model;

public class IpModel {
    private String ip;

    public String getIp() {
        return ip;
    }
}

/*
 * Holds the string values of a share target, a url, a wkUrl, a sign, a base URL and a qrcodeId.
 * The class does no assembly or checks, so any link built from them must be put together by the
 * caller.
 */
package com.raldavan.model;

public class ShareModel {
    private String url;
    private String wkUrl;
    private String sign;
    private String urlBase;

    private String qrcodeId;

    public String getQrcodeId() {
        return qrcodeId;
    }

    public void setQrcodeId(String qrcodeId) {
        this.qrcodeId = qrcodeId;
    }

    public String getUrl() {
        return url;
    }

    public String getSign() {
        return sign;
    }

    public String getUrlBase() {
        return urlBase;
    }

    public String getWkUrl() {
        return wkUrl;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlBase(String urlBase) {
        this.urlBase = urlBase;
    }

    public void setWkUrl(String wkUrl) {
        this.wkUrl = wkUrl;
    }
}

/*
 * Holds the share page URL from the encrypt reply, null until filled.
 */
package cn.com.teldadex.resvalidatelib.model;

/**
 * 资源分享加密结果：分享页地址
 */
public class ResEncryptResultModel {
    private String wkUrl;

    public String getWkUrl() {
        return wkUrl;
    }
}

/*
 * Has no setters or constructor arguments; fields never filled stay as null strings and zero
 * numbers.
 */
package cn.com.teldadex.resvalidatelib.model;

/**
 * 分享码解密结果：分享的资源（resourceType/resourceId）或专辑（album_type/album_id）及机构、设备，
 * needLogin 为 1 时需登录后查看
 */
public class ResDecryptResultModel {
    private String resourceType;
    private String resourceId;
    private String instanceId;
    private String appInstanceId;
    private String deviceId;
    private int needLogin;
    /**
     * An int that defaults to 0, so 0 cannot tell a missing album from an album numbered 0.
     */
    private int album_id;
    private int album_type;

    public String getResourceType() {
        return resourceType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getAppInstanceId() {
        return appInstanceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getNeedLogin() {
        return needLogin;
    }

    public int getAlbum_id() {
        return album_id;
    }

    public int getAlbum_type() {
        return album_type;
    }
}

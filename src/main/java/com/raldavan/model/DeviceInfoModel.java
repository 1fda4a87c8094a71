/*
 * Describes the device and app, including machine code, platform, versions, screen and system
 * details, device token, brand and model, and passes them between components as a Parcelable. All
 * fields are public and are set directly. writeToParcel and the Parcel constructor must handle the
 * fourteen fields in the same order: three ints after machineCode, then only strings.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

//设备信息对象
public class DeviceInfoModel implements Parcelable {
    public static final Creator<DeviceInfoModel> CREATOR = new Creator<DeviceInfoModel>() {
        @Override
        public DeviceInfoModel createFromParcel(Parcel in) {
            return new DeviceInfoModel(in);
        }

        @Override
        public DeviceInfoModel[] newArray(int size) {
            return new DeviceInfoModel[size];
        }
    };
    //机器码
    public String machineCode;
    /**
     * 客户端平台
     */
    public int clientPlatform;
    /**
     * 应用程序类型
     */
    public int appTypeId;
    /**
     * 应用软件版本
     */
    public int appVersion;
    /**
     * 软件包名
     */
    public String bundleId;
    /**
     * 设备机型
     */
    public String deviceModel;
    /**
     * 显示分辨率
     */
    public String resolution;
    /**
     * 系统版本
     */
    public String systemVerion;
    /**
     * 操作系统
     */
    public String system;
    /**
     * 设备token
     */
    public String deviceToken;
    /**
     * These four fields have no counterpart comments and appear only in this class, not in
     * DeviceModel.
     */
    public String appVersionName;
    public String phoneBrand;
    public String phoneModel;
    /**
     * A String here, whereas DeviceModel declares productId as an int, so copying between the two
     * models needs a conversion.
     */
    public String productId;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is machineCode, three ints, then ten strings; appending a field means adding it at
     * the end in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(machineCode);
        dest.writeInt(clientPlatform);
        dest.writeInt(appTypeId);
        dest.writeInt(appVersion);
        dest.writeString(bundleId);
        dest.writeString(deviceModel);
        dest.writeString(resolution);
        dest.writeString(systemVerion);
        dest.writeString(system);
        dest.writeString(deviceToken);
        dest.writeString(appVersionName);
        dest.writeString(phoneBrand);
        dest.writeString(phoneModel);
        dest.writeString(productId);
    }

    /**
     * Leaves the strings null and the ints 0; callers assign the public fields afterwards.
     */
    public DeviceInfoModel() {

    }

    /**
     * Mirrors writeToParcel exactly; reading an int where a string was written would shift every
     * later field.
     */
    protected DeviceInfoModel(Parcel in) {
        machineCode = in.readString();
        clientPlatform = in.readInt();
        appTypeId = in.readInt();
        appVersion = in.readInt();
        bundleId = in.readString();
        deviceModel = in.readString();
        resolution = in.readString();
        systemVerion = in.readString();
        system = in.readString();
        deviceToken = in.readString();
        appVersionName = in.readString();
        phoneBrand = in.readString();
        phoneModel = in.readString();
        productId = in.readString();
    }
}

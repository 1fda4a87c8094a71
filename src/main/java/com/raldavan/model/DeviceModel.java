/*
 * Describes the device and app much like DeviceInfoModel, but also carries an API version and
 * keeps productId as an int. It passes between components as a Parcelable, with all fields public.
 * The write and read methods must handle the twelve fields in the same order.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

//设备信息对象
public class DeviceModel implements Parcelable {
    public static final Creator<DeviceModel> CREATOR = new Creator<DeviceModel>() {
        @Override
        public DeviceModel createFromParcel(Parcel in) {
            return new DeviceModel(in);
        }

        @Override
        public DeviceModel[] newArray(int size) {
            return new DeviceModel[size];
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
     * 服务端API接口版本
     */
    public int apiVersion;
    /**
     * An int here, unlike DeviceInfoModel's String productId.
     */
    public int productId;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ends with two ints, apiVersion then productId, after ten earlier fields; the Parcel
     * constructor reads them in this order.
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
        dest.writeInt(apiVersion);
        dest.writeInt(productId);
    }

    /**
     * Leaves the strings null and the ints 0 until the public fields are assigned.
     */
    public DeviceModel() {

    }

    /**
     * Mirrors writeToParcel field for field; adding a field to one method without the other breaks
     * every read after it.
     */
    protected DeviceModel(Parcel in) {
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
        apiVersion = in.readInt();
        productId = in.readInt();
    }
}

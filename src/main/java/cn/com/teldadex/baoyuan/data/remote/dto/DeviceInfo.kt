/*
 * Holds device details in a serializable record whose fields all default to null, and turns a
 * record into a string through the shared JsonCodec json instance.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import cn.com.teldadex.baoyuan.data.remote.JsonCodec
import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * 设备信息
 */
@Keep
@Serializable
data class DeviceInfo(
    val apiVersion: Int? = null,
    val appVersion: Int? = null,
    val bundleId: String? = null,
    val deviceModel: String? = null,
    val machineCode: String? = null,
    val productId: Int? = null,
    val resolution: String? = null,
    val system: String? = null,
    val systemVersion: String? = null,
) {
    // 用本类的序列化器将自身编码为字符串
    fun getDeviceInfo() = JsonCodec.json.run {
        // The label this@DeviceInfo selects the record itself, because inside run the plain
        // receiver is the json instance.
        encode(DeviceInfo.serializer(), this@DeviceInfo)
    }
}

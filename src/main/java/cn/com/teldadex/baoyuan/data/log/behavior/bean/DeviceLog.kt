/*
 * Describes one log record of device, user, session and network fields as an immutable value that
 * kotlinx.serialization can encode and decode.
 */
package cn.com.teldadex.baoyuan.data.log.behavior.bean

import annotation.MarkDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property uses its SerialName key, and decoding fills any missing key with its default, so
 * an empty object gives logV 1, productType 3, orgType 2, and zeros or empty strings elsewhere.
 */
@Serializable
@MarkDto
data class DeviceLog(
    @SerialName("log_v") val logV: Int = 1,
    @SerialName("v") val v: String = "",
    @SerialName("product_type") val productType: Int = 3,
    @SerialName("org_type") val orgType: Int = 2,
    @SerialName("org_id") val orgId: Int = 0,
    @SerialName("instance_id") val instanceId: Int = 0,
    @SerialName("uid") val uid: Int = 0,
    @SerialName("u_level") val uLevel: Int = 0,
    @SerialName("local_time") val localTime: Int = 0,
    @SerialName("net") val net: String = "",
    @SerialName("session_id") val sessionId: String = "",
    @SerialName("device_id") val deviceId: String = "",
    @SerialName("os") val os: String = "",
)

/*
 * Carries server-issued upload credentials plus the target host, directory and file name, decoded
 * from JSON.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class FileUploadToken(
    val policy: String,
    @SerialName("security_token")
    val securityToken: String,
    @SerialName("x_oss_signature_version")
    val version: String,
    @SerialName("x_oss_credential")
    val credential: String,
    @SerialName("x_oss_date")
    val date: String,
    val signature: String,
    val host: String,
    val dir: String,
    val filename: String
)

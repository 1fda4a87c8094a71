/*
 * Generic response wrapper decoded with kotlinx.serialization; checkData turns a failed or empty
 * reply into a thrown Throwable, using msg or errorCode as the message.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import kotlinx.serialization.Serializable
import annotation.MarkDto

@Serializable
@MarkDto
data class BaseResponse<T>(
    val code: Int? = null,
    val msg: String? = null,
    val status: Int? = null,
    /**
     * 可选字段 异常状态码
     */
    val errorCode: String? = null,
    val data: T? = null,
) {

    fun checkData(defData: T? = null): T {
        if (!isSuccessful()) {
            throw Throwable(msg ?: "请求失败:${errorCode}")
        }

        // Falls back to defData when data is null, and throws only when both are null.
        return data ?: defData ?: throw Throwable("数据为空")
    }

    fun isSuccessful() =
        code == 0 || status == 0
}

/*
 * Serializable home-page block list, read from the JSON key "home", with each entry's show_type
 * mapped to showType.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import annotation.MarkDto

/**
 * 首页模块内容
 */
@Serializable
@MarkDto
data class BlockInfo(
    @SerialName("home") val blockList: List<BlockBean?>? = null,
    val instanceId: Int? = null,
) {
    /**
     * Every field defaults to null, so missing keys decode without error.
     */
    @Serializable
    @MarkDto
    data class BlockBean(
        val id: Int? = null,
        val name: String? = null,
        @SerialName("show_type") val showType: Int? = null,
    )
}

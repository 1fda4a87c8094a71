/*
 * Carries a menu entry decoded from JSON; type is the only required field, and the key groupname
 * maps to groupName.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import annotation.MarkDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@MarkDto
@Serializable
data class MenuInfo(
    val id: Int? = null,
    val type: Int,
    val key: String? = null,
    @SerialName("groupname")
    val groupName: String? = null,
    val gotoTitle: String? = null
)

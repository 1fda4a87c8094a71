/*
 * Business fields of a behavior log, keyed by snake_case JSON names. Every numeric field except
 * fromAid defaults to 0, and every text field defaults to an empty string.
 */
package cn.com.teldadex.baoyuan.data.log.behavior.bean

import androidx.window.area.e_2
import annotation.MarkDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@MarkDto
data class BusinessLog(
    @SerialName("aid") val aId: Int = 0,
    @SerialName("from_aid") val fromAid: Int = e_2.o().v,
    @SerialName("vid") val vId: Int = 0,
    @SerialName("resource_type") val resourceType: Int = 0,
    @SerialName("item_type") val itemType: Int = 0,
    @SerialName("item_id") val itemId: Int = 0,
    @SerialName("item_sub_id") val itemSubId: Int = 0,
    @SerialName("item_sub_sub_id") val itemSubSubId: Int = 0,
    @SerialName("url") val url: String = "",
    @SerialName("purpose_url") val purposeUrl: String = "",
    @SerialName("tab_name") val tabName: String = ""
)

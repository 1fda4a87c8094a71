/*
 * Decodes one page of energy data: an overall total, four separately keyed subtotals and a list of
 * items of any type.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import annotation.MarkDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so keys absent from the JSON decode as null instead of failing.
 */
@MarkDto
@Serializable
data class EnergyPageInfo<T>(
    val total: Int? = null,
    @SerialName("total_cz")
    val totalCz: Int? = null,
    @SerialName("total_zs")
    val totalZs: Int? = null,
    @SerialName("total_dh")
    val totalDh: Int? = null,
    @SerialName("total_dsx")
    val totalDsx: Int? = null,

    val list: List<T>? = null
)

package cn.com.teldadex.baoyuan.data.remote.dto

import h.a_2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 能量
 */
@a_2
@Serializable
data class EnergyInfo(
    // 当前能量
    @SerialName("active_card_num")
    val energyNum: Int? = null,
    // 冻结能量
    @SerialName("frozen_card_num")
    val frozenEnergyNum: Int? = null,
)

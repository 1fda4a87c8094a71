package cn.com.teldadex.baoyuan.data.remote.dto

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 能量
 */
@Keep
@Serializable
data class EnergyInfo(
    // 当前能量
    @SerialName("active_card_num")
    val energyNum: Int? = null,
    // 冻结能量
    @SerialName("frozen_card_num")
    val frozenEnergyNum: Int? = null,
)

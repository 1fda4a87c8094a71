/*
 * Serializable envelope pairing an integer test flag with an UpgradeInfo; the flag's JSON key may
 * be "istest" or "isTest".
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames
import annotation.MarkDto

@Serializable
@MarkDto
data class UpgradeInfoWrapper(

    /**
     * 是否测试链接
     */
    @JsonNames("istest", "isTest")
    val isTest: Int,

    /**
     * 升级对象
     */
    val upgradeInfo: UpgradeInfo
)

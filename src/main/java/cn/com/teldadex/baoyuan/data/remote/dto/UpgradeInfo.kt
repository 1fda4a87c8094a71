/*
 * Serializable upgrade record whose checkUpgrade compares its numeric version with a local version
 * number and also requires the update url to be a network URL.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import android.webkit.URLUtil
import cn.com.teldadex.baoyuan.data.remote.intercept.DeliveryTypeSerializer
import kotlinx.serialization.Serializable
import annotation.MarkDto

@Serializable
@MarkDto
data class UpgradeInfo(
    /**
     * 获取最新版号
     */
    @Serializable(with = DeliveryTypeSerializer::class)
    val version: String,

    /**
     * 是否强制升级
     */
    val upgradeFlag: Int,

    //更新地址
    val url: String,

    //更新说明内容
    val notes: String

) {
    /**
     * 判断版本升级
     */
    fun checkUpgrade(localVersion: Int): Boolean {
        // A version that doesn't parse as an integer, such as "1.2", means no upgrade.
        val infoVersion = version.toIntOrNull() ?: return false
        // E.g. version "12" against local 11 with an http url gives true; equal versions give
        // false.
        return infoVersion > localVersion && URLUtil.isNetworkUrl(url)
    }
}

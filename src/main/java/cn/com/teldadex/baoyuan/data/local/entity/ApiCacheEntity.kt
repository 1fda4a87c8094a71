package cn.com.teldadex.baoyuan.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * API 缓存实体 — 以原始 JSON 字符串形式缓存接口返回的数据。
 *
 * 需在 [cn.com.teldadex.baoyuan.data.local.AppDatabase] 中注册。
 */
@Entity(tableName = "api_cache")
data class ApiCacheEntity(
    /** 缓存 key，用于唯一标识一条缓存 */
    @PrimaryKey val cacheKey: String,
    /** 接口返回的 JSON 字符串 */
    val responseJson: String,
)

/*
 * Declares the Room database for the app: a single api_cache table built from ApiCacheEntity at
 * schema version 1, reached through its cache DAO.
 */
package cn.com.teldadex.baoyuan.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

import cn.com.teldadex.baoyuan.data.local.entity.ApiCacheDao
import cn.com.teldadex.baoyuan.data.local.entity.ApiCacheEntity

/**
 * 应用本地数据库 — 目前用于 API 缓存（[ApiCacheDao]）。
 */
@Database(
    entities = [ApiCacheEntity::class],
    version = 1,
    exportSchema = false,
)
abstract class AppDatabase : RoomDatabase() {
    /**
     * 返回 API 缓存 DAO。
     */
    abstract fun apiCacheDao(): ApiCacheDao
}

package cn.com.teldadex.baoyuan.data.local.entity

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * API 缓存的 DAO 接口，对应表 api_cache。
 */
@Dao
interface ApiCacheDao {
  /**
   * 根据 key 查询缓存的 JSON 字符串。
   *
   * @param key 缓存 key，由调用者传入
   * @return 对应的 [ApiCacheEntity]，或 null
   */
  @Query("SELECT * FROM api_cache WHERE cacheKey = :key LIMIT 1")
  suspend fun getCache(key: String): ApiCacheEntity?

  /**
   * 保存/覆盖缓存。使用 REPLACE 策略，相同 cacheKey 的旧值会被覆盖。
   *
   * @param cache 要保存的缓存实体
   * @return 插入行的 rowId
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun saveCache(cache: ApiCacheEntity): Long

  /**
   * 根据 key 删除缓存。
   *
   * @param key 要删除的缓存 key
   * @return 删除的行数
   */
  @Query("DELETE FROM api_cache WHERE cacheKey = :key")
  suspend fun deleteCache(key: String): Int

  /**
   * 清空所有缓存。
   *
   * @return 删除的总行数
   */
  @Query("DELETE FROM api_cache")
  suspend fun clearCache(): Int
}

/*
 * Turns a Retrofit call into a cache-then-network Flow. It emits CacheLoading, then a CacheSuccess
 * decoded from the stored JSON if one exists. It then emits either a fresh CacheSuccess, whose
 * data is also saved, or a CacheError that carries the cached value, possibly null, together with
 * the failure.
 */
package cn.com.teldadex.baoyuan.data.remote

import cn.com.teldadex.baoyuan.data.local.entity.ApiCacheDao
import cn.com.teldadex.baoyuan.data.local.entity.ApiCacheEntity
import cn.com.teldadex.baoyuan.data.remote.dto.BaseResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import retrofit2.Call
import retrofit2.await
import java.util.concurrent.CancellationException

/**
 * 带缓存的Flow
 */
inline fun <reified T : Any> Call<BaseResponse<T>>.asCacheableFlow(
    json: Json,
    apiCacheDao: ApiCacheDao
): Flow<Any> = flow {
    val request = request()
    // The key is the method plus the full URL with its query string, so a GET for page=1 and one
    // for page=2 are cached separately.
    val key = "${request.method}:${request.url}"
    emit(CacheLoading())
    var cacheResult: T? = null
    try {
        val cache = apiCacheDao.getCache(key)
        if (cache != null) {
            cacheResult = json.decodeFromString(
                deserializer = json.serializersModule.serializer(),
                string = cache.responseJson
            )
        }
    } catch (ce: CancellationException) {
        // Cancellation is rethrown so that the collecting coroutine still stops, and only other
        // failures are swallowed.
        throw ce
    } catch (e: Throwable) {
        //如果出现异常，仅记住，但不会影响远程api的获取
        println("Throwable Error: $e")
    }
    if (cacheResult != null) {
        emit(
            CacheSuccess(cacheResult)
        )
    }
    var freshResult: T? = null
    try {
        // A clone is awaited because a Retrofit Call can run only once, and cloning lets the flow
        // be collected again.
        val response = (clone() as Call<BaseResponse<T>>).await()
        val result = response.checkData()
        val responseJson = json.encodeToString(
            serializer = json.serializersModule.serializer(),
            value = result
        )
        // 保存最新的响应作为缓存
        apiCacheDao.saveCache(ApiCacheEntity(key, responseJson))
        freshResult = result
    } catch (ce: CancellationException) {
        throw ce
    } catch (e: Throwable) {
        println("Throwable Error: $e")
        emit(CacheError(cacheResult, e))
    }
    if (freshResult != null) {
        emit(
            CacheSuccess(freshResult)
        )
    }
}

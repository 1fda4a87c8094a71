/*
 * Turns one device record, one business record and an optional remark into a single flat JSON
 * object. It then wraps that object as the only element of a "__logs__" array and returns the
 * encoded string.
 */
package cn.com.teldadex.baoyuan.data.log.behavior.bean

import cn.com.teldadex.baoyuan.data.log.behavior.Remark
import cn.com.teldadex.baoyuan.data.remote.JsonCodec
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.putJsonArray

data class BaseV5Log(
    val deviceLog: DeviceLog,
    val businessLog: BusinessLog,
    val remark: Remark
) : ILog {
    override fun getLog2Json(): String {
        val deviceLogJson = JsonCodec.json.encodeToJsonElement(DeviceLog.serializer(), deviceLog).jsonObject
        val businessLogJson = JsonCodec.json.encodeToJsonElement(BusinessLog.serializer(), businessLog).jsonObject
        // The remark key is added only when toJsonObject is non-null. In the merge below, later
        // maps win key clashes, and a nested object such as {"a":1} becomes the string
        // "{\"a\":1}".
        val remarkJson = remark.toJsonObject()?.let { remarkValue -> mapOf("remark" to remarkValue) } ?: emptyMap()
        // Every value is flattened into a string primitive
        val logJson = JsonObject(
            (deviceLogJson + businessLogJson + remarkJson)
                .mapValues { (_, value) ->
                    JsonPrimitive(if (value is JsonPrimitive) value.content else value.toString())
                }
        )
        val entry = buildJsonObject {
            putJsonArray("__logs__") {
                add(logJson)
            }
        }
        return JsonCodec.json.encodeToString(JsonObject.serializer(), entry)
    }
}

/*
 * Fetches a payment signature from a backend on the IO dispatcher. The four payment fields are
 * posted as a JSON body, and the sign string is read from the data object of the reply. Any
 * failure other than cancellation yields an empty string, so callers must check for it.
 */
package cn.com.teldadex.libpay.wechatpay

import com.raldavan.api.retrofiturlmanager.RetrofitManager
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class WechatPay internal constructor() {
    /**
     * 发起网络请求获取sign，失败时返回空字符串
     * @Param appId 应用ID，微信开放平台
     * @Param timeStamp 时间戳
     * @Param nonceStr 随机数
     * @Param prepayId  预支付交易会话ID
     */
    suspend fun requestSign(appId : String, timeStamp : String, nonceStr : String, prepayId : String) : String {
        return withContext(Dispatchers.IO) {
            var connection : HttpURLConnection? = null
            // Errors are captured in a Result so the finally block can close the connection before
            // the fallback is chosen.
            val result : Result<String> = try {
                val url = URL(RetrofitManager.resolve("https://api.mch.weixin.qq.com/pay/sign"))
                connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.connectTimeout = 5 * 1000
                connection.readTimeout = 5 * 1000
                connection.doInput = true
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                // JSONObject.quote escapes and wraps each value, so quotes or backslashes in the
                // inputs cannot break the body.
                val json = """
                        {
                            "appId": ${JSONObject.quote(appId)},
                            "timeStamp": ${JSONObject.quote(timeStamp)},
                            "nonceStr": ${JSONObject.quote(nonceStr)},
                            "prepayId": ${JSONObject.quote(prepayId)}
                        }
                        """.trimIndent()
                connection.outputStream.use { it.write(json.toByteArray()) }
                // Any status other than 200, such as 201 or 500, becomes a failure here and no
                // error body is read.
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    throw Exception("HTTP Error: ${connection.responseCode} ${connection.responseMessage}")
                }
                val inputStream = connection.inputStream
                val reader = inputStream.bufferedReader()
                val response = reader.use { it.readText() }
                val jsonObject = JSONObject(response)
                // 后端返回的JSON格式为 {"data": {"sign": "签名值"}}
                val data = jsonObject.getJSONObject("data")
                Result.success(data.getString("sign"))
            } catch (e : CancellationException) {
                throw e
            } catch (e : Throwable) {
                Result.failure(e)
            } finally {
                connection?.disconnect()
            }
            result.getOrElse {
                ""
            }
        }
    }
}

/*
 * Bridges a WebView page to native navigation: the page calls postMessage with a JSON string that
 * decodes into a JsBridgeInfo, and its type string picks a screen to open through routeCallback or
 * an optional callback to fire. Most handlers read their keys from info.data, which must be a JSON
 * object, and then hop to the main thread with ThreadUtils.runOnUiThread, since
 * JavascriptInterface methods are called on a WebView background thread. Decoding errors and other
 * throwables from postMessage are caught and only printed, apart from CancellationException, which
 * is rethrown. reloadMainFrame also hops to the main thread, while setSwipeRefreshEnabled calls
 * its callback on the calling thread.
 */
package cn.com.teldadex.baoyuan.data

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface

import cn.com.teldadex.baoyuan.data.log.behavior.BehaviorLogger
import cn.com.teldadex.baoyuan.data.remote.JsonCodec
import cn.com.teldadex.baoyuan.data.remote.dto.JsBridgeInfo
import cn.com.teldadex.baoyuan.data.remote.dto.ReadDetailInfo
import cn.com.teldadex.baoyuan.env.HomeNavType
import cn.com.teldadex.baoyuan.env.ReadType
import cn.com.teldadex.baoyuan.env.ResourceType
import cn.com.teldadex.baoyuan.ui.navigation.AppScreen
import cn.com.teldadex.baoyuan.ui.navigation.RouteCallback
import cn.com.teldadex.baoyuan.ui.navigation.invoke

import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils

import annotation.MarkDto

import tracking.ReadTracker

import java.util.concurrent.CancellationException

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * routeCallback and onReload are var, so the host can swap them after construction; each optional
 * callback is simply skipped while null.
 */
@MarkDto
@SuppressLint(value = ["JavascriptInterface"])
class BaoyuanInterface(
    var routeCallback: RouteCallback,
    var onReload: (() -> Unit)? = null,
    val onBaoyuanStep: ((redirectUrl: String) -> Unit)? = null,
    val onToggleSwipeRefresh: ((isEnabled: Boolean) -> Unit)? = null
) {
    @JavascriptInterface
    fun postMessage(data: String) {
        try {
            println("收到消息: $data")
            // Malformed JSON or a mismatched shape throws here and ends in the catch below; a type
            // matching no branch falls through the when and does nothing.
            val info = JsonCodec.json.decodeFromString<JsBridgeInfo>(data)
            when (info.type) {
                "openReader" -> {
                    ThreadUtils.runOnUiThread {
                        // A missing or non-object data payload opens nothing.
                        if (info.data !is JsonObject) return@runOnUiThread
                        val resourceId = info.data["resourceId"]?.jsonPrimitive?.content
                        val resourceType =
                            info.data["resourceType"]?.jsonPrimitive?.content?.toIntOrNull()
                        val issueId = info.data["issueId"]?.jsonPrimitive?.content
                        val readerType =
                            info.data["readerType"]?.jsonPrimitive?.content?.toIntOrNull()
                                ?: ReadType.UNKNOWN.type
                        val src = info.data["src"]?.jsonPrimitive?.content.orEmpty()
                        // All three ids are required; if any is absent, or resourceType is not
                        // numeric, nothing is logged or opened.
                        if (resourceId != null && resourceType != null && issueId != null) {
                            // The log gets the ids as numbers while the route gets the raw
                            // strings, so resourceId "12a" is logged as 0 but routed as "12a".
                            ReadTracker.logOpenRead(
                                BehaviorLogger.instance,
                                resourceType,
                                resourceId.toIntOrNull() ?: 0,
                                issueId.toIntOrNull() ?: 0,
                                0,
                                1
                            )
                            routeCallback.invoke(
                                AppScreen.BookRead,
                                false,
                                AppScreen.BookRead.buildArgs(
                                    resourceType,
                                    resourceId,
                                    issueId,
                                    "",
                                    readerType,
                                    src
                                )
                            )
                        }
                    }
                }
                "openReadDetail" -> {
                    // This decode runs on the bridge thread before the main-thread hop, so bad
                    // input reaches the outer catch and shows no toast.
                    val readDetailDataStr = info.data.toString()
                    val readDetailData =
                        JsonCodec.json.decodeFromString<ReadDetailInfo>(readDetailDataStr)
                    ThreadUtils.runOnUiThread {
                        // The !! below assume that a true checkValid means resourceType and
                        // issueId are non-null; once posted to the main thread, this runnable is
                        // outside postMessage's try.
                        if (!readDetailData.checkValid()) {
                            ToastUtils.showShort("参数错误")
                            return@runOnUiThread
                        }
                        routeCallback.invoke(
                            AppScreen.BookDetail,
                            false,
                            AppScreen.BookDetail.buildArgs(
                                readDetailData.resourceType!!,
                                readDetailData.issueId!!
                            )
                        )
                    }
                }
                "openBookstore" -> {
                    // openBookstore and openResource share openHome and so behave identically.
                    ThreadUtils.runOnUiThread { openHome(info) }
                }
                "openResource" -> {
                    ThreadUtils.runOnUiThread { openHome(info) }
                }
                "noLogin" -> {
                    ThreadUtils.runOnUiThread {
                        routeCallback.invoke(AppScreen.UserOneKeyLogin)
                    }
                }
                "payVip" -> {
                    ThreadUtils.runOnUiThread {
                        routeCallback.invoke(AppScreen.VipUpgradeDetail) // 打开VIP等级详情
                        // tag the behaviour log with source code 1020
                        BehaviorLogger.instance.payRecord.source = 1020
                    }
                }
                "webview" -> {
                    ThreadUtils.runOnUiThread {
                        if (info.data !is JsonObject) return@runOnUiThread
                        val title = info.data["title"]?.jsonPrimitive?.content.orEmpty()
                        // The URL is read from the top-level info.url, not from data; a missing
                        // title becomes an empty string.
                        val url = info.url
                        if (url != null) {
                            routeCallback.invoke(
                                AppScreen.WebScreen,
                                false,
                                AppScreen.WebScreen.buildArgs(
                                    title,
                                    url
                                )
                            )
                        }
                    }
                }
                "search" -> {
                    ThreadUtils.runOnUiThread {
                        if (info.data !is JsonObject) return@runOnUiThread
                        // A missing keyword opens the search screen with an empty query.
                        val keyword = info.data["keyword"]?.jsonPrimitive?.content.orEmpty()
                        routeCallback.invoke(
                            AppScreen.ResourceSearch,
                            false,
                            AppScreen.ResourceSearch.buildArgs(keyword)
                        )
                    }
                }
                "baoyuanStep" -> {
                    ThreadUtils.runOnUiThread {
                        if (info.data is JsonObject) {
                            // The key uses snake_case, unlike the other payload keys; without it
                            // onBaoyuanStep is never called.
                            val redirectUrl = info.data["redirect_url"]?.jsonPrimitive?.content
                            if (redirectUrl != null) {
                                onBaoyuanStep?.invoke(redirectUrl)
                            }
                        }
                    }
                }
                "bookshelf" -> {
                    ThreadUtils.runOnUiThread {
                        routeCallback.invoke(AppScreen.BookShelf)
                    }
                }
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown so it is not swallowed; every other error is only printed.
            if (e is CancellationException) throw e
            println("Throwable Error: $e")
        }
    }

    /**
     * Callers run this on the main thread. libraryType defaults to 1 when absent or non-numeric,
     * so "3" gives ResourceType.fromType(3) and "x" gives fromType(1); the nav tab is always
     * HomeNavType.READ.
     */
    private fun openHome(info: JsBridgeInfo) {
        if (info.data !is JsonObject) return
        val libraryType = info.data["libraryType"]?.jsonPrimitive?.content?.toIntOrNull() ?: 1
        routeCallback.invoke(
            AppScreen.Home,
            false,
            AppScreen.Home.buildArgs(HomeNavType.READ, ResourceType.fromType(libraryType))
        )
    }

    @JavascriptInterface
    fun reloadMainFrame() {
        ThreadUtils.runOnUiThread {
            onReload?.invoke()
        }
    }

    @JavascriptInterface
    fun setSwipeRefreshEnabled(isEnabled: Boolean) {
        // No main-thread hop here, so the callback must cope with running on the bridge thread.
        onToggleSwipeRefresh?.invoke(isEnabled)
    }

    companion object {
        /**
         * The bridge name string kept as a compile-time constant.
         */
        const val NAME = "BaoyuanInterface"
    }
}

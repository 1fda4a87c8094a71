/*
 * Defines a closed set of navigation destinations. Each destination carries three things: a route
 * pattern with optional query placeholders, a flag saying whether login is needed, and
 * NamedNavArgument declarations that give each placeholder a NavType. Destinations that take
 * parameters expose buildArgs, which returns a map keyed by the same names as the placeholders in
 * the route, with value types matching the declared NavTypes. Some objects share one route pattern
 * and differ only in the index their buildArgs puts in the map. Home is the exception: its
 * buildArgs writes into shared AppUtil flows and returns an empty map.
 */
package cn.com.teldadex.baoyuan.ui.navigation

import android.net.Uri

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument

import cn.com.teldadex.baoyuan.data.remote.JsonCodec
import cn.com.teldadex.baoyuan.data.remote.dto.AddressInfo
import cn.com.teldadex.baoyuan.env.HomeNavType
import cn.com.teldadex.baoyuan.env.ResourceType
import cn.com.teldadex.baoyuan.util.AppUtil

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.update

/**
 * AppScreen: 强类型路由定义
 *
 * needAuth 表示该页面是否需要登录
 */
sealed class AppScreen(
    val route: String,
    val needAuth: Boolean = false,
    val arguments: List<NamedNavArgument> = emptyList(),
) {
    // === 启动与主框架 ===
    data object Splash : AppScreen("Splash")
    /** 主框架，路由无参数；buildArgs 会更新全局的导航类型与资源类型 */
    data object Home : AppScreen("Home") {
        /**
         * Home's route has no placeholders, so its two parameters travel through AppUtil's flows
         * rather than through the returned map. The flows change as soon as buildArgs is called,
         * whether or not navigation follows. With no arguments, both flows are reset to READ and
         * ALL.
         */
        fun buildArgs(
            navType: HomeNavType = HomeNavType.READ,
            resourceType: ResourceType = ResourceType.ALL
        ): HashMap<String, Any> {
            // The update lambdas ignore the current value and replace it outright. navType is set
            // before resourceType, so a collector of both flows can briefly see the new navType
            // paired with the old resourceType.
            AppUtil.navTypeFlow.update { navType }
            AppUtil.resourceTypeFlow.update { resourceType }
            return hashMapOf<String, Any>()
        }
    }

    // === 搜索 ===
    data object ResourceSearch : AppScreen(
        "ResourceSearch?keyword={keyword}", needAuth = true,
        arguments = listOf(
            navArgument("keyword") { type = NavType.StringType },
        )
    ) {
        // The keyword is put in the map unchanged under the key matching the {keyword}
        // placeholder, and is declared StringType.
        fun buildArgs(keyword: String) = hashMapOf<String, Any>("keyword" to keyword)
    }

    /**
     * ShopSearch has the same shape as ResourceSearch but its own route name, so the two are
     * separate destinations that both require login.
     */
    data object ShopSearch : AppScreen(
        "ShopSearch?keyword={keyword}", needAuth = true,
        arguments = listOf(
            navArgument("keyword") { type = NavType.StringType },
        )
    ) {
        fun buildArgs(keyword: String) = hashMapOf<String, Any>("keyword" to keyword)
    }

    // === 图书详情与阅读 ===
    data object BookDetail : AppScreen(
        "BookDetail?resourceType={resourceType}&issueId={issueId}",
        arguments = listOf(
            navArgument("resourceType") { type = NavType.IntType },
            navArgument("issueId") { type = NavType.StringType },
        )
    ) {
        // resourceType is an Int to match its IntType declaration, and issueId is a String.
        // BookDetail opens without login, while BookRead below requires it.
        fun buildArgs(resourceType: Int, issueId: String) =
            hashMapOf<String, Any>("resourceType" to resourceType, "issueId" to issueId)
    }

    /**
     * The route declares six placeholders, and buildArgs below always fills all six, so none are
     * left unresolved.
     */
    data object BookRead : AppScreen(
        "BookRead?resourceType={resourceType}&resourceId={resourceId}&issueId={issueId}&resourceName={resourceName}&readType={readType}&chapterId={chapterId}",
        needAuth = true,
        arguments = listOf(
            navArgument("resourceType") { type = NavType.IntType },
            navArgument("resourceId") { type = NavType.StringType },
            navArgument("issueId") { type = NavType.StringType },
            navArgument("resourceName") { type = NavType.StringType },
            navArgument("readType") { type = NavType.IntType },
            navArgument("chapterId") { type = NavType.StringType },
        )
    ) {
        // chapterId defaults to an empty string, so a caller that has no chapter still supplies
        // the key. The other five parameters have no default and must be given.
        fun buildArgs(
            resourceType: Int,
            resourceId: String,
            issueId: String,
            resourceName: String,
            readType: Int,
            chapterId: String = "",
        ) = hashMapOf<String, Any>(
            "resourceType" to resourceType,
            "resourceId" to resourceId,
            "issueId" to issueId,
            "resourceName" to resourceName,
            "readType" to readType,
            "chapterId" to chapterId,
        )
    }

    // === 我的书架（需登录） ===
    data object BookShelf : AppScreen("BookShelf", needAuth = true)

    // === 更多与排行 ===
    data object BlockMore : AppScreen(
        "BlockMore?instanceId={instanceId}&blockId={blockId}&blockName={blockName}",
        arguments = listOf(
            navArgument("instanceId") { type = NavType.IntType },
            navArgument("blockId") { type = NavType.IntType },
            navArgument("blockName") { type = NavType.StringType },
        )
    ) {
        // instanceId and blockId are Ints and blockName is a String, matching the three declared
        // NavTypes in order.
        fun buildArgs(instanceId: Int, blockId: Int, blockName: String) =
            hashMapOf<String, Any>("instanceId" to instanceId, "blockId" to blockId, "blockName" to blockName)
    }

    /** 排行榜资源列表（无参数） */
    data object RankResourceList : AppScreen("RankResourceList")

    // === 视频播放（需登录） ===
    data object VideoCategoryListPlayer : AppScreen(
        "VideoCategoryListPlayer?resourceType={resourceType}&categoryId={categoryId}&index={index}",
        needAuth = true,
        arguments = listOf(
            navArgument("resourceType") { type = NavType.IntType },
            navArgument("categoryId") { type = NavType.IntType },
            navArgument("index") { type = NavType.IntType },
        )
    ) {
        // All three values are Ints. index is passed through as given, with no range check here.
        fun buildArgs(resourceType: Int, categoryId: Int, index: Int) =
            hashMapOf<String, Any>("resourceType" to resourceType, "categoryId" to categoryId, "index" to index)
    }

    /**
     * issueIds is a single StringType argument, so whatever the player needs travels as one string
     * built by the caller, alongside an Int index.
     */
    data object VideoIssueListPlayer : AppScreen(
        "VideoIssueListPlayer?issueIds={issueIds}&index={index}",
        needAuth = true,
        arguments = listOf(
            navArgument("issueIds") { type = NavType.StringType },
            navArgument("index") { type = NavType.IntType },
        )
    ) {
        // Both keys are always present in the returned map.
        fun buildArgs(issueIds: String, index: Int) =
            hashMapOf<String, Any>("issueIds" to issueIds, "index" to index)
    }

    // === 奖项与最新更新 ===
    data object AwardResourceList : AppScreen("AwardResourceList")

    /**
     * tagId is declared IntType and awardName StringType, and the screen opens without login.
     */
    data object AwardMore : AppScreen(
        "AwardMore?tagId={tagId}&awardName={awardName}",
        arguments = listOf(
            navArgument("tagId") { type = NavType.IntType },
            navArgument("awardName") { type = NavType.StringType },
        )
    ) {
        // The map keys match the {tagId} and {awardName} placeholders exactly.
        fun buildArgs(tagId: Int, awardName: String) =
            hashMapOf<String, Any>("tagId" to tagId, "awardName" to awardName)
    }

    /**
     * Has no arguments and no login requirement, like AwardResourceList and RankResourceList.
     */
    data object UpdatedResourceList : AppScreen("UpdatedResourceList")

    // === 认证与登录 ===
    data object UserLogin : AppScreen("UserLogin")
    /**
     * The login and registration screens use the default needAuth of false, since they must be
     * reachable before signing in.
     */
    data object UserOneKeyLogin : AppScreen("UserOneKeyLogin")
    data object UserMsLogin : AppScreen("UserMsLogin")
    data object UserRegister : AppScreen("UserRegister")
    data object UserForget : AppScreen("UserForget")
    /**
     * UserHead is the only destination in the authentication group that requires login.
     */
    data object UserHead : AppScreen("UserHead", needAuth = true)

    // === 商城 ===
    data object ShopDetail : AppScreen(
        "ShopDetail?goodId={goodId}&goodFrom={goodFrom}",
        arguments = listOf(
            navArgument("goodId") { type = NavType.IntType },
            navArgument("goodFrom") { type = NavType.IntType },
        )
    ) {
        // Both goodId and goodFrom are Ints, so the map values match the IntType declarations.
        fun buildArgs(goodId: Int, goodFrom: Int) =
            hashMapOf<String, Any>("goodId" to goodId, "goodFrom" to goodFrom)
    }

    // === 我的订单（需登录） ===
    data object Exchange : AppScreen("Exchange", needAuth = true)

    /**
     * The five order objects all use the route pattern OrderRecord?index={index} and differ only
     * in the index from their buildArgs: 0 for all, 1 awaiting payment, 2 awaiting shipment, 3
     * shipped, 4 complete. The screen therefore picks its tab solely from the index.
     */
    data object OrderAll : AppScreen(
        "OrderRecord?index={index}", needAuth = true,
        arguments = listOf(navArgument("index") { type = NavType.IntType })
    ) {
        // Returns a HashMap of String to Int rather than String to Any, unlike the other buildArgs
        // methods.
        fun buildArgs() = hashMapOf<String, Int>("index" to 0)
    }

    data object OrderAwaitingPayment : AppScreen(
        "OrderRecord?index={index}", needAuth = true,
        arguments = listOf(navArgument("index") { type = NavType.IntType })
    ) {
        fun buildArgs() = hashMapOf<String, Int>("index" to 1)
    }

    data object OrderAwaitingShipment : AppScreen(
        "OrderRecord?index={index}", needAuth = true,
        arguments = listOf(navArgument("index") { type = NavType.IntType })
    ) {
        fun buildArgs() = hashMapOf<String, Int>("index" to 2)
    }

    data object OrderShipped : AppScreen(
        "OrderRecord?index={index}", needAuth = true,
        arguments = listOf(navArgument("index") { type = NavType.IntType })
    ) {
        fun buildArgs() = hashMapOf<String, Int>("index" to 3)
    }

    data object OrderComplete : AppScreen(
        "OrderRecord?index={index}", needAuth = true,
        arguments = listOf(navArgument("index") { type = NavType.IntType })
    ) {
        fun buildArgs() = hashMapOf<String, Int>("index" to 4)
    }

    /**
     * orderNo is a String argument and viewing it requires login.
     */
    data object OrderDetail : AppScreen(
        "OrderDetail?orderNo={orderNo}", needAuth = true,
        arguments = listOf(navArgument("orderNo") { type = NavType.StringType })
    ) {
        // The order number is passed as given, typed HashMap of String to String.
        fun buildArgs(orderNo: String) = hashMapOf<String, String>("orderNo" to orderNo)
    }

    // === Web 容器 ===
    data object WebScreen : AppScreen(
        "WebScreen?title={title}&isForce={isForce}&url={url}",
        arguments = listOf(
            navArgument("title") { type = NavType.StringType },
            navArgument("isForce") { type = NavType.BoolType },
            navArgument("url") { type = NavType.StringType },
        )
    ) {
        /** url 先经 Uri.encode 编码后再作为路由参数 */
        fun buildArgs(title: String, url: String, isForce: Boolean = false) = hashMapOf<String, Any>(
            "title" to title,
            "isForce" to isForce,
            "url" to Uri.encode(url),
        )
    }

    // === 聊天页面（需登录，通过 index 区分） ===
    data object ChatStudy : AppScreen(
        "ChatRecord?index={index}", needAuth = true,
        arguments = listOf(navArgument("index") { type = NavType.IntType })
    ) {
        // The chat objects share the route pattern ChatRecord?index={index} and differ only in the
        // index from buildArgs.
        fun buildArgs() = hashMapOf<String, Int>("index" to 1)
    }

    data object ChatHealth : AppScreen(
        "ChatRecord?index={index}", needAuth = true,
        arguments = listOf(navArgument("index") { type = NavType.IntType })
    ) {
        // ChatHealth passes index 2.
        fun buildArgs() = hashMapOf<String, Int>("index" to 2)
    }

    data object ChatRead : AppScreen(
        "ChatRecord?index={index}", needAuth = true,
        arguments = listOf(navArgument("index") { type = NavType.IntType })
    ) {
        // ChatRead passes index 3.
        fun buildArgs() = hashMapOf<String, Int>("index" to 3)
    }

    data object ChatAI : AppScreen(
        "ChatRecord?index={index}", needAuth = true,
        arguments = listOf(navArgument("index") { type = NavType.IntType })
    ) {
        // ChatAI and ChatAll both pass index 0 on the same route, so navigating with either yields
        // the same route and arguments.
        fun buildArgs() = hashMapOf<String, Int>("index" to 0)
    }

    data object ChatAll : AppScreen(
        "ChatRecord?index={index}", needAuth = true,
        arguments = listOf(navArgument("index") { type = NavType.IntType })
    ) {
        fun buildArgs() = hashMapOf<String, Int>("index" to 0)
    }

    // === 个人中心子页面（需登录）===
    data object AddressList : AppScreen("AddressList", needAuth = true)
    /**
     * Unlike the other parameterised routes, the argument here has a default, so the query
     * parameter may be left out.
     */
    data object AddressEdit : AppScreen(
        "AddressEdit?addressJson={addressJson}", needAuth = true,
        arguments = listOf(
            navArgument("addressJson") {
                /**
                 * Declared StringType because the address object travels as serialized JSON text.
                 */
                type = NavType.StringType
                /**
                 * When the route is opened without addressJson, the screen receives an empty
                 * string, the same value buildArgs sends when encoding fails.
                 */
                defaultValue = ""
            },
        )
    ) {
        // Encodes the whole AddressInfo with its generated serializer and the shared
        // JsonCodec.json settings, so the receiving screen must decode it with a compatible
        // configuration.
        fun buildArgs(addressInfo: AddressInfo): HashMap<String, String> {
            // 序列化失败时以空串作为参数
            val addressJson = try {
                // Any exception thrown by encodeToString is routed to one of the two catch clauses
                // below.
                Result.success(JsonCodec.json.encodeToString(AddressInfo.serializer(), addressInfo))
            } catch (exception: CancellationException) {
                // Cancellation is rethrown rather than turned into a failure, so an enclosing
                // coroutine's cancellation still propagates.
                throw exception
            } catch (exception: Throwable) {
                // Every other Throwable, including Errors, is printed to standard output.
                println("Throwable Error: $exception")
                // The failure is discarded right away by getOrNull, so the printed line is the
                // only trace of the exception.
                Result.failure(exception)
            }.getOrNull()
            // orEmpty maps the null result to an empty string, so the addressJson key is always
            // present.
            return hashMapOf("addressJson" to addressJson.orEmpty())
        }
    }
    /**
     * ReadRecord, StudyRecord, HealthRecord and EnergyRecordDetail have no arguments and all
     * require login.
     */
    data object ReadRecord : AppScreen("ReadRecord", needAuth = true)
    data object StudyRecord : AppScreen("StudyRecord", needAuth = true)
    data object HealthRecord : AppScreen("HealthRecord", needAuth = true)
    data object EnergyRecordDetail : AppScreen("EnergyRecordDetail", needAuth = true)

    // === VIP 相关 ===
    data object VipDetail : AppScreen("VipDetail", needAuth = true)
    /**
     * VipPrivilege opens without login, while VipDetail and VipUpgradeDetail require it.
     */
    data object VipPrivilege : AppScreen("VipPrivilege")
    data object VipUpgradeDetail : AppScreen("VipUpgradeDetail", needAuth = true)

    // === 设置与反馈 ===
    data object Settings : AppScreen("Settings", needAuth = true)
    /**
     * About, Feedback and ProtocolService open without login, while Settings and AccessManager
     * require it.
     */
    data object About : AppScreen("About")
    data object Feedback : AppScreen("Feedback")
    data object ProtocolService : AppScreen("ProtocolService")
    /**
     * AccessManager has no arguments and, like Settings, requires login.
     */
    data object AccessManager : AppScreen("AccessManager", needAuth = true)
}

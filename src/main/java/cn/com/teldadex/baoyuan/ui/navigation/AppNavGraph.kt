/*
 * Builds the app's Compose navigation host and routes every screen through it. Each direct sealed
 * subclass of AppScreen that is an object becomes a destination, using that screen's route and
 * argument list, and is wrapped in CheckAuth. CheckAuth sends the user to login when the screen
 * needs a session and SessionStore holds none. ScreenContent picks the composable for each screen,
 * reads its typed arguments from the back stack entry with defaults, and passes every screen the
 * same onRoute lambda, which fills route placeholders and decides what to pop. Route events from
 * AppUtil.routeEvent are also collected here and turned into plain navigate calls.
 */
package cn.com.teldadex.baoyuan.ui.navigation

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import cn.com.teldadex.baoyuan.data.remote.JsonCodec
import cn.com.teldadex.baoyuan.data.remote.dto.AddressInfo
import cn.com.teldadex.baoyuan.env.ReadType
import cn.com.teldadex.baoyuan.ui.feature.read.theAwardMore
import cn.com.teldadex.baoyuan.ui.feature.read.theAwardResourceList
import cn.com.teldadex.baoyuan.ui.feature.read.theBlockMore
import cn.com.teldadex.baoyuan.ui.feature.read.theBookDetail
import cn.com.teldadex.baoyuan.ui.feature.read.theBookRead
import cn.com.teldadex.baoyuan.ui.feature.read.theRankResourceList
import cn.com.teldadex.baoyuan.ui.feature.read.theResourceSearch
import cn.com.teldadex.baoyuan.ui.feature.read.theUpdatedResourceList
import cn.com.teldadex.baoyuan.ui.feature.read.theVideoCategoryPlayer
import cn.com.teldadex.baoyuan.ui.feature.read.theVideoIssuePlayer
import cn.com.teldadex.baoyuan.ui.feature.shop.theShopDetail
import cn.com.teldadex.baoyuan.ui.feature.shop.theShopSearch
import cn.com.teldadex.baoyuan.ui.feature.splash.theSplash
import cn.com.teldadex.baoyuan.ui.feature.theHome
import cn.com.teldadex.baoyuan.ui.feature.theWeb
import cn.com.teldadex.baoyuan.ui.feature.user.aProtocolService
import cn.com.teldadex.baoyuan.ui.feature.user.exchange.theExchange
import cn.com.teldadex.baoyuan.ui.feature.user.feedback.theFeedback
import cn.com.teldadex.baoyuan.ui.feature.user.login.theUserForget
import cn.com.teldadex.baoyuan.ui.feature.user.login.theUserLogin
import cn.com.teldadex.baoyuan.ui.feature.user.login.theUserMsLogin
import cn.com.teldadex.baoyuan.ui.feature.user.login.theUserOneKeyLogin
import cn.com.teldadex.baoyuan.ui.feature.user.login.theUserRegister
import cn.com.teldadex.baoyuan.ui.feature.user.record.theChatRecord
import cn.com.teldadex.baoyuan.ui.feature.user.shelf.theBookShelf
import cn.com.teldadex.baoyuan.ui.feature.user.shop.theAddressEdit
import cn.com.teldadex.baoyuan.ui.feature.user.shop.theAddressList
import cn.com.teldadex.baoyuan.ui.feature.user.shop.theOrderDetail
import cn.com.teldadex.baoyuan.ui.feature.user.shop.theOrderList
import cn.com.teldadex.baoyuan.ui.feature.user.theAbout
import cn.com.teldadex.baoyuan.ui.feature.user.theAccessManager
import cn.com.teldadex.baoyuan.ui.feature.user.theEnergyRecordDetail
import cn.com.teldadex.baoyuan.ui.feature.user.theSettings
import cn.com.teldadex.baoyuan.ui.feature.user.theVipPrivilege
import cn.com.teldadex.baoyuan.ui.feature.user.theVipUpgradeDetail
import cn.com.teldadex.baoyuan.util.AppUtil
import kotlinx.coroutines.launch
import org.koin.compose.getKoin
import store.SessionStore

@Composable
fun AppNavigation(navController: NavHostController = rememberNavController()) {
    // A null state value in this store is read as "not logged in" by CheckAuth.
    val sessionStore: SessionStore = getKoin().get()

    // 监听全局路由事件
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) starts this collector once and keeps it running while AppNavigation
        // stays composed. Each emitted screen is navigated in its own child coroutine. The raw
        // route is used, so any {key} placeholders in it are not filled, unlike in onRoute.
        AppUtil.routeEvent.collect { screen ->
            launch {
                navController.navigate(screen.route)
            }
        }
    }

    // Navigation starts at Splash. ScreenContent's onRoute treats Splash and Home as special when
    // it picks what to pop.
    NavHost(
        navController = navController,
        startDestination = AppScreen.Splash.route,
        route = "root_graph",
        builder = {
            AppScreen::class.sealedSubclasses.forEach {
                // Subclasses that are classes rather than objects have no objectInstance, so they
                // are skipped and get no destination.
                val screen = it.objectInstance ?: return@forEach

                // The route pattern and the argument list come from the screen itself, so the
                // argument keys read in ScreenContent must match that screen's declared arguments.
                composable(
                    screen.route, screen.arguments
                ) { navBackStackEntry ->
                    // 检测自动登录
                    CheckAuth(
                        currentScreen = screen,
                        navController = navController,
                        navBackStackEntry = navBackStackEntry,
                        sessionStore = sessionStore
                    ) {
                        // This is reached only when CheckAuth lets the screen through.
                        ScreenContent(
                            screen = screen,
                            navController = navController,
                            navBackStackEntry = navBackStackEntry,
                        )
                    }
                }
            }
        },
    )
}

/* region 路由管理 */
@Composable
private fun CheckAuth(
    currentScreen: AppScreen,
    navController: NavHostController,
    navBackStackEntry: NavBackStackEntry,
    sessionStore: SessionStore,
    content: @Composable () -> Unit,
) {
    // When the check fails, nothing of the screen is drawn. Only the redirect effect runs.
    if (currentScreen.needAuth && sessionStore.state.value == null) {
        // 未登录时跳转登录页，并移除当前需要登录的页面
        LaunchedEffect(Unit) {
            // Only the entry currently on top of the back stack triggers the redirect. An entry
            // composed while it is not the current one does not push a login screen.
            if (navController.currentBackStackEntry?.id == navBackStackEntry.id) {
                // popUpTo with inclusive removes the protected destination and everything above
                // it. Pressing back from login therefore does not reopen the screen that needed
                // auth.
                navController.navigate(AppScreen.UserLogin.route) {
                    popUpTo(currentScreen.route) {
                        inclusive = true
                    }
                }
            }
        }
    } else {
        content()
    }
}

@Composable
private fun ScreenContent(
    screen: AppScreen,
    navController: NavHostController,
    navBackStackEntry: NavBackStackEntry,
) {
    // navController.currentDestination is read at call time, not at composition. The call is
    // skipped only when both the current and the target route are Home. For example, args of
    // goodId=5 turn a route such as "detail/{goodId}" into "detail/5". Values are inserted with
    // toString() and are not encoded. A placeholder with no matching key stays as the literal
    // "{key}".
    val onRoute = { target: AppScreen, isPopUp: Boolean, args: HashMap<String, *>? ->
        val currentRoute = navController.currentDestination?.route
        var targetRoute = target.route
        val home = AppScreen.Home
        // 已在首页时不再重复跳转首页
        if (currentRoute != home.route || targetRoute != home.route) {
            // 用参数替换路由中的 {key} 占位符
            args?.forEach { (key, value) ->
                targetRoute = targetRoute.replace("{$key}", value.toString())
            }
            // From Splash, Splash is popped only when isPopUp is true. Going to Home clears
            // everything above the existing Home entry and reuses it. From any other non-Home
            // screen, isPopUp replaces the current screen. From Home to another screen nothing is
            // popped, so Home stays beneath it.
            navController.navigate(targetRoute) {
                val splash = AppScreen.Splash
                if (currentRoute == splash.route) {
                    popUpTo(splash.route) {
                        inclusive = isPopUp
                    }
                    // Going from Splash to Home with launchSingleTop avoids stacking a second Home
                    // entry if one is already on top.
                    if (target == AppScreen.Home) {
                        launchSingleTop = true
                    }
                } else if (target == home) {
                    // inclusive=false keeps the Home entry itself. Combined with launchSingleTop,
                    // Home is reused instead of being duplicated.
                    popUpTo(home.route) {
                        inclusive = false
                    }
                    launchSingleTop = true
                } else if (currentRoute != null && currentRoute != home.route) {
                    // With isPopUp false this popUpTo removes nothing, because the current route
                    // is already on top. With isPopUp true the current screen is replaced by the
                    // target.
                    popUpTo(currentRoute) {
                        inclusive = isPopUp
                    }
                }
            }
        }
    }
    // Every branch receives the same onRoute lambda. Most branches close with safePopBackStack, so
    // a close on the only entry does nothing.
    when (screen) {
        AppScreen.Settings -> theSettings(
            onRoute = onRoute, onClose = { navController.safePopBackStack() })

        AppScreen.AccessManager -> theAccessManager(
            onRoute = onRoute, onClose = { navController.safePopBackStack() })

        AppScreen.EnergyRecordDetail -> theEnergyRecordDetail(onClose = { navController.safePopBackStack() })
        AppScreen.VipUpgradeDetail -> theVipUpgradeDetail(
            onRoute = onRoute, onClose = { navController.safePopBackStack() })

        AppScreen.About -> theAbout(onClose = { navController.safePopBackStack() })
        AppScreen.ProtocolService -> aProtocolService(onRoute = onRoute, onClose = { navController.safePopBackStack() })
        // getSelectedAddress is read lazily. After AddressList pops back, the current entry is
        // this ShopDetail entry, whose savedStateHandle holds "return_address_info". A missing
        // goodId or goodFrom becomes 0.
        AppScreen.ShopDetail -> theShopDetail(
            goodId = navBackStackEntry.arguments?.getInt("goodId") ?: 0,
            goodFrom = navBackStackEntry.arguments?.getInt("goodFrom") ?: 0,
            onRoute = onRoute,
            getSelectedAddress = {
                navController.currentBackStackEntry?.savedStateHandle?.get<AddressInfo>("return_address_info")
            },
            onClose = { navController.safePopBackStack() }
        )

        AppScreen.ShopSearch -> theShopSearch(
            keyword = navBackStackEntry.arguments?.getString("keyword") ?: "",
            onRoute = onRoute,
            onClose = { navController.safePopBackStack() })

        AppScreen.AwardResourceList -> theAwardResourceList(
            onRoute = onRoute, onClose = { navController.safePopBackStack() })

        AppScreen.RankResourceList -> theRankResourceList(
            onRoute = onRoute, onClose = { navController.safePopBackStack() })

        AppScreen.UpdatedResourceList -> theUpdatedResourceList(
            onRoute = onRoute, onClose = { navController.safePopBackStack() })

        // The url argument is passed through Uri.decode before use. A missing title becomes an
        // empty string and a missing isForce becomes false.
        AppScreen.WebScreen -> theWeb(
            title = navBackStackEntry.arguments?.getString("title") ?: "",
            isForce = navBackStackEntry.arguments?.getBoolean("isForce") ?: false,
            url = Uri.decode(navBackStackEntry.arguments?.getString("url") ?: ""),
            onRoute = onRoute,
            onClose = { navController.safePopBackStack() })

        // Splash, Home, UserLogin, UserRegister and UserForget get no onClose and can leave only
        // through onRoute.
        AppScreen.Splash -> theSplash(onRoute = onRoute)
        AppScreen.Home -> theHome(onRoute = onRoute)
        AppScreen.UserLogin -> theUserLogin(onRoute = onRoute)
        AppScreen.UserMsLogin -> theUserMsLogin(onRoute = onRoute, onClose = { navController.safePopBackStack() })
        AppScreen.UserOneKeyLogin -> theUserOneKeyLogin(onRoute = onRoute, onClose = { navController.safePopBackStack() })
        AppScreen.UserRegister -> theUserRegister(onRoute = onRoute)
        AppScreen.UserForget -> theUserForget(onRoute = onRoute)
        AppScreen.VipPrivilege -> theVipPrivilege(onClose = { navController.safePopBackStack() })
        AppScreen.Exchange -> theExchange(onClose = { navController.safePopBackStack() })
        AppScreen.Feedback -> theFeedback(onClose = { navController.safePopBackStack() })
        // UserHead is a registered destination that renders nothing.
        AppScreen.UserHead -> {}
        AppScreen.AddressEdit -> {
            // An empty string is passed on to the decoder when the argument is missing.
            val addressJson = navBackStackEntry.arguments?.getString("addressJson") ?: ""
            // Empty or malformed JSON makes decodeFromString throw. runCatching turns that into
            // null, so theAddressEdit receives address = null. For example, addressJson "" gives
            // null.
            val address = runCatching {
                JsonCodec.json.decodeFromString(AddressInfo.serializer(), addressJson)
            }.getOrNull()
            theAddressEdit(
                address = address, onClose = { navController.safePopBackStack() }
            )
        }

        // The chosen address is written into the previous entry's savedStateHandle before popping.
        // After the pop, previousBackStackEntry would point one entry further down. The key must
        // match the one ShopDetail reads.
        AppScreen.AddressList -> theAddressList(
            onRoute = onRoute,
            onClose = { returnAddress ->
                // 将选中的地址交给上一页面
                navController.previousBackStackEntry?.savedStateHandle?.set("return_address_info", returnAddress)
                navController.safePopBackStack()
            })

        // HealthRecord, ReadRecord, StudyRecord and VipDetail are registered but render nothing.
        AppScreen.HealthRecord -> {}
        AppScreen.ReadRecord -> {}
        AppScreen.StudyRecord -> {}
        AppScreen.VipDetail -> {}
        // Each order destination opens the same list with a different starting index: 0 for all,
        // then 1 to 4 for the other states.
        AppScreen.OrderAll -> theOrderList(
            index = navBackStackEntry.arguments?.getInt("index") ?: 0,
            onRoute = onRoute,
            onClose = { navController.safePopBackStack() })

        // The second argument of getInt is used when the bundle lacks "index". The elvis fallback
        // covers a null bundle, so both give 1.
        AppScreen.OrderAwaitingPayment -> theOrderList(
            index = navBackStackEntry.arguments?.getInt("index", 1) ?: 1,
            onRoute = onRoute,
            onClose = { navController.safePopBackStack() })

        AppScreen.OrderAwaitingShipment -> theOrderList(
            index = navBackStackEntry.arguments?.getInt("index", 2) ?: 2,
            onRoute = onRoute,
            onClose = { navController.safePopBackStack() })

        AppScreen.OrderShipped -> theOrderList(
            index = navBackStackEntry.arguments?.getInt("index", 3) ?: 3,
            onRoute = onRoute,
            onClose = { navController.safePopBackStack() })

        AppScreen.OrderComplete -> theOrderList(
            index = navBackStackEntry.arguments?.getInt("index", 4) ?: 4,
            onRoute = onRoute,
            onClose = { navController.safePopBackStack() })

        AppScreen.OrderDetail -> theOrderDetail(
            orderNo = navBackStackEntry.arguments?.getString("orderNo") ?: "",
            onRoute = onRoute,
            onClose = { navController.safePopBackStack() })

        // ChatAll and ChatAI both default to index 0. ChatStudy, ChatHealth and ChatRead default
        // to 1, 2 and 3.
        AppScreen.ChatAll -> theChatRecord(
            index = navBackStackEntry.arguments?.getInt("index") ?: 0,
            onRoute = onRoute,
            onClose = { navController.safePopBackStack() })

        AppScreen.ChatAI -> theChatRecord(
            index = navBackStackEntry.arguments?.getInt("index") ?: 0,
            onRoute = onRoute,
            onClose = { navController.safePopBackStack() })

        AppScreen.ChatStudy -> theChatRecord(
            index = navBackStackEntry.arguments?.getInt("index", 1) ?: 1,
            onRoute = onRoute,
            onClose = { navController.safePopBackStack() })

        AppScreen.ChatHealth -> theChatRecord(
            index = navBackStackEntry.arguments?.getInt("index", 2) ?: 2,
            onRoute = onRoute,
            onClose = { navController.safePopBackStack() })

        AppScreen.ChatRead -> theChatRecord(
            index = navBackStackEntry.arguments?.getInt("index", 3) ?: 3,
            onRoute = onRoute,
            onClose = { navController.safePopBackStack() })

        AppScreen.BookShelf -> theBookShelf(
            onRoute = onRoute, onClose = { navController.safePopBackStack() })

        // bookType is taken from the "resourceType" argument and bookId from the "issueId"
        // argument.
        AppScreen.BookDetail -> theBookDetail(
            bookType = navBackStackEntry.arguments?.getInt("resourceType") ?: 0,
            bookId = navBackStackEntry.arguments?.getString("issueId") ?: "",
            onRoute = onRoute,
            onClose = { navController.safePopBackStack() },
        )

        // A missing instanceId or blockId becomes 0, and a missing blockName becomes an empty
        // string.
        AppScreen.BlockMore -> theBlockMore(
            instanceId = navBackStackEntry.arguments?.getInt("instanceId") ?: 0,
            blockId = navBackStackEntry.arguments?.getInt("blockId") ?: 0,
            blockName = navBackStackEntry.arguments?.getString("blockName") ?: "",
            onRoute = onRoute,
            onClose = { navController.safePopBackStack() })

        // awardId is read from the "tagId" argument.
        AppScreen.AwardMore -> theAwardMore(
            awardId = navBackStackEntry.arguments?.getInt("tagId") ?: 0,
            awardName = navBackStackEntry.arguments?.getString("awardName") ?: "",
            onRoute = onRoute,
            onClose = { navController.safePopBackStack() })

        // albumId is read from the "categoryId" argument, and startIndex defaults to 0.
        AppScreen.VideoCategoryListPlayer -> theVideoCategoryPlayer(
            resourceType = navBackStackEntry.arguments?.getInt("resourceType") ?: 0,
            albumId = navBackStackEntry.arguments?.getInt("categoryId") ?: 0,
            startIndex = navBackStackEntry.arguments?.getInt("index") ?: 0,
            onRoute = onRoute,
            onClose = { navController.safePopBackStack() })

        // issueIds arrives as a single string and is passed on without splitting.
        AppScreen.VideoIssueListPlayer -> theVideoIssuePlayer(
            issueIds = navBackStackEntry.arguments?.getString("issueIds") ?: "",
            startIndex = navBackStackEntry.arguments?.getInt("index") ?: 0,
            onRoute = onRoute,
            onClose = { navController.safePopBackStack() })

        // The resourceId, issueId, resourceName and chapterId arguments each default to an empty
        // string when missing.
        AppScreen.BookRead -> theBookRead(
            type = navBackStackEntry.arguments?.getInt("resourceType") ?: 0,
            resourceId = navBackStackEntry.arguments?.getString("resourceId") ?: "",
            issueId = navBackStackEntry.arguments?.getString("issueId") ?: "",
            resourceName = navBackStackEntry.arguments?.getString("resourceName") ?: "",
            readType = ReadType.typeMap.getOrDefault(
                navBackStackEntry.arguments?.getInt("readType") ?: ReadType.Epub.type,
                ReadType.Epub),
            chapterId = navBackStackEntry.arguments?.getString("chapterId") ?: "",
            onRoute = onRoute,
            onClose = { navController.safePopBackStack() })

        // searchText reads the "keyword" argument, the same key that ShopSearch uses.
        AppScreen.ResourceSearch -> theResourceSearch(
            searchText = navBackStackEntry.arguments?.getString("keyword") ?: "",
            onRoute = onRoute,
            onClose = { navController.safePopBackStack() })
    }
}

/**
 * Lets callers write callback(AppScreen.X) without naming isPopUp or args, which default to false
 * and null. The call is forwarded to the receiver's onRoute member.
 */
operator fun RouteCallback.invoke(
    targetScreen: AppScreen,
    isPopUp: Boolean = false,
    args: HashMap<String, *>? = null,
) {
    onRoute(targetScreen, isPopUp, args)
}

// 仅在存在上一页面时返回
fun NavController.safePopBackStack() {
    // With no entry below the current one, the call is ignored. Close actions therefore never pop
    // the last destination and leave the NavHost empty.
    if (previousBackStackEntry != null) {
        popBackStack()
    }
}
/* endregion 路由管理*/

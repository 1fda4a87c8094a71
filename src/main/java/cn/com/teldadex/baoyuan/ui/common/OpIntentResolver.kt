package cn.com.teldadex.baoyuan.ui.common

import cn.com.teldadex.baoyuan.data.provider.UserRepository
import cn.com.teldadex.baoyuan.ui.navigation.AppScreen
import cn.com.teldadex.baoyuan.ui.navigation.RouteCallback
import cn.com.teldadex.baoyuan.ui.navigation.invoke
import kotlinx.serialization.json.jsonPrimitive

/**
 * Shared suspend logic for resolving an op [intentUrl] by injecting the UC token
 * and navigating to [AppScreen.WebScreen].
 *
 * @param userProvider  Repository to fetch the current user's token.
 * @param intentUrl     Raw intent URL template containing the `@TOKEN@` placeholder.
 * @param routeCallback Navigation callback used to push the WebScreen.
 * @param onInvokeBack  Called after successful navigation, if given.
 */
suspend fun resolveOpIntent(
    userProvider: UserRepository,
    intentUrl: String,
    routeCallback: RouteCallback,
    onInvokeBack: (() -> Unit)?,
) {
    userProvider.fetchUserInfo().onSuccess {
        // A null user info or a missing key gives a null token.
        val token = it?.get("ucToken")?.jsonPrimitive?.content
        // A missing token becomes an empty string, so the placeholder is removed rather than left
        // in the URL.
        val url = intentUrl.replace("@TOKEN@", token ?: "")
        routeCallback.invoke(
            AppScreen.WebScreen,
            args = AppScreen.WebScreen.buildArgs("", url)
        )
        // Runs only on success; on failure nothing navigates and this is not called.
        onInvokeBack?.invoke()
    }
}

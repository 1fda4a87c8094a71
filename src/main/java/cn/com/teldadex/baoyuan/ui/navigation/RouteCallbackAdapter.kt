/*
 * Wraps a three-argument lambda as a RouteCallback, passing each onRoute call straight through to
 * it unchanged.
 */
package cn.com.teldadex.baoyuan.ui.navigation

import java.util.HashMap

class RouteCallbackAdapter(
    private val function: (AppScreen, Boolean, args: HashMap<String, *>) -> Unit,
) : RouteCallback {

    override fun onRoute(
        targetScreen: AppScreen,
        isPopUp: Boolean,
        args: HashMap<String, *>
    ) = function(targetScreen, isPopUp, args)
}

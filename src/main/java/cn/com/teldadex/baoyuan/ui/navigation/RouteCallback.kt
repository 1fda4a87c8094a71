/*
 * Callback contract for asking to navigate to a screen, with a pop-up flag and arguments.
 */
package cn.com.teldadex.baoyuan.ui.navigation

import java.util.HashMap

fun interface RouteCallback {

    fun onRoute(targetScreen: AppScreen, isPopUp: Boolean, args: HashMap<String, *>)
}

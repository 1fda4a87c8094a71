package cn.com.teldadex.baoyuan.ui.navigation

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import java.util.concurrent.CancellationException

class CheckAuthBlock(
    private val screen: AppScreen,
    private val navController: NavController,
    private val navBackStackEntry: NavBackStackEntry
) {
    fun run() {
        var targetRoute = screen.route
        // Each "{name}" placeholder is filled from the entry's arguments, e.g. "detail/{id}" with
        // id 5 becomes "detail/5"; placeholders without a value stay as they are.
        screen.arguments.forEach {
            val value = navBackStackEntry.arguments?.get(it.name)
            if (value != null) {
                targetRoute = targetRoute.replace("{${it.name}}", value.toString())
            }
        }
        try {
            // If saving the route fails, it is only logged and the login screen still opens.
            navController.currentBackStackEntry!!.savedStateHandle.set("redirect_route", targetRoute)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            println("Throwable Error: $e")
        }
        navController.navigate(AppScreen.UserOneKeyLogin.route) {
            // Pop up to the current screen
            popUpTo(screen.route) { inclusive = true }
        }
    }
}

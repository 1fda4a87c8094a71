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
        navController.navigate(AppScreen.UserOneKeyLogin.route) {
            // Pop up to the current screen
            popUpTo(screen.route) { inclusive = true }
        }
        try {
            // Saved on the login entry, where the login collector reads it. If saving the route
            // fails, it is only logged and the login screen stays open.
            navController.currentBackStackEntry!!.savedStateHandle.set("redirect_route", targetRoute)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            println("Throwable Error: $e")
        }
    }
}

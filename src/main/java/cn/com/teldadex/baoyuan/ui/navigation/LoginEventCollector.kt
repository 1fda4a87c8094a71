/*
 * Turns login events into navigation: LOGIN_GOTO opens the one-key login screen without stacking a
 * second copy, and LOGIN_SUCCESS takes the "redirect_route" string saved on the current back stack
 * entry, clears it, and navigates there with the login screen popped.
 */
package cn.com.teldadex.baoyuan.ui.navigation

import androidx.navigation.NavController
import cn.com.teldadex.baoyuan.util.LoginEvent
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class LoginEventCollector(
    private val navController: NavController,
    private val coroutineScope: CoroutineScope
) : FlowCollector<LoginEvent> {

    override suspend fun emit(value: LoginEvent) {
        if (value == LoginEvent.LOGIN_GOTO) {
            navController.navigate(AppScreen.UserOneKeyLogin.route) {
                launchSingleTop = true
            }
        } else if (value == LoginEvent.LOGIN_SUCCESS) {
            try {
                val current = navController.currentBackStackEntry!!.savedStateHandle
                val redirectRoute: String? =  current.get("redirect_route")
                current.remove<String>("redirect_route")
                // A missing or empty route leaves the user on the current screen, and any other
                // failure here is only logged.
                if (!redirectRoute.isNullOrEmpty()){
                    navController.navigate(redirectRoute) {
                        popUpTo(AppScreen.UserOneKeyLogin.route) { inclusive = true }
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                println("Throwable Error: $e")
            }
        }
    }
}

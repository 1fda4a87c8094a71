/*
 * A suspending logout that only calls repository.logout and returns nothing.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.login

suspend fun UserAuthViewModel.logout() {
    repository.logout()
}

/*
 * Suspends while passing phoneCode, phone and verifyCode unchanged to repository.loginByMs.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.login

suspend fun UserAuthViewModel.loginByMs(phoneCode: String, phone: String, verifyCode: String) {
    repository.loginByMs(phoneCode, phone, verifyCode)
}

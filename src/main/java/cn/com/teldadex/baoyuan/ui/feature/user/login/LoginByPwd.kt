/*
 * Passes countryCode, phone and password, in order, to repository.loginByPwd; returns nothing.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.login

suspend fun UserAuthViewModel.loginByPwd(countryCode: String, phone: String, password: String) {
    repository.loginByPwd(countryCode, phone, password)
}

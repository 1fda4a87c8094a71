/*
 * Forwards the five arguments in declared order to repository.resetPassword, using the same
 * parameter list as register.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.login

suspend fun UserAuthViewModel.resetPassword(
    countryCode: String,
    phone: String,
    password: String,
    imgCode: String,
    msCode: String
) {
    repository.resetPassword(countryCode, phone, password, imgCode, msCode)
}

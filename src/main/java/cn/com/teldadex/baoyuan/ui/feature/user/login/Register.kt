/*
 * Forwards all five arguments in the same order to repository.register; the caller gets back no
 * result from the repository.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.login

suspend fun UserAuthViewModel.register(
    countryCode: String,
    phone: String,
    password: String,
    imgCode: String,
    msCode: String
) {
    repository.register(countryCode, phone, password, imgCode, msCode)
}

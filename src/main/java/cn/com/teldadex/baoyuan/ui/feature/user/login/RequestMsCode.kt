/*
 * Passes appId, phoneCode, phone, type, imgId and imgCode unchanged, in that order, to
 * repository.requestMsCode.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.login

suspend fun UserAuthViewModel.requestMsCode(
    appId: String,
    phoneCode: String,
    phone: String,
    type: Int,
    imgId: String,
    imgCode: String
) {
    repository.requestMsCode(appId, phoneCode, phone, type, imgId, imgCode)
}

/*
 * Calls repository.requestImgCode with no arguments and hands nothing back.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.login

suspend fun UserAuthViewModel.requestImgCode() {
    repository.requestImgCode()
}

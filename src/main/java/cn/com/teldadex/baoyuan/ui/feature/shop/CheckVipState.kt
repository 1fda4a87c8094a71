/*
 * Checks VIP status by calling userRepository.checkVip for the shop detail screen.
 */
package cn.com.teldadex.baoyuan.ui.feature.shop

suspend fun ShopDetailViewModel.checkVipState() {
    userRepository.checkVip()
}

/*
 * Loads the shop categories through addressRepository.getCategoryList for the home shop screen.
 */
package cn.com.teldadex.baoyuan.ui.feature.shop

suspend fun HomeShopViewModel.getShopCategoryList() {
    addressRepository.getCategoryList()
}

/*
 * Requests the address list from addressRepository, passing no arguments.
 */
package cn.com.teldadex.baoyuan.ui.feature.shop

suspend fun ShopDetailViewModel.requestAddressList() {
    addressRepository.getAddressList(

    )
}

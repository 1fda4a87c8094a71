/*
 * Asks the repository to fetch the address list; this function returns no data itself.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shop

internal suspend fun AddressListViewModel.requestAddressList() {
    repository.fetchAddressList()
}

/*
 * Mirrors each list emitted by the repository's address flow into the view model's address list.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shop

internal suspend fun AddressListViewModel.collectAddressList() {
    repository.addressList.collect {
        // Clearing before adding makes each emission replace the previous contents rather than
        // append to them.
        addresses.clear()
        addresses.addAll(it)
    }
}

/*
 * Deletes one address, identified by its integer id, through the view model's repository.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shop

internal suspend fun AddressListViewModel.deleteAddress(addressId: Int) {
    repository.deleteAddress(addressId)

}

/*
 * Asks the view model's repository for the province list, which is the first level above cities
 * and districts.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shop

internal suspend fun AddressEditViewModel.getAddressProvince() {
    repository.getProvinces()
}

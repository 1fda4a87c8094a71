/*
 * Forwards a city id to the view model's repository to load that city's districts.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shop

internal suspend fun AddressEditViewModel.getAddressDistrict(cityId: String) {
    repository.getDistricts(cityId)
}

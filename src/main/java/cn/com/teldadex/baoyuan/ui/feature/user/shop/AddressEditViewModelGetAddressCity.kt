/*
 * Forwards a province id to the view model's repository to load that province's cities.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shop

internal suspend fun AddressEditViewModel.getAddressCity(provinceId: String) {
    repository.getCities(provinceId)
}

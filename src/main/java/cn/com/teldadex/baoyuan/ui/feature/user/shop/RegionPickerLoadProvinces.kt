/*
 * Starts province loading on the view model; it needs no selection input.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shop

private suspend fun regionPickerLoadProvinces(viewmodel: AddressEditViewModel) {
    viewmodel.getAddressProvince()
}

/*
 * Passes every field of an edited delivery address to the view model's repository, unchanged and
 * in the same order.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shop

internal suspend fun AddressEditViewModel.saveAddress(
    receiveAddressId: Int,
    name: String,
    sex: Int,
    phone: String,
    province: String,
    city: String,
    district: String,
    street: String,
    detailAddress: String,
    isDefault: Boolean,
    addressId: String,
    addressIds: List<String>,
) {
    // The arguments are positional, so their order must match the repository's parameters;
    // swapping two String fields would still compile.
    repository.saveAddress(
        receiveAddressId,
        name,
        sex,
        phone,
        province,
        city,
        district,
        street,
        detailAddress,
        isDefault,
        addressId,
        addressIds,
    )
}

/*
 * Requests districts for the city at the selected index, passing an empty id when the index is out
 * of range.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shop

import androidx.compose.runtime.MutableState
import cn.com.teldadex.baoyuan.data.remote.dto.CityInfo

private suspend fun regionPickerLoadDistricts(cityList : List<CityInfo>,viewmodel: AddressEditViewModel,selectedCityIndex : MutableState<Int>) {
    // With no cities, no request is made.
    if(cityList.isEmpty()){
        return
    }
    val provinceId = cityList.getOrNull(selectedCityIndex.value)?.govAreaId ?: ""
    viewmodel.getAddressDistrict(provinceId)

}

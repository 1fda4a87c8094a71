/*
 * Requests cities for the province at the selected index; an out-of-range index sends an empty id
 * to getAddressCity.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shop

import androidx.compose.runtime.MutableState
import cn.com.teldadex.baoyuan.data.remote.dto.ProvinceInfo

private suspend fun regionPickerLoadCities(provinceList : List<ProvinceInfo>,viewmodel: AddressEditViewModel,selectedProvinceIndex : MutableState<Int>) {
    // An empty province list requests nothing.
    if(provinceList.isEmpty()){
        return
    }
    val provinceId = provinceList.getOrNull(selectedProvinceIndex.value)?.govAreaId ?: ""
    viewmodel.getAddressCity(provinceId)

}

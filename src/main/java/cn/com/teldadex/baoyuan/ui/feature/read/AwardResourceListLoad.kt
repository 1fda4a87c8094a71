/*
 * Launches the award menu list fetch in the view model's scope without waiting for it.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun loadAwardMenuList(viewmodel: AwardResourceViewModel) {
    viewmodel.viewModelScope.launch {
        viewmodel.getAwardMenuList()
    }
}

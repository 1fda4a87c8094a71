/*
 * Starts an asynchronous fetch of the first page of up to 50 resources for an award menu's tag.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.lifecycle.viewModelScope
import cn.com.teldadex.baoyuan.data.remote.dto.AwardMenuInfo
import kotlinx.coroutines.launch

fun loadAwardIssue(viewmodel: AwardResourceViewModel, awardMenu: AwardMenuInfo) {
    // A null menu id falls back to tag 0.
    val id = awardMenu.id ?: 0
    viewmodel.viewModelScope.launch {
        viewmodel.getResourceListByTagId(id,1,50)
    }
}

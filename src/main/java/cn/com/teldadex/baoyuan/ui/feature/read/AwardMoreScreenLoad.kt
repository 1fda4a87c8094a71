/*
 * Launches a fetch of resource page 1, up to 50 rows, for the tag.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun loadFirstAwardPage(viewModel: AwardMoreViewModel, tagId: Int) {
    viewModel.viewModelScope.launch {
        viewModel.getResourceListByTagId(tagId,1,50);

    };
}

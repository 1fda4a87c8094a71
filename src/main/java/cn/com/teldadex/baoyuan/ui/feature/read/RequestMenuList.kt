/*
 * Launches loadMenuList in viewModelScope and returns immediately; nothing here awaits its result.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal fun ReadHomeViewModel.requestMenuList() {
    viewModelScope.launch {
        resourceProvider.loadMenuList()
    }
}

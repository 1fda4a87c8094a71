/*
 * Starts the search menu request on the view model's scope, then, only for non-empty search text,
 * records the query and logs a search event.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.lifecycle.viewModelScope
import cn.com.teldadex.baoyuan.data.log.behavior.BehaviorLogger
import kotlinx.coroutines.launch
import textinput.SearchScreenState

private fun searchScreenEffect(
    vm: SearchViewModel,
    textState: SearchScreenState
) {
    vm.viewModelScope.launch {
        searchMenuListRequest(vm)
    }
    if (textState.searchKey.text.isNotEmpty()) {
        vm.recordSearch(textState.searchKey.text.toString())
        // The logged query is trimmed, while recordSearch gets the text untrimmed.
        BehaviorLogger.instance.searchEvent(0, 3, textState.searchKey.text.toString().trim())
    }
}

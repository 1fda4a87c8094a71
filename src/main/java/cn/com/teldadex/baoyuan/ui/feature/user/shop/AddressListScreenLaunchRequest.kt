/*
 * Starts the address-list request in viewModelScope, so the request is cancelled when the view
 * model is cleared.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shop

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal fun AddressListViewModel.launchRequestAddressList() {
    viewModelScope.launch {
        requestAddressList()
    }
}

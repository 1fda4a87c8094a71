/*
 * Runs the shop order actions through the DataProvider repository in viewModelScope, and reloads
 * the order list for the given OrderState only after completing or closing an order succeeds.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shop

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import cn.com.teldadex.baoyuan.data.provider.DataProvider
import cn.com.teldadex.baoyuan.data.remote.dto.PayParamOrderRequest
import cn.com.teldadex.baoyuan.env.OrderState
import cn.com.teldadex.baoyuan.ui.launchSafely
import kotlinx.coroutines.launch

internal class ShopOrderViewModel(application: Application) : AndroidViewModel(application) {

    val repository = DataProvider()
    private val loadingHandler = LoadingHandler()
    private val errorHandler = ErrorHandler()

    fun getOrderRecordList(orderState: OrderState) {
        // launchSafely supplies page and size to this lambda and gets the loading and error
        // handlers, so this method passes only the state filter.
        viewModelScope.launchSafely(loadingHandler, errorHandler, true) { page: Int, size: Int ->
            repository.getOrderRecords(orderState, page, size)
        }
    }

    fun completeOrder(orderNo: String, orderState: OrderState) {
        // Plain launch, so unlike the list load, no loading or error handler is attached here.
        viewModelScope.launch {
            val completeSuccess = repository.completeOrder(orderNo)
            // Reload the order list once the order state has changed
            if (completeSuccess) {
                getOrderRecordList(orderState)
            }
        }
    }

    fun closeOrder(orderNo: String, orderState: OrderState) {
        viewModelScope.launch {
            // A false result skips the reload, so the list keeps its current contents.
            val completeSuccess = repository.closeOrder(orderNo)
            if (completeSuccess) {
                getOrderRecordList(orderState)
            }
        }
    }

    fun getOrderDetail(orderNo: String) {
        viewModelScope.launch {
            repository.getOrderDetail(orderNo)
        }
    }

    fun payByOrder(orderNo: String) {
        viewModelScope.launch {
            repository.payByOrder(PayParamOrderRequest(orderNo))
        }
    }

}

/*
 * Passes the repository's order updates to an OrderDetailCollector bound to one order number.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shop

// 监听订单详情数据变化
private suspend fun collectOrderDetailUpdates(viewmodel: ShopOrderViewModel, orderNo: String) {
    viewmodel.shopRepository.orderUpdateFlow().collect(OrderDetailCollector(viewmodel, orderNo))
}

/*
 * Suspends while collecting order confirmations, and hands each one to an
 * OrderConfirmationCollector built with this view model and the visibility state.
 */
package cn.com.teldadex.baoyuan.ui.feature.shop

import androidx.compose.runtime.MutableState

internal suspend fun ShopDetailViewModel.collectOrderConfirmations(isShowOrderConfirmation: MutableState<Boolean>) {
    shopRepository.orderConfirmations().collect(OrderConfirmationCollector(this, isShowOrderConfirmation))
}

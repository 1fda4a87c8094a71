/*
 * Collects the view model's events, suspending until the flow ends or is cancelled.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

internal suspend fun BookReadViewModel.observeReadState() {
    events.collect { event ->
    }
}

/*
 * Suspends collecting the view model's uiEvents flow, handing each event to
 * FeedbackEventCollector.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.feedback

internal suspend fun FeedbackViewModel.feedbackScreenCollectEvents() {
    uiEvents.collect(FeedbackEventCollector)
}

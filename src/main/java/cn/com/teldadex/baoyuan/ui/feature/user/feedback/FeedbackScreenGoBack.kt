/*
 * Suspends collecting the repository's go-back flow through a GoBackCollector built from goback
 * and 4.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.feedback

import cn.com.teldadex.baoyuan.ui.feature.user.GoBackCollector

internal suspend fun FeedbackViewModel.feedbackScreenGoBack(goback: () -> Unit) {
    userRepository.goBackFlow().collect(GoBackCollector(goback, 4))
}

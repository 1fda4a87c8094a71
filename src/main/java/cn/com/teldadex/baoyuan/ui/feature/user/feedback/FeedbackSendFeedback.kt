/*
 * Runs one feedback submission: images upload concurrently in the caller's scope into one shared
 * URL list, a count check gates the repository call, and failures other than cancellation surface
 * as messages.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.feedback

import android.net.Uri
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.update

/**
 * Uploads all images in parallel, then submits the feedback with the collected image URLs.
 * On failure the loading state is reset and an error message is emitted.
 */
internal suspend fun FeedbackViewModel.sendFeedbackRequest(
    scope: CoroutineScope, imageList: List<Uri>, typeIndex: Int, content: String, contact: String,
    machine: String,
    os: String
) {
    isLoading.update { true }
    val uploadImageUrlList = mutableListOf<String>()
    // Each async appends a URL only when its upload reports success, so list order follows
    // completion, not imageList order.
    val anyPool = imageList.map { uri ->
        scope.async {
            uploadImage(uri, uploadImageUrlList)
        }
    }
    val result = try {
        anyPool.awaitAll()
        isLoading.update { false }
        // A shorter list means some uploads failed; e.g. three images and two URLs throws.
        if (uploadImageUrlList.size != imageList.size) {
            throw Throwable("部分图片上传失败,请重新上传")
        }
        // An out-of-range typeIndex throws here and is reported like any other failure.
        val feedbackType = feedbackTypes[typeIndex].second
        val sendResult = userRepository.submitFeedback(
            feedbackType,
            content,
            uploadImageUrlList,
            contact,
            machine,
            os
        )
        Result.success(sendResult)
    } catch (e: CancellationException) {
        throw e
    } catch (throwable: Throwable) {
        println("Throwable Error: $throwable")
        Result.failure(throwable)
    }
    result.exceptionOrNull()?.let {
        isLoading.update { false }
        errorMessages.emit(it.message ?: "反馈提交失败")
    }
}

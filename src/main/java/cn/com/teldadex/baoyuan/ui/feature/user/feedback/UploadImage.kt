package cn.com.teldadex.baoyuan.ui.feature.user.feedback

import android.net.Uri
import com.blankj.utilcode.util.Utils
import cn.com.teldadex.baoyuan.util.ImageUtils

/**
 * Processes the image at [uri] and collects the resulting URL into [imageUrlList].
 */
internal suspend fun FeedbackViewModel.uploadImage(
    uri: Uri,
    imageUrlList: MutableList<String>
) {
    ImageUtils.compressImage(Utils.getApp(), uri).collect { pair ->
        if (pair.second) {
            imageUrlList.add(pair.first)
        }
    }
}

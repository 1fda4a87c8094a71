/*
 * Starts playback of the video on the pager's current page, taking it from the resource list for
 * the given type and publishing it as the current video.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import android.net.Uri
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import cn.com.teldadex.baoyuan.data.log.behavior.BehaviorLogger
import cn.com.teldadex.baoyuan.data.remote.dto.VideoInfo
import cn.com.teldadex.baoyuan.env.ResourceType

fun playCurrentVideo(
    resType: ResourceType,
    pagerState: PagerState,
    exoPlayer: ExoPlayer,
    resourceMap: State<Map<ResourceType, List<Any>>>,
    currentVideo: MutableState<VideoInfo?>
) {
    (resourceMap.value[resType] ?: listOf())?.let {
        // A non-VideoInfo item, or a page index past the list end, gives null and leaves the
        // player and state untouched.
        val videoInfo = it.getOrNull(pagerState.currentPage) as? VideoInfo
        videoInfo?.let {
            currentVideo.value = videoInfo
            // Old media is stopped and cleared first, so a video with a null file leaves the
            // player empty.
            exoPlayer.stop()
            exoPlayer.clearMediaItems()
            videoInfo.file?.let { file ->
                val mediaItem = MediaItem.Builder().setUri(Uri.parse(file))
                    .setMediaId(videoInfo.videoId.toString())
                    .build()
                exoPlayer.setMediaItems(listOf(mediaItem))
                exoPlayer.prepare()
                exoPlayer.playWhenReady = true
                // Logs the media id set above, which is the video id.
                BehaviorLogger.instance.record(1, exoPlayer.currentMediaItem?.mediaId, true)
            }
        }
    }
}

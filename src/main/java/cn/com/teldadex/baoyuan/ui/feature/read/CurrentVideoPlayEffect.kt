/*
 * Switches the player to the video on the pager's current page, recording it as current and
 * starting its file when present.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import cn.com.teldadex.baoyuan.data.remote.dto.VideoInfo

fun currentVideoPlayEffect(
    pagerState: PagerState,
    exoPlayer: ExoPlayer,
    videoInfoList: State<List<VideoInfo>>,
    currentVideo: MutableState<VideoInfo?>
) {
    // A page past the list end, e.g. page 2 of two items, gives null and leaves everything
    // unchanged.
    val info = videoInfoList.value.getOrNull(pagerState.currentPage)

    if (info != null) {

        currentVideo.value = info
        exoPlayer.stop()
        exoPlayer.clearMediaItems()

        info.file?.let {
            exoPlayer.setMediaItem(MediaItem.fromUri(it))

            exoPlayer.prepare()
            exoPlayer.playWhenReady = true
        }
    }
}

/*
 * Feeds each playback state the helper emits into PlaybackStateCollector.
 */
package cn.com.teldadex.baoyuan.voice

/**
 * 监听播放器的各种状态
 * */
private suspend inline fun BokePlayerHelper.collectBokePlayerState() {
    _mediaPlaybackState.collect(PlaybackStateCollector)
}

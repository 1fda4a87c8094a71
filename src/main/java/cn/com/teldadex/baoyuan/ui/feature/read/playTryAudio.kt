/*
 * Plays a TTS voice's sample audio on a reused player: reset clears any previous source, prepare
 * blocks until ready, and non-cancellation errors are only printed.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import android.media.MediaPlayer
import cn.com.teldadex.baoyuan.data.remote.dto.TTSConfig
import java.util.concurrent.CancellationException

internal fun playTryAudio(player: MediaPlayer, voicer: TTSConfig) {
    try {
        player.reset()
        player.setDataSource(voicer.tryAudio)
        player.prepare()
        player.start()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        println("Throwable Error: $e")
    }
}

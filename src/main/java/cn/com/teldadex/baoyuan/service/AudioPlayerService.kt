/*
 * Hosts a music media session: onCreate builds an ExoPlayer wrapped in a session, controllers
 * receive that session, and onDestroy releases both.
 */
package cn.com.teldadex.baoyuan.service

import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService

class AudioPlayerService : MediaSessionService() {
    var mediaSession: MediaSession? = null

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? =
        mediaSession

    // Create your player and media session in the onCreate lifecycle event
    override fun onCreate() {
        super.onCreate()

        val audioAttributes = AudioAttributes.Builder()
            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
            .setUsage(C.USAGE_MEDIA)
            .build()

        // Passing true lets the player handle audio focus itself.
        val player = ExoPlayer.Builder(this)
            .setAudioAttributes(audioAttributes, true)
            .build()

        mediaSession = MediaSession.Builder(this, player).build()
    }

    // Remember to release the player and media session in onDestroy
    override fun onDestroy() {
        // The player is released before the session; an exception from the session's release is
        // ignored, so the field is still cleared and super still runs.
        mediaSession?.run {
            player.release()
            try {
                release()
            } catch (e : Exception) {

            }
        }
        mediaSession = null
        super.onDestroy()
    }
}

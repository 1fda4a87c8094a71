package com.raldavan.voice.player;

import android.content.Context;
import android.media.AudioManager;

import com.raldavan.config.AppHelper;

/**
 * Class function description: 需要播放音乐时，请求audio focus，并处理焦点变更事件
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {


  private final AudioManager audioManager =
      (AudioManager) AppHelper.appContext.getSystemService(Context.AUDIO_SERVICE);
  // Indicates whether player was playing before a focus loss.
  // It's helpful to determine whether playback could be resumed after a gain focus.
  private boolean resumeAfterFocus;
  // Saved volume.
  private int savedVolume;

  private void pausePlayback() {
    VoicePlayer.getInstance().pause();
  }

  /**
   * Playing state of the player.
   */
  private boolean isPlayerPlaying() {
    return VoicePlayer.getInstance().isPlaying();
  }

  /**
   * Abandons the audio focus.
   */
  public void release() {
    audioManager.abandonAudioFocus(this);
  }

  /**
   * Asks for lasting focus on the music stream. Only REQUEST_GRANTED counts as success.
   */
  public boolean requestFocus() {
    int ret = audioManager.requestAudioFocus(this,
        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    return ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;

  }

  @Override
  public void onAudioFocusChange(int focusChange) {
    switch (focusChange) {
      case AudioManager.AUDIOFOCUS_GAIN:
        // Playback resumes only if a loss paused it. The volume is restored only if
        // it still equals half the saved value, so a change the user made meanwhile is kept.
        if (!isPlayerPlaying() && resumeAfterFocus) {
          VoicePlayer.getInstance().start();
        }
        //When audio focus restored, we have to recover the previous volume.
        int gainVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (savedVolume > 0 && gainVolume == savedVolume / 2) {
          audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume,
              AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
        break;

      case AudioManager.AUDIOFOCUS_LOSS:
      // Lasting and transient losses both pause, and they record whether playback was running so a
      // later gain can resume it.
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
        if (isPlayerPlaying()) {
          resumeAfterFocus = true;
          pausePlayback();
        } else {
          resumeAfterFocus = false;
        }
        break;
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
        //Lower the volume while ducking.
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Ducking halves the volume with integer division, only while playing and above zero. For
        // example, 9 becomes 4 and 9 is saved; on gain, 9 / 2 = 4 matches and 9 is restored.
        if (isPlayerPlaying() && currentVolume > 0) {
          savedVolume = currentVolume;
          audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume / 2,
              AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
        break;

      default:
        break;
    }

  }
}

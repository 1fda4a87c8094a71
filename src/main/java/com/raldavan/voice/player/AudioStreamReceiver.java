/*
 * Pauses the shared VoicePlayer whenever a broadcast arrives while it is playing; otherwise
 * nothing happens.
 */
package com.raldavan.voice.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到广播时，若正在播放则暂停
 */
public class AudioStreamReceiver extends BroadcastReceiver {


  @Override
  public void onReceive(Context context, Intent intent) {
    if (VoicePlayer.getInstance().isPlaying()) {
      VoicePlayer.getInstance().pause();
    }
  }
}

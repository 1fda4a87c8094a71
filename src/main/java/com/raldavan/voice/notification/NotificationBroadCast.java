/*
 * Maps the four notification button actions to calls on the shared VoicePlayer: previous, toggle
 * play/pause, next, and stop-and-hide. Broadcasts with no action or any other action are ignored.
 */
package com.raldavan.voice.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.raldavan.voice.player.VoicePlayer;

/**
 * Class function description: 通知 播放上一首、下一首、播放、暂停、关闭 的动作
 */
public class NotificationBroadCast extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent != null && intent.getAction() != null) {
      String action = intent.getAction();
      // These action strings must match the ones NotificationHelper puts into its broadcast
      // PendingIntents, or the notification buttons will do nothing.
      switch (action) {
        case "music_pre":
          Log.e("TAG", "music_pre");
          VoicePlayer.getInstance().previous();
          break;
        case "music_play_pause":
          Log.e("TAG", "music_play_pause");
          VoicePlayer.getInstance().togglePlayback();
          break;
        case "music_next":
          Log.e("TAG", "music_next");
          VoicePlayer.getInstance().next();
          break;
        case "music_close":
          Log.e("TAG", "music_close");
          VoicePlayer.getInstance().stopAndHide();
          break;
        default:
          break;
      }
    }
  }
}

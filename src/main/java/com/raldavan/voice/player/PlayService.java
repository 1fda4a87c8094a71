/*
 * Bound service that owns one media player and offers playback controls to in-process clients
 * through LocalBinder. onCreate must run before the other methods, since it creates the player and
 * the focus helper; on 8.0 and above it also moves to the foreground with the shared player
 * notification. It sets a partial wake lock on the player and acquires a Wi-Fi lock, both held
 * until onDestroy. play resets the player and loads either a downloaded file or a network stream
 * asynchronously, and start asks for audio focus before starting.
 */
package com.raldavan.voice.player;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.PlaybackParams;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.com.teldadex.R;

import app.interceptor.HeaderInterceptor;

import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.voice.notification.NotificationHelper;
import com.raldavan.voice.utils.AudioInfoConverter;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Class function description: 播放服务，8.0 及以上以前台服务的方式运行并展示通知栏，
 * 并持有 WiFi 锁与唤醒锁以便在进入后台后继续播放
 */
public class PlayService extends Service {

  private com.jcodeing.kmedia.AndroidMediaPlayer mediaPlayer;
  private com.jcodeing.kmedia.IPlayerBase.Listener playerListener;
  private AudioFocusHelper audioFocusHelper;
  private WifiManager.WifiLock wifiLock;

  public long getPosition() {
    return mediaPlayer.getCurrentPosition();
  }

  public int getPlaybackState() {
    return mediaPlayer.getPlaybackState();
  }

  public float getSpeed() {
    // Playback parameters exist from 6.0; below that the speed is always reported as the normal
    // 1.0.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return mediaPlayer.internalPlayer().getPlaybackParams().getSpeed();
    } else {
      return 1.0f;
    }
  }

  public boolean isPrepared() {
    return mediaPlayer.isPlayable();
  }

  public boolean isPlaying() {
    return mediaPlayer.isPlaying();
  }

  public void pause() {
    mediaPlayer.pause();
  }

  public void play(AudioInfo audioInfo) {
    try {
      // reset returns the player to idle so a new data source can be set, whatever state the
      // previous track left it in.
      mediaPlayer.reset();
      // Looks up a download task by a tag derived from this audio item; the local file is used
      // only if the task, its progress and the file on disk all exist.
      String downloadTag = FusionField.getTagForVoice(AudioInfoConverter.toDownloadModel(audioInfo));
      com.lzy.okserver.download.DownloadTask task = com.lzy.okserver.OkDownload.getInstance().getTask(downloadTag);
      // play the downloaded file if it exists, otherwise stream it
      if (task != null && task.progress != null && new File(task.progress.filePath).exists())
        mediaPlayer.setDataSource(task.progress.filePath);
      else {
        // Streaming sends the app's User-Agent and Referer headers with the request.
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", HeaderInterceptor.getUserAgent());
        headers.put("Referer", HeaderInterceptor.getReferer());
        mediaPlayer.setDataSource(getApplicationContext(), Uri.parse(audioInfo.getFile()),headers);
      }
      // Preparation is asynchronous, so the player is not yet ready when play returns.
      mediaPlayer.prepareAsync();
    } catch (IOException e) {
      // Set-up failures are reported as error code 2000 with extra 0, and only if a listener has
      // been set.
      if (playerListener != null)
        playerListener.onError(2000, 0, e);
    }
  }

  public void seekTo(long position) {
    // Clamps the target to the range 0 to duration: with a 60000 ms duration, 75000 seeks to 60000
    // and -500 seeks to 0.
    long duration = mediaPlayer.getDuration();
    if (position >= duration) {
      mediaPlayer.seekTo(duration);
    } else if (position <= 0) {
      mediaPlayer.seekTo(0L);
    } else {
      mediaPlayer.seekTo(position);
    }
  }

  public void setPlayerListener(com.jcodeing.kmedia.IPlayerBase.Listener listener) {
    // Kept in a field as well so play can report its own IOException to the same listener.
    playerListener = listener;
    mediaPlayer.setListener(listener);
  }

  public void setSpeed(float speed) {
    // Below 6.0 the call is ignored; any exception from the player is logged and swallowed,
    // leaving the speed unchanged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      try {
        mediaPlayer.internalPlayer().setPlaybackParams(new PlaybackParams().setSpeed(speed));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void start() {
    // If focus is refused a toast is shown and the player is not started.
    if (!audioFocusHelper.requestFocus()) {
      Toast.makeText(this, AppHelper.appContext.getString(R.string.str_audio_focus_fail), Toast.LENGTH_SHORT).show();
      return;
    }
    mediaPlayer.start();
  }

  public void stop() {
    mediaPlayer.stop();
  }

  @Override
  @Nullable
  public IBinder onBind(Intent intent) {
    return new LocalBinder();
  }

  @Override
  public void onCreate() {
    super.onCreate();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
      startForeground(NotificationHelper.PLAYER_NOTIFICATION_ID, NotificationHelper.getInstance(getApplicationContext()).getNotification());
    audioFocusHelper = new AudioFocusHelper();
    mediaPlayer = new com.jcodeing.kmedia.AndroidMediaPlayer();
    // The partial wake lock keeps the CPU running during playback with the screen off; the Wi-Fi
    // lock keeps the radio available for streaming.
    mediaPlayer.internalPlayer().setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
    WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
    wifiLock.acquire();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Locks and audio focus are released first; the player is stopped only if playing, then reset,
    // released and nulled.
    wifiLock.release();
    audioFocusHelper.release();
    if (mediaPlayer != null) {
      if (mediaPlayer.isPlaying()) {
        mediaPlayer.stop();
      }
      mediaPlayer.reset();
      mediaPlayer.release();
      mediaPlayer = null;
    }
    super.onDestroy();
  }

  /**
   * Works only for clients in the same process, since it hands back the service object itself.
   */
  public class LocalBinder extends Binder {


    public PlayService getService() {
      return PlayService.this;
    }
  }
}

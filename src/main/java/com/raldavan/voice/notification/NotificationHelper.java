/*
 * Builds and keeps one custom player notification for Android 8.0 and above, whose RemoteViews
 * carry previous, play/pause, next and close buttons that send package-scoped broadcasts. A lazily
 * created singleton registers two channels on construction, then caches the RemoteViews and the
 * Notification built from them. Every update edits that same RemoteViews and reposts the same
 * Notification under PLAYER_NOTIFICATION_ID. loadCover sets the title and fetches the cover
 * through Glide on a worker thread, and updatePlayState swaps the play button icon; both do
 * nothing below 8.0. createPlaceholderNotification gives a bare notification on the second
 * channel.
 */
package com.raldavan.voice.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import cn.com.teldadex.GlideHelper;
import cn.com.teldadex.R;

import com.bumptech.glide.request.FutureTarget;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.voice.activity.VoicePlayerActivity;

import java.util.concurrent.ExecutionException;

/**
 * Class function description: 针对8.0版本以上的自定义播放通知栏
 */
public class NotificationHelper extends ContextWrapper {

  private final int placeholderId = -1;
  private NotificationManager notificationManager;
  public static final int OTHER_NOTIFICATION_ID = 1000;
  /**
   * ID under which the cached player notification is posted and reposted, and which PlayService
   * passes to startForeground.
   */
  public static final int PLAYER_NOTIFICATION_ID = 1001;
  private static NotificationHelper instance;
  private static final String MUSIC_CHANNEL_ID = "music";
  private static final String NONE_CHANNEL_ID = "none";

  private RemoteViews remoteViews;
  private Notification notification;

  /**
   * Private so callers go through getInstance; the channels are created here, and only the first
   * getInstance call constructs an instance.
   */
  private NotificationHelper(Context context) {
    super(context);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // MIN importance keeps the player notification quiet and low in the shade, while lockscreen
      // visibility stays public.
      NotificationChannel channel = new NotificationChannel(MUSIC_CHANNEL_ID, MUSIC_CHANNEL_ID, NotificationManager.IMPORTANCE_MIN);
      channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
      getNotificationManager().createNotificationChannel(channel);
      // Channel with NONE importance, used only by createPlaceholderNotification.
      channel = new NotificationChannel(NONE_CHANNEL_ID, NONE_CHANNEL_ID, NotificationManager.IMPORTANCE_NONE);
      channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
      getNotificationManager().createNotificationChannel(channel);
    }
  }

  /**
   * Tapping the notification body opens VoicePlayerActivity; NEW_TASK is needed because the start
   * comes from outside an activity. FLAG_IMMUTABLE is added only from 6.0, the first level that
   * defines it.
   */
  private PendingIntent createContentPendingIntent() {
    int intentFlags = 0;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      intentFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    } else {
      intentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
    }
    Intent intent = new Intent(getApplicationContext(), VoicePlayerActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return PendingIntent.getActivity(getApplicationContext(), 0, intent, intentFlags);
  }

  /**
   * Double-checked locking: the first caller's context becomes the base context, and contexts
   * passed on later calls are ignored.
   */
  public static NotificationHelper getInstance(Context context) {
    if (instance == null) {
      synchronized (NotificationHelper.class) {
        if (instance == null)
          instance = new NotificationHelper(context);
      }
    }
    return instance;
  }

  private NotificationManager getNotificationManager() {
    if (notificationManager == null)
      notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    return notificationManager;
  }

  /**
   * Built once and reused; the update methods change this same object, which is why reposting the
   * cached Notification shows the change.
   */
  private RemoteViews getRemoteViews() {
    if (remoteViews == null) {
      int intentFlags;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        intentFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
      } else {
        intentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
      }
      // All four broadcasts share request code 0 but differ by action, so each gets its own
      // PendingIntent; setPackage limits delivery to this app's receivers.
      Intent preIntent = new Intent("music_pre");
      preIntent.setPackage(getPackageName());
      PendingIntent prePendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, preIntent, intentFlags);
      Intent playIntent = new Intent("music_play_pause");
      playIntent.setPackage(getPackageName());
      PendingIntent playPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, playIntent, intentFlags);
      Intent nextIntent = new Intent("music_next");
      nextIntent.setPackage(getPackageName());
      PendingIntent nextPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, nextIntent, intentFlags);
      Intent closeIntent = new Intent("music_close");
      closeIntent.setPackage(getPackageName());
      PendingIntent closePendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, closeIntent, intentFlags);
      remoteViews = new RemoteViews(getPackageName(), R.layout.noti_music);
      remoteViews.setImageViewResource(R.id.ib_pre, R.drawable.svg_svg_play_pre);
      // The initial play icon is the same one updatePlayState(false) sets.
      remoteViews.setImageViewResource(R.id.ib_play, R.drawable.svg_svg_play_status_pause);
      remoteViews.setImageViewResource(R.id.ib_next, R.drawable.svg_svg_play_pre);
      remoteViews.setImageViewResource(R.id.ib_music_close, R.drawable.svg_svg_play_close);
      remoteViews.setOnClickPendingIntent(R.id.ib_pre, prePendingIntent);
      remoteViews.setOnClickPendingIntent(R.id.ib_play, playPendingIntent);
      remoteViews.setOnClickPendingIntent(R.id.ib_next, nextPendingIntent);
      remoteViews.setOnClickPendingIntent(R.id.ib_music_close, closePendingIntent);
    }
    return remoteViews;
  }

  /**
   * 更新通知消息
   *
   * @param notificationId 更新对应的notificationId的消息通知
   * @param notification   新的消息通知
   */
  private void notifyNotification(int notificationId, Notification notification) {
    // Notifying with an ID that is already showing replaces that notification in place rather than
    // adding a new one.
    getNotificationManager().notify(notificationId, notification);
  }

  /**
   * 更新通知栏图片
   */
  private void updateCoverBitmap(int viewId, Bitmap bitmap) {
    //更新
    getRemoteViews().setImageViewBitmap(viewId, bitmap);
    notifyNotification(PLAYER_NOTIFICATION_ID, getNotification());
  }

  /**
   * 更新视图的图片
   */
  private void updateImageResource(int viewId, int resId) {
    //更新
    getRemoteViews().setImageViewResource(viewId, resId);
    notifyNotification(PLAYER_NOTIFICATION_ID, getNotification());
  }

  /**
   * 更新视图的文字
   */
  private void updateTextViewText(int viewId, String text) {
    //更新
    getRemoteViews().setTextViewText(viewId, text);
    notifyNotification(PLAYER_NOTIFICATION_ID, getNotification());
  }

  /**
   * Built on the first call and cached; setOngoing keeps it from being swiped away, and
   * setVisibility(1) is the public lockscreen visibility.
   */
  public Notification getNotification() {
    if (notification == null) {
      notification = new NotificationCompat.Builder(getApplicationContext(), MUSIC_CHANNEL_ID)
          .setSmallIcon(R.drawable.hometab_bookanvoice_icon_normal)
          .setCustomContentView(getRemoteViews())
          .setVisibility(1)
          .setOngoing(true)
          .setContentIntent(createContentPendingIntent())
          .build();
    }
    return notification;
  }

  /**
   * Builds a new minimal notification on the none channel on each call; it is not cached.
   */
  public Notification createPlaceholderNotification() {
    return new NotificationCompat.Builder(getApplicationContext(), NONE_CHANNEL_ID)
        .setSmallIcon(R.drawable.hometab_bookanvoice_icon_normal)
        .build();
  }

  public void loadCover(AudioInfo voiceMessage) {
    // Below 8.0 the custom notification is left untouched, including its title.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      return;
    }
    updateTextViewText(R.id.tv_music_title, voiceMessage.getTitle());
    // Converting 96 from pixel units to pixels returns 96 unchanged, so the cover is requested at
    // 96 by 96 pixels.
    int cover_size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 96, getApplicationContext().getResources().getDisplayMetrics());
    // submit starts the load and returns at once; the blocking get is done on a separate thread so
    // the caller is not held up.
    FutureTarget coverRequest = GlideHelper.with(getApplicationContext()).asBitmap().centerCrop().load(voiceMessage.getExtra().getCover()).submit(cover_size, cover_size);
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          Bitmap bitmap = (Bitmap) coverRequest.get();
          if (bitmap != null) {
            // A Looper is prepared on this worker thread before the notification update, then quit
            // so the following loop call returns instead of blocking the thread.
            Looper.prepare();
            updateCoverBitmap(R.id.iv_music_pic, bitmap);
            Looper.myLooper().quitSafely();
            Looper.loop();
          }
        } catch (ExecutionException e) {
          e.printStackTrace();
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }).start();

  }

  public void updatePlayState(boolean isPlay) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      return;
    }
    // true shows the start icon and false the pause icon.
    updateImageResource(R.id.ib_play, isPlay ? R.drawable.svg_svg_play_status_start : R.drawable.svg_svg_play_status_pause);
  }
}

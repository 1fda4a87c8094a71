/*
 * Builds and posts notifications under one fixed id through a single reused
 * NotificationCompat.Builder, so each show call replaces whatever this helper posted before. Most
 * show methods first reset and fill the shared builder in applyCommonSettings, add their own
 * style, icon or actions, then build and notify. The methods are synchronized on the helper
 * because they mutate that builder and the notification field. On Android O and later the
 * constructor registers a channel whose id is the notification id as text. showBigTextNotification
 * alone uses the platform builder.
 */
package com.raldavan.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.SystemClock;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class NotificationHelper {
    /**
     * Passed as the flag set to setDefaults by both builders.
     */
    private final static int NOTIFY_PRIORITY = 4;
    private final Context context;
    private final NotificationManager notificationManager;
    /**
     * Shared by every show method and by the progress thread; each access happens while holding
     * the helper's lock.
     */
    private final NotificationCompat.Builder compatBuilder;
    private final int notificationId;
    /**
     * Recreated on each showBigTextNotification call, so nothing carries over between those calls.
     */
    private android.app.Notification.Builder legacyBuilder;
    /**
     * The last built notification. On O and later it starts as an empty notification on the
     * channel; below O it stays null until the first show call.
     */
    private Notification notification;
    /**
     * Uptime in milliseconds cast to int. The cast wraps once uptime passes 2^31 ms, about 24.8
     * days.
     */
    int lastUpdate = (int) SystemClock.uptimeMillis();

    public NotificationHelper(Context context, int notificationId) {
        // Save the context to create the notification platform objects, get system resources.
        this.notificationId = notificationId;
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from O on. This one keeps lights, vibration and sound off, and on
        // those versions the channel's settings govern such behavior.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(String.valueOf(notificationId), "应用通知", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);//控制通知灯
            channel.enableVibration(false);//消息震动
            channel.setSound(null, null);//消息声音
            Notification notification = new Notification.Builder(context, String.valueOf(notificationId)).build();
            notificationManager.createNotificationChannel(channel);
            this.notification = notification;
        }
        // The compat builder uses the same channel id; below O the id is ignored.
        this.compatBuilder = new NotificationCompat.Builder(context,String.valueOf(notificationId));
    }

    /**
     * The same id each time, so the new notification replaces the current one in place.
     */
    private void showNotification() {
        notification = compatBuilder.build();
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Initialize Builders
     *
     * @param contentIntent the launch intent when notifications is clicked
     * @param icon          small icon to show for notifications
     */
    private void initLegacyBuilder(PendingIntent contentIntent, int icon, String ticker,
                                   boolean vibrate, boolean lights, boolean silent) {
        // The constructor that takes a channel exists only from O on; older versions use the one
        // without a channel.
        legacyBuilder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new android.app.Notification.Builder(this.context, String.valueOf(notificationId))
                : new android.app.Notification.Builder(this.context);
        legacyBuilder.setContentIntent(contentIntent);
        legacyBuilder.setSmallIcon(icon);
        legacyBuilder.setTicker(ticker);
        legacyBuilder.setWhen(System.currentTimeMillis());
        legacyBuilder.setDefaults(NOTIFY_PRIORITY);
    }

    private void applyCommonSettings(PendingIntent contentIntent, int icon, String ticker,
                                     String title, String text,
                                     boolean vibrate, boolean lights, boolean silent) {
        // The builder is reused, so actions, style and progress from the previous show call are
        // cleared first. Without this, action buttons would pile up across calls.
        compatBuilder.clearActions();
        compatBuilder.setStyle(null);
        compatBuilder.setProgress(0, 0, false);
        compatBuilder.setContentIntent(contentIntent);
        compatBuilder.setSmallIcon(icon);
        compatBuilder.setTicker(ticker);
        compatBuilder.setContentTitle(title);
        compatBuilder.setContentText(text);
        compatBuilder.setWhen(System.currentTimeMillis());
        // Tapping the notification dismisses it.
        compatBuilder.setAutoCancel(true);
        // Set priority
        compatBuilder.setPriority(Notification.PRIORITY_MAX);
        compatBuilder.setDefaults(NOTIFY_PRIORITY);
    }// applyCommonSettings

    public void cancelAll() {
        notificationManager.cancelAll();
    }

    /**
     * Returns the last notification built, read under the same lock the show methods hold.
     */
    public synchronized Notification getNotification() {
        return notification;
    }

    /**
     * Displays a simple notifications
     *
     * @param contentIntent       the launch intent when notifications is clicked
     * @param iconNotification    icon to show on notifications
     * @param largeIcon           large icon resource
     * @param ticker              caption to appear on status bar anchored notification
     * @param titleNotification   title for notifications
     * @param textNotification    text for notifications
     * @param actionIcon1         icon of the first action
     * @param actionLabelResource label of the first action
     * @param pendingIntentYes    intent of the first action
     * @param actionIcon2         icon of the second action
     */
    public synchronized void showLargeIconNotification(PendingIntent contentIntent,
                                          int iconNotification, int largeIcon,
                                          String ticker, String titleNotification, String textNotification,
                                          int actionIcon1, String actionLabelResource, PendingIntent pendingIntentYes,
                                          int actionIcon2, String labelResource, PendingIntent pendingIntentNo,
                                          boolean vibrate, boolean lights, boolean silent) {
        applyCommonSettings(contentIntent, iconNotification, ticker, titleNotification, textNotification,
                vibrate, lights, silent);
        //设置图片
        compatBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));
        // Added after the reset in applyCommonSettings, so these two are the only buttons.
        compatBuilder.addAction(actionIcon1, actionLabelResource, pendingIntentYes);
        compatBuilder.addAction(actionIcon2, labelResource, pendingIntentNo);
        showNotification();
    }// showLargeIconNotification

    /**
     * Displays a notifications with a big picture in the message body
     *
     * @param contentIntent     the launch intent when notifications is clicked
     * @param icon              icon to show on notifications
     * @param ticker            caption to appear on status bar anchored notification
     * @param textNotification  text for notifications
     * @param contentTextResId  picture resource
     */
    public synchronized void showBigPictureNotification(PendingIntent contentIntent, int icon, String ticker,
                                           String titleNotification, String textNotification, int contentTextResId,
                                           boolean vibrate, boolean lights, boolean silent) {
        applyCommonSettings(contentIntent, icon, ticker, titleNotification, null, vibrate, lights, silent);
        NotificationCompat.BigPictureStyle bigPic = new NotificationCompat.BigPictureStyle();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = true;
        // A sample size of 2 decodes at half width and half height, a quarter of the pixels. The
        // same bitmap also serves as the large icon of the expanded view.
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), contentTextResId, options);
        bigPic.bigPicture(bitmap);
        bigPic.bigLargeIcon(bitmap);
        compatBuilder.setContentText(textNotification);
        compatBuilder.setStyle(bigPic);
        showNotification();
    }

    public synchronized void showActionsNotification(int icon, int actionIcon1, String actionLabel1,
                                        PendingIntent pendingIntent1, int actionIcon2, String actionLabel2, PendingIntent pendingIntent2,
                                        String ticker, String title, String text, boolean vibrate,
                                        boolean lights, boolean silent) {
        lastUpdate = (int) SystemClock.uptimeMillis();
        // pendingIntent2 doubles as the content intent, so tapping the body fires the same intent
        // as the second action.
        applyCommonSettings(pendingIntent2, icon, ticker, title, text, vibrate, lights, silent);
        compatBuilder.addAction(actionIcon1, actionLabel1, pendingIntent1);
        compatBuilder.addAction(actionIcon2, actionLabel2, pendingIntent2);
        showNotification();
    }// showActionsNotification

    public synchronized void showCustomView(RemoteViews remoteViews, PendingIntent contentIntent, int icon, String ticker, boolean vibrate, boolean lights, boolean silent) {
        applyCommonSettings(contentIntent, icon, ticker, null, null, vibrate, lights, silent);
        // Built here rather than in showNotification so that contentView can be set on the built
        // object before posting. The layout replaces the standard content, whose title and text
        // are null.
        notification = compatBuilder.build();
        notification.contentView = remoteViews;
        notificationManager.notify(notificationId, notification);
    }

    public synchronized void showInboxNotification(PendingIntent contentIntent, int smallIcon, int drawableNotification,
                                      ArrayList<String> contentTextList, String ticker,
                                      String title, String text, boolean vibrate, boolean lights, boolean silent) {
        applyCommonSettings(contentIntent, smallIcon, ticker, title, text, vibrate, lights, silent);
        //设置图标
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableNotification);
        compatBuilder.setLargeIcon(bitmap);
        // Replaces the defaults set in applyCommonSettings with all platform defaults.
        compatBuilder.setDefaults(Notification.DEFAULT_ALL);
        compatBuilder.setAutoCancel(true);
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        for (String str : contentTextList) {
            style.addLine(str);
        }
        // The expanded title is prefixed with the line count: three lines and title "News" give
        // "[3条]News".
        style.setBigContentTitle("[" + contentTextList.size() + "条]" + title);
        compatBuilder.setStyle(style);
        showNotification();
    }

    public synchronized void showBigTextNotification(PendingIntent contentIntent,
                                        int icon, String ticker,
                                        String title, String text,
                                        boolean vibrate, boolean lights, boolean silent) {
        // The platform builder is rebuilt here, leaving the shared compat builder and its state
        // untouched.
        initLegacyBuilder(contentIntent, icon, ticker, true, true, false);
        legacyBuilder.setContentTitle(title);
        legacyBuilder.setContentText(text);
        legacyBuilder.setPriority(Notification.PRIORITY_HIGH);
        // Set before the style wraps the builder, because the style's build reads the builder's
        // settings at that point.
        legacyBuilder.setAutoCancel(true);

        // create an "expanded" notification by using bigTextStyle
        notification = new android.app.Notification.BigTextStyle(legacyBuilder)
                .bigText(text).build();
        // Posted under the same id, so it replaces any notification from the compat builder.
        notificationManager.notify(notificationId, notification);

    }// showBigTextNotification

    public synchronized void showBasicNotification(PendingIntent contentIntent, int icon, String ticker, String title,
                                      String text, boolean vibrate, boolean lights, boolean silent) {
        applyCommonSettings(contentIntent, icon, ticker, title, text, vibrate, lights, silent);
        showNotification();
    }// showBasicNotification

    public synchronized void showProgressNotification(PendingIntent contentIntent, int icon, String ticker, String title, String text, boolean vibrate, boolean lights, boolean silent) {
        applyCommonSettings(contentIntent, icon, ticker, title, text, vibrate, lights, silent);
        // Progress runs on a new thread so the caller returns at once. It takes eleven steps from
        // 0 to 100 by 10, each followed by a 500 ms sleep, about five and a half seconds before
        // the final text.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //在循环中同步更新进度条
                for (int i = 0; i <= 100; i += 10) {
                    // The lock is taken per step so other show calls can run between steps.
                    // Anything they post is replaced at the next step, since all share one id and
                    // one builder.
                    synchronized (NotificationHelper.this) {
                        compatBuilder.setProgress(100, i,false);
                        showNotification();
                    }
                    // Sleeps outside the lock. An interrupt is printed and the loop goes on with
                    // the next step.
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // 下载完成后移除
                synchronized (NotificationHelper.this) {
                    // Progress 0 of 0, not indeterminate, removes the bar and leaves the
                    // completion text.
                    compatBuilder.setContentText("下载完成").setProgress(0,0,false);
                    showNotification();
                }
            }
        }).start();
    }
}

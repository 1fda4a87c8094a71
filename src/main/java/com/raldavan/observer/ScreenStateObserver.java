/*
 * Reports screen on, screen off and user-present events to one ScreenStateListener. start stores
 * the listener, registers a broadcast receiver for the three actions, then asks PowerManager for
 * the current state so the listener gets an immediate on or off call without waiting for a
 * broadcast. After that, ScreenReceiver forwards each broadcast to the same listener. stop
 * unregisters the receiver, so call it only after start and once for each registration.
 */
package com.raldavan.observer;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

public class ScreenStateObserver {

    private final Context context;
    private final ScreenReceiver receiver;

    private ScreenStateListener listener;

    public ScreenStateObserver(Context context) {
        this.context = context;
        this.receiver = new ScreenReceiver();
    }

    /**
     * Runs once per start and only yields onScreenOn or onScreenOff, never onUserPresent. A null
     * listener makes it a no-op, but the context is still queried.
     */
    @SuppressLint("NewApi")
    private void notifyScreenState() {
        if (context == null) return;
        PowerManager pw = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn;
        isScreenOn = pw.isScreenOn();
        if (isScreenOn) {
            if(listener != null) {
                listener.onScreenOn();
            }
        } else {
            if(listener != null) {
                listener.onScreenOff();
            }
        }
    }

    /**
     * With a null context nothing is registered, and unregisterReceiver is skipped the same way.
     */
    private void registerReceiver() {
        if (context != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            context.registerReceiver(receiver, filter);
        }
    }

    private void unregisterReceiver() {
        if (context != null) {
            context.unregisterReceiver(receiver);
        }
    }

    public void stop() {
        unregisterReceiver();
    }

    public void start(ScreenStateListener listener) {
        this.listener = listener;
        registerReceiver();
        notifyScreenState();
    }

    /**
     * Reads the outer listener field on every broadcast with no null check, so start must have
     * been given a listener before any broadcast arrives.
     */
    private class ScreenReceiver extends BroadcastReceiver {

        /**
         * Overwritten on each broadcast. It only holds the most recent action and is not read
         * outside onReceive.
         */
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
                listener.onScreenOn();

            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
                listener.onScreenOff();

            } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
                listener.onUserPresent();
            }
        }

    }

    /**
     * onScreenOn and onScreenOff come both from the initial check in start and from broadcasts.
     * onUserPresent comes only from the ACTION_USER_PRESENT broadcast.
     */
    public interface ScreenStateListener {

        void onScreenOn();

        void onScreenOff();

        void onUserPresent();

    }

}

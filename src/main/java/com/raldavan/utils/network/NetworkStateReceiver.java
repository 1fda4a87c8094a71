/*
 * Tracks connectivity in static state and passes changes on to listeners. register attaches one
 * shared receiver to the application context for both the system and the app change actions.
 * onReceive recomputes connected and currentNetwork through NetworkUtils2, then notifyListeners
 * calls each listener. sendConnectivityBroadcast triggers the same path on demand, for example to
 * push the current state right after registering, and unregister detaches the receiver.
 */
package com.raldavan.utils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.ArrayList;

import network.NetworkStateListener;
import network.NetworkType;
import network.NetworkUtils2;

/**
 * 网络状态接收者
 */
public class NetworkStateReceiver extends BroadcastReceiver {
	private static final String TAG = NetworkStateReceiver.class.getSimpleName();
	/**
	 * force-send a connectivity change intent to a {@link NetworkStateReceiver}
	 */
	public static final String ACTION_CONNECTIVITY_CHANGE_APP = "com.github.obsessive.library.net.conn.CONNECTIVITY_CHANGE";

	/**
	 * system connectivity change action
	 */
	private static final String ACTION_SYSTEM_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

	/**
	 * Stays false until the first broadcast arrives, so isConnected reports false before then,
	 * whatever the real state is.
	 */
	private static boolean connected = false;

	/**
	 * Only written while connected; after a disconnect it keeps the last type seen.
	 */
	private static NetworkType currentNetwork;

	private static BroadcastReceiver receiver;

	private static ArrayList<NetworkStateListener> listeners = new ArrayList<>();


	/**
	 * 发送网络改变广播
	 */
	public static void sendConnectivityBroadcast(Context context)
	{
		Intent connectIntent = new Intent();
		connectIntent.setAction(ACTION_CONNECTIVITY_CHANGE_APP);
		context.sendBroadcast(connectIntent);
	}

	/**
	 * 当前网络类型
	 */
	public static NetworkType getCurrentNetwork() {
		return currentNetwork;
	}

	private static BroadcastReceiver getOrCreateReceiver() {
		if (receiver == null) {
			synchronized (NetworkStateReceiver.class) {
				if (receiver == null) {
					receiver = new NetworkStateReceiver();
				}
			}
		}

		return receiver;
	}

	/**
	 * 是否已经联网
	 */
	public static boolean isConnected() {
		return connected;
	}

	private void notifyListeners() {
		if (listeners.isEmpty()) return;
		// Looping over a copy lets listeners add or remove themselves inside a callback without
		// disturbing this loop.
		ArrayList<NetworkStateListener> snapshot = new ArrayList<>(listeners);
		int size = snapshot.size();
		for (int i = 0; i<size; i++) {
			NetworkStateListener mListener = snapshot.get(i);
			if (mListener != null) {
				if (isConnected()) {
					mListener.onConnected(currentNetwork);
				}
				else {
					mListener.onDisconnected();
				}
			}
		}
	}

	/**
	 * 注册网络状态广播接收者
	 */
	public static void register(Context mContext) {
		// Holding a receiver means one is already registered, so repeated calls do nothing.
		if (receiver != null)
			return;

		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_CONNECTIVITY_CHANGE_APP);// 此处用自己的广播
		filter.addAction(ACTION_SYSTEM_CONNECTIVITY_CHANGE);
		Context context = mContext.getApplicationContext();
		context.registerReceiver(getOrCreateReceiver(), filter);
	}

	public static void addListener(NetworkStateListener l) {
		if (listeners == null)
			listeners = new ArrayList<>();
		listeners.add(l);
	}

	public static void removeListener(NetworkStateListener l) {
		if (listeners != null)
			listeners.remove(l);
	}

	/**
	 * 取消系统网络监听器
	 */
	public static void unregister(Context mContext) {
		if (receiver == null) return;

		// The platform throws if the receiver was not registered with this context. The error is
		// logged and the reference is still cleared, so register can run again.
		try {
			Context context = mContext.getApplicationContext();
			context.unregisterReceiver(receiver);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		receiver = null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction() == null) return;
		// Keeps the static reference on the instance that actually received, so a later unregister
		// detaches this one.
		receiver = this;
		if (intent.getAction().equalsIgnoreCase(ACTION_SYSTEM_CONNECTIVITY_CHANGE)
				|| intent.getAction().equalsIgnoreCase(ACTION_CONNECTIVITY_CHANGE_APP)) {
			if (!NetworkUtils2.isConnected(context)) {
				connected = false;
			}
			else {
				connected = true;
				currentNetwork = NetworkUtils2.getNetworkType(context);
			}

			notifyListeners();
		}
	}

}

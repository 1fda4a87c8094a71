/*
 * Tracks connectivity broadcasts and sets the global FusionField.isNetworkConnect flag from the
 * reported network state. When the network is lost, it pauses image, paper and EPUB downloads and
 * stops the download server.
 */
package com.raldavan.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.raldavan.business.DownloadManager;
import com.raldavan.config.FusionField;
import com.raldavan.utils.AppLog;

/**
 * 网络状态监听
 */
public final class NetworkBroadCastReciver extends BroadcastReceiver {
    private static final String TAG = NetworkBroadCastReciver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // The state comes from the broadcast's NetworkInfo extra rather than a fresh query, so
            // it reflects the change being announced.
            NetworkInfo networkInfo = intent
                    .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            //监听网络发生变化
            if (NetworkInfo.State.CONNECTED == networkInfo.getState()) {//有网
                AppLog.logMessage(TAG + ",有网络连接");
                FusionField.isNetworkConnect = true;
            } else {
                AppLog.logMessage(TAG + ",无网络连接");
                FusionField.isNetworkConnect = false;
                // onReceive runs on the main thread, so the DownloadManager calls are made on a
                // new thread to keep them from blocking it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DownloadManager.getInstance().pauseAllImages();
                        DownloadManager.getInstance().pauseAllPapers();
                        DownloadManager.getInstance().pauseAllEpub();
                        DownloadManager.getInstance().stopDownloadServer();
                    }
                }).start();
            }
        }
    }

}

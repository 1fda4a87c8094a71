/*
 * Checks a server for a newer app version, offers it in a dialog, downloads the APK on a
 * background thread and hands it to the system installer. checkUpdate sends a request whose result
 * comes back on the main thread. A higher server version code either triggers the caller's
 * callback or opens the update dialog, whose confirm button opens the progress dialog. That dialog
 * binds the progress widgets and only then starts the download thread. The thread writes into a
 * temp file and posts message codes to the handler, sharing progress, size labels and file paths
 * through instance fields. A volatile flag set by the cancel button stops the loop; on completion
 * the temp file is renamed to the APK before installation starts.
 */
package com.raldavan.business;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.com.teldadex.R;
import cn.com.teldadex.util.IoUtils;

import com.badoo.mobile.util.WeakHandler;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.dialog.CaptchaTipDialog;
import com.raldavan.dialog.GrayscaleDialog;
import com.raldavan.model.UpgradeInfo;
import com.raldavan.model.UpgradeInfoWrapper;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.utils.DateUtils;
import com.raldavan.utils.KeyValueStore;
import com.raldavan.widget.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class DownloadUpdateManager {

    /* 进度 */
    private TextView progressText;
    private ProgressBar progressBar;

    /**
     * Percentage from 0 to 100, written by the download thread and read by the handler when a
     * progress message arrives; it stays 0 when the server sends no length.
     */
    private int progress;
    /**
     * Size labels in megabytes with two decimals, e.g. "2.50MB"; the total is "--" when the length
     * is unknown.
     */
    private String downloadedSize;
    private String totalSize;

    private static final String TAG = "PresslyUpdateManager";
    /**
     * Message codes the download thread posts; the handler's switch maps each code to a UI action.
     */
    private static final int WHAT_NO_SDCARD = 0;
    private static final int WHAT_PROGRESS = 1;
    private static final int WHAT_DONE = 2;

    /**
     * Set by the cancel button on the UI thread and polled by the download loop after each buffer
     * write, so volatile makes the change visible across threads; startDownload resets it before
     * each new run.
     */
    private volatile boolean cancelled = false;

    private DownloadProgressDialog progressDialog;

    /**
     * The download thread never touches widgets itself; it only posts a code, and this callback
     * reads the shared fields and updates the dialog when the message is handled.
     */
    private final WeakHandler handler = new WeakHandler(new Handler.Callback() {
        /** {@inheritDoc} */
        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what) {
                case WHAT_NO_SDCARD:
                    // Uses progressDialog, so a progress dialog must already have been shown.
                    progressDialog.dismiss();
                    Toast.makeText(context, AppHelper.appContext.getString(R.string.update_no_sdcard),
                            Toast.LENGTH_SHORT).show();
                    break;
                case WHAT_PROGRESS:
                    progressBar.setProgress(progress);
                    // Joins the two labels with File.separator, which is "/" on Android, giving
                    // e.g. "2.50MB/5.00MB".
                    progressText.setText(downloadedSize + File.separator + totalSize);
                    break;
                case WHAT_DONE:
                    // Closes the progress dialog before the installer activity opens.
                    progressDialog.dismiss();
                    installApk();
                    break;
            }
            return false;
        }
    });

    /**
     * Paths of the finished APK and of the temp file being written. The download thread sets them,
     * and installApk and the cancel handler read them; both are empty until a download starts.
     */
    private String apkPath = "";
    private String tempPath = "";
    private Context context;
    private LoadingDialog loadingDialog;

    /**
     * Runs each download on a fresh plain thread; it is called from the progress dialog's onCreate
     * once the progress widgets exist.
     */
    private void startDownload(final String url) {
        cancelled = false;
        Runnable task = new ApkDownloadTask(url);
        Thread thread = new Thread(task);
        thread.start();
    }

    /**
     * 安装APK
     */
    private void installApk() {
        File apkFile = new File(apkPath);
        // Returns without any feedback when the APK is absent, e.g. after a failed rename.
        if(!apkFile.exists()) {
            return;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".myprovider", apkFile);  //应用apk的包名(applicationId)，不是此java文件的包名
            Intent install = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required when the stored context is not an activity.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(install);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 下载
     */
    private class ApkDownloadTask implements Runnable {

        private final String url;

        ApkDownloadTask(String url) {
            this.url = url;
        }

        /**
         * Downloads url into a timestamped temp file in the external cache directory, or the
         * internal cache when there is none, and reports progress after every read of up to 1 KB.
         * An IOException is only printed, and whatever was already written stays on disk.
         */
        @Override
        public void run() {
            FileOutputStream fos = null;
            InputStream is = null;
            HttpURLConnection connection = null;
            try {
                // Both names start with "Shelfly_", the prefix the cancel handler filters on when
                // it deletes leftovers.
                String apkName = "Shelfly_" + DateUtils.nowCompactString() + ".apk";
                String tempName = "Shelfly_" + DateUtils.nowCompactString() + ".tmp";

                String path = AppHelper.getExternalCache();

                apkPath = path + File.separator + apkName;
                tempPath = path + File.separator + tempName;

                File apkFile = new File(apkPath);
                // If an APK with this exact name already exists, it is installed directly and no
                // download happens.
                if (apkFile.exists()) {
                    progressDialog.dismiss();
                    installApk();
                    return;
                }

                File tmpFile = new File(tempPath);

                fos = new FileOutputStream(tmpFile);

                // The URL is passed through RetrofitManager.resolve before the connection is
                // opened.
                URL uri = new URL(RetrofitManager.resolve(url));
                connection = (HttpURLConnection) uri.openConnection();
                connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; rv:2.0.1) Gecko/20100101 Firefox/4.0.1");
                connection.setRequestProperty("Upgrade-Insecure-Requests", "1");
                connection.setRequestProperty("Accept-Encoding", "");
                connection.connect();
                // getContentLength is -1 when the server sends no length; the total label and the
                // percentage below both fall back for that case.
                int length = connection.getContentLength();
                is = connection.getInputStream();

                NumberFormat f = new DecimalFormat("0.00");

                // Example: 5,242,880 bytes gives 5,242,880 / 1024 / 1024 = 5.00, so the label is
                // "5.00MB".
                totalSize = length > 0 ? f.format((float)length / 1024 / 1024) + "MB" : "--";

                byte[] buf = new byte[1024];
                int numRead;
                int count = 0;
                // Every pass posts a progress message, including the final end-of-stream read, so
                // the bar shows the last count before completion.
                while (true) {
                    numRead = is.read(buf);
                    count += numRead;

                    downloadedSize =  f.format((float)count / 1024 / 1024) + "MB";

                    // 计算进度条位置
                    progress = length > 0 ? (int) (((float)count / length) * 100) : 0;

                    // 更新进度
                    handler.sendEmptyMessage(WHAT_PROGRESS);

                    // read returns -1 at end of stream. The temp file then becomes the APK, and
                    // installation is triggered only if that rename succeeds.
                    if (numRead <= 0) {
                        if (tmpFile.renameTo(apkFile)) {
                            // 下载完成通知安装
                            handler.sendEmptyMessage(WHAT_DONE);
                        }
                        break;
                    }

                    fos.write(buf, 0, numRead);

                    // Cancel is checked after the write, so at most one more buffer lands in the
                    // temp file after the button is pressed; the loop then ends without renaming.
                    if (cancelled) {
                        break;
                    }

                }// 点击取消就停止下载.
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // These second closes cover the exception path; on normal exit the streams were
                // already closed above.
                IoUtils.closeQuietly(fos);
                IoUtils.closeQuietly(is);
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

    }

    /**
     * 检查更新
     *
     * @param context
     * @param silent true:自动检查 false:手动检查
     */
    public void checkUpdate(final Context context, final boolean silent) {
        // Same as the three-argument form with no callback, so a newer version opens the built-in
        // update dialog.
        checkUpdate(context, silent, null);
    }

    /**
     * 检查升级
     */
    public void checkUpdate(final Context context, final boolean silent, final UpdateRequestCallback callback) {
        // Stored for installApk and the dialogs; a later call replaces it.
        this.context = context;
        // Only a manual check shows the loading spinner.
        if (!silent) {
            loadingDialog = new LoadingDialog(context).setStyle(LoadingDialog.LoadingStyle.CIRCLE);
            loadingDialog.setMessage(AppHelper.appContext.getString(R.string.update_message));
            loadingDialog.show();
        }

        // The request runs on the io scheduler and its result arrives on the main thread, so the
        // callbacks below can touch dialogs and toasts.
        RetrofitManager.getService()
                .getUpgradeInfo("org/upgradeInfo", FusionField.getDeviceJson(AppHelper.appContext).toString())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<UpgradeInfoWrapper>>() {
                    @Override
                    protected void onData(ApiResponse<UpgradeInfoWrapper> data) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // A missing response, payload or upgrade info is treated as no update.
                        if (data != null && data.data != null && data.data.getUpgradeInfo() != null) {
                            // Only a strictly higher server version code counts. For example,
                            // server 120 against installed 118 offers an update, while 118 against
                            // 118 does not. getVersionCode returns -1 when the lookup fails, and
                            // any non-negative server version exceeds that.
                            if (data.data.getUpgradeInfo().getVersion() > AppHelper.getVersionCode()) {
                                // A caller-supplied callback replaces the built-in dialog.
                                if (callback != null) {
                                    callback.onUpdateRequested();
                                } else {
                                    showUpdateDialog(DownloadUpdateManager.this.context, data.data.getUpgradeInfo());
                                }
                            } else {
                                // Silent checks stay quiet when there is nothing to install.
                                if (!silent) {
                                    showUpToDate(context);
                                }
                            }
                        } else {
                            if (!silent) {
                                showUpToDate(context);
                            }
                        }
                    }

                    @Override
                    protected void onBusinessError(String errorMessage) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // Errors show a toast even on silent checks.
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onRequestError(String errorMessage) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Closes any spinner, then builds the tip dialog with a fixed title and message.
     */
    private void showUpToDate(Context context) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        new CaptchaTipDialog(context, "软件版本更新" ,
                "已经是最新版本不需要升级", true);
    }

    /**
     * Builds the update prompt from the upgrade notes. Confirming starts the download, and
     * dismissing records when the prompt was declined.
     */
    private void showUpdateDialog(final Context context, final UpgradeInfo info) {
        this.context = context;
        final CaptchaTipDialog captchaDialog;
        // An upgrade flag of exactly 1 is passed as true for the last argument; any other value
        // passes false.
        captchaDialog = new CaptchaTipDialog(
                context,
                AppHelper.appContext.getString(R.string.update_title),
                info.getNotes(),
                AppHelper.appContext.getString(R.string.update_cancel),
                AppHelper.appContext.getString(R.string.update_confirm),
                (info.getUpgradeFlag() == 1) ? true : false
        );
        captchaDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                CaptchaTipDialog dialog = (CaptchaTipDialog)dialogInterface;
                // Applied once the dialog is shown; setCancelable(false) keeps the back key from
                // closing it.
                dialog.setCancelable(false);
                dialog.setMessageGravity(Gravity.LEFT);
            }
        });

        captchaDialog.setCallback(new CaptchaTipDialog.ConfirmCallback() {
            @Override
            public void commit() {
                // Confirm opens the progress dialog for the URL in the upgrade info, and that
                // dialog starts the download.
                showDownloadDialog(context, info.getUrl());
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            // Targets the store app's page for this package when an activity resolves, otherwise
            // falls back to the store's web page.
            private void openMarket() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage("com.android.vending");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    openWebMarket();
                }
            }

            private void openWebMarket() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                context.startActivity(intent);
            }

            @Override
            public void dismiss() {
                // Stores the current time in milliseconds under "app_update_time".
                KeyValueStore.putLong("app_update_time", System.currentTimeMillis());
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 下载对话框
     */
    private class DownloadProgressDialog extends GrayscaleDialog {

        private final String url;

        /**
         * Uses the translucent no-title style and keeps the url for onCreate.
         */
        DownloadProgressDialog(Context context, String url) {
            this(context, R.style.Translucent_NoTitle, url);
        }

        private DownloadProgressDialog(Context context, int theme, String url) {
            super(context, theme);
            this.url = url;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.item_dialog_download_progress);
            // Not cancelable, so the cancel button is the user's only way to close it before the
            // download ends.
            setCancelable(false);

            // These shared widgets must be bound before startDownload below, because the first
            // progress message reads them.
            progressBar = findViewById(R.id.item_dialog_download_progress_pb);
            progressText = findViewById(R.id.item_dialog_download_progress_text);

            Button cancelButton = findViewById(R.id.item_dialog_download_progress_cancle);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 下载线程停止
                    cancelled = true;
                    // 关闭对话框
                    dismiss();

                    /* Clear all related temp files. */
                    File tempFile = new File(tempPath);
                    // Cleanup runs only if the current temp file exists. It then deletes every
                    // file in that directory whose name starts with "Shelfly_", which includes
                    // earlier temp files and downloaded APKs.
                    if (tempFile.exists() && tempFile.isFile()) {
                        File parentFile = tempFile.getParentFile();
                        if (parentFile.isDirectory()) {
                            File[] tempFileArray = parentFile.listFiles(new FilenameFilter() {
                                @Override public boolean accept(File dir, String fileName) {
                                    return fileName.startsWith("Shelfly_");
                                }
                            });
                            for (File file : tempFileArray) {
                                Log.e("shelfly_temp: ", file.getAbsolutePath());
                                if (file.exists() && file.isFile()) {
                                    file.delete();
                                }
                            }
                        } else {
                            // When the parent is not a directory, only the temp file itself is
                            // deleted.
                            tempFile.delete();
                        }
                    }
                }
            });

            // 开始下载
            startDownload(url);

        }
    }

    private void showDownloadDialog(Context context, final String url) {

        // The previous dialog reference is replaced; the handler's dismiss calls act on whichever
        // dialog this field holds.
        progressDialog = null;

        progressDialog = new DownloadProgressDialog(context, url);
        // The no-title feature has to be requested before show builds the dialog's content.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.show();

    }
}

/*
 * Holds process-wide static state (application context, package name, storage roots) plus helpers
 * for app, device, storage, badge and network queries. init must run before the rest: it stores
 * the application context most helpers read and computes the file and cache roots that each
 * directory getter appends to. File-root paths go to shared external storage or app-specific
 * directories depending on permissions and API level. Cache-root paths always sit under the
 * internal cache. Directory getters create their folder on each call before returning the path.
 */
package com.raldavan.config;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.raldavan.utils.AppLog;

import badge.BadgeUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public final class AppHelper {

    /**
     * 获取当前运行的context
     */
    public static Activity mNowActivityContext;

    /**
     * The package name.
     */
    public static String appPackageName;

    /**
     * The application context, use to access application resources.
     */
    public static Context appContext;

    /**
     * Cached tablet answer; null means isTablet has not computed it yet.
     */
    private static Boolean _isTablet = null;

    public static boolean isPad = false;

    /**
     * Must run before any helper that reads appContext, appPackageName or the storage roots.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        appPackageName = context.getPackageName();
        setRootDir(context);
    }

    private static void setRootDir(Context context) {

        // The hidden ".shelfly" folder in shared storage is used only when both storage
        // permissions are granted and the API level is below R. Otherwise the app-specific
        // directory is used.
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            ROOT_FILE_DIR = Environment.getExternalStorageDirectory() + File.separator + ".shelfly" + File.separator;
        } else {
            // getExternalFilesDir("") can return null when external storage is unavailable, so the
            // internal files directory is used instead.
            File file = context.getExternalFilesDir("");
            ROOT_FILE_DIR = (file == null ? context.getFilesDir() : file) + File.separator + "shelfly" + File.separator;
        }
        // The cache root is always under the internal cache, whatever the permissions.
        ROOT_CACHE_DIR = context.getCacheDir() + File.separator + "shelfly" + File.separator;
        // Captured here so getExternalCache can skip the lookup later; it may be null.
        externalCacheDir = context.getExternalCacheDir();
    }

    static String getBundleId() {
        return "cn.com.shelfly";
    }

    /**
     * Reads the integer "APPTYPEID" from application meta-data and maps it to a type id.
     */
    public static int getAppTypeId() {
        String appTypeId = "-1";
        try {
            appTypeId = String.valueOf(appContext.getPackageManager().getApplicationInfo(getPackageInfo().packageName, PackageManager.GET_META_DATA).metaData.getInt("APPTYPEID"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only -2 and -3 pass through. Any other value becomes -1, including a missing key, which
        // getInt reads as 0, and any lookup failure. For example, meta-data 5 becomes "5" and
        // returns -1.
        switch (appTypeId) {
            case "-2":
                return -2;
            case "-3":
                return -3;
            default:
                return -1;
        }
    }

    public static String getProjectName() {
        return "ShelflyApp";
    }

    static int getClientPlatform() {
        return 4;
    }

    /**
     * Counts a screen as a tablet when its size class is large or bigger; the answer is computed
     * once and then reused.
     */
    static boolean isTablet() {
        if (_isTablet == null)
            _isTablet = ((appContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);

        return _isTablet;
    }

    public static String getOSName() {
        return "android";
    }

    public static String getDeviceBrand() {
        return Build.MANUFACTURER;
    }

    static String getBuildModel() {
        return Build.MODEL;
    }

    /**
     * Derived from isTablet only, so large-screen devices report "android pad".
     */
    public static String getDeviceModel() {
        if(isTablet()) {
            return "android pad";
        } else {
            return "android phone";
        }
    }

    /**
     * Pixel size as width x height from the current display metrics, e.g. "1080x2340"; the two
     * numbers follow the current orientation.
     */
    static String getResolution(Context mContext) {
        int mScreenWidth = getScreenWidth(mContext);
        int mScreenHeight = getScreenHeight(mContext);
        return mScreenWidth + "x" + mScreenHeight;
    }

    static String getOSVersionName() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns -1 when the own package cannot be found; checkUpdate compares the server version
     * against this value.
     */
    public static int getVersionCode() {
        int appVersionCode;
        try {
            appVersionCode = appContext.getPackageManager().getPackageInfo(appPackageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.logMessage("getVersion,e="+e.toString());
            appVersionCode = -1;
        }
        return appVersionCode;
    }

    /**
     * Returns null when the own package cannot be found.
     */
    public static String getVersionName() {
        String versionName;
        try {
            versionName = appContext.getPackageManager().getPackageInfo(appPackageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.logMessage("getVersionName,e="+e.toString());
            versionName = null;
        }
        return versionName;
    }

    static String getApiVersion() {
        return "3";
    }

    /**
     * True exactly when the package manager returns info for packageName.
     */
    public static boolean isInstall(String packageName){
        PackageInfo packageInfo;
        try {
            packageInfo = appContext.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline. Returns null on any error or when the file
     * cannot be read.
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        String processName = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim also strips the NUL padding in cmdline, because it removes every leading
                // and trailing char at or below a space.
                processName = processName.trim();
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        } finally {
            if(reader != null){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return processName;
    }

    /**
     * Looks up the framework's "status_bar_height" dimension by name and returns 0 when the
     * resource id is not found.
     */
    public static int getStatusBarHeight(Context context){
        int mStatusBarHeight = 0;
        int mStatusBarId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (mStatusBarId > 0) {
            mStatusBarHeight = context.getResources().getDimensionPixelSize(mStatusBarId);
        }
        return mStatusBarHeight;
    }

    /**
     * 检测 当前版本是否处于 测试状态
     *
     * @param context
     * @return true :测试版本，false: 正式版本
     */
    public static boolean isApkDebugable(Context context) {
        try {
            // True when the FLAG_DEBUGGABLE bit is set in the application flags; false on any
            // exception.
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Reads a channel string from application meta-data. Falls back to "pressly" when the value is
     * empty or the package lookup fails.
     */
    public static String getUmengChannel(Context context) {
        String umengChannel = "pressly";
        try {
            umengChannel = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
            if (TextUtils.isEmpty(umengChannel)) {
                umengChannel = "pressly";
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return umengChannel;
    }

    private static File externalCacheDir = null;
    private static String ROOT_FILE_DIR;
    private static String ROOT_CACHE_DIR;
    /**
     * Lazily fills externalCacheDir and falls back to the internal cache directory when external
     * storage is unavailable; the APK download writes here.
     */
    public static String getExternalCache() {
        if (externalCacheDir == null)
            externalCacheDir = appContext.getExternalCacheDir();
        return (externalCacheDir == null ? appContext.getCacheDir() : externalCacheDir).getAbsolutePath();
    }

    /**
     * Like the getters below, it appends a folder name and trailing separator to a root set by
     * init and creates the folder before returning the path.
     */
    public static String getFileDir() {
        String path = ROOT_FILE_DIR + "file" + File.separator;
        mkdir(path);
        return path;
    }

    public static String getImageDir() {
        String path = ROOT_FILE_DIR + "image" + File.separator;
        mkdir(path);
        return path;
    }

    /**
     * Logo, ad, head image and temp folders live under the cache root rather than the file root.
     */
    public static String getLogoDir() {
        String path = ROOT_CACHE_DIR + "logo" + File.separator;
        mkdir(path);
        return path;
    }

    public static String getMagazineDir() {
        String path = ROOT_FILE_DIR + "magazine" + File.separator;
        mkdir(path);
        return path;
    }

    public static String getPaperDir() {
        String path = ROOT_FILE_DIR + "paper" + File.separator;
        mkdir(path);
        return path;
    }

    public static String getAdDir() {
        String path = ROOT_CACHE_DIR + "ad" + File.separator;
        mkdir(path);
        return path;
    }

    public static String getDownloadDir() {
        String path = ROOT_FILE_DIR + "download" + File.separator;
        mkdir(path);
        return path;
    }

    public static String getAudioDir() {
        String path = ROOT_FILE_DIR + "audio" + File.separator;
        mkdir(path);
        return path;
    }

    public static String getHeadImgDir() {
        String path = ROOT_CACHE_DIR + "headimg" + File.separator;
        mkdir(path);
        return path;
    }

    public static String getTempDir() {
        String path = ROOT_CACHE_DIR + "temp" + File.separator;
        mkdir(path);
        return path;
    }

    /**
     * Ensures the cache root exists and returns a file path inside it, not a folder.
     */
    public static String getMessageFilePath() {
        mkdir(ROOT_CACHE_DIR);
        return ROOT_CACHE_DIR + "message.dat";
    }

    /**
     * Returns a fixed file name inside the "msc" folder; only the folder is created, not the file.
     */
    public static String getXFTTsFilePath() {
        String path = ROOT_FILE_DIR + "msc" + File.separator;
        mkdir(path);
        return path + "iat.wav";
    }

    /**
     * Creates the folder and any missing parents only when the path does not exist yet.
     */
    private static void mkdir(String path) {
        File file = new File(path);
        if (!file.exists())
            file.mkdirs();
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Returns null when the own package cannot be found; getAppTypeId's catch covers the exception
     * that follows.
     */
    private static PackageInfo getPackageInfo() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = appContext.getPackageManager().getPackageInfo(appPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.logMessage("getPackageInfo,e="+e.getMessage());
        }
        return packageInfo;
    }

    /**
     * Shows a long toast through the application context, centred on screen with zero offsets.
     */
    public static void showToastCenter(String msg) {
        Toast toast = Toast.makeText(appContext, msg, Toast.LENGTH_LONG);
                /*
                 * for center
				 */
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * True when no activity can be found behind the context, or the activity is destroyed or
     * finishing. An application context therefore counts as finished.
     */
    public static boolean isActivityFinish(
            final Context context) {
        Activity activity = scanForActivity(context);
        return activity == null || activity.isDestroyed() || activity.isFinishing();
    }

    /**
     * Unwraps ContextWrapper layers recursively until an Activity appears; null for a null context
     * or a non-wrapper that is not an activity.
     */
    public static Activity scanForActivity(
            Context context) {
        if (context == null)
            return null;
        else if (context instanceof Activity)
            return (Activity)context;
        else if (context instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper)context)
                    .getBaseContext());

        return null;
    }

    /**
     * 清除桌面apk桌面图标上面小数字标识
     */
    public static void cleanBadge(){
        // A count of 0 removes the number.
        BadgeUtils.setBadgeCount(appContext, 0);
    }

    /**
     * 设置桌面apk桌面图标上面小数字标识
     */
    public static void setBadgeNum(int num){
        BadgeUtils.setBadgeCount(appContext, num);
    }

    /**
     * 判断网络WiFi是否连接可用
     * @return
     */
    public static boolean checkWIFI() {
        // Queries the legacy Wi-Fi network info; a null result means no Wi-Fi and returns false.
        ConnectivityManager con = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo wifiInfo = con.getNetworkInfo(
                ConnectivityManager.TYPE_WIFI);
        if (wifiInfo == null)
            return false;
        android.net.NetworkInfo.State wifi = wifiInfo.getState();
        // Connecting counts as available as well as connected.
        return wifi == android.net.NetworkInfo.State.CONNECTED
                || wifi == android.net.NetworkInfo.State.CONNECTING;
    }

}
